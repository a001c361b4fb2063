// Placeholder for a library internal (a media3 analytics listener event, ActionRunnable case 0) that no app job reaches.
package analytics;

public class AnalyticsEvent {
    public AnalyticsEvent(int kind) {
    }
}
