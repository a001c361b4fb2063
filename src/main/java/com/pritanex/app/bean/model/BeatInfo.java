package com.pritanex.app.bean.model;

import java.io.Serializable;

public class BeatInfo  implements Serializable {

    private int a;
    private int b;
    private String beat;
    private boolean isSelect;

    public BeatInfo(int a, int b, String beat, boolean isSelect) {
        this.a = a;
        this.b = b;
        this.beat = beat;
        this.isSelect = isSelect;
    }

    public int getA() {
        return a;
    }

    public int getB() {
        return b;
    }

    public String getBeat() {
        return beat;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setA(int a) {
        this.a = a;
    }

    public void setB(int b) {
        this.b = b;
    }

    public void setBeat(String beat) {
        this.beat = beat;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
