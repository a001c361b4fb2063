package app.audio;

import android.os.SystemClock;

import buffer.ByteQueue;
import connection.ConnectionStatus;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.PositionMap;
import extractor.TrackSink;
import androidx.media3.common.Timeline;
import io.AccessFailureException;
import io.ContentFailureException;
import io.FileFailureException;
import io.ReadFailureException;
import io.ResourceFailureException;
import io.TransferFailureException;
import offset.ShiftedPositionMap;
import androidx.media3.common.DataReader;
import androidx.media3.datasource.DataSpec;
import source.ReadState;
import androidx.media3.common.util.Assertions;

/**
 * 按 {@link #kind} 承担不同用途：包装另一个 {@link ExtractorInput} 并减去起始偏移（kind 4）、
 * 以 64 位为一段、可链式扩展的位图（kind 6）、连接退避计时（kind 2）以及异常节流。
 */
public final class TrackedInputReader implements ExtractorInput, ExtractorOutput {

  public final int kind;
  public Object delegate;
  public long bits;


    @Override
    public void onSeekMap(PositionMap seekMap) {
        ExtractorOutput output = (ExtractorOutput) this.delegate;
        ShiftedPositionMap shifted = new ShiftedPositionMap(this, seekMap,seekMap);
        output.onSeekMap(shifted);
    }

    @Override
    public int skip(int length) {
        return ((ExtractorInput) this.delegate).skip(length);
    }

