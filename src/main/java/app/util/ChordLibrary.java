/*
 * Builds a static map from chord id to ChordInfo by parsing the asset chordLibrary.json once, then
 * serves lookups from it. getChord triggers load on first use when AppGlobals.appContext is set.
 * load sets loaded to true on success and on every failure, so a bad or missing asset is never
 * retried, and lookups then get empty ChordInfo objects. readLibraryText returns the same asset as
 * raw text for ConfigureChordsActivity without touching the map.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.pritanex.app.bean.model.ChordInfo;
import com.pritanex.app.ui.activity.play.ConfigureChordsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 和弦映射表，按 chordId 缓存从 assets 读取的和弦信息
 */
public abstract class ChordLibrary {

    /**
     * Filled only by load; a later chord with a repeated chordId overwrites the earlier one.
     */
    public static final HashMap<Integer, ChordInfo> chords = new HashMap<>();
    public static boolean loaded = false;
    public static final Gson gson = new Gson();

    /**
     * Never returns null: an unknown id gets a new, empty ChordInfo, so callers cannot tell a
     * missing chord from a default one. If the context is still null, loaded stays false and the
     * next call tries again.
     */
    public static ChordInfo getChord(int chordId) {
        if (!loaded) {
            try {
                Context context = AppGlobals.appContext;
                if (context != null) load(context);
            } catch (Exception ignored) {
                if (!chords.isEmpty()) {
                } else loaded = true;
            }
        } else if (!chords.isEmpty()) {
        } else loaded = true;

        return chords.getOrDefault(chordId, new ChordInfo());
    }

    /**
     * 初始化和弦映射表（从 chordLibrary.json 加载）
     */
    public static synchronized void load(Context context) {
        // Together with synchronized, this check makes concurrent first calls parse the file once;
        // the second caller returns here.
        if (loaded) return;

        try {
            InputStream inputStream = context.getAssets().open("chordLibrary.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            // Lines are joined with no separator, which keeps the JSON valid because newlines are
            // only whitespace between tokens.
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) jsonBuilder.append(line);
            reader.close();
            inputStream.close();

            JsonObject rootObj = gson.fromJson(jsonBuilder.toString(), JsonObject.class);
            // Expected nesting is chordLibrary, then category, then link object, then chord
            // entries. A missing chordLibrary key leaves the map empty but still counts as loaded.
            JsonObject chordLibraryObj = rootObj.getAsJsonObject("chordLibrary");
            if (chordLibraryObj != null) {
                for (Map.Entry<String, JsonElement> categoryEntry : chordLibraryObj.entrySet()) {
                    // getAsJsonObject throws if a category or link value is not an object; the
                    // general catch then ends the whole parse and keeps the chords added so far.
                    JsonObject category = categoryEntry.getValue().getAsJsonObject();
                    for (Map.Entry<String, JsonElement> linkEntry : category.entrySet()) {
                        JsonObject linkObj = linkEntry.getValue().getAsJsonObject();
                        for (Map.Entry<String, JsonElement> chordEntry : linkObj.entrySet()) {
                            String key = chordEntry.getKey();
                            JsonElement value = chordEntry.getValue();

                            // rootColor sits beside the chords in a link object and is not a
                            // chord, so it is skipped, as is any other value that is not an
                            // object.
                            if ("rootColor".equals(key)) continue;
                            if (!value.isJsonObject()) continue;

                            JsonObject chordObj = value.getAsJsonObject();
                            // Entries lacking chordId, displayName or notes are dropped silently;
                            // actions is optional.
                            if (!chordObj.has("chordId") || 
                                !chordObj.has("displayName") || 
                                !chordObj.has("notes")) continue;

                            ChordInfo chordInfo = new ChordInfo();
                            int chordId = chordObj.get("chordId").getAsInt();
                            chordInfo.setChordId(chordId);
                            chordInfo.setDisplayName(chordObj.get("displayName").getAsString());
                            JsonArray notesArray = chordObj.getAsJsonArray("notes");
                            JsonArray positionsArray = chordObj.getAsJsonArray("actions");
                            
                            // Example: notes [60, 64, 67] becomes int[]{60, 64, 67}; a non-numeric
                            // element throws and aborts the rest of the parse.
                            int[] notes = new int[notesArray.size()];
                            for (int i = 0; i < notesArray.size(); i++) 
                                notes[i] = notesArray.get(i).getAsInt();
                            chordInfo.setNotes(notes);

                            if (chordObj.has("actions")) {
                                JsonArray actionsArray = chordObj.getAsJsonArray("actions");
                                // A ragged array: each inner array keeps its own length, so
                                // [[1,2],[3]] gives rows of length 2 and 1.
                                int[][] actions = new int[actionsArray.size()][];
                                for (int i = 0; i < actionsArray.size(); i++) {
                                    JsonArray actionArray = actionsArray.get(i).getAsJsonArray();
                                    int[] action = new int[actionArray.size()];
                                    for (int j = 0; j < actionArray.size(); j++) 
                                        action[j] = actionArray.get(j).getAsInt();
                                    actions[i] = action;
                                }
                                chordInfo.setActions(actions);
                            }

                            chords.put(chordId, chordInfo);
                        }
                    }
                }
            }
            // Set only after every entry has been processed.
            loaded = true;
            Log.d("ChordMapping", "和弦映射初始化成功，共加载 " + chords.size() + " 个和弦");
        } catch (IOException e) {
            Log.e("ChordMapping", "读取 a.json 文件失败", e);
            // Marking the library loaded on failure stops getChord from reading the asset again on
            // every lookup.
            loaded = true;
        } catch (Exception e) {
            Log.e("ChordMapping", "解析 a.json 文件失败", e);
            loaded = true;
        }
    }

    /**
     * Passes IOException to the caller instead of logging it. Try-with-resources closes both
     * streams, and line breaks are dropped just as in load.
     */
    public static String readLibraryText(ConfigureChordsActivity activity) throws IOException {
        StringBuilder jsonBuilder = new StringBuilder();
        try (InputStream inputStream = activity.getAssets().open("chordLibrary.json");
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) jsonBuilder.append(line);
            return jsonBuilder.toString();
        }
    }

}
