package com.vc.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.vc.model.VCEngine;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: starts the launcher as Android would and follows the screens the app switches to. */
public final class Boot {
    /** The app's task, top first: the top screen is paused and stopped when the next one is shown, as Android does. */
    private static final Deque<ActivityController<? extends Activity>> sTask = new ArrayDeque<>();
    private static final Deque<Intent> sStarted = new ArrayDeque<>();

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
        layOut(activity);
        return find(activity.getWindow().getDecorView(), text);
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

    /** The launcher activity from the manifest, then every screen it hands on to. */
    public static Activity start() {
        // A manifest that names no process runs in one named after the package; Robolectric leaves it unnamed.
        context().getApplicationInfo().processName = context().getPackageName();
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED)
            installProviders();
        // Robolectric empties the main looper after each test: EventBus's main-thread poster may
        // still wait for a message that is gone, and would then hold every later background post.
        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(
                org.greenrobot.eventbus.EventBus.getDefault(), "mainThreadPoster"), "handlerActive", false);
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return follow(launch);
    }

    /** From the start, logs in through the login screen's form and follows where the app goes. */
    public static Activity login(String server, String login, String password) {
        return logIn(start(), server, login, password);
    }

    /** Logs in through the shown login screen's form and follows where the app goes. */
    public static Activity logIn(Activity loginScreen, String server, String login, String password) {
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
            Intent next = nextStarted();
            if (next == null || !inApp(next)) {
                break;
            }
            boolean clearTask = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            current = show(next, clearTask || current.isTaskRoot() && current.isFinishing(), clearTask);
        }
        return current;
    }

    /** The screens started so far, oldest first (Robolectric hands the newest first). */
    private static Intent nextStarted() {
        Deque<Intent> started = new ArrayDeque<>();
        for (Intent i; (i = shadowOf((android.app.Application) context()).getNextStartedActivity()) != null; )
            started.push(i);
        sStarted.addAll(started);
        return sStarted.poll();
    }

    /** Starts the activity of the intent as one from outside the app does, then follows the activities it starts. */
    public static Activity follow(Intent intent) {
        inApp(intent);
        return followFrom(show(intent, sTask.isEmpty(), false));
    }

    /** Resolves an implicit intent as the manifest's filters do; false when no screen of the app takes it. */
    private static boolean inApp(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo target = context().getPackageManager().resolveActivity(intent, 0);
            if (target == null || !context().getPackageName().equals(target.activityInfo.packageName)) {
                return false;
            }
            intent.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
        }
        return true;
    }

    /** The shown screen has finished: it is destroyed and the one below it comes back, then what that one starts is followed. */
    public static Activity back() {
        ActivityController<? extends Activity> finished = sTask.pop();
        finished.pause().stop().destroy();
        sTask.peek().restart().resume();
        idle();
        return followFrom(sTask.peek().get());
    }

    /**
     * The next start: the process ends with its screens as the quit worker's action stops the
     * engine, then the launcher starts the app again.
     */
    public static Activity restart() {
        close();
        return start();
    }

    /** The process ends with its screens as the quit worker's action stops the engine. */
    public static void close() {
        sTask.peek().pause();
        clearTask();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VCEngine.safeStopManagers();
    }

    /** A screen started within the app's task is not its root; one started into an empty or cleared task is. */
    private static Activity show(Intent intent, boolean taskRoot, boolean clearTask) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> previous = sTask.peek();
            // A single-top screen already on top gets the intent instead of a new screen, as Android does.
            if (previous != null && previous.get().getClass() == cls && !previous.get().isFinishing()
                    && context().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                previous.newIntent(intent);
                idle();
                return previous.get();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            shadowOf(controller.get()).setIsTaskRoot(taskRoot);
            if (previous != null)
                previous.pause();
            controller.setup();
            if (clearTask) {
                clearTask();
            } else if (previous != null) {
                previous.stop();
                if (previous.get().isFinishing())
                    sTask.pop().destroy();
            }
            sTask.push(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys the task's screens: the paused top one, then the stopped ones below it. */
    private static void clearTask() {
        if (!sTask.isEmpty())
            sTask.pop().stop().destroy();
        while (!sTask.isEmpty())
            sTask.pop().destroy();
    }

    /**
     * Android creates the manifest's content providers when the process starts (the lifecycle-process
     * one makes ProcessLifecycleOwner follow the activities); Robolectric does not.
     */
    @SuppressWarnings("unchecked")
    private static void installProviders() {
        try {
            ProviderInfo[] providers = context().getPackageManager()
                    .getPackageInfo(context().getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : providers)
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Home pressed: the shown screen stops, and the process goes to the background once its delay has passed. */
    public static void background() {
        sTask.peek().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Back from the launcher: the top screen starts again. */
    public static Activity foreground() {
        sTask.peek().restart().resume();
        idle();
        return sTask.peek().get();
    }

    /** The device is turned: the top screen is rebuilt from its saved state, its fragments included. */
    public static Activity recreate() {
        sTask.peek().recreate();
        idle();
        return sTask.peek().get();
    }

    /** The shown notification with this title (any when null) and text, or null. */
    public static android.app.Notification notification(String title, int textId) {
        for (android.service.notification.StatusBarNotification n : ((android.app.NotificationManager) context()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            android.os.Bundle extras = n.getNotification().extras;
            if (context().getString(textId).equals(String.valueOf(extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))
                    && (title == null || title.equals(String.valueOf(extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))))
                return n.getNotification();
        }
        return null;
    }

    /** The notification's action tapped: the service it starts does its work. */
    public static void act(android.app.Notification notification, int action) throws android.app.PendingIntent.CanceledException {
        notification.actions[action].actionIntent.send();
        Robolectric.buildIntentService(com.vc.service.NotificationActionService.class, shadowOf((android.app.Application) context())
                .getNextStartedService()).create().handleIntent();
        idle();
    }

    /** A finger's press and release on the view (for views that read touches, such as the dialer keys). */
    public static void tap(View view) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Opens the chat of the main list's row with this name. */
    public static void openChat(Activity main, String name) {
        org.junit.Assert.assertTrue(until(() -> shown(main, name) != null));
        View row = shown(main, name);
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        row.performClick();
        shown(main, "Chat").performClick();
        idle();
    }

    /** Attaches a file to the chat open on the main screen, as the attach panel's file picker hands it on. */
    public static void attachFile(Activity main, File file) {
        main.findViewById(com.prilavel.media.R.id.btn_chat_show_attach_panel).performClick();
        idle();
        androidx.fragment.app.Fragment chat = ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(com.prilavel.media.R.id.main_chat_container);
        View sheet = ((androidx.fragment.app.DialogFragment) chat.getChildFragmentManager().getFragments().get(0))
                .getDialog().getWindow().getDecorView();
        sheet.findViewWithTag(main.getString(com.prilavel.media.R.string.file_str)).performClick();
        idle();
        sheet.findViewById(com.prilavel.media.R.id.btn_select_from_files).performClick();
        idle();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /** From the main screen, logs out from the advanced settings and logs in again through the login screen. */
    public static Activity logOutAndIn(Activity main, String login, String password) {
        // Pickers answered before are not screens of the app.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        shadowOf(main).clickMenuItem(com.vc.gui.activities.MainActivity.MENU_SETTINGS_SCREEN + 3);
        Activity advanced = followFrom(main);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) ((androidx.fragment.app.FragmentActivity) advanced)
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        clickPreference(advanced, settings, com.prilavel.media.R.string.pr_category_key_pref_config_advanced_log_out);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Activity form = followFrom(advanced);
        return logIn(form, ((android.widget.EditText) form.findViewById(com.prilavel.media.R.id.et_server)).getText().toString(), login, password);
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

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        layOut(activity);
        return draw(activity.getWindow().getDecorView(), name);
    }

    /** Draws a dialog's or popup's view, as large as it asks within the screen, into target/screens/NAME.png. */
    public static File screenshot(View root, String name) throws IOException {
        return screenshot(root, View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.AT_MOST), name);
    }

    /** Draws a dialog's or popup's view at the width the measure spec gives into target/screens/NAME.png. */
    public static File screenshot(View root, int widthSpec, String name) throws IOException {
        root.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return draw(root, name);
    }

    /** Draws the activity's window as it is laid out now, with the shown popup over it where it shows, into target/screens/NAME.png. */
    public static File screenshot(Activity activity, android.widget.PopupWindow popup, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        canvas.translate(at.x, at.y);
        popup.getContentView().getRootView().draw(canvas);
        return save(bitmap, name);
    }

    /** Draws the view as it is laid out into target/screens/NAME.png. */
    public static File draw(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        return save(bitmap, name);
    }

    private static File save(Bitmap bitmap, String name) throws IOException {
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }

    /** Another app's content provider that only answers queries. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
