/*
 * Holds descriptive data for one item: a name, a type text, an update-cycle text and two cover
 * images, one for the effect view and one for the detail view. All five are strings with plain
 * accessors, no explicit constructor and no checks, so any of them may be null.
 */
package com.pritanex.app.bean.response;

import java.io.Serializable;

public class PlayResponse implements Serializable  {


    /**
     * 效果封面图
     */
    private String coverImage;


    /**
     * 详情封面图
     */
    private String detailCoverImage;

    /**
     * 名称
     */
    private String name;

    /**
     * 类型
     */
    private String type;

    /**
     * 更新周期
     */
    private String updateCycle;

    public String getCoverImage() {
        return coverImage;
    }

    public String getDetailCoverImage() {
        return detailCoverImage;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUpdateCycle() {
        return updateCycle;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDetailCoverImage(String detailCoverImage) {
        this.detailCoverImage = detailCoverImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateCycle(String updateCycle) {
        this.updateCycle = updateCycle;
    }
}
