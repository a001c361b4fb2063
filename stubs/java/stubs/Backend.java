// Stand-in for the app's REST backend (not the real server): a small working replacement of every endpoint that
// com.pritanex.app.api.ApiService calls, on the JDK's com.sun.net.httpserver at 127.0.0.1, with in-memory state
// seeded from stubs/data/backend.json. Answers use the envelope {code,msg,data} (code 0 = success, 1 = business
// error), auth/oauth2/token answers a flat OAuth2 token, a missing or unknown bearer token gets HTTP 424.
// Start: java -cp <classes>:gson-2.11.0.jar stubs.Backend [port]   (tests: new Backend().start(0), then url()).
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    static final Gson GSON = new Gson();

    /** An account; favs and plays hold song ids, newest first. */
    static final class User {
        String id, phone, wechat, nickname, avatar;
        int age, gender;
        LinkedList<String> favs = new LinkedList<>(), plays = new LinkedList<>();
    }

    /** A refused request: HTTP status, envelope code, message and optional data. */
    static final class Fail extends RuntimeException {
        final int status, code;
        final JsonElement data;

        Fail(int status, int code, String msg, JsonElement data) {
            super(msg);
            this.status = status;
            this.code = code;
            this.data = data;
        }
    }

    final JsonObject seed;
    final List<JsonObject> songs = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>(), refresh = new HashMap<>(),
            tickets = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** What the app sent: feedback, song reports and song requests, each with the sender's user id. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>(), reports = new CopyOnWriteArrayList<>(),
            requests = new CopyOnWriteArrayList<>();
    final Random random = new Random();
    int seq = 1;
    HttpServer server;
    // the request being handled (requests are handled one at a time)
    Map<String, String> q;
    byte[] body;
    HttpExchange ex;

    public Backend() throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/data/backend.json"), UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            fillLines(s.getAsJsonArray("steps"));
            songs.add(s);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            users.put(u.id, u);
        }
    }

    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        log("listening on " + url());
        return this;
    }

    /** The base URL for the app's pritanex.api.base_url setting, with its trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    /** The last SMS code sent to this phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Logs the phone's account in (creating it if new) as an SMS login would; returns the access token. */
    public synchronized String login(String phone) {
        return issue(userByPhone(phone)).get("access_token").getAsString();
    }

    /** Logs the phone's account in as an SMS login would; returns the refresh token that the session keeps. */
    public synchronized String refreshToken(String phone) {
        return issue(userByPhone(phone)).get("refresh_token").getAsString();
    }

    /** The release the version check offers (backend.json "version"); a test may make it a forced one. */
    public JsonObject release() {
        return seed.getAsJsonObject("version");
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        this.ex = ex;
        String path = ex.getRequestURI().getPath().substring(1), route = ex.getRequestMethod() + " " + path;
        int status = 200;
        JsonElement out;
        try {
            q = params(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
            if (type().startsWith("application/x-www-form-urlencoded")) q.putAll(params(new String(body, UTF_8)));
            if (route.startsWith("GET app/file/")) {
                byte[] file = files.get(path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1));
                if (file == null) throw new Fail(404, 1, "文件不存在", null);
                String mime = URLConnection.guessContentTypeFromName(path);
                send(200, mime == null ? "application/octet-stream" : mime, file);
                return;
            }
            Object data = route(route);
            out = route.equals("POST auth/oauth2/token") ? (JsonObject) data : envelope(0, "ok", GSON.toJsonTree(data));
        } catch (Fail f) {
            status = f.status;
            out = envelope(f.code, f.getMessage(), f.data);
        } catch (RuntimeException e) {
            status = 400;
            out = envelope(1, "请求有误: " + e, null);
        }
        log(route + " -> " + status);
        send(status, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(UTF_8));
    }

    Object route(String r) {
        if (r.equals("POST auth/oauth2/token")) return token();
        if (r.startsWith("GET app/appmobile/") && !r.endsWith("/sendSmsCode/current")) return sms(r.substring(18));
        if (r.equals("GET app/client/article/list")) return page(list(seed.getAsJsonArray("articles")).stream());
        User u = user();
        switch (r) {
            case "DELETE auth/token/logout":
                tokens.remove(bearer());
                refresh.values().remove(bearer());
                return true;
            case "GET app/appmobile/sendSmsCode/current":
                if (u.phone == null) throw fail("未绑定手机号");
                return sms(u.phone);
            case "GET app/client/detail":
            case "GET app/client/info":
                JsonObject info = GSON.toJsonTree(u).getAsJsonObject();
                info.remove("favs");
                info.remove("plays");
                info.remove("wechat");
                info.addProperty("hasWechat", u.wechat != null);
                return info;
            case "GET app/appVersion/check":
                return version();
            case "POST app/client/change-phone":
                String phone = q.get("newPhone");
                if (users.values().stream().anyMatch(o -> o != u && phone.equals(o.phone))) throw fail("该手机号已被使用");
                useCode(phone, q.get("newPhoneCode"));
                u.phone = phone;
                return true;
            case "POST app/client/bind-wechat":
                if (users.values().stream().anyMatch(o -> o != u && q.get("code").equals(o.wechat))) throw fail("该微信已绑定其他账号");
                u.wechat = q.get("code");
                return true;
            case "DELETE app/client/unbind-wechat":
                u.wechat = null;
                return true;
            case "DELETE app/client/cancel":
                useCode(u.phone, q.get("mobileCode"));
                users.remove(u.id);
                tokens.values().removeIf(u.id::equals);
                songs.removeIf(s -> u.id.equals(str(s, "owner")));
                return true;
            case "PUT app/client/age":
                u.age = Integer.parseInt(q.get("age"));
                return true;
            case "PUT app/client/gender":
                if (!q.get("gender").matches("[12]")) throw fail("性别有误");
                u.gender = Integer.parseInt(q.get("gender"));
                return true;
            case "PUT app/client/nickname":
                if (blank(q.get("nickname"))) throw fail("昵称不能为空");
                u.nickname = q.get("nickname").trim();
                return true;
            case "PUT app/client/avatar":
                u.avatar = q.get("avatar");
                return true;
            case "POST app/client/collect":
                String fav = str(song(u, str(json(), "musicSheetId")), "musicSheetId");
                u.favs.remove(fav);
                u.favs.addFirst(fav);
                return true;
            case "DELETE app/client/collect":
                u.favs.remove(str(json(), "musicSheetId"));
                return true;
            case "POST app/client/feedback":
                return keep(feedback, u, "content");
            case "POST app/client/report":
                JsonObject report = json();
                song(u, str(report, "targetId"));
                if (list(seed.getAsJsonObject("dict").getAsJsonArray("report_type")).stream()
                        .noneMatch(t -> str(t, "value").equals(str(report, "reportType")))) throw fail("举报类型有误");
                return keep(reports, u, "content");
            case "POST music/client/music/request":
                return keep(requests, u, "songName");
            case "POST app/file/upload":
                return upload();
            case "POST music/client/music/play":
                JsonObject played = song(u, str(json(), "musicSheetId"));
                played.addProperty("plays", played.has("plays") ? played.get("plays").getAsInt() + 1 : 1);
                u.plays.remove(str(played, "musicSheetId"));
                u.plays.addFirst(str(played, "musicSheetId"));
                return true;
            case "GET music/client/music/category/list":
                return seed.get("categories");
            case "GET music/client/music/playlist/list":
                return seed.get("playlists");
            case "GET music/client/music/list":
                return music(u, visible(u).filter(s -> blank(q.get("categoryId")) || q.get("categoryId").equals(str(s, "categoryId"))));
            case "GET music/client/music/hot/list":
                return music(u, visible(u).sorted(Comparator.comparingInt(s -> s.has("plays") ? -s.get("plays").getAsInt() : 0)));
            case "GET music/client/music/new/list":
                List<JsonObject> newest = visible(u).collect(Collectors.toList());
                Collections.reverse(newest);
                return music(u, newest.stream());
            case "GET music/client/music/play/recent":
                return music(u, u.plays.stream().map(id -> find(u, id)).filter(s -> s != null));
            case "GET music/client/music/collect/list":
                return music(u, u.favs.stream().map(id -> find(u, id)).filter(s -> s != null));
            case "GET music/client/music/my-list":
                return music(u, songs.stream().filter(s -> u.id.equals(str(s, "owner"))));
            case "GET music/client/music/search":
                String kw = q.getOrDefault("keyword", "").trim();
                return music(u, visible(u).filter(s -> text(s).contains(kw)));
            case "POST music/client/music/save":
                return save(u, json());
            default:
        }
        if (r.startsWith("GET app/client/dict/type/")) {
            JsonElement items = seed.getAsJsonObject("dict").get(r.substring(25));
            return items == null ? new JsonArray() : items;
        }
        if (r.startsWith("DELETE music/client/music/remove/")) {
            JsonObject s = song(u, r.substring(33));
            if (!u.id.equals(str(s, "owner"))) throw fail("只能删除自己的歌曲");
            songs.remove(s);
            users.values().forEach(o -> { o.favs.remove(r.substring(33)); o.plays.remove(r.substring(33)); });
            return true;
        }
        if (r.startsWith("GET music/client/music/")) return detail(song(u, r.substring(23)));
        throw new Fail(404, 1, "接口不存在: " + r, null);
    }

    /** auth/oauth2/token: the client must send its Basic credentials; the grant decides the account. */
    JsonObject token() {
        if (!("Basic " + seed.get("client").getAsString()).equals(ex.getRequestHeaders().getFirst("Authorization")))
            throw new Fail(401, 1, "客户端认证失败", null);
        switch (q.getOrDefault("grant_type", "")) {
            case "mobile":
                String phone = q.getOrDefault("mobile", "").replace("APP-SMS@", "");
                useCode(phone, q.get("code"));
                return issue(userByPhone(phone));
            case "wechat":
                String wechat = q.getOrDefault("wechat", "").replace("APP-WECHAT@", "");
                if (blank(wechat)) throw fail("微信授权码为空");
                for (User u : users.values()) if (wechat.equals(u.wechat)) return issue(u);
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, wechat);
                JsonObject data = new JsonObject();
                data.addProperty("regTicket", ticket);
                throw new Fail(200, 425, "请绑定手机号", data);
            case "refresh_token":
                String access = refresh.remove(q.getOrDefault("refresh_token", ""));
                User owner = access == null ? null : users.get(tokens.remove(access));
                if (owner == null) throw new Fail(401, 1, "refresh_token 无效", null);
                return issue(owner);
            default: // the WeChat bind-phone grant: reg_ticket from the 425 answer, phone and its SMS code
                String wx = tickets.get(q.getOrDefault("reg_ticket", ""));
                if (wx == null) throw fail("不支持的授权方式或 reg_ticket 无效");
                useCode(q.get("phone"), q.get("sms_code"));
                User u = userByPhone(q.get("phone"));
                if (u.wechat != null && !u.wechat.equals(wx)) throw fail("该手机号已绑定其他微信");
                u.wechat = wx;
                tickets.remove(q.get("reg_ticket"));
                return issue(u);
        }
    }

    JsonObject issue(User u) {
        String access = UUID.randomUUID().toString(), rt = UUID.randomUUID().toString();
        tokens.put(access, u.id);
        refresh.put(rt, access);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "Bearer");
        t.addProperty("refresh_token", rt);
        t.addProperty("username", u.phone);
        return t;
    }

    String bearer() {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
    }

    User user() {
        User u = users.get(tokens.get(bearer()));
        if (u == null) throw new Fail(424, 1, "登录已失效，请重新登录", null);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        User u = new User();
        u.id = "n" + seq++;
        u.phone = phone;
        u.nickname = "琴友" + phone.substring(Math.max(0, phone.length() - 4));
        users.put(u.id, u);
        return u;
    }

    Boolean sms(String phone) {
        if (!phone.matches("1[3-9]\\d{9}")) throw fail("请输入正确的手机号");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return true;
    }

    void useCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) throw fail("验证码错误");
        codes.remove(phone);
    }

    JsonObject version() {
        JsonObject v = seed.getAsJsonObject("version"), out = new JsonObject();
        int current = 0;
        try {
            String device = new String(Base64.getDecoder().decode(ex.getRequestHeaders().getFirst("X-Device")), UTF_8);
            String ver = str(JsonParser.parseString(device).getAsJsonObject(), "version");
            current = Integer.parseInt(ver.substring(ver.lastIndexOf('_') + 1));
        } catch (RuntimeException e) {
            log("X-Device unreadable: " + e);
        }
        boolean update = current < v.get("versionCode").getAsInt();
        out.addProperty("hasUpdate", update);
        out.addProperty("forceUpdate", update && v.get("forceUpdate").getAsBoolean());
        out.add("latestVersion", v);
        return out;
    }

    Boolean keep(List<JsonObject> into, User u, String required) {
        JsonObject o = json();
        if (blank(str(o, required))) throw fail("内容不能为空");
        o.addProperty("userId", u.id);
        into.add(o);
        return true;
    }

    JsonObject upload() {
        String type = type(), data = new String(body, ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        Pattern file = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");
        for (String part : data.split(Pattern.quote(boundary))) {
            Matcher m = file.matcher(part);
            int start = part.indexOf("\r\n\r\n");
            if (!m.find() || start < 0) continue;
            String name = UUID.randomUUID().toString().substring(0, 8) + "_" + m.group(1).replaceAll("[^\\w.-]", "_");
            files.put("pritanex/" + name, part.substring(start + 4, part.length() - 2).getBytes(ISO_8859_1));
            JsonObject out = new JsonObject();
            out.addProperty("url", url() + "app/file/pritanex/" + name);
            return out;
        }
        throw fail("缺少文件");
    }

    /** Saves a made song (SongDataRequest): new without musicSheetId, else the caller's own song is replaced. */
    String save(User u, JsonObject req) {
        if (blank(str(req, "songTitle"))) throw fail("请输入歌名");
        JsonObject s = new JsonObject(), old = null;
        if (!blank(str(req, "musicSheetId"))) {
            old = song(u, str(req, "musicSheetId"));
            if (!u.id.equals(str(old, "owner"))) throw fail("只能修改自己的歌曲");
        }
        s.addProperty("musicSheetId", old == null ? "m" + seq++ : str(old, "musicSheetId"));
        s.add("title", req.get("songTitle"));
        s.add("artist", req.get("singerName"));
        s.addProperty("name", u.nickname);
        s.add("bpm", req.get("bpm"));
        s.add("timeSignature", req.get("meter"));
        s.addProperty("instrument", "piano");
        s.addProperty("difficultyLevel", "1");
        s.addProperty("owner", u.id);
        s.add("isPublic", req.get("isPublic"));
        s.add("isOriginal", req.get("isOriginal"));
        JsonArray steps = req.has("steps") ? req.getAsJsonArray("steps") : new JsonArray();
        fillLines(steps);
        s.add("steps", steps);
        if (old == null) songs.add(s);
        else songs.set(songs.indexOf(old), s);
        return str(s, "musicSheetId");
    }

    /** Each step gets the whole lyric of its line (a line starts at a step with isLineStart). */
    static void fillLines(JsonArray steps) {
        List<JsonObject> line = new ArrayList<>();
        for (int i = 0; i <= steps.size(); i++) {
            JsonObject step = i < steps.size() ? steps.get(i).getAsJsonObject() : null;
            if (step == null || (step.has("isLineStart") && step.get("isLineStart").getAsBoolean())) {
                String text = line.stream().map(s -> str(s, "lyric")).collect(Collectors.joining());
                line.forEach(s -> s.addProperty("fullLineLyric", text));
                line.clear();
            }
            if (step != null) line.add(step);
        }
    }

    /** PerformMusicResponse: arrangementJson is a string holding the steps, each with the song's meter. */
    static JsonObject detail(JsonObject s) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"artist", "bpm", "instrument", "name", "timeSignature", "title"}) if (s.has(k)) d.add(k, s.get(k));
        JsonArray steps = s.getAsJsonArray("steps").deepCopy();
        steps.forEach(e -> e.getAsJsonObject().addProperty("meter", str(s, "timeSignature")));
        d.addProperty("arrangementJson", GSON.toJson(steps));
        return d;
    }

    Stream<JsonObject> visible(User u) {
        return songs.stream().filter(s -> !s.has("owner") || u.id.equals(str(s, "owner"))
                || (s.has("isPublic") && s.get("isPublic").getAsBoolean()));
    }

    JsonObject find(User u, String id) {
        return visible(u).filter(s -> str(s, "musicSheetId").equals(id)).findFirst().orElse(null);
    }

    JsonObject song(User u, String id) {
        JsonObject s = find(u, id);
        if (s == null) throw fail("歌曲不存在");
        return s;
    }

    static String text(JsonObject s) {
        StringBuilder b = new StringBuilder(str(s, "title")).append('\n').append(str(s, "artist")).append('\n');
        for (JsonElement e : s.getAsJsonArray("steps")) b.append(str(e.getAsJsonObject(), "fullLineLyric")).append('\n');
        return b.toString();
    }

    /** A page of MusicResponse.Music records for this user. */
    JsonObject music(User u, Stream<JsonObject> found) {
        return page(found.map(s -> {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"musicSheetId", "title", "name", "artist", "coverImage", "difficultyLevel"}) if (s.has(k)) r.add(k, s.get(k));
            r.addProperty("collected", u.favs.contains(str(s, "musicSheetId")));
            r.addProperty("isMake", u.id.equals(str(s, "owner")));
            return r;
        }));
    }

    /** A MyBatis-Plus style page {records,total,size,current,pages} honouring the current/size parameters. */
    JsonObject page(Stream<JsonObject> all) {
        List<JsonObject> items = all.collect(Collectors.toList());
        int current = Math.max(1, num("current", 1)), size = Math.max(1, num("size", 10));
        JsonArray records = new JsonArray();
        items.stream().skip((long) (current - 1) * size).limit(size).forEach(records::add);
        JsonObject p = new JsonObject();
        p.add("records", records);
        p.addProperty("total", items.size());
        p.addProperty("size", size);
        p.addProperty("current", current);
        p.addProperty("pages", (items.size() + size - 1) / size);
        return p;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    static Fail fail(String msg) {
        return new Fail(200, 1, msg, null);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    int num(String k, int def) {
        return blank(q.get(k)) ? def : Integer.parseInt(q.get(k).trim());
    }

    JsonObject json() {
        return JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
    }

    String type() {
        String t = ex.getRequestHeaders().getFirst("Content-Type");
        return t == null ? "" : t;
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty()) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], UTF_8), p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
        }
        return m;
    }

    void send(int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
