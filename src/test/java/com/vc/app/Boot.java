package com.vc.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.vc.model.VCEngine;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: starts the launcher as Android would and follows the screens the app switches to. */
public final class Boot {
    /** The screen on top: it is paused and stopped when the next one is shown, as Android does. */
    private static ActivityController<? extends Activity> sTop;

    private Boot() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The launcher activity from the manifest, then every screen it hands on to. */
    public static Activity start() {
        // Android creates the manifest's providers before the app starts; this one reports the
        // process's foreground and background to the App.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED)
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, context().getPackageName() + ".lifecycle-process");
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return follow(launch);
    }

    /** From the start, logs in through the login screen's form and follows where the app goes. */
    public static Activity login(String server, String login, String password) {
        Activity loginScreen = start();
        ((android.widget.EditText) loginScreen.findViewById(com.prilavel.media.R.id.et_server)).setText(server);
        ((android.widget.EditText) loginScreen.findViewById(com.prilavel.media.R.id.et_login)).setText(login);
        ((android.widget.EditText) loginScreen.findViewById(com.prilavel.media.R.id.et_password)).setText(password);
        loginScreen.findViewById(com.prilavel.media.R.id.btn_login).performClick();
        idle();
        return followFrom(loginScreen);
    }

    /** Follows the activities that the shown one starts. */
    public static Activity followFrom(Activity current) {
        for (int hops = 0; hops < 10; hops++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf((android.app.Application) context()).getNextStartedActivity();
            }
            // None left, or a system screen (e.g. the permission request) that the test answers itself.
            if (next == null || next.getComponent() == null) {
                break;
            }
            current = show(next, (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
        return current;
    }

    /** Starts the activity of the intent, then follows the activities it starts while it runs. */
    public static Activity follow(Intent intent) {
        return followFrom(show(intent, true));
    }

    /**
     * The next start: every screen is left, the quit worker's action stops the engine, then the
     * launcher starts the app again.
     */
    public static Activity restart() {
        sTop.pause();
        leave(sTop);
        sTop = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VCEngine.safeStopManagers();
        return start();
    }

    /** A screen started within the app's task is not its root; one started from outside or in a cleared task is. */
    private static Activity show(Intent intent, boolean taskRoot) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            shadowOf(controller.get()).setIsTaskRoot(taskRoot);
            ActivityController<? extends Activity> previous = sTop;
            if (previous != null)
                previous.pause();
            controller.setup();
            sTop = controller;
            if (previous != null)
                leave(previous);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger's press and release on the view (for views that read touches, such as the dialer keys). */
    public static void tap(View view) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Scrolls the settings list of the screen to the preference and clicks its row, as a finger does. */
    public static void clickPreference(Activity screen, PreferenceFragmentCompat fragment, int keyId) {
        Preference preference = fragment.findPreference(screen.getString(keyId));
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(preference);
        list.scrollToPosition(position);
        layOut(screen);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static void leave(ActivityController<? extends Activity> paused) {
        paused.stop();
        if (paused.get().isFinishing())
            paused.destroy();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
