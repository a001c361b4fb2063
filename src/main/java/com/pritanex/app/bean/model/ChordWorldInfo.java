/*
 * Chord text to be drawn, paired either with an index or with a color and its ChordItem. Style and
 * bounds start null and are filled in through setters.
 */
package com.pritanex.app.bean.model;

import android.graphics.RectF;

public class ChordWorldInfo {

    private String text;
    private int index;
    private int color;
    private ChordWorldStyle style;
    /**
     * Null until setBounds is called; callers reading it earlier get null.
     */
    private RectF bounds;



    private ChordItem chordItem;

    /**
     * Leaves color at 0 and chordItem, style and bounds null.
     */
    public ChordWorldInfo(String text, int index) {
        this.text = text;
        this.index = index;
    }

    /**
     * Leaves index at 0 and style and bounds null.
     */
    public ChordWorldInfo( String text, int color,ChordItem chordItem) {
        this.text = text;
        this.color = color;
        this.chordItem = chordItem;
    }

    public RectF getBounds() {
        return bounds;
    }

    public ChordItem getChordItem() {
        return chordItem;
    }


    public int getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }

    public ChordWorldStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setChordItem(ChordItem chordItem) {
        this.chordItem = chordItem;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStyle(ChordWorldStyle style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }
}
