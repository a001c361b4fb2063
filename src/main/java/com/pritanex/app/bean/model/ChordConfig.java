/*
 * Chord configuration held in public fields: a chord library keyed on three levels, a style, a
 * color list and a version.
 */
package com.pritanex.app.bean.model;

import java.util.List;
import java.util.Map;

/**
 * 和弦配置文件
 */
public class ChordConfig {
    /** 和弦库（三层键） */
    public Map<String, Map<String, Map<String, ChordItem>>> chordLibrary;

    public String style;
    /** 和弦颜色 */
    public List<String> color;

    public String  version;
}
