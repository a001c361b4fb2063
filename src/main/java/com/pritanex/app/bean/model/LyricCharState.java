package com.pritanex.app.bean.model;

public enum LyricCharState {
    /** 普通字样式 */
    NORMAL,
    /** 预显字样式 */
    PREVIEW,
    /** 当前演唱字样式 */
    CURRENT,
    /** 已演唱的字样式 */
    PLAYED
}