    @Override
    public boolean readFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput) {
        return ((ExtractorInput) this.delegate).readFullyOrEnd(target, offset, length, allowEndOfInput);
    }

    @Override
    public long getLength() {
        return (( ExtractorInput) this.delegate).getLength() - bits;
    }

    @Override
    public int peek(byte[] target, int offset, int length) {
        return (( ExtractorInput) this.delegate).peek( target, offset, length);
    }

    @Override
    public long getPosition() {
        // Positions are shifted by the start offset. A delegate position of 1000 with offset 200
        // reports 800.
        return (( ExtractorInput) this.delegate).getPosition() - bits;
    }

    @Override
    public void resetPeek() {

        ((ExtractorInput) this.delegate).resetPeek();
    }

    @Override
    public void skipFully(int length) {
        ((ExtractorInput) this.delegate).skipFully( length);
    }

    @Override
    public void endTracks() {
        ((ExtractorOutput) this.delegate).endTracks();
    }

    @Override
    public boolean peekFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput) {
        return ((ExtractorInput) this.delegate).peekFullyOrEnd(target,offset,length,allowEndOfInput);
    }

    @Override
    public long getPeekPosition() {
        return (( ExtractorInput) this.delegate).getPeekPosition() - bits;
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) {
        (( ExtractorInput) this.delegate).peekFully(target, offset, length);
    }




    @Override
    public void advancePeek(int length) {
        ((ExtractorInput) delegate).advancePeek( length);
    }

  /**
   * The meaning of bits depends on kind: start offset, segment bits, backoff start time or
   * exception deadline.
   */
  public TrackedInputReader(int kind, long bits, Object delegate) {
    this.kind = kind;
    this.bits = bits;
    this.delegate = delegate;
  }

  /**
   * 包装另一个 {@link ExtractorInput}，返回的位置均减去 {@code offset}。
   *
   * @param inputReader The {@link ExtractorInput} to wrap.
   * @param offset 起始偏移，不能大于 inputReader 的当前位置
   */
  public TrackedInputReader(ExtractorInput inputReader, long offset) {
    this.kind = 4;
    this.delegate = inputReader;
    // The offset may not exceed the delegate's current position, so the first reported position is
    // not negative.
    Assertions.checkArgument(inputReader.getPosition() >= offset);
    this.bits = offset;
  }

  public TrackedInputReader(DataReader dataReader, DataSpec dataSpec) {
    this.kind = 1;
    this.delegate = dataSpec;
    new ReadState();
    new ByteQueue();
    new ByteQueue();
    long[] slots = new long[Integer.bitCount(16) != 1 ? Integer.highestOneBit(15) << 1 : 16];
    Timeline timeline = Timeline.EMPTY;
    this.bits = -9223372036854775807L;
  }


  @Override
  public int read(byte[] target, int offset, int length)
      throws ReadFailureException, AccessFailureException, ContentFailureException,
          FileFailureException, TransferFailureException, ResourceFailureException {
     return (( ExtractorInput) this.delegate).read( target, offset, length);
  }

  @Override
  public void readFully(byte[] target, int offset, int length) {
    ((ExtractorInput) delegate).readFully( target, offset, length);
  }

  /**
   * Constructor.
   *
   * @param source 用于判断连接状态的对象
   */
    public TrackedInputReader(ConnectionStatus source) {
        this.kind = 2;
        this.delegate = source;
        this.bits = -1L;
  }

  public TrackedInputReader(int kind) {
        this.kind = kind;
        // Kind 6 instances start empty and grow segment by segment through ensureDelegate.
        if (kind == 6) {
            this.bits = 0;
        }
  }

  /**
   * Zeroes every segment but keeps the chain itself.
   */
  public void clearAll() {
        this.bits = 0;
    if (this.delegate != null ) {
      (( TrackedInputReader) this.delegate).clearAll();
    }
  }

  /**
   * Bits at and above index move up one place, and the old bit 63 carries into bit 0 of the next
   * segment. Example: bits 0b101 with insertBit(1, true) becomes 0b1001 after the shift, then
   * 0b1011.
   */
  public void insertBit(int index, boolean value) {
    if (index >= 64) {
      ensureDelegate();
      ((TrackedInputReader) delegate).insertBit(index - 64, value);
    } else {
        boolean overflow = false;
        if ((bits & Long.MIN_VALUE) != 0) {
            overflow = true;
        }
      long mask = (1L << index) - 1L;
      bits = ((bits & ~mask) << 1) | (bits & mask);
      if (value) {
        setBit(index);
      } else {
        clearBit(index);
      }
      // The next segment is shifted even when the carry is 0, so bits already stored there also
      // move up by one.
      if (overflow || delegate != null) {
          ensureDelegate();
        ((TrackedInputReader) delegate).insertBit(0, overflow);
      }
    }
  }

  /**
   * Removes a bit at the specified index, shifting all subsequent bits one position to the right.
   */
  public boolean removeBit(int index) {
    // Indices of 64 or more create an empty segment if none exists, and that segment then returns
    // false.
    if (index >= 64) {
      ensureDelegate();
      return ((TrackedInputReader) delegate).removeBit(index - 64);
    } else {
      long mask = 1L << index;
        boolean result = (bits & mask) != 0L;
        bits &= ~mask;
      long lowerMask = mask - 1L;
        // The removed bit was cleared first, so rotating the upper part brings a 0 into bit 63.
        // The next segment's bit 0 then replaces it. Example: 0b1011 with removeBit(1) returns
        // true and leaves 0b101.
        bits = (bits & lowerMask) | Long.rotateRight(bits & ~lowerMask, 1);
      if (delegate != null) {
        // 如果下一段的第 0 位是1，就把本段最高位设为1
        if (((TrackedInputReader) delegate).getBit(0)) {
          setBit(0x3F); // 0x3F = 63
        }
        ((TrackedInputReader) delegate).removeBit(0);
      }
      return result;
    }
  }

  /**
   * Sets the bit at the given index to 0.
   *
   * <p>If the index is greater than or equal to 64, the corresponding bit will be cleared in the
   * chained delegate instance.
   */
  public void clearBit(int index) {
    if (index >= 64) {
      // Past the end of the chain nothing is set, so no segment is created.
      if (delegate != null) {
        ((TrackedInputReader) delegate).clearBit(index - 64);
      }
    } else {
        bits &= ~(1L << index);
    }
  }

  /**
   * Sets the bit at the given index to 1.
   *
   * <p>If the index is greater than or equal to 64, the corresponding bit will be set in the
   * chained delegate instance.
   */
  public void setBit(int index) {
    if (index >= 64) {
      ensureDelegate();
      ((TrackedInputReader) delegate).setBit(index - 64);
    } else {
        bits |= (1L << index);
    }
  }

  /**
   * Gets the value of the bit at the given index.
   *
   * <p>If the index is greater than or equal to 64, the bit value is retrieved from the chained
   * delegate instance.
   */
  public boolean getBit(int index) {
    if (index >= 64) {
      ensureDelegate();
      return ((TrackedInputReader) delegate).getBit(index - 64);
    } else {
      return (bits & (1L << index)) != 0;
    }
  }

  /**
   * Counts the set bits (`1`s) before the specified index.
   *
   * <p>If the index is greater than or equal to 64, the count is gathered from the chained
   * delegate instance.
   */
  public int countSetBitsBefore(int index) {
      // An index of 64 or above with no next segment counts all 64 bits here. Example: bits 0b1011
      // with index 3 gives 2.
      if (delegate != null) {
          if (index < 64) {
              return Long.bitCount(bits & ((1L << index) - 1L));
          }
          return ((TrackedInputReader) delegate).countSetBitsBefore(index - 64) + Long.bitCount(bits);
      } else {
          if (index < 64) {
              return Long.bitCount(bits & ((1L << index) - 1L));
          } else {
              return Long.bitCount(bits);
          }
      }
  }

  /**
   * Returns a string representation of the internal `bits` long, with the most recent bits first.
   */
  @Override
  public String toString() {
      switch (kind) {
          case 6 : {
              if (delegate == null) {
                  // Long.toBinaryString drops leading zeros, so segment strings vary in length.
                  // Later segments print first, joined by "xx".
                  return Long.toBinaryString(bits);
              } else {
                  return delegate.toString() + "xx" + Long.toBinaryString(bits);
              }
          }
          default: {
              return super.toString();
          }
      }
  }

  /**
   * Ensures the chained delegate instance is initialized. If not, creates a new empty instance.
   */
  private void ensureDelegate() {
    if (delegate == null) {
      delegate = new TrackedInputReader( 6);
    }
  }

    /**
     * The unchecked cast to T lets a checked exception be thrown without declaring it. The
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw(T)th;
    }

    /**
   * 记住第一次传入的异常；自那时起满 100 毫秒后，抛出它（附带之后传入的异常作为 suppressed）并清空。
   */
  public void rethrowIfTimedOut(Exception exception) {

      try {
          long elapsedRealtime = SystemClock.elapsedRealtime();

          // bits holds the deadline: the elapsedRealtime of the first call plus 100 ms.
          if (this.delegate == null) {
              this.delegate = exception;
              this.bits = elapsedRealtime + 100L;
          }

          // Calls before the deadline return normally. Only the exception of the call that reaches
          // the deadline is attached as suppressed; those passed in between are not kept.
          if (elapsedRealtime >= this.bits) {
              Exception first = (Exception) this.delegate;
              if (first != exception) {
                  first.addSuppressed(exception);
              }
              Exception pending = (Exception) this.delegate;
              // Clearing delegate lets the next exception start a new 100 ms window.
              this.delegate = null;
              throw pending;
          }

      } catch (Throwable th) {
          throw rethrowUnchecked(th);
      }
  }

  @Override
  public TrackSink openTrack(int id, int type) {
    return ((ExtractorOutput) delegate).openTrack(id, type);
  }

  /**
   * 返回表示后退时间（以毫秒为单位）的整数值.
   *
   * @return The backoff time in milliseconds.
   */
  public int getBackoffMillis() {
      // While unavailable, 700 is returned and the clock is not started.
      if (!((ConnectionStatus) delegate).isAvailable()) {
      return 700;
    }
    long now = SystemClock.uptimeMillis();
    // -1 means not started. The first available call records uptimeMillis as the start, and it is
    // never reset here.
    if (bits == -1L) {
      bits = now;
    }
    // Example: with the first available call at 0 and now at 3 minutes, duration is 180000 ms,
    // which gives 2000.
    long duration = now - bits;
    if (duration <= 2 * 60 * 1000L) { // Up to 2 minutes
      return 1000; // 1 second
    } else if (duration <= 5 * 60 * 1000L) { // 2 to 5 minutes
      return 2000; // 2 seconds
    } else {
      return 4000; // 4 seconds
    }
  }
}
