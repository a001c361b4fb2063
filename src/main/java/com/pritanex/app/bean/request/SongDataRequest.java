/*
 * Describes a whole song to submit in one request: sheet id, title, singer, tempo in beats per
 * minute, meter text, two flags and an ordered list of StepDataRequest entries, one per step.
 * Nothing is validated here. Bpm stays 0 and both flags stay false until set, and the steps list
 * is whatever reference the caller passed.
 */
package com.pritanex.app.bean.request;

import java.util.List;

public class SongDataRequest {


    private String musicSheetId;

    /**
     * 歌曲标题
     */
    private String songTitle;

    /**
     * 歌手名称
     */
    private String singerName;

    /**
     * 每分钟节拍数
     */
    private int bpm;

    /**
     * 拍号
     */
    private String meter;

    /**
     * 步骤数据列表
     */
    private List<StepDataRequest> steps;

    /**
     * 是否原创
     */
    private boolean isOriginal;

    /**
     * 是否公开
     */
    private boolean isPublic;

    public int getBpm() {
        return bpm;
    }

    public String getMeter() {
        return meter;
    }

    public String getMusicSheetId() {
        return musicSheetId;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public List<StepDataRequest> getSteps() {
        return steps;
    }

    /**
     * Both flag accessors drop the is prefix in their setters, so setOriginal and setPublic write
     * the isOriginal and isPublic fields.
     */
    public boolean isOriginal() {
        return isOriginal;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public void setMusicSheetId(String musicSheetId) {
        this.musicSheetId = musicSheetId;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    /**
     * Keeps the caller's list instance, so changes made to that list afterwards show up in this
     * request.
     */
    public void setSteps(List<StepDataRequest> steps) {
        this.steps = steps;
    }
}
