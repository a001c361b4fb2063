// Placeholder for a library internal (a media3 holder whose field MultiTypeDelegate null-checks) that no app job reaches.
package media;

public class CheckedValueHolder {
    public Object b;
}
