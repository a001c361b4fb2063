/*
 * Holds one step of a song request: a lyric fragment, its full line, whether it opens a line, an
 * optional chord id and a two-dimensional array of action values.
 */
package com.pritanex.app.bean.request;

public class StepDataRequest {


    /**
     * 歌词文本
     */
    private String lyric;

    /**
     * 完整行歌词
     */
    private String fullLineLyric;

    /**
     * 是否是行开始，默认false
     */
    private boolean isLineStart;

    /**
     * 和弦 ID，可空
     */
    private Integer chordId;


    /**
     * 动作数组
     */
    private int[][] actions;

    public int[][] getActions() {
        return actions;
    }

    public Integer getChordId() {
        return chordId;
    }

    public String getFullLineLyric() {
        return fullLineLyric;
    }

    public String getLyric() {
        return lyric;
    }

    public boolean isLineStart() {
        return isLineStart;
    }

    /**
     * Stores the array reference itself, so later changes the caller makes at either level of the
     * array show in this object.
     */
    public void setActions(int[][] actions) {
        this.actions = actions;
    }

    public void setChordId(Integer chordId) {
        this.chordId = chordId;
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
}
