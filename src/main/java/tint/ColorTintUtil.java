// Placeholder for a library internal (tint helpers of AnimationCallbacks kind 2) that no app job reaches.
package tint;

import android.content.res.ColorStateList;

import sheet.ChordSheetHost;

public final class ColorTintUtil {
    public static void applyTintList(ChordSheetHost host, ColorStateList tintList) {
    }

    public static void applyTintColor(ChordSheetHost host, int color) {
    }
}
