// Placeholder for a library internal (a media3 extractor, MultiTypeDelegate) that no app job reaches.
package p3;

public class c_2 implements l3.n_2 {
}
