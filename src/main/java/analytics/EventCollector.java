// Placeholder for a library internal (media3 DefaultAnalyticsCollector, ActionRunnable cases 0 and 13) that no app job reaches.
package analytics;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public class EventCollector {
    public PeriodTracker periodTracker;

    public EventTime generateEventTime(MediaPeriodId periodId) {
        return null;
    }

    public void sendEvent(EventTime eventTime, int eventId, Object event) {
    }

    public static class PeriodTracker {
        public Object readingPeriod;
    }
}
