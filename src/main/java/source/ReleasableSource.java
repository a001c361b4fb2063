// Placeholder for a library internal (media3's loader release callback, i_2 case 20) that no app job reaches.
package source;

public interface ReleasableSource {
}
