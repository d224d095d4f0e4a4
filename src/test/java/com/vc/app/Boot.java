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

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: starts the launcher as Android would and follows the screens the app switches to. */
public final class Boot {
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

    /** Runs the main looper until the condition holds (the engine's and the app's background work included), at most 5 s; whether it held. */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // The clock moves on as the real one does, so delayed work (also on background loopers) runs.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    /** Lays the activity's window out as a 480x800 screen does and returns the shown TextView with this text, or null. */
    public static android.widget.TextView shown(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return find(root, text);
    }

    private static android.widget.TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()))
            return (android.widget.TextView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The screens shown so far; the app's statics outlive a test, so the next test's start ends them. */
    private static final java.util.List<ActivityController<? extends Activity>> sShown = new java.util.ArrayList<>();

    /** The launcher activity from the manifest, then every screen it hands on to. */
    public static Activity start() {
        for (ActivityController<? extends Activity> shown : sShown) {
            try {
                shown.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already ended, or its app is gone
            }
        }
        sShown.clear();
        // Robolectric empties the main looper after each test: EventBus's main-thread poster may
        // still wait for a message that is gone, and would then hold every later background post.
        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(
                org.greenrobot.eventbus.EventBus.getDefault(), "mainThreadPoster"), "handlerActive", false);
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
            if (next == null) {
                break;
            }
            current = show(next, false);
        }
        return current;
    }

    /** Starts the activity of the intent, then follows the activities it starts while it runs. */
    public static Activity follow(Intent intent) {
        return followFrom(show(intent, true));
    }

    /** A screen started by a shown one joins its task; only a started intent makes a new task. */
    private static Activity show(Intent intent, boolean taskRoot) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            shadowOf(controller.get()).setIsTaskRoot(taskRoot);
            sShown.add(controller);
            controller.setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
