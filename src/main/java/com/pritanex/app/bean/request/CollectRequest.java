/*
 * Holds the one ID that a collect request sends, set at construction.
 */
package com.pritanex.app.bean.request;

public class CollectRequest {

    /**
     * 歌曲ID
     */
    private String musicSheetId;

    public CollectRequest(String musicSheetId) {
        this.musicSheetId = musicSheetId;
    }
}
