/*
 * Holds the single address the server returns for an uploaded file.
 */
package com.pritanex.app.bean.response;

public class FileUploadResponse {

    /**
     * 文件访问地址
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
