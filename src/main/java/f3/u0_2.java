// Placeholder for a library internal (a media3 holder whose field MultiTypeDelegate null-checks) that no app job reaches.
package f3;

public class u0_2 {
    public Object b;
}
