/*
 * Lists the two cache file formats, each carrying the filename extension that toString returns.
 */
package app.core.dispatch;

public enum CacheFileType {

    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    CacheFileType(String extension) {
        this.extension = extension;
    }

    @Override
    public final String toString() {
        return extension;
    }
}
