#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here (run by exec-maven-plugin at generate-sources).

1. Unpacks the classes of every AAR that maven-dependency-plugin copied to target/aars/ (main ones into
   target/classes, test-only ones into target/test-classes): Maven puts no .aar on the javac class path.
2. Copies each library's res with the rewrites Debian's aapt v1 (API 29 framework) needs, links them with
   src/main/res into target/app.ap_ (the resource apk Robolectric reads, assets included) and writes R.txt.
3. Writes the R classes from R.txt: the app's R, and one R per library package with that library's names.
4. Writes com/android/tools/test_config.properties for Robolectric.
Usage: android.py <project dir> <framework-res.apk> <android-all jar>
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

BASE, FRAMEWORK, ANDROID_ALL = sys.argv[1], sys.argv[2], sys.argv[3]
T = os.path.join(BASE, 'target')
APP_PACKAGE = 'com.pritanex.app'
MAX_API = 29  # what the framework-res.apk of Debian's aapt knows
# the support-library AARs (uCrop's) clash with AndroidX res: their classes are linked, not their res
CLASSES_ONLY = re.compile(r'^(support-|appcompat-v7-|animated-vector-drawable-)')


def aars(kind):
    return sorted(glob.glob(os.path.join(T, 'aars', kind, '*.aar')))


def unpack_classes(aar_list, out):
    stamp = os.path.join(out, '.aars-' + hashlib.sha1('\n'.join(aar_list).encode()).hexdigest())
    if os.path.exists(stamp):
        return
    os.makedirs(out, exist_ok=True)
    for aar in aar_list:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    with z.open(name) as jar_file, zipfile.ZipFile(jar_file) as jar:
                        for entry in jar.namelist():
                            if entry.endswith('/') or entry.startswith('META-INF/') or entry.endswith('module-info.class'):
                                continue
                            target = os.path.join(out, entry)
                            os.makedirs(os.path.dirname(target), exist_ok=True)
                            with open(target, 'wb') as f:
                                f.write(jar.read(entry))
    open(stamp, 'w').close()


LANGUAGE = re.compile(r'^([a-z]{2,3}|b\+.*|r[A-Z]{2})$')
ID_DECL = re.compile(r'<id name="([^"]+)"\s*/>')
ID_REF = re.compile(r'@\+?id/([A-Za-z0-9_.]+)')
PERCENT_DIMEN = re.compile(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>')
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')


def framework_attrs():
    """The android: attribute names the API 29 framework-res.apk knows."""
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)', out))


def too_new(folder):
    return any(re.fullmatch(r'v(\d+)', q) and int(q[1:]) > MAX_API for q in folder.split('-')[1:])


def copy_library_res(aar, out, known_attrs, ids):
    """Copies one AAR's res into out with the rewrites aapt v1 needs; returns its android: attrs aapt lacks."""
    dropped = set()
    with zipfile.ZipFile(aar) as z:
        files = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        macros = {}
        for n in files:
            if n.startswith('res/values/'):
                macros.update(MACRO.findall(z.read(n).decode('utf-8')))
        for n in files:
            folder = n.split('/')[1]
            if too_new(folder) or any(LANGUAGE.match(q) for q in folder.split('-')[1:]):
                continue
            data = z.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                text = MACRO.sub('', text)
                text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
                ids.update(ID_REF.findall(text))
                if folder.startswith('values'):
                    ids.update(ID_DECL.findall(text))
                    text = ID_DECL.sub('', text)
                    text = PERCENT_DIMEN.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                    text = fix_styleables(text)

                def unknown_attr(m):
                    if m.group(1) in known_attrs:
                        return m.group(0)
                    dropped.add(m.group(1))
                    return ''
                # items, attrs and layout attributes naming android: attributes API 29 lacks
                text = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>', unknown_attr, text)
                text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', unknown_attr, text)
                text = re.sub(r'\s+android:(\w+)="[^"]*"', unknown_attr, text)
                data = text.encode('utf-8')
            target = os.path.join(out, n[4:])
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'wb') as f:
                f.write(data)
    return dropped


