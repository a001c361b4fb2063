/*
 * Lifecycle owner that also hands out the ActivityHost it belongs to.
 */
package app.lifecycle.bridge;

import androidx.lifecycle.LifecycleOwner;

import app.host.ActivityHost;

public interface HostProvider extends LifecycleOwner {

    ActivityHost getHost();
}
