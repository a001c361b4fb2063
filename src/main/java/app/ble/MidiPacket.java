/*
 * Holds a passed-in byte array in one final field.
 */
package app.ble;

public final class MidiPacket {
   public final byte[] data;

   public MidiPacket(byte[] data) {
      this.data = data;
   }
}
