// Placeholder for a library internal (Glide's ResourceTranscoder, codec/io/MultiTypeHolder) that no app job reaches.
package transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface Transcoder {
    Resource compressBitmap(Resource resource, Options options);
}
