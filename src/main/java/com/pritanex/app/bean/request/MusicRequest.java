/*
 * Holds the parameters of a music request, built in one of two ways: from a sheet id alone, or
 * from a song name with an artist name. Whatever a constructor does not set keeps its default
 * until a setter is called.
 */
package com.pritanex.app.bean.request;

public class MusicRequest {

    private String musicSheetId;

    private String songName;

    private String artistName;

    /**
     * 需求详情
     */
    private String requestDetail;


    /**
     * Neither constructor sets this, so it is null until setContactInfo runs.
     */
    private String contactInfo;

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
     * 是否原创
     */
    private boolean isOriginal;

    /**
     * 是否公开
     */
    private boolean isPublic;

    /**
     * Leaves every other field at its default: null for the strings, 0 for bpm and false for both
     * flags.
     */
    public MusicRequest(String musicSheetId) {
        this.musicSheetId = musicSheetId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public String getMusicSheetId() {
        return musicSheetId;
    }

    public String getRequestDetail() {
        return requestDetail;
    }


    public String getSongName() {
        return songName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setMusicSheetId(String musicSheetId) {
        this.musicSheetId = musicSheetId;
    }

    public void setRequestDetail(String requestDetail) {
        this.requestDetail = requestDetail;
    }


    public void setSongName(String songName) {
        this.songName = songName;
    }

    /**
     * Leaves musicSheetId null, so a request built this way names its song only by song name and
     * artist name.
     */
    public MusicRequest(String songName, String artistName) {
        this.songName = songName;
        this.artistName = artistName;
    }
}
