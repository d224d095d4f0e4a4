/*
 * Writes three solid-colour JPEGs into a folder under the app's external files directory and
 * serves them through a query-only media store provider registered under MediaStore's authority.
 * It then logs in, opens a chat, picks two photos in the attach sheet's gallery grid and sends
 * them with a comment. The provider sorts the files by name and gives each an id from its 1-based
 * position, so stage0, stage1 and stage2 (red, blue, green) get ids 1, 2 and 3. It reports each
 * higher id as a second older. The test checks the copies that land in the chat directory, then
 * logs in as the recipient. It deletes those copies so the download must write them again, and
 * compares the opened bytes with the sent ones. The folder, the files, the provider and the
 * permissions must all be in place before the login.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.utils.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Two photos of the device's gallery chosen in the attach sheet and sent with a comment; their recipient downloads and opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatPhotosTest {
    /** The device's media store: the photos of one folder, their ids in name order; no videos. */
    public static class Photos extends Boot.QueryOnlyProvider {
        /**
         * Resolved once, when the class loads, from Boot.context(); the test creates it with
         * mkdirs before writing into it or querying.
         */
        static final File FOLDER = new File(Boot.context().getExternalFilesDir(null), "Stage");

        static File[] photos() {
            // Callers rely on FOLDER existing: listFiles gives null for a missing directory, and
            // the sort would then throw a NullPointerException.
            File[] photos = FOLDER.listFiles();
            // Sorting by path fixes the ids used by query and openFile: stage0.jpg is id 1,
            // stage1.jpg id 2, stage2.jpg id 3.
            Arrays.sort(photos);
            return photos;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection; MatrixCursor's row builder ignores any added
            // column that is not in it, so one row layout serves every query.
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] photos = photos();
            // Only URIs whose path contains "/images/" produce rows, so a video query gets an
            // empty cursor; ids run from 1 to the number of files.
            for (int id = 1; uri.getPath().contains("/images/") && id <= photos.length; id++) {
                // A URI ending in "media" lists every photo, one ending in a number lists only
                // that id (".../media/2" gives stage1.jpg alone), and any other last segment gives
                // no rows.
                if (!uri.getLastPathSegment().equals("media") && !uri.getLastPathSegment().equals(String.valueOf(id)))
                    continue;
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, only the header is read and outWidth and outHeight
                // are filled, 640 and 480 here, without decoding pixels.
                BitmapFactory.decodeFile(photos[id - 1].getPath(), bounds);
                // DATE_MODIFIED is the file's time in seconds minus the id, so id 3 is always
                // oldest even when all three were written within one second. Newest first, the
                // order is then 1, 2, 3.
                cursor.newRow().add(MediaStore.MediaColumns._ID, id).add(MediaStore.MediaColumns.BUCKET_ID, 1)
                        .add(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, FOLDER.getName())
                        .add(MediaStore.MediaColumns.DISPLAY_NAME, photos[id - 1].getName())
                        .add(MediaStore.MediaColumns.DATA, photos[id - 1].getPath())
                        .add(MediaStore.MediaColumns.DATE_MODIFIED, photos[id - 1].lastModified() / 1000 - id)
                        .add(MediaStore.MediaColumns.ORIENTATION, 0).add(MediaStore.MediaColumns.WIDTH, bounds.outWidth)
                        .add(MediaStore.MediaColumns.HEIGHT, bounds.outHeight).add(MediaStore.MediaColumns.SIZE, photos[id - 1].length())
                        .add(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last segment maps back to the sorted array: ".../3" opens photos()[2] read-only.
            // A segment that is not a number throws NumberFormatException.
            return ParcelFileDescriptor.open(photos()[Integer.parseInt(uri.getLastPathSegment()) - 1], ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void chosenPhotosAreSentWithTheCommentAndOpenedByTheRecipient() throws Exception {
        Photos.FOLDER.mkdirs();
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < colors.length; i++) {
            Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(Photos.FOLDER, "stage" + i + ".jpg"))) {
                // Quality 90 keeps the colours only approximately, which is why the checks below
                // use a threshold of 235 rather than exact values.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Registering under MediaStore.AUTHORITY routes the app's media store queries and file
        // opens to Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        shadowOf((Application) Boot.context()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

        Activity main = Boot.login("localhost", "alice", "alice-pass");
        Boot.openChat(main, "Bob Stone");
        main.findViewById(R.id.btn_chat_show_attach_panel).performClick();
        Boot.idle();
        // The attach sheet is the first child fragment of the fragment in main_chat_container, and
        // its dialog is the BottomSheetDialog.
        BottomSheetDialog sheet = (BottomSheetDialog) ((DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_chat_container).getChildFragmentManager().getFragments().get(0)).getDialog();
        View window = sheet.getWindow().getDecorView();
        sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        // The Gallery tab: the camera cell, then the photos newest first, each with its thumbnail.
        RecyclerView grid = window.findViewById(R.id.rv_photo);
        // Four cells, the camera plus three photos. The wait ends only once the last cell is shown
        // with a height and its thumbnail drawable is set.
        assertTrue(Boot.until(() -> grid.getChildCount() == 4 && grid.getChildAt(3).isShown() && grid.getChildAt(3).getHeight() > 0
                && ((ImageView) grid.getChildAt(3).findViewById(R.id.folderPic)).getDrawable() != null));
        // Cell 0 is the camera cell, recognised by its preview view.
        assertNotNull(grid.getChildAt(0).findViewById(R.id.preview_view));
        Boot.draw(window, "chat-gallery");

        // Newest first, cell 1 is id 1 (red) and cell 3 is id 3 (green); the blue photo in cell 2
        // is left unchosen.
        grid.getChildAt(1).findViewById(R.id.clickable_area).performClick();
        Boot.idle();
        grid.getChildAt(3).findViewById(R.id.clickable_area).performClick();
        Boot.idle();
        ((EditText) window.findViewById(R.id.et_attach_comment)).setText("Photos from Friday's stage");
        Boot.draw(window, "chat-gallery-chosen");
        window.findViewById(R.id.btn_send).performClick();
        // Each photo, within the size and side limits, is copied unchanged into the chat's folder and sent there, after the comment.
        File[] sent = new File[2];
        // Polls until two .jpg files exist in the chat directory and both names are shown on the
        // main screen, then keeps them in sent. The listing order is not fixed, so the checks
        // below count colours instead of expecting an order.
        assertTrue(Boot.until(() -> {
            File[] files = FileManager.getINSTANCE().getChatDir().listFiles((dir, name) -> name.endsWith(".jpg"));
            if (files.length < 2 || Boot.shown(main, files[0].getName()) == null || Boot.shown(main, files[1].getName()) == null)
                return false;
            System.arraycopy(files, 0, sent, 0, 2);
            return true;
        }));
        assertNotNull(Boot.shown(main, "Photos from Friday's stage"));
        Boot.screenshot(main, "chat-photos-sent");
        // The red and the green photo, within the loss of compression.
        byte[][] bytes = new byte[2][];
        // One file must have a strong red and one a strong green at the centre; the unchosen blue
        // would add to neither count.
        int reds = 0, greens = 0;
        for (int i = 0; i < 2; i++) {
            bytes[i] = Files.readAllBytes(sent[i].toPath());
            Bitmap image = BitmapFactory.decodeFile(sent[i].getPath());
            assertEquals(640, image.getWidth());
            // (320, 240) is the centre of the 640 by 480 image.
            reds += Color.red(image.getPixel(320, 240)) > 235 ? 1 : 0;
            greens += Color.green(image.getPixel(320, 240)) > 235 ? 1 : 0;
        }
        assertEquals(1, reds);
        assertEquals(1, greens);

        Activity bob = Boot.logOutAndIn(main, "bob", "bob-pass");
        Boot.openChat(bob, "Alice Martin");
        assertTrue(Boot.until(() -> Boot.shown(bob, "Photos from Friday's stage") != null));
        for (int i = 0; i < 2; i++) {
            // bob's phone holds none of alice's files.
            File received = sent[i];
            int size = bytes[i].length;
            // After the delete, received.length() is 0, so the wait below passes only once the
            // download has written the full size back to the same path.
            received.delete();
            // The first tap on the row downloads the file; the second, on the row found again,
            // opens it. The opened URI is taken from the intent of the next activity started.
            row(bob, received.getName()).performClick();
            assertTrue(Boot.until(() -> received.length() == size));
            row(bob, received.getName()).performClick();
            Uri opened = shadowOf((Application) Boot.context()).getNextStartedActivity().getData();
            try (InputStream in = Boot.context().getContentResolver().openInputStream(opened)) {
                assertArrayEquals(bytes[i], in.readAllBytes());
            }
        }
    }

    /** The shown list row with this text. */
    private static View row(Activity screen, String text) {
        View v = Boot.shown(screen, text);
        while (!(v.getParent() instanceof RecyclerView))
            v = (View) v.getParent();
        return v;
    }
}
