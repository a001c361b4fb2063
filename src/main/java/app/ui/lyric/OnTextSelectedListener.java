/*
 * Callback contract with one method that receives a selected string.
 */
package app.ui.lyric;

public interface OnTextSelectedListener {
    void onSelected(String text);
}
