/*
 * Serializable lyric step: lyric text, line-start flag, full-line lyric, meter, timing values,
 * chord name and id, an action table, and a wait flag with wait keys. getEndTime derives the end
 * from start and duration. getEntry copies a subset of the fields into a StepDataRequest.
 */
package com.pritanex.app.bean.model;

import com.pritanex.app.bean.request.StepDataRequest;

import java.io.Serializable;
import java.util.List;

public class StepData implements Serializable {

    private String lyric;
    private boolean isLineStart;
    private String fullLineLyric;
    private int meter;
    /**
     * Separate from startTime; neither getEndTime nor getEntry reads it.
     */
    private long t;
    private long duration;
    private String chordName;
    private long startTime;
    private int[][] actions;

    /**
     * Boxed, so it can be null, and getEntry passes it on unchanged.
     */
    private Integer chordId;
    /** 是否必须等待 */
    private boolean mustWait;
    private List<Integer> waitKeys;

    public int[][] getActions() {
        return actions;
    }

    public Integer getChordId() {
        return chordId;
    }

    public String getChordName() {
        return chordName;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Adds duration to startTime; for example, a start of 1000 with a duration of 500 gives 1500,
     * in whatever unit both fields share.
     */
    public long getEndTime() {
        return startTime + duration;
    }

    /**
     * Carries only chord id, lyric, line-start flag and full-line lyric. Timing, meter, chord
     * name, actions and wait settings are left out of the request.
     */
    public StepDataRequest getEntry() {
        StepDataRequest stepDataRequest = new StepDataRequest();
        stepDataRequest.setChordId(chordId);
        stepDataRequest.setLyric(lyric);
        stepDataRequest.setLineStart(isLineStart);
        stepDataRequest.setFullLineLyric(fullLineLyric);

        return stepDataRequest;
    }

    public String getFullLineLyric() {
        return fullLineLyric;
    }

    public String getLyric() {
        return lyric;
    }

    public int getMeter() {
        return meter;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getT() {
        return t;
    }

    public List<Integer> getWaitKeys() {
        return waitKeys;
    }

    public boolean isLineStart() {
        return isLineStart;
    }

    public boolean isMustWait() {
        return mustWait;
    }

    public void setActions(int[][] actions) {
        this.actions = actions;
    }

    public void setChordId(Integer chordId) {
        this.chordId = chordId;
    }

    public void setChordName(String chordName) {
        this.chordName = chordName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFullLineLyric(String fullLineLyric) {
        this.fullLineLyric = fullLineLyric;
    }

    public void setLineStart(boolean lineStart) {
        isLineStart = lineStart;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setMeter(int meter) {
        this.meter = meter;
    }

    public void setMustWait(boolean mustWait) {
        this.mustWait = mustWait;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setWaitKeys(List<Integer> waitKeys) {
        this.waitKeys = waitKeys;
    }

    public StepData() {
    }

    /**
     * Every other field keeps its default: 0, null or false.
     */
    public StepData(String lyric, boolean isLineStart) {
        this.lyric = lyric;
        this.isLineStart = isLineStart;
    }
}
