/*
 * Applies the asset font text_style.ttf to a TextView, loading it with Typeface.createFromAsset
 * the first time and reusing the cached Typeface afterwards. Failures are only logged, and the
 * view keeps its current typeface. Nothing is cached on failure, so each later call tries the
 * asset again.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 字体加载辅助类，提供字体加载的通用逻辑和缓存
 * 注意：字体文件需要放在 assets 目录下
 */
public abstract class FontLoader {
    // 字体缓存，避免重复加载
    public static final HashMap<String, Typeface> fontCache = new HashMap<>();

    /**
     * 应用自定义字体到 TextView（使用默认字体路径）
     * @param textView 要设置字体的 TextView
     */
    public static void applyFont(TextView textView) {
        final String DEFAULT_FONT_PATH = "text_style.ttf";
        if (textView == null) {
            Log.e("FontHelper", "TextView 为 null");
            return;
        }

        Typeface typeface = null;

        // 加载字体
        Context context = textView.getContext();
        if (context == null || DEFAULT_FONT_PATH == null || DEFAULT_FONT_PATH.trim().isEmpty()) {
            Log.e("FontHelper", "参数无效: context=" + context + ", fontPath=" + DEFAULT_FONT_PATH);
        } else {
            // 检查缓存
            if (fontCache.containsKey(DEFAULT_FONT_PATH)) {
                typeface = fontCache.get(DEFAULT_FONT_PATH);
            } else {
                // 加载字体
                try {
                    // createFromAsset throws for a missing or unreadable asset; the catch below
                    // logs it and leaves typeface null.
                    Typeface loadedTypeface = Typeface.createFromAsset(context.getAssets(), DEFAULT_FONT_PATH);
                    if (loadedTypeface != null) {
                        fontCache.put(DEFAULT_FONT_PATH, loadedTypeface);
                        typeface = loadedTypeface;
                        Log.d("FontHelper", "字体加载成功: " + DEFAULT_FONT_PATH);
                    } else {
                        Log.e("FontHelper", "字体加载失败: " + DEFAULT_FONT_PATH + " (返回 null)");
                    }
                } catch (Exception e) {
                    Log.e("FontHelper", "字体加载异常: " + DEFAULT_FONT_PATH, e);
                }
            }
        }

        // 应用字体
        if (typeface != null) {
            textView.setTypeface(typeface);
        } else {
            Log.w("FontHelper", "字体加载失败，使用默认字体");
        }
    }
}
