/*
 * Exposes a single-element attribute id array as a shared static constant.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] attrs = {2130969686};
}
