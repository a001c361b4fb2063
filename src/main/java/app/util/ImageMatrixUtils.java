/*
 * Builds and checks image geometry: a Matrix that maps one rectangle onto another through a shared
 * unit square, so rotation and mirroring turn about the center; an aspect-ratio test that allows
 * one pixel of rounding; and helpers for quarter-turn rotations of sizes.
 */
package app.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.core.util.Preconditions;
import android.util.Size;

import androidx.fragment.app.s0_2;

import java.util.Locale;

public abstract class ImageMatrixUtils {
    /**
     * Public and mutable, so any write to it changes every later transform built by
     * createRectTransform.
     */
    public static final RectF UNIT_RECT = new RectF(-1.0f, -1.0f, 1.0f, 1.0f);



    public static Matrix createRectTransform(
            RectF rectSrc, RectF rectDst, int rotation, boolean flipH) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(rectSrc, UNIT_RECT, Matrix.ScaleToFit.FILL);
        // Post-operations apply in call order, so a point is first normalized, then rotated about
        // the origin, then mirrored on x, then stretched into rectDst.
        matrix.postRotate(rotation);
        if (flipH) {
            matrix.postScale(-1, 1);
        }
        Matrix matrix2 = new Matrix();
        matrix2.setRectToRect(UNIT_RECT, rectDst, Matrix.ScaleToFit.FILL);
        matrix.postConcat(matrix2);
        return matrix;
    }

    /**
     * Non-strict mode widens each ratio to the range reachable by moving width and height one
     * pixel apart; e.g. dst 640x480 gives about [639/481 = 1.328, 641/479 = 1.338], and a strict
     * src of 4:3 = 1.333 falls inside, so the result is true.
     */
    public static boolean isAspectCompatible(Size src, boolean strict, Size dst) {
        float maxSrc;
        float minSrc;
        if (strict) {
            float aspectRatioOfSrc = (float) src.getWidth() / src.getHeight();
            maxSrc = aspectRatioOfSrc;
            minSrc = aspectRatioOfSrc;
        } else {
            maxSrc = (src.getWidth() + 1f) / (src.getHeight() - 1f);
            minSrc = (src.getWidth() - 1f) / (src.getHeight() + 1f);
        }
        float max = (dst.getWidth() + 1f) / (dst.getHeight() - 1f);
        float min = (dst.getWidth() - 1f) / (dst.getHeight() + 1f);
        return maxSrc >= min && max >= minSrc;
    }

    public static String rectToString(Rect rect) {
        return String.format(
                Locale.US, "%s(%dx%d)", rect, rect.width(), rect.height());
    }

    /**
     * Only 0, 90, 180 and 270 are accepted; anything else, including negatives and 360, throws.
     */
    public static boolean isRotated90(int degree) {
        if (degree != 0 && degree != 180) {
            if (degree != 90 && degree != 270) {
                throw new IllegalArgumentException(s0_2.i(degree, "Invalid rotation degrees: "));
            }
            return true;
        }
        return false;
    }

    public static Size rotateSize(Size size, int rotationDegrees) {
        Preconditions.checkArgument(
                rotationDegrees % 90 == 0,
                "Invalid rotation degrees: " + rotationDegrees);
        // Brings any multiple of 90 into 0..270, e.g. -90 becomes 270 and 450 becomes 90, so
        // isRotated90 cannot throw here.
        int normalized = ((rotationDegrees % 360) + 360) % 360;
        return isRotated90(normalized)
                ? new Size(size.getHeight(), size.getWidth()) : size;
    }


}
