// Placeholder for a library internal (a media3 analytics listener event, ActionRunnable case 13) that no app job reaches.
package invoker;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

import player.DecoderStats;

public class TimedEvent {
    public TimedEvent(EventTime eventTime, DecoderStats counters, int kind) {
    }
}
