/*
 * AppCompat SearchView restyled to the app theme by reaching into its inflated child views. init,
 * called from every constructor, recolors the voice, close, go and magnifier icons, the query
 * text, the cursor and the search plate, then hides the hint icon through reflection. The cursor
 * tint uses the public API from Android Q and private-field reflection below it. Reflection
 * failures are printed and leave that part with its default look.
 */
package com.vc.gui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.widget.ImageViewCompat;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.lang.reflect.Field;

/**
 * SearchView styled with the theme colors.
 */
public class StyledSearchView extends SearchView
                              implements ThemeChangeListener {

    private ImageView mCloseBtn;
    private EditText searchText;

    public StyledSearchView(Context context) {
        super(context);
        init();
    }

    public StyledSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StyledSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init();
    }

    public void init(){

        // Keeps horizontal padding only; vertical padding is zeroed.
        int padding = MeasurementsHelper.getDimension(R.dimen.abc_search_view_padding);
        setPadding(padding, 0, padding, 0);
        ImageView voiceButton = findViewById(androidx.appcompat.R.id.search_voice_btn);
        // Only the voice button is null-checked; the other lookups below are used directly and
        // rely on the superclass layout providing those ids.
        if(null != voiceButton) {
            ((LinearLayout) voiceButton.getParent()).setBackgroundColor(Color.TRANSPARENT);
            voiceButton.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.im_btn_voice_search));
        }

        // One filter object is shared by the go and magnifier icons.
        ColorFilter headerColorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN);
        mCloseBtn = findViewById(androidx.appcompat.R.id.search_close_btn);

        // The close button is tinted through its tint list with SRC_ATOP rather than a color
        // filter.
        ImageViewCompat.setImageTintMode(mCloseBtn, PorterDuff.Mode.SRC_ATOP);
        ImageViewCompat.setImageTintList(mCloseBtn, ColorStateList.valueOf(getHeaderElementsColor()));

        ImageView goIcon = findViewById(androidx.appcompat.R.id.search_go_btn);
        goIcon.setColorFilter(headerColorFilter);

        ImageView mCollapsedIcon = findViewById(androidx.appcompat.R.id.search_mag_icon);
        mCollapsedIcon.setColorFilter(headerColorFilter);

        searchText = findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setTextColor(getSecondaryTextColor());

        // Must follow the searchText lookup, since the cursor code reads and modifies that field.
        initTextCursorDrawable();

        View v = findViewById(androidx.appcompat.R.id.search_plate);
        v.setBackgroundColor(getColorAttr(R.attr.background_1));

        // Hide the search hint icon through reflection
        try {
            // Reads a private field at run time; if it is missing or inaccessible, this step is
            // skipped and the error is printed.
            Field mDrawable = SearchView.class.getDeclaredField("mSearchHintIcon");
            mDrawable.setAccessible(true);
            Drawable drawable1 = (Drawable) mDrawable.get(this);
            if (drawable1 != null) {
                // Alpha 0 makes the existing drawable draw nothing without replacing it.
                drawable1.setAlpha(0);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initTextCursorDrawable() {
        // From Android Q (API 29) TextView offers setTextCursorDrawable, so no reflection is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.edittext_cursor_drawable_white);
            if(null != cursorDrawable){
                cursorDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getIconColor(), BlendModeCompat.SRC_IN));
                searchText.setTextCursorDrawable(cursorDrawable);
            }
        } else {
            try {
                // Before Q: read the cursor resource id from the TextView, load and tint that
                // drawable, then write it into the editor object's cursor field.
                Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                int mCursorDrawableRes = fCursorDrawableRes.getInt(searchText);

                Field fEditor = TextView.class.getDeclaredField("mEditor");
                fEditor.setAccessible(true);
                Object editor = fEditor.get(searchText);

                if (editor != null) {
                    Class<?> clazz = editor.getClass();
                    Field fCursorDrawable = clazz.getDeclaredField("mCursorDrawable");
                    fCursorDrawable.setAccessible(true);

                    Drawable drawable = searchText.getContext().getResources().getDrawable(mCursorDrawableRes, null);
                    drawable.setColorFilter(getIconColor(), PorterDuff.Mode.SRC_IN);
                    // The field holds an array; the same tinted drawable fills both slots.
                    fCursorDrawable.set(editor, new Drawable[]{drawable, drawable});
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSearchText(String query){
        searchText.setText(query);

        // Moves the caret to the end: for "abc" the selection is 3. query must not be null, since
        // its length is read.
        setSelection(query.length());
    }

    public void setSelection(int position){
        searchText.setSelection(position);
    }

    public void setCloseClickListener(OnClickListener listener){
        // mCloseBtn is assigned in init, so this guard matters only if that lookup found nothing.
        if (mCloseBtn != null){
            mCloseBtn.setOnClickListener(listener);
        }
    }
}
