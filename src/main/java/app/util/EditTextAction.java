/*
 * Runnable posted to adjust an EditText. Modes 0, 1 and 2 move the cursor to the end of the text.
 * Any other mode sets a top padding so that a single line of text sits vertically centred.
 */
package app.util;

import android.graphics.Paint;
import android.widget.EditText;

public final class EditTextAction implements Runnable {

    public final EditText editText;
    public final int mode;

    public EditTextAction(EditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // place the cursor at the end of text
                editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
                break;
            }

            case 1:
            case 2:
                // place the cursor at the end of text
                editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
                break;

            // vertically center the text line through the top padding
            default: {
                EditText et = editText;
                // Height is 0 before layout, so running this before the view is measured changes
                // nothing.
                int h = et.getHeight();
                // guard zero
                if (h > 0) {
                    Paint.FontMetricsInt fm = et.getPaint().getFontMetricsInt();
                    int metricsSum = fm.descent + fm.ascent;
                    // ascent is negative, so this puts the glyph middle at h/2. Example: h=100,
                    // ascent=-30 and descent=10 give 50 - (-10) + (-30) = 30 px of top padding.
                    int desired = (h / 2) - (metricsSum / 2) + fm.ascent;
                    if (desired < 0) desired = 0;
                    int px = et.getPaddingLeft();
                    int pr = et.getPaddingRight();
                    int pb = et.getPaddingBottom();
                    // Top gravity and no font padding leave the new top padding as the only thing
                    // positioning the line; left, right and bottom padding are kept.
                    et.setGravity(android.view.Gravity.TOP | android.view.Gravity.START);
                    et.setIncludeFontPadding(false);
                    et.setPadding(px, desired, pr, pb);
                }
                break;
            }
        }
    }
}
