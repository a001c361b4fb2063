/*
 * Text drawing style whose fields are all nullable references. Each one starts null until it is
 * explicitly assigned.
 */
package com.pritanex.app.bean.model;

import android.graphics.Typeface;

/**
 * Canvas 样式
 */

public class ChordWorldStyle {

    public Typeface typeface;

    public Integer backgroundColor;
    public Integer textColor;
    public Integer borderColor;
    public Float textSize;
    public Float borderWidth;
    public Float borderRadius;
    public Boolean isBold;
    public Boolean isItalic;
}
