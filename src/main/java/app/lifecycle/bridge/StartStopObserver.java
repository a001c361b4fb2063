/*
 * Lifecycle observer that mirrors start and stop events into the shared started flag of an
 * ActivityHost.
 */
package app.lifecycle.bridge;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.host.ActivityHost;

public final class StartStopObserver implements LifecycleEventObserver {
    public final ActivityHost host;

    public StartStopObserver(ActivityHost activityHost) {
        this.host = activityHost;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // All other events, such as ON_RESUME or ON_DESTROY, leave the flag as it is, so it keeps
        // the value from the latest start or stop.
        if (event == Lifecycle.Event.ON_START) {
            this.host.started = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.host.started = false;
        }
    }
}
