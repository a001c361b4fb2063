/*
 * Holds a report's type, target kind, target ID and description. All four are set once by the
 * constructor, and the class has no getters or setters.
 */
package com.pritanex.app.bean.request;

public class ReportRequest {

    /**
     * 举报类型（字典值）
     */
    private String reportType;

    /**
     * 举报对象类型，如 music_sheet
     */
    private String targetType;

    /**
     * 举报对象ID
     */
    private String targetId;

    /**
     * 详细描述
     */
    private String content;

    public ReportRequest(String reportType, String targetType, String targetId, String content) {
        this.reportType = reportType;
        this.targetType = targetType;
        this.targetId = targetId;
        this.content = content;
    }
}
