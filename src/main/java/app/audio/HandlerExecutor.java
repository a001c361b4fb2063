package app.audio;

import android.os.Handler;

import java.util.concurrent.Executor;

/** An {@link Executor} that executes tasks on a {@link Handler}. */
public final class HandlerExecutor implements Executor {
  public final Handler handler;

  public HandlerExecutor(Handler handler) {
    this.handler = handler;
  }

  /**
   * Posts the runnable to the underlying {@link Handler}.
   */
  @Override
  public final void execute(Runnable runnable) {
    // The result of post is ignored, so a task is dropped silently once the Looper quits.
    handler.post(runnable);
  }
}
