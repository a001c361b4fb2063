// Placeholder for a library internal (media3's MediaCodecAdapter, DispatchingHolder) that no app job reaches.
package d3;

public class k_2 {
}
