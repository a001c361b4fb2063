/*
 * Holds a song's performance details and turns them into a SongData model with one StepData per
 * arrangement entry. The arrangement is kept as JSON text in arrangementJson. toSongData parses
 * that text through parseLyricList into Arrangement objects and copies each field, most of them
 * through the static Of helpers. Blank or malformed text ends in an empty step list rather than an
 * exception, so the song header is still filled. Arrangement.getMeter reduces a meter string to
 * its numerator.
 */
package com.pritanex.app.bean.response;

import app.util.StringUtils;

import com.pritanex.app.bean.model.SongData;
import com.pritanex.app.bean.model.StepData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PerformMusicResponse implements Serializable {


    /**
     * 参与者（通常为歌手或演奏者）
     */
    private String artist;
    /**
     * 每分钟节拍数（Beats Per Minute）
     */
    private int bpm;

    /**
     * 使用的乐器类型
     */
    private String instrument;

    /**
     * 名称
     */
    private String name;

    /**
     * 拍号（Time Signature）
     */
    private String timeSignature;

    /**
     * 音乐标题
     */
    private String title;


    /**
     * 编曲数据
     */
    private String arrangementJson;

    /**
     * Null or blank text returns an empty list without parsing. Malformed text prints the stack
     * trace and also returns an empty list, so callers cannot tell a failed parse from an empty
     * arrangement. The empty list is immutable, so callers must copy it before adding to it.
     */
    public static List<Arrangement> parseLyricList(String json) {
        if (json == null || json.trim().isEmpty()) {
            return Collections.emptyList();
        }
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic type List<Arrangement>, so Gson builds
            // Arrangement elements instead of generic maps.
            return gson.fromJson(json, new TypeToken<List<Arrangement>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public String getArtist() {
        return artist;
    }

    public int getBpm() {
        return bpm;
    }

    public String getInstrument() {
        return instrument;
    }

    public String getName() {
        return name;
    }

    public String getTimeSignature() {
        return timeSignature;
    }

    public String getTitle() {
        return title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeSignature(String timeSignature) {
        this.timeSignature = timeSignature;
    }

    public void setTitle(String title) {
        this.title = title;
    }




    /**
     * Fills the given SongData, or a new one when null is passed, and returns it. Title, singer,
     * bpm, meter and name are copied even when null or 0, overwriting whatever a reused target
     * held.
     */
    public SongData toSongData(SongData songData) {

        if (songData == null) {
            songData = new SongData();
        }
        songData.setSongTitle(title);
        songData.setSingerName(artist);
        songData.setBpm(bpm);
        songData.setMeter(timeSignature);
        songData.setName(name);


        // Steps are always replaced by this fresh list, even when there is no arrangement, so any
        // steps already on a reused SongData are dropped.
        ArrayList<StepData> stepDatas = new ArrayList<>();

        if (StringUtils.isNotEmpty(arrangementJson)) {
            List<PerformMusicResponse.Arrangement> arrangements = PerformMusicResponse.parseLyricList(arrangementJson);
            // Also guards against a parse that yields no list object at all.
            if (arrangements != null && arrangements.size() > 0) {
                for (PerformMusicResponse.Arrangement arrangement : arrangements) {

                    StepData stepData = new StepData();
                    stepData.setLyric(PerformMusicResponse.Arrangement.lyricOf(arrangement));
                    stepData.setFullLineLyric(PerformMusicResponse.Arrangement.fullLineLyricOf(arrangement));
                    stepData.setLineStart(PerformMusicResponse.Arrangement.isLineStartOf(arrangement));
                    stepData.setChordId(PerformMusicResponse.Arrangement.chordIdOf(arrangement));
                    stepData.setStartTime(PerformMusicResponse.Arrangement.startTimeOf(arrangement));
                    stepData.setDuration(PerformMusicResponse.Arrangement.durationOf(arrangement));
                    // Unlike the copied text values, the step meter is the numerator from
                    // getMeter. For example, "6/8" gives 6, and an entry with no usable meter
                    // gives -1.
                    stepData.setMeter(arrangement.getMeter());

                    stepDatas.add(stepData);
                }
            }
        }

        songData.setSteps(stepDatas);

        return songData;
    }

    /**
     * One timed step of the arrangement. toSongData copies every field except mustWait and t,
     * which only their own accessors touch.
     */
    public class Arrangement implements Serializable {

        /**
         * 是否必须等待
         */
        private boolean mustWait;

        /**
         * 拍号（Time Signature）
         */
        private String meter;

        /**
         * 歌词内容
         */
        private String lyric;

        /**
         * 所属行的完整歌词
         */
        private String fullLineLyric;

        /**
         * 是否为一行的起始词
         */
        private boolean isLineStart;

        /**
         * 和弦 ID（Chord ID）
         */
        private Integer chordId;

        private int t;

        /**
         * 开始时间
         */
        private long startTime;

        /**
         * 持续时长
         */
        private long duration;


        /**
         * 获取和弦ID，可为 null
         */
        public static Integer chordIdOf(Arrangement arrangement) {
            // Each Of helper reads the field of the given entry directly, so a null entry throws
            // NullPointerException.
            return arrangement.chordId;
        }

        /**
         * 获取持续时长
         */
        public static long durationOf(Arrangement arrangement) {
            return arrangement.duration;
        }

        /**
         * 获取完整行歌词
         */
        public static String fullLineLyricOf(Arrangement arrangement) {
            return arrangement.fullLineLyric;
        }

        /**
         * 是否是行的起始词
         */
        public static boolean isLineStartOf(Arrangement arrangement) {
            return arrangement.isLineStart;
        }

        /**
         * 获取歌词内容
         */
        public static String lyricOf(Arrangement arrangement) {
            return arrangement.lyric;
        }

        /**
         * 获取开始时间
         */
        public static long startTimeOf(Arrangement arrangement) {
            return arrangement.startTime;
        }

        public Integer getChordId() {
            return chordId;
        }

        public long getDuration() {
            return duration;
        }

        public String getFullLineLyric() {
            return fullLineLyric;
        }

        public String getLyric() {
            return lyric;
        }

        /**
         * Returns the text before the first slash as an int, so "3/4" gives 3. Null, empty or
         * slash-free text gives -1. So do "/4" and " 3/4", because parseInt rejects an empty or
         * space-padded part and the exception is swallowed.
         */
        public int getMeter() {
            try {
                if (StringUtils.isNotEmpty(meter) && meter.contains("/")) {
                    String first = meter.split("/")[0]; // 取分子
                    return Integer.parseInt(first);
                }
            } catch (Exception ignore) {
            }
            return -1;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getT() {
            return t;
        }

        public boolean isLineStart() {
            return isLineStart;
        }

        public boolean isMustWait() {
            return mustWait;
        }

        /**
         * Through this int overload a chord id can be set but never cleared to null. A literal int
         * argument picks this overload over the Integer one.
         */
        public void setChordId(int chordId) {
            this.chordId = chordId;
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

        public void setMeter(String meter) {
            this.meter = meter;
        }

        public void setMustWait(boolean mustWait) {
            this.mustWait = mustWait;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setT(int t) {
            this.t = t;
        }

        /**
         * The only setter that can reset the chord id to null.
         */
        public void setChordId(Integer chordId) {
            this.chordId = chordId;
        }
    }
}
