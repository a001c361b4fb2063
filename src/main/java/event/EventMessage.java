package event;

/**
 * The one message posted on EventBus between screens: a code (1001 WeChat auth code, 1005 avatar,
 * 1006/1007 collected/uncollected, 1008/1009 piano connected/disconnected, 1010 phone login done,
 * 1016 network back, ...) and an optional payload.
 */
public final class EventMessage {
    public final int code;
    public final Object data;

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public static EventMessage of(int code) {
        return new EventMessage(code, null);
    }

    public static EventMessage create(int code, Object data) {
        return new EventMessage(code, data);
    }
}
