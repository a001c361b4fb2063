package com.pritanex.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.Backend;

/**
 * Runs the app under Robolectric through AppApplication, against the backend stand-in on 127.0.0.1 (one for
 * the whole run: RetrofitClient keeps its base URL).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new Backend().start(0);
            System.setProperty("pritanex.api.base_url", backend.url());
        }
    }

    /** Each test gets a fresh application; the app's static caches of the last one's preferences go. */
    @Before
    public void forgetPreferences() {
        AppPreferences.instance = null;
        AppPreferences.token = null;
        AppPreferences.refreshToken = null;
        AppPreferences.tokenType = null;
        AppPreferences.searchHistory = null;
        AppPreferences.gestureType = 0;
        app.util.ToastUtils.lastMessage = null;
    }

    /** Each test gets a fresh EventBus (screens of earlier tests stay registered on the old one) and toast state. */
    @Before
    public void forgetSubscribersAndToasts() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app.util.ToastUtils.lastMessage = null;
        com.tencent.bugly.crashreport.CrashReport.setServerUrl(backend.url() + "bugly"); // crash reports stay on this machine
    }

    /** The next test's AppApplication.onCreate reads the preferences before its @Before runs: not this test's. */
    @org.junit.After
    public void dropPreferences() {
        AppPreferences.instance = null;
    }

    /** The text of the last toast the app's ToastUtils showed, or null. */
    protected static String toast() {
        idle(0);
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.pritanex.app.R.id.toast_text)).getText().toString();
    }

    protected static AppPreferences prefs() {
        return AppPreferences.getInstance();
    }

    /** Saves a session as a phone login would, so that the app starts logged in. */
    protected static void loggedIn(String phone) {
        prefs().prefs.edit().putBoolean("first_launch", false).putString("token_type", "Bearer")
                .putString("token", backend.login(phone)).apply();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for the given time, as the clock passes. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds: backend answers arrive on it from OkHttp's threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return launch(expected, intent);
    }

    /** The started activity's intent, or null, after the looper ran the given time. */
    protected static Intent started(Activity from) {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent of the activity a backend answer started, once it has come. */
    protected static Intent awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = started(from)) != null);
        return next[0];
    }

    /** Collects the events the app posts, once registered on its EventBus. */
    public static class Events {
        public final List<event.EventMessage> got = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(event.EventMessage message) {
            got.add(message);
        }
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button (DialogInterface.BUTTON_*) of an AlertDialog and lets its handler run. */
    protected static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle(100);
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    /** The texts a person sees in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
