/*
 * Holds one category's ID and name plus a select flag, which is the only field with a setter and
 * starts false.
 */
package com.pritanex.app.bean.response;

import java.io.Serializable;

public class CategoryResponse implements Serializable {

    /**
     * 分类ID
     */
    private String id;

    /**
     * 分类名称
     */
    private String name;

    /**
     * 是否选中（界面状态）
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
