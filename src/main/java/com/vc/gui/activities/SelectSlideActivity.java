/*
 * Lets the user pick images from the device's media store and returns their paths to the caller as
 * a string-list result. Once the read permission is granted, getPicturePaths scans all images and
 * groups them by folder. It also fills the folder spinner. loadImages then gives the grid adapter
 * the first folder's files, and each spinner selection swaps the adapter's content. An incoming
 * SLIDE_LIST_EXTRA preselects slides and chooses the folder that holds its last entry. While the
 * activity is started, selection-change events refresh the count label.
 */
package com.vc.gui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.events.EventSelectedSlidesChanged;
import com.vc.gui.logic.adapters.PictureFolderAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectSlideActivity extends AppCompatActivity {
    /**
     * Folders in the order the scan first met them. Spinner positions index straight into this
     * list, so it must stay in step with the spinner adapter built from the same scan.
     */
    ArrayList<Folder> folds = new ArrayList<>();
    PictureFolderAdapter slidesAdapter;

    //views
    RecyclerView folderRecycler;
    TextView startSlideshowTextView;
    TextView selectedSlidesTextView;
    Spinner spinner;
    View backButton;
    View startButton;

    /**
     * Request code that onRequestPermissionsResult matches before it loads images.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    /**
     * The same key carries the incoming preselection and the outgoing result list.
     */
    public static final String SLIDE_LIST_EXTRA = "slide_list";

    /**
     * From API 33 (TIRAMISU) reading images needs READ_MEDIA_IMAGES; earlier versions use
     * READ_EXTERNAL_STORAGE.
     */
    private final String permission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
            (Manifest.permission.READ_EXTERNAL_STORAGE) :
            (Manifest.permission.READ_MEDIA_IMAGES);

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_slide);

        folderRecycler = findViewById(R.id.folderRecycler);
        startSlideshowTextView = findViewById(R.id.start_slideshow);
        selectedSlidesTextView = findViewById(R.id.selected_slides);
        spinner = findViewById(R.id.spinner);

        startButton = findViewById(R.id.bottom_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty adapter cancels. Otherwise the explicit selection is returned if there
                // is one, else every file of the folder shown in the spinner. For example, a
                // 12-image folder with nothing ticked returns all 12 paths.
                if (slidesAdapter.isEmpty()) setResult(RESULT_CANCELED);
                else {
                    Intent data = new Intent();
                    if (slidesAdapter.getSelected().size() != 0)
                        data.putStringArrayListExtra(SLIDE_LIST_EXTRA, slidesAdapter.getSelected());
                    else
                        data.putStringArrayListExtra(
                                SLIDE_LIST_EXTRA,
                                folds.get(spinner.getSelectedItemPosition()).files);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });

        backButton = findViewById(R.id.close);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Created before the permission check so the click handlers and setButtonText have an
        // adapter even if loading never happens; loadImages replaces it.
        slidesAdapter = new PictureFolderAdapter(this);
        // Images load at once only if the permission is already held; otherwise loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{permission}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        else loadImages();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so selection events are not received while
        // the activity is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEventMainThread(EventSelectedSlidesChanged event) {
        setButtonText();
    }

    /**
     * The label is a string resource followed by a plural count in parentheses. The count is the
     * number of selected slides when there are any, else the number of items the adapter shows for
     * the current folder.
     */
    public void setButtonText() {
        if (slidesAdapter.getSelected().size() > 0) {
            String firstPart = getString(R.string.selected);
            selectedSlidesTextView.setText(firstPart + "(" + getResources().getQuantityString(R.plurals.slides, slidesAdapter.getSelected().size(), slidesAdapter.getSelected().size()) + ")");
        } else {
            String firstPart = getString(R.string.current_folder);
            selectedSlidesTextView.setText(firstPart + "(" + getResources().getQuantityString(R.plurals.slides, slidesAdapter.getItemCount(), slidesAdapter.getItemCount()) + ")");
        }
    }

    private ArrayList<Folder> getPicturePaths() {
        ArrayList<Folder> picPaths = new ArrayList<>();
        ArrayList<String> folders = new ArrayList<>();
        ArrayList<String> foldersNames = new ArrayList<>();
        Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID };
        // Sorted newest-modified first, so folders appear in the order of their most recent image
        // and each folder's files are listed newest first.
        Cursor cursor = getContentResolver().query(allImagesuri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // Stays -1 when no folder path contains "Download".
        int downloadFolderPosition = -1;
        int currentFolderPosition = 0;

        // Group images by their parent folder
        try {
            if (cursor != null) cursor.moveToFirst();
            do {
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String datapath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // For "/storage/emulated/0/DCIM/Camera/a.jpg" with bucket "Camera", the cut before
                // "Camera/" gives "/storage/emulated/0/DCIM/". Appending the name and a slash then
                // gives "/storage/emulated/0/DCIM/Camera/".
                int folderEnd = datapath.lastIndexOf(folder + "/");
                // Inside a do-while, continue jumps to the moveToNext condition, so this image is
                // skipped and the scan goes on.
                if (folderEnd < 0) continue;
                String folderpaths = datapath.substring(0, folderEnd);
                folderpaths = folderpaths + folder + "/";
                if (!folders.contains(folderpaths)) {
                    folders.add(folderpaths);
                    foldersNames.add(folder);
                    Folder newFolder = new Folder(folder, folderpaths);
                    newFolder.addFile(datapath);
                    picPaths.add(newFolder);
                    // A later match overwrites an earlier one, so the last "Download" folder in
                    // scan order becomes the default.
                    if (folderpaths.contains("Download")) downloadFolderPosition = currentFolderPosition;
                    currentFolderPosition++;
                } else {
                    // Folders are matched by full path, so two buckets with the same display name
                    // in different places stay separate entries.
                    for (int i = 0; i < picPaths.size(); i++)
                        if (picPaths.get(i).getFolderPath().equals(folderpaths))
                            picPaths.get(i).addFile(datapath);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // A failure partway through is only logged, and the folders gathered so far are still
            // used.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.action_bar_spiner_item, R.id.abSpinnerTextView, foldersNames);
        spinner.setAdapter(adapter);
        // The spinner selects the first folder whose files contain the last path of the incoming
        // list. If no folder matches, the spinner keeps its initial position.
        if (getIntent().getStringArrayListExtra(SLIDE_LIST_EXTRA) != null) {
            ArrayList<String> list = getIntent().getStringArrayListExtra(SLIDE_LIST_EXTRA);
            String lastFile = list.get(list.size() - 1);
            for (int i = 0; i < picPaths.size(); i++)
                if (picPaths.get(i).files.contains(lastFile)) {
                    spinner.setSelection(i);
                    break;
                }
        } else spinner.setSelection(downloadFolderPosition == -1 ? 0 : downloadFolderPosition);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the folds field at callback time; the position i matches folds because the
                // spinner names came from the same scan.
                slidesAdapter.setContent(folds.get(i).getFiles());
                setButtonText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        return picPaths;
    }

    /**
     * Holds one media bucket: its display name, its absolute path ending in a slash, and its image
     * paths in scan order. getFiles returns the live list, not a copy.
     */
    public class Folder {
        private final String folderName;
        private final String folderPath;
        private final ArrayList<String> files = new ArrayList<>();

        public Folder(String folderName, String folderPath) {
            this.folderName = folderName;
            this.folderPath = folderPath;
        }

        public String getFolderName() { return folderName; }

        public String getFolderPath() { return folderPath; }

        public void addFile(String file) { files.add(file); }

        public ArrayList<String> getFiles() { return files; }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays, such as from an interrupted request, are ignored.
        if (permissions.length == 0 || grantResults.length == 0) return;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // Only a grant of this activity's own permission starts loading. A denial
                        // leaves the grid without content and keeps the placeholder adapter.
                        if (permissions[i].equals(permission)) loadImages();
                    }
                }
            }
        }
    }

    private void loadImages() {
        folderRecycler.hasFixedSize();
        // Three-column grid.
        folderRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        folds = getPicturePaths();
        if (!folds.isEmpty()) {
            // The grid starts with the first folder's files. The intent's preselection is applied
            // on top, and setButtonText then shows the resulting count.
            slidesAdapter = new PictureFolderAdapter(folds.get(0).getFiles(), this);
            if (getIntent().getStringArrayListExtra(SLIDE_LIST_EXTRA) != null)
                slidesAdapter.setSelected(getIntent().getStringArrayListExtra(SLIDE_LIST_EXTRA));
            folderRecycler.setAdapter(slidesAdapter);
            setButtonText();
        }
    }
}