def fix_styleables(text):
    """Inside declare-styleable, an android: attr is only named: no format, no repeats."""
    def one(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(1)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return '<attr name="%s"/>' % name if name.startswith('android:') else a.group(0)
        return re.sub(r'<attr\b([^>]*?)(/>|>.*?</attr>)', attr, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable .*?</declare-styleable>', one, text, flags=re.S)


def link_resources(main_aars):
    known = framework_attrs()
    lib_root = os.path.join(T, 'library-res')
    shutil.rmtree(lib_root, ignore_errors=True)
    ids, dropped, res_dirs, packages = set(), set(), [], []
    for aar in main_aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            r_txt = z.read('R.txt').decode('utf-8') if 'R.txt' in z.namelist() else ''
        if CLASSES_ONLY.match(name):
            continue
        if r_txt.strip():
            packages.append((re.search(r'package="([^"]+)"', manifest).group(1), r_txt))
        out = os.path.join(lib_root, name)
        dropped |= copy_library_res(aar, out, known, ids)
        if os.path.isdir(out):
            res_dirs.append(out)
    # ids named anywhere in the libraries, declared once up front (aapt v1 wants them declared before use)
    common = os.path.join(lib_root, '_ids', 'values')
    os.makedirs(common)
    with open(os.path.join(common, 'ids.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    aapt(res_dirs + [os.path.dirname(common)])
    # names a library's R.txt holds that only a dropped folder defined: placeholder resources, linked last
    with open(os.path.join(T, 'R.txt')) as f:
        linked = parse_r_txt(f.read())
    missing = {k for _, text in packages for k in parse_r_txt(text) if k not in linked and k[0] != 'styleable'}
    if missing:
        placeholders = os.path.join(lib_root, '_placeholders')
        write_placeholders(placeholders, missing)
        aapt(res_dirs + [os.path.dirname(common), placeholders])
    return packages, dropped


PLACEHOLDER_VALUES = {'bool': '<bool name="%s">false</bool>', 'color': '<color name="%s">#00000000</color>',
                      'dimen': '<dimen name="%s">0dp</dimen>', 'integer': '<integer name="%s">0</integer>',
                      'string': '<string name="%s"></string>', 'attr': '<attr name="%s" format="reference"/>',
                      'style': '<style name="%s"/>', 'id': '<item type="id" name="%s"/>',
                      'drawable': '<item type="drawable" name="%s">#00000000</item>',
                      'plurals': '<plurals name="%s"><item quantity="other"></item></plurals>',
                      'array': '<array name="%s"/>'}
PLACEHOLDER_FILES = {'layout': '<View xmlns:android="http://schemas.android.com/apk/res/android" '
                               'android:layout_width="0dp" android:layout_height="0dp"/>',
                     'anim': '<alpha xmlns:android="http://schemas.android.com/apk/res/android"/>',
                     'animator': '<objectAnimator xmlns:android="http://schemas.android.com/apk/res/android"/>',
                     'interpolator': '<linearInterpolator xmlns:android="http://schemas.android.com/apk/res/android"/>'}


def write_placeholders(folder, missing):
    os.makedirs(os.path.join(folder, 'values'))
    values = []
    for kind, name in sorted(missing):
        if kind in PLACEHOLDER_FILES:
            os.makedirs(os.path.join(folder, kind), exist_ok=True)
            with open(os.path.join(folder, kind, name + '.xml'), 'w') as f:
                f.write(PLACEHOLDER_FILES[kind])
        else:
            values.append(PLACEHOLDER_VALUES[kind] % name)
    with open(os.path.join(folder, 'values', 'placeholders.xml'), 'w') as f:
        f.write('<resources>\n%s\n</resources>\n' % '\n'.join(values))


def aapt(library_dirs):
    gen = os.path.join(T, 'aapt-r')
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-crunch', '-M', os.environ.get('MANIFEST', os.path.join(BASE, 'src/main/AndroidManifest.xml')),
           '-I', FRAMEWORK, '-J', gen, '--output-text-symbols', T, '-F', os.path.join(T, 'app.ap_')]
    for d in [os.path.join(BASE, 'src/main/res')] + library_dirs:
        if os.path.isdir(d):
            cmd += ['-S', d]
    if os.path.isdir(os.path.join(BASE, 'src/main/assets')):
        cmd += ['-A', os.path.join(BASE, 'src/main/assets')]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')


def parse_r_txt(text):
    symbols = {}
    for line in text.splitlines():
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)$', line.strip())
        if m:
            symbols[(m.group(2), m.group(3))] = (m.group(1), m.group(4).strip())
    return symbols


def framework_ids(names, android_all):
    out = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'], capture_output=True, text=True).stdout
    return {n: int(re.search(r'\b%s = (\d+);' % n, out).group(1)) for n in names}


def restore_dropped_attrs(symbols, library_symbols, real_ids):
    """Puts the android: attrs aapt lacked back into the styleables that name them, with their real ids."""
    wanted = {}
    for lib in library_symbols:
        for (kind, name) in lib:
            for attr in real_ids:
                if kind == 'styleable' and name.endswith('_android_' + attr) and ('styleable', name) not in symbols:
                    wanted.setdefault(name[:-len('_android_' + attr)], set()).add(attr)
    arrays = sorted((n for (k, n), (t, _) in symbols.items() if k == 'styleable' and t == 'int[]'), key=len, reverse=True)
    owned = {}
    for (k, n), (t, v) in symbols.items():
        if k == 'styleable' and t == 'int':
            owner = next(a for a in arrays if n.startswith(a + '_'))
            owned.setdefault(owner, []).append((n, v))
    for styleable, attrs in wanted.items():
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-f]+', symbols[('styleable', styleable)][1])]
        children = {n: ids[int(v)] for n, v in owned.get(styleable, [])}
        children.update({'%s_android_%s' % (styleable, a): real_ids[a] for a in attrs})
        new_ids = sorted(set(ids) | set(real_ids[a] for a in attrs))
        symbols[('styleable', styleable)] = ('int[]', '{ %s }' % ', '.join('0x%08x' % i for i in new_ids))
        for n, i in children.items():
            symbols[('styleable', n)] = ('int', str(new_ids.index(i)))


def write_r(gen, package, symbols, names):
    by_type = {}
    for key in sorted(names):
        by_type.setdefault(key[0], []).append(key)
    lines = ['/* Written by build/android.py from target/R.txt. */', 'package %s;' % package, '',
             'public final class R {']
    for kind, keys in by_type.items():
        lines.append('  public static final class %s {' % kind)
        for key in keys:
            t, v = symbols[key]
            lines.append('    public static final %s %s = %s;' % (t, key[1], v))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    main_aars = aars('main')
    names = {os.path.basename(a) for a in main_aars}
    unpack_classes(main_aars, os.path.join(T, 'classes'))
    unpack_classes([a for a in aars('test') if os.path.basename(a) not in names], os.path.join(T, 'test-classes'))
    packages, dropped = link_resources(main_aars)
    with open(os.path.join(T, 'R.txt')) as f:
        symbols = parse_r_txt(f.read())
    library_symbols = [parse_r_txt(text) for _, text in packages]
    restore_dropped_attrs(symbols, library_symbols, framework_ids(dropped, ANDROID_ALL))
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    write_r(gen, APP_PACKAGE, symbols, symbols.keys())
    for (package, _), lib in zip(packages, library_symbols):
        if package != APP_PACKAGE:
            write_r(gen, package, symbols, lib.keys())
    config = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.join(BASE, 'src/main/AndroidManifest.xml'), os.path.join(T, 'app.ap_'), APP_PACKAGE))


if __name__ == '__main__':
    main()
