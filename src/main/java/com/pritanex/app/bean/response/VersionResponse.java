/*
 * Describes the result of an app update check: whether an update exists, whether it is forced, and
 * the latest version's details. Version carries the version name and numeric code, release notes,
 * a download address, an md5 text and the file size. The size is a long, so it can exceed the int
 * range.
 */
package com.pritanex.app.bean.response;

import java.io.Serializable;

public class VersionResponse implements Serializable {

    private boolean forceUpdate;
    private boolean hasUpdate;
    /**
     * Stays null until set, even when hasUpdate is true, because nothing here ties the flags to
     * this field. Callers reading version details should check it first.
     */
    private Version latestVersion;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public Version getLatestVersion() {
        return latestVersion;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setLatestVersion(Version latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * A non-static inner class, so a Version created in Java code needs an enclosing
     * VersionResponse instance, as in response.new Version().
     */
    public class Version implements Serializable {

        private String versionName;
        private int versionCode;
        private String updateContent;
        private String downloadUrl;
        /**
         * Stored as given; nothing in this class compares it with a downloaded file.
         */
        private String md5;
        private long fileSize;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getMd5() {
            return md5;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
