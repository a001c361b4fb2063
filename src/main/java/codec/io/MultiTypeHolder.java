/*
 * Plays one of several roles, depending on how data and count were set: a growing long array, a
 * lazily loaded codec list, an EBML varint peeker, a bitmap-to-bytes compressor, or a bottom-sheet
 * state setter. Each method casts data to the type its own role needs, so calling a method from
 * another role throws ClassCastException. count is the size, the MediaCodecList kind, the bytes
 * read, the quality or the target state, depending on the role.
 */
package codec.io;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import accessibility.ViewCommand;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import extractor.ExtractorInput;
import item.Item;
import com.bumptech.glide.load.Options;
import mediacodec.CodecListCompat;
import common.ParsableByteArray;
import com.bumptech.glide.load.engine.Resource;
import transcode.Transcoder;

/**
 * 多功能数据持有者。
 *
 * <p>根据不同的构造函数，可以承担以下职责：
 * <ol>
 *   <li>动态列表：持有一个可增长的 {@code long[]} 数组。</li>
 *   <li>编解码器列表：持有 {@code MediaCodecInfo[]} 数组，用于媒体编解码功能。</li>
 *   <li>通用数据包装器：持有一个数组 {@code Item[]}。</li>
 *   <li>EBML 解析器：持有一个用于读取 EBML Varint 的字节数组。</li>
 *   <li>图片压缩：持有图片压缩的配置信息。</li>
 *   <li>BottomSheet 命令：持有 {@code BottomSheetBehavior} 及其整数参数。</li>
 * </ol>
 */
public final class MultiTypeHolder implements CodecListCompat, ViewCommand, Transcoder {

    public Object data;
    public int count;

    // --- 顶层构造函数 ---

    /**
     * 按类型创建：6 为初始容量 32 的长整型数组，8 为 JPEG、质量 100 的图片压缩配置，
     * 其余为 8 字节的解析缓冲区。
     */
    public MultiTypeHolder(int type) {
        switch (type) {
            case 6:
                this.data = new long[32];
                return;
            case 8:
                // 用于图片压缩
                this.data = Bitmap.CompressFormat.JPEG;
                this.count = 100;
                return;
            default:
                // 用于 EBML 解析
                this.data = new ParsableByteArray(8);
                return;
        }
    }

    /** 通用构造函数：保存一个整数与一个对象。 */
    public MultiTypeHolder(int count, Object data) {
        this.count = count;
        this.data = data;
    }

    /** 通用数据包装器持有者的构造函数。 */
    public MultiTypeHolder(int count, Item item) {
        this.count = count;
        this.data = new Item[]{item};
    }

    /** 内部状态持有者的构造函数。 */
    public MultiTypeHolder(Object[] stateArray, int count) {
        this.count = count;
        this.data = stateArray;
    }

    public MultiTypeHolder() {}

    // --- 核心业务方法 ---

    /**
     * 向动态长整型数组追加一个元素，容量不足时翻倍。
     */
    public void appendLong(long value) {
        // When the array is full its capacity doubles: starting from 32, the 33rd append copies
        // the values into 64 slots.
        if (this.count == ((long[]) this.data).length) {
            this.data = Arrays.copyOf((long[]) this.data, this.count * 2);
        }
        ((long[]) this.data)[this.count++] = value;
    }

    /**
     * 懒加载并获取指定索引的编解码器信息。
     */
    @Override
    public MediaCodecInfo getCodecInfo(int index) {
        // Loaded on first use and cached in data; count is passed as the MediaCodecList kind.
        if ((MediaCodecInfo[]) this.data == null) {
            this.data = new MediaCodecList(this.count).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.data)[index];
    }

    /**
     * 根据索引从动态列表中获取元素。
     */
    public long getLong(int index) {
        // Bounds are checked against count, not the array length, so spare capacity past the
        // appended values is never returned.
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + this.count);
        }
        return ((long[]) this.data)[index];
    }

    /**
     * 从输入流中读取一个 EBML 编码的变长整数。
     *
     * @param input 输入流。
     * @return 读取到的长整数值，或在首字节为 0 时返回 Long.MIN_VALUE。
     */
    public long readEbmlVint(ExtractorInput input) {
        ParsableByteArray parsableArray = (ParsableByteArray) this.data;
        byte[] buffer = parsableArray.data;

        // 读取第一个字节以确定长度
        input.peekFully(buffer, 0, 1, false);
        int firstByte = parsableArray.data[0] & 0xFF;
        // A zero first byte has no marker bit, so no length can be derived; Long.MIN_VALUE signals
        // that case.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }

        // 从高位开始计算前导零的数量
        int mask = 128;
        int length = 0;
        // Counts zero bits above the marker: for 0x40 the loop stops at mask 0x40 with length 1,
        // so one more byte follows.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            length++;
        }

        // 清除最高位的标志位，得到第一个字节的有效数据
        long result = firstByte & ~mask;

        // 读取剩余的字节
        input.peekFully(parsableArray.data, 1, length, false);
        // Worked example: bytes 0x40 0x02 give 0x00 once the marker is cleared, then shift in 0x02
        // for a result of 2. The buffer holds eight bytes, enough for the first byte plus up to
        // seven more.
        for (int i = 0; i < length; i++) {
            result = (result << 8) + (parsableArray.data[i + 1] & 0xFF);
        }

        // count keeps growing across calls as a running total of bytes read; the example above
        // adds 2.
        this.count += length + 1; // 更新已读字节数

        return result;
    }

    /**
     * 将所持有的整数值应用到 BottomSheetBehavior。
     * @return 总是返回 true。
     */
    @Override
    public boolean collapseSheet(View view) {
        ((BottomSheetBehavior) this.data).setState(this.count);
        return true;
    }

    /**
     * @return 总是返回 true。
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Resource compressBitmap(Resource bitmap, Options options) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap sourceBitmap = (Bitmap) bitmap.get();
        // count is the quality given to Bitmap.compress; the type-8 constructor makes this JPEG at
        // 100.
        sourceBitmap.compress((Bitmap.CompressFormat) this.data, this.count, outputStream);
        // The source resource is no longer usable once this returns; only the encoded bytes
        // survive.
        bitmap.recycle(); // Recycle the source bitmap
        return new BytesResource(outputStream.toByteArray());
    }

    @Override
    public boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities caps) {
        // mimeType is ignored; the answer comes only from the capabilities object.
        return caps.isFeatureSupported(feature);
    }

    @Override
    public boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities caps) {
        return caps.isFeatureRequired(feature);
    }

    @Override
    public int getCodecCount() {
        if ((MediaCodecInfo[]) this.data == null) {
            this.data = new MediaCodecList(this.count).getCodecInfos();
        }
        return ((MediaCodecInfo[]) this.data).length;
    }
}
