package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.gridlayout.widget.GridLayout;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.stub.engine.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** In a call the selfview background goes to blur, to an added image and back to none; the image is deleted in the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VirtualBackgroundTest {
    @Test
    public void blurImageAndNoneAreChosenAndKeptAndTheImageIsDeleted() throws Exception {
        Call call = InConference.created();
        PreferencesManager preferences = new PreferencesManager(call);

        grid(call).getChildAt(1).performClick();
        assertEquals("BLUR", StandInServer.get().conferences().selfviewBackground);
        assertEquals("BLUR", preferences.getVirtualBackground());

        // an image from the device's picker is added, then chosen
        GridLayout grid = grid(call);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(call).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(call).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image(call, Color.CYAN)));
        File backgrounds = new File(call.getFilesDir(), "backgrounds_previews");
        InConference.waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(2).performClick();
        assertEquals("IMAGE", StandInServer.get().conferences().selfviewBackground);
        assertEquals(new File(call.getFilesDir(), "backgrounds/background0").getPath(), preferences.getVirtualBackground());

        grid(call).getChildAt(0).performClick();
        assertEquals("NONE", StandInServer.get().conferences().selfviewBackground);
        assertEquals("NONE", preferences.getVirtualBackground());

        // deleted from the calls settings, after the call: a long press on its card, then the confirmation
        InConference.leave(call);
        Activity settings = callSettings(call);
        Boot.screenshot(settings, "virtual-background-settings");
        ViewGroup cards = settings.findViewById(R.id.background_container);
        cards.getChildAt(1).performLongClick();
        PopupWindow options = shadowOf((android.app.Application) Boot.context()).getLatestPopupWindow();
        // Previewed first: the camera's picture fills the screen, with a way back.
        options.getContentView().findViewById(R.id.background_preview).performClick();
        PopupWindow preview = shadowOf((android.app.Application) Boot.context()).getLatestPopupWindow();
        Boot.screenshot(preview.getContentView(), "virtual-background-preview");
        preview.getContentView().findViewById(R.id.backLayout).performClick();
        assertFalse(preview.isShowing());
        cards.getChildAt(1).performLongClick();
        options = shadowOf((android.app.Application) Boot.context()).getLatestPopupWindow();
        Boot.screenshot(options.getContentView(), "virtual-background-options");
        options.getContentView().findViewById(R.id.background_delete).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        Boot.idle();
        assertEquals(0, backgrounds.list().length);
        assertFalse(new File(call.getFilesDir(), "backgrounds/background0").exists());
        assertEquals(1, cards.getChildCount());
    }

    @Test
    public void anImageAddedAfterAnEarlierOneIsDeletedLeavesTheOthersInPlace() throws Exception {
        Activity settings = callSettings(Boot.login("localhost", "alice", "alice-pass"));
        ViewGroup cards = settings.findViewById(R.id.background_container);
        // A red and a blue image are added, the red one (the first) is deleted, then a green one is added.
        add(settings, Color.RED);
        add(settings, Color.BLUE);
        cards.getChildAt(colours(cards).indexOf('R') + 1).performLongClick();
        shadowOf((android.app.Application) Boot.context()).getLatestPopupWindow().getContentView().findViewById(R.id.background_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(Boot.until(() -> colours(cards).equals("B")));
        add(settings, Color.GREEN);
        assertTrue(colours(cards).matches("BG|GB"));
        assertEquals(2, new File(settings.getFilesDir(), "backgrounds").list().length);
    }

    /** The calls settings page, opened over this screen. */
    private static Activity callSettings(Activity from) {
        org.robolectric.android.controller.ActivityController<SettingsHoneycomb> opened = Robolectric.buildActivity(SettingsHoneycomb.class,
                new Intent(from, SettingsHoneycomb.class).putExtra("CONTACTS", "CALLS_AND_CONFERENCES"));
        shadowOf(opened.get()).setIsTaskRoot(false);
        Activity settings = opened.setup().get();
        Boot.idle();
        return settings;
    }

    /** An image of this colour added from the settings' add card, once its card shows it. */
    private static void add(Activity settings, int color) throws Exception {
        ViewGroup cards = settings.findViewById(R.id.background_container);
        int shown = cards.getChildCount();
        cards.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image(settings, color)));
        assertTrue(Boot.until(() -> cards.getChildCount() == shown + 1 && colours(cards).length() == shown));
    }

    /** The colours that the image cards (after the add card) show, one letter a card: R, G or B; a card still loading gives none. */
    private static String colours(ViewGroup cards) {
        StringBuilder colours = new StringBuilder();
        for (int i = 1; i < cards.getChildCount(); i++) {
            Drawable picture = ((ImageView) cards.getChildAt(i).findViewById(R.id.imageBackground)).getDrawable();
            if (!(picture instanceof BitmapDrawable))
                continue;
            int pixel = ((BitmapDrawable) picture).getBitmap().getPixel(8, 8);
            colours.append(Color.red(pixel) > 128 ? 'R' : Color.green(pixel) > 128 ? 'G' : 'B');
        }
        return colours.toString();
    }

    /** The call screen's background chooser, opened from its more menu. */
    private static GridLayout grid(Call call) {
        InConference.pickMore(call, R.integer.menu_bg_blur);
        PopupWindow popup = shadowOf((android.app.Application) Boot.context()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.grid);
    }

    /** An image of this colour that the device's picker hands back. */
    private static Uri image(Activity activity, int color) throws Exception {
        File file = new File(activity.getCacheDir(), "beach.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
