// Placeholder for a library internal (media3's start-offset seek map, TrackedInputReader) that no app job reaches.
package offset;

import extractor.PositionMap;

public class ShiftedPositionMap implements PositionMap {
    public ShiftedPositionMap(Object owner, PositionMap seekMap, PositionMap delegate) {
    }
}
