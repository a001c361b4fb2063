/*
 * Defers a submitted Runnable until the activity's DecorView next draws, acting as an Executor
 * whose work runs inside onDraw. execute stores the task, then either invalidates the DecorView
 * (when c is true) or posts a DelayedPostTask built from this executor onto the next animation
 * frame. onDraw runs and clears any stored task; if the activity's drawReporter flag is set, or
 * the deadline passes with nothing pending, it clears c and posts this object, whose run removes
 * the draw listener.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import task.DelayedPostTask;

import java.util.concurrent.Executor;

import ui.HostActivity;

public final class l_2 implements Executor, ViewTreeObserver.OnDrawListener, Runnable {

    /**
     * <p>d</p>
     * <p>所属的 Activity</p>
     * <p>用于获取窗口的 DecorView 及其视图树</p>
     */
    public final HostActivity d;

    /**
     * <p>a</p>
     * <p>截止时间</p>
     * <p>创建后 10 秒的时间点，超过后若没有待执行任务则移除绘制监听</p>
     */
    public final long a;

    /**
     * <p>c</p>
     * <p>为 true 时只需重绘 DecorView 即可触发待执行任务</p>
     */
    public boolean c;

    /**
     * <p>b</p>
     * <p>待执行Runnable</p>
     * <p>在下一次绘制时执行的 Runnable 对象</p>
     */
    public Runnable b;

    public l_2(HostActivity activity) {
        this.d = activity;
        // Deadline is uptime at construction plus 10000 ms, e.g. created at 5000 gives 15000.
        this.a = SystemClock.uptimeMillis() + 10000L;
        this.c = false;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.b = runnable;
        View decorView = this.d.getWindow().getDecorView();
        if (this.c) {
            // invalidate must be called on the UI thread, so other threads use postInvalidate
            // instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        decorView.postOnAnimation(new DelayedPostTask(4, this));
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        Runnable runnable = this.b;
        if (runnable != null) {
            runnable.run();
            this.b = null;
            activity.FullyDrawnReporter reporter = this.d.drawReporter;
            boolean reported;
            // The reporter's flag is read while holding its lock object c.
            synchronized (reporter.c) {
                reported = reporter.b;
            }
            if (reported) {
                this.c = false;
                // Removal is posted because a listener cannot be removed from the observer during
                // onDraw dispatch.
                this.d.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        if (SystemClock.uptimeMillis() > this.a) {
            this.c = false;
            this.d.getWindow().getDecorView().post(this);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.d.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
