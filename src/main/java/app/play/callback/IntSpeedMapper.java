package app.play.callback;

/** Kept by the speed popup as its speed mapper; kind 0 is the sing-along one. */
public final class IntSpeedMapper {
    public IntSpeedMapper(int kind) {
    }
}
