// Placeholder for a library internal (a media3 extractor, MultiTypeDelegate) that no app job reaches.
package q4;

public class a_2 implements l3.n_2 {
}
