// Placeholder for a library internal (media3's Cue with its bundle keys, MultiTypeDelegate) that no app job reaches.
package t2;

import android.graphics.Bitmap;
import android.text.Layout;

public class b_2 {
    public static String r, s, t, u, v_2, w, x, y, z, A, B, C, D, E, F, G, H, I, J;
    public CharSequence a;
    public Layout.Alignment b;
    public Layout.Alignment c;
    public Bitmap d;
    public float e, h, j, k, o, q;
    public int f, g, i, m, n, p;
    public boolean l;

    public b_2(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap, float line, int lineType, int lineAnchor, float position, int positionAnchor, int sizeType, float size, float textSize, float bitmapHeight, boolean windowColorSet, int windowColor, int verticalType, float shearDegrees) {
    }
}
