/*
 * Parses the JSON once in the constructor and keeps the result. Each level method then walks the
 * nested maps again from the root, through chord kind, to inversion, and returns a new list of
 * keys. Missing keys are tolerated at every level, but level 1 returns null when nothing was
 * parsed, while levels 2 and 3 return an empty list.
 */
package config;

import com.google.gson.Gson;
import com.pritanex.app.bean.model.ChordConfig;
import com.pritanex.app.bean.model.ChordItem;
import com.pritanex.app.bean.model.LinkageData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the chord library (assets/chordLibrary.json) into a ChordConfig and serves the keys of its
 * three levels (root, chord kind, inversion) to the chord wheels of ConfigureChordsActivity.
 */
public final class ChordConfigReader implements LinkageData {
    public final Object config;

    /**
     * The kind argument is not used, and malformed JSON makes fromJson throw here, before any
     * reader exists.
     */
    public ChordConfigReader(String json, int kind) {
        this.config = new Gson().fromJson(json, ChordConfig.class);
    }

    public Map<String, Map<String, Map<String, ChordItem>>> library() {
        ChordConfig chordConfig = (ChordConfig) config;
        return chordConfig == null ? null : chordConfig.chordLibrary;
    }

    /**
     * Returns null rather than an empty list when no library was parsed, so only this level needs
     * a null check by callers.
     */
    @Override
    public List<String> getLevel1() {
        Map<String, Map<String, Map<String, ChordItem>>> library = library();
        return library == null ? null : new ArrayList<>(library.keySet());
    }

    @Override
    public List<String> getLevel2(String header1Value) {
        Map<String, Map<String, Map<String, ChordItem>>> library = library();
        Map<String, Map<String, ChordItem>> level2 = library == null ? null : library.get(header1Value);
        return level2 == null ? new ArrayList<>() : new ArrayList<>(level2.keySet());
    }

    /**
     * For example, an unknown root gives a null level2, which short-circuits to a null level3 and
     * an empty list.
     */
    @Override
    public List<String> getLevel3(String header1Value, String header2Value) {
        Map<String, Map<String, Map<String, ChordItem>>> library = library();
        Map<String, Map<String, ChordItem>> level2 = library == null ? null : library.get(header1Value);
        Map<String, ChordItem> level3 = level2 == null ? null : level2.get(header2Value);
        return level3 == null ? new ArrayList<>() : new ArrayList<>(level3.keySet());
    }
}
