// Placeholder for a library internal (a media3 extractor, MultiTypeDelegate) that no app job reaches.
package r4;

public class d_2 implements l3.n_2 {
}
