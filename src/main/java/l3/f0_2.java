// Placeholder for a library internal (media3's TrackOutput.CryptoData, DispatchingHolder) that no app job reaches.
package l3;

public class f0_2 {
    public f0_2(int cryptoMode, byte[] encryptionKey, int encryptedBlocks, int clearBlocks) {
    }
}
