/*
 * Mutable chord entry: id, name, note list, nested action lists, an optional release time, a color
 * and a selected flag. It has two ways to take values from another item. copyFrom gives this item
 * new outer lists, while setEntry shares the other item's lists.
 */
package com.pritanex.app.bean.model;

import java.util.ArrayList;
import java.util.List;

public class ChordItem {

    /** 和弦ID */
    private int chordId;
    /** 和弦展示名称 */
    private String displayName;

    /** 和弦组成的音键值 */
    private List<Integer> notes;

    /** 和弦动作 */
    private List<List<Integer>> actions;

    /** 释放时间 */
    private Integer releaseTime;

    /**
     * Kept as a string; nothing here parses or checks it.
     */
    private String color;

    /** 是否选中 */
    private boolean isSelect;

    public ChordItem() {
    }

    public ChordItem(int chordId) {
        this.chordId = chordId;
    }

    public List<List<Integer>> getActions() {
        return actions;
    }

    public int getChordId() {
        return chordId;
    }

    public String getColor() {
        return color;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Does nothing when the argument is null. Otherwise it copies id, name, release time and
     * color, then builds new outer lists for notes and actions. Adding or removing entries here
     * therefore leaves the source unaffected, but each inner action list is still the same object.
     * addAll throws NullPointerException if the source's notes or actions are null. isSelect is
     * not copied.
     */
    public void copyFrom(ChordItem chordItem) {
        if(chordItem != null){
            this.chordId = chordItem.getChordId();
            this.displayName = chordItem.getDisplayName();
            this.releaseTime = chordItem.getReleaseTime();
            this.color = chordItem.getColor();
            this.notes = new ArrayList<>();
            this.notes.addAll(chordItem.getNotes());
            this.actions = new ArrayList<>();
            this.actions.addAll(chordItem.getActions());
        }
    }

    public List<Integer> getNotes() {
        return notes;
    }

    public Integer getReleaseTime() {
        return releaseTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setActions(List<List<Integer>> actions) {
        this.actions = actions;
    }

    public void setChordId(int chordId) {
        this.chordId = chordId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Does nothing when the argument is null. Copies only id, name, notes and actions, sharing the
     * same list objects. Release time, color and isSelect keep their current values.
     */
    public void setEntry(ChordItem chordItem) {
        if(chordItem != null){
            this.chordId = chordItem.getChordId();
            this.displayName = chordItem.getDisplayName();
            this.notes = chordItem.getNotes();
            this.actions = chordItem.getActions();
        }
    }

    public void setNotes(List<Integer> notes) {
        this.notes = notes;
    }

    public void setReleaseTime(Integer releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Lists print through their own toString; an unset releaseTime prints as null.
     */
    @Override
    public String toString() {
        return "ChordItem{" +
                "chordId=" + chordId +
                ", displayName='" + displayName + '\'' +
                ", notes=" + notes +
                ", actions=" + actions +
                ", releaseTime=" + releaseTime +
                ", color='" + color + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
