/*
 * Integer value paired with a selection flag that starts false and changes only through
 * setSelsect.
 */
package com.pritanex.app.bean.model;

public class TextSelectInfo {

    private int text;
    /** 是否选中 */
    private boolean isSelsect;

    public TextSelectInfo(int text) {
        this.text = text;
    }

    public int getText() {
        return text;
    }

    public boolean isSelsect() {
        return isSelsect;
    }

    public void setSelsect(boolean selsect) {
        isSelsect = selsect;
    }

    public void setText(int text) {
        this.text = text;
    }
}
