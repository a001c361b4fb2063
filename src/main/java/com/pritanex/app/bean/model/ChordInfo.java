/*
 * Chord with an id, a display name, note key values, a two-dimensional action table and a root
 * color. The getters return the stored arrays themselves and the setters keep the caller's arrays,
 * so changes made through either side are seen by both.
 */
package com.pritanex.app.bean.model;

public class ChordInfo {

    /** 和弦ID */
    private int chordId;
    /** 和弦展示名称 */
    private String displayName;

    /** 和弦组成的音键值 */
    private int[] notes;

    /** 和弦动作 */
    private int[][] actions;

    /** 根音颜色 */
    private String rootColor;


    /**
     * Returns the array held here, not a copy; writing into it alters this chord.
     */
    public int[][] getActions() {
        return actions;
    }

    public int getChordId() {
        return chordId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int[] getNotes() {
        return notes;
    }

    public String getRootColor() {
        return rootColor;
    }

    public void setActions(int[][] actions) {
        this.actions = actions;
    }

    public void setChordId(int chordId) {
        this.chordId = chordId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNotes(int[] notes) {
        this.notes = notes;
    }

    public void setRootColor(String rootColor) {
        this.rootColor = rootColor;
    }
}
