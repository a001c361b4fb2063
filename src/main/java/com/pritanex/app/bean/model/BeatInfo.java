/*
 * Serializable time-signature option made of a note value, beats per bar, a display string and a
 * selected flag. The constructor sets all four, and each one can be changed later through its
 * setter.
 */
package com.pritanex.app.bean.model;

import java.io.Serializable;

public class BeatInfo  implements Serializable {

    private int noteValue;
    private int beatsPerBar;
    private String beat;
    /**
     * This is a plain mutable flag: nothing in this class keeps only one BeatInfo selected.
     */
    private boolean isSelect;

    public BeatInfo(int noteValue, int beatsPerBar, String beat, boolean isSelect) {
        this.noteValue = noteValue;
        this.beatsPerBar = beatsPerBar;
        this.beat = beat;
        this.isSelect = isSelect;
    }

    public int getNoteValue() {
        return noteValue;
    }

    public int getBeatsPerBar() {
        return beatsPerBar;
    }

    public String getBeat() {
        return beat;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setNoteValue(int noteValue) {
        this.noteValue = noteValue;
    }

    public void setBeatsPerBar(int beatsPerBar) {
        this.beatsPerBar = beatsPerBar;
    }

    public void setBeat(String beat) {
        this.beat = beat;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
