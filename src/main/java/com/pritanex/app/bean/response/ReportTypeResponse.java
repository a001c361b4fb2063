/*
 * Pairs a dictionary item's label with its value; both are read-only.
 */
package com.pritanex.app.bean.response;

/**
 * 字典项（举报类型）
 */
public class ReportTypeResponse {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
