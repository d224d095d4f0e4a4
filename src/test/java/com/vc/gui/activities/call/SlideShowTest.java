/*
 * Tests the slideshow path from the gallery to the conference. Gallery is a query-only provider
 * registered under MediaStore.AUTHORITY, and it answers every query with one row per file in
 * FOLDER. Before each test the folder is created, the provider registered and image reading
 * granted; after it the folder's files are deleted. Each test writes files, enters a conference
 * and picks the slideshow item. pickAll then runs SelectSlideActivity from the request the call
 * screen recorded and returns the naming dialog that follows. The first test covers cancelling,
 * rotation, naming, starting, stopping and reactions; the second covers a file that is not an
 * image.
 */
package com.vc.gui.activities.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.gui.activities.SelectSlideActivity;
import com.vc.stub.engine.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Images picked from the gallery become a named slideshow in the conference, shown and then stopped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideShowTest {
    /** The device's media store: the images of one gallery folder. */
    public static class Gallery extends Boot.QueryOnlyProvider {
        /**
         * Shared by the provider and the tests: the tests write files here, and the provider lists
         * them.
         */
        static final File FOLDER = new File(Boot.context().getExternalFilesDir(null), "Slides");

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the caller's projection; MatrixCursor.addRow throws
            // unless that projection has four columns, which are filled in the order path, name,
            // folder name, 1.
            MatrixCursor cursor = new MatrixCursor(projection);
            // FOLDER must exist, or listFiles returns null and the loop throws;
            // galleryWithPermission creates it first.
            for (File image : FOLDER.listFiles())
                cursor.addRow(new Object[]{image.getPath(), image.getName(), FOLDER.getName(), 1});
            return cursor;
        }
    }

    @Before
    public void galleryWithPermission() {
        Gallery.FOLDER.mkdirs();
        // Queries to MediaStore content URIs now reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Granted up front, so the picker lists the images instead of asking for access.
        shadowOf((android.app.Application) Boot.context()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void emptyGallery() {
        // Only the files are removed, so the next test sees just its own images while the folder
        // stays.
        for (File file : Gallery.FOLDER.listFiles())
            file.delete();
    }

    @Test
    public void pickedImagesAreShownAsNamedSlidesAndStopped() throws Exception {
        // Two solid-colour images whose names differ by colour value, so the gallery holds exactly
        // two slides.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            image.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(new File(Gallery.FOLDER, "slide" + color + ".png"))) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        shadowOf(Boot.context().getPackageManager());

        Call call = InConference.created();
        InConference.pickMore(call, R.integer.menu_slideshow);
        assertEquals(View.GONE, call.findViewById(R.id.conference_more_view).getVisibility());
        // Closed with back, the naming dialog stays closed when the screen turns.
        pickAll(call, "slideshow_pick").getDialog().cancel();
        Boot.idle();
        // Boot.recreate returns the new activity; the old call reference would point at a
        // destroyed screen.
        call = (Call) Boot.recreate();
        assertNull(call.getSupportFragmentManager().findFragmentByTag("SLIDESHOW_NAME"));
        InConference.pickMore(call, R.integer.menu_slideshow);
        // This time the naming dialog is left open, so it is showing when the screen is recreated.
        pickAll(call, null);

        // Turned while it is shown, the screen brings the naming dialog back with the slide count; Cancel goes back to the picker.
        call = (Call) Boot.recreate();
        DialogFragment naming = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag("SLIDESHOW_NAME");
        // "(2 slides)" counts the two files written above.
        assertTrue(((TextView) naming.getDialog().findViewById(R.id.title)).getText().toString().endsWith("(2 slides)"));
        // Cancel starts the picker again, so pickAll finds that new request for result.
        naming.getDialog().findViewById(R.id.cancel_button).performClick();
        Boot.idle();
        naming = pickAll(call, null);
        ((EditText) naming.getDialog().findViewById(R.id.slideshow_name_edt)).setText("Plan");
        Boot.screenshot(naming.getDialog().getWindow().getDecorView(), "slideshow_name");
        naming.getDialog().findViewById(R.id.start_button).performClick();
        Boot.idle();
        View slides = call.findViewById(R.id.slideshow_view);
        assertEquals(View.VISIBLE, slides.getVisibility());
        assertEquals("Plan", ((TextView) slides.findViewById(R.id.slideshow_name_txt)).getText().toString());
        // "1/2" is the first of the two slides.
        assertEquals("1/2", ((TextView) slides.findViewById(R.id.slideshow_slide_position)).getText().toString());
        // The slides reach the server on another thread, so the check polls.
        InConference.waitFor(() -> StandInServer.get().conferences().showsSlides("alice"));
        Boot.screenshot(call, "slideshow_shown");

        slides.findViewById(R.id.btn_stop).performClick();
        Boot.idle();
        DialogFragment stop = (DialogFragment) call.getSupportFragmentManager().findFragmentByTag("STOP_SLIDESHOW");
        ((android.app.AlertDialog) stop.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Boot.idle();
        assertEquals(View.GONE, slides.getVisibility());
        // Checked at once, without waiting: the stop reaches the server by the time the looper is
        // idle.
        assertFalse(StandInServer.get().conferences().showsSlides("alice"));
        // Reactions chosen in the more menu open on a page the menu no longer covers.
        InConference.pickMore(call, R.integer.menu_reactions);
        assertEquals(View.GONE, call.findViewById(R.id.conference_more_view).getVisibility());
        Boot.screenshot(call, "reactions_shown");
        call.findViewById(R.id.btn_reactions).performClick();
        call.findViewById(R.id.share_result).performClick();
        Boot.idle();
        Boot.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "reactions_share");
    }

    @Test
    public void aPickedFileThatIsNoImageIsStillSent() throws Exception {
        // The file has an image extension but text content; the test expects it to reach the
        // server as a slide anyway.
        try (FileOutputStream out = new FileOutputStream(new File(Gallery.FOLDER, "notes.jpg"))) {
            out.write("not an image".getBytes());
        }

        Call call = InConference.created();
        InConference.pickMore(call, R.integer.menu_slideshow);
        // Started without a name.
        pickAll(call, null).getDialog().findViewById(R.id.start_button).performClick();
        Boot.idle();
        InConference.waitFor(() -> StandInServer.get().conferences().showsSlides("alice"));
    }

    /** The picker that the call screen opened hands back all its images; returns the naming dialog that follows. */
    private static DialogFragment pickAll(Call call, String screenshot) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(call).getNextStartedActivityForResult();
        // Built from the call screen's own request intent, so the picker sees the same extras.
        SelectSlideActivity select = Robolectric.buildActivity(SelectSlideActivity.class, asked.intent).setup().get();
        if (screenshot != null)
            Boot.screenshot(select, screenshot);
        select.findViewById(R.id.bottom_button).performClick();
        // The picker's result code and intent go back to the call screen together with the
        // original request intent, which the shadow uses to match the pending request.
        shadowOf(call).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Boot.idle();
        // Null if the call screen did not show the naming dialog.
        return (DialogFragment) call.getSupportFragmentManager().findFragmentByTag("SLIDESHOW_NAME");
    }
}
