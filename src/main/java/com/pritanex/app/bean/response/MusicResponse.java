/*
 * Represents one page of a song listing: current page number, page count, page size, total count
 * and the Music records on that page. Music describes one listed song with its sheet id, title,
 * name, artist, cover image, difficulty text and the isMake and collected flags. Neither class has
 * logic beyond plain accessors, so nothing checks that the counts agree with the records list.
 */
package com.pritanex.app.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing fields changes it.
 */
public class MusicResponse implements Serializable {


    /**
     * 当前页
     */
    private int current;

    /**
     * 总页数
     */
    private int pages;

    /**
     * 歌曲列表
     */
    private List<Music> records;

    /**
     * 每页数量
     */
    private int size;

    /**
     * 总数
     */
    private int total;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Null until setRecords runs, since no constructor fills it.
     */
    public List<Music> getRecords() {
        return records;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setRecords(List<Music> records) {
        this.records = records;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so a Music stands alone without a MusicResponse. It is Serializable in its
     * own right, which a page needs so that its records can be written out.
     */
    public static class Music implements Serializable {

        /**
         * False unless the three-argument constructor or setMake sets it.
         */
        private boolean isMake;

        /**
         * 歌曲ID
         */
        private String musicSheetId;

        /**
         * 歌曲标题
         */
        private String title;

        /**
         * 歌曲名称
         */
        private String name;

        /**
         * 歌手名称
         */
        private String artist;

        /**
         * 封面图
         */
        private String coverImage;

        /**
         * 难度等级
         */
        private String difficultyLevel;

        /**
         * False until setCollected is called; no constructor sets it.
         */
        private boolean collected;


        public Music(String musicSheetId, String title) {
            this.musicSheetId = musicSheetId;
            this.title = title;
        }

        public Music(String musicSheetId, String title, boolean isMake) {
            this.musicSheetId = musicSheetId;
            this.title = title;
            this.isMake = isMake;
        }

        /**
         * Leaves musicSheetId null, so an entry built this way has only a title.
         */
        public Music(String title) {
            this.title = title;
        }

        public String getArtist() {
            return artist;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getDifficultyLevel() {
            return difficultyLevel;
        }

        public String getMusicSheetId() {
            return musicSheetId;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCollected() {
            return collected;
        }

        /**
         * Keeps the is prefix once, so isMake() reads the isMake field and setMake writes it.
         */
        public boolean isMake() {
            return isMake;
        }

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public void setCollected(boolean collected) {
            this.collected = collected;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public void setDifficultyLevel(String difficultyLevel) {
            this.difficultyLevel = difficultyLevel;
        }

        public void setMake(boolean make) {
            isMake = make;
        }

        public void setMusicSheetId(String musicSheetId) {
            this.musicSheetId = musicSheetId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
