package com.telsanex.pinterclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.BackendServer;

/**
 * Drives the app as Android would: the paused main looper, and each activity the app starts.
 * Tests go through it, so the backend stand-in is up (pinterclub.api) before the app's API loads.
 */
final class TestUtil {
    static {
        BackendServer.start();
    }

    private TestUtil() {}

    /** Idles the main looper until cond holds or timeoutMs passes; returns cond. */
    static boolean idleUntil(Callable<Boolean> cond, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return cond.call();
    }

    /** Creates and shows the activity the intent names. */
    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits up to timeoutMs for the app to start an activity, then launches it; null if none. */
    static Activity next(long timeoutMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return started[0] == null ? null : launch(started[0]);
    }

    /**
     * The manifest's launcher activity, then each activity the app starts, printing each screen as
     * it stands when the app moves on (or after 5 s of nothing new); returns the last one.
     */
    static Activity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Activity last = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (Activity a; ; last = a) {
            a = next(5000);
            System.out.println(screen(last));
            if (a == null) return last;
        }
    }

    /** The activity's class and visible texts, and those of the dialog shown over it. */
    static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + ":");
        texts(activity.getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity) owner = ((ContextWrapper) owner).getBaseContext();
        if (owner == activity && dialog.isShowing()) {
            sb.append("\n   dialog:");
            texts(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    static void texts(View view, StringBuilder sb) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
