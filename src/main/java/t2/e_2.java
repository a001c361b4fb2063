// Placeholder for a library internal (media3's HorizontalTextInVerticalContextSpan, MultiTypeDelegate) that no app job reaches.
package t2;

public class e_2 {
}
