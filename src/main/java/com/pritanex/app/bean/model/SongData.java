/*
 * Serializable song record: sheet id, names, visibility, media URLs, meter, originality flag,
 * tempo and an ordered list of steps. getEntry turns it into a SongDataRequest, converting each
 * step through StepData.getEntry.
 */
package com.pritanex.app.bean.model;

import com.pritanex.app.bean.request.SongDataRequest;
import com.pritanex.app.bean.request.StepDataRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SongData implements Serializable {

    private String musicSheetId;

    private String name;
    private String songTitle;
    private String singerName;
    private boolean isPublic;
    private String backgroundUrl;
    private String audioUrl;
    private String meter;
    private boolean isOriginal;
    /**
     * Stored as a plain int; nothing here checks its range.
     */
    private int bpm;
    /**
     * Null until setSteps is called, and getEntry iterates over it directly.
     */
    private List<StepData> steps;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getBpm() {
        return bpm;
    }

    /**
     * Copies sheet id, title, singer, bpm, meter and originality. name, isPublic, backgroundUrl
     * and audioUrl are not carried over. Steps are converted one by one in list order, so an empty
     * list gives an empty request list and a null list throws NullPointerException.
     */
    public SongDataRequest getEntry() {
        SongDataRequest songDataRequest = new SongDataRequest();
        songDataRequest.setMusicSheetId(this.musicSheetId);
        songDataRequest.setSongTitle(this.songTitle);
        songDataRequest.setSingerName(this.singerName);
        songDataRequest.setBpm(this.bpm);
        songDataRequest.setMeter(this.meter);
        songDataRequest.setOriginal(this.isOriginal);

        ArrayList<StepDataRequest> stepDataRequestList = new ArrayList<>();
        for (StepData stepData: steps) {
            stepDataRequestList.add(stepData.getEntry());
        }
        songDataRequest.setSteps(stepDataRequestList);

        return songDataRequest;
    }

    public String getMeter() {
        return meter;
    }

    public String getMusicSheetId() {
        return musicSheetId;
    }

    public String getName() {
        return name;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public List<StepData> getSteps() {
        return steps;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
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

    public void setName(String name) {
        this.name = name;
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

    public void setSteps(List<StepData> steps) {
        this.steps = steps;
    }
}
