/*
 * Adapts the item list of a MenuDialogConfiguration for a menu dialog's list view, and also serves
 * as that list's click listener. Rows are built in code rather than inflated, and are reused
 * through a ViewHolder stored in each row's tag. On a click, the configuration's listener and its
 * dismiss flag decide what happens, and the owning fragment is closed through mFragment.
 */
package com.vc.gui.dialogs.menu;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vc.utils.convertvalues.MeasurementsHelper;

/**
 * Rows of a menu dialog: an optional icon and the item text. A click reports the item id to the
 * configured listener and, unless the configuration says otherwise, closes the dialog.
 */
public class ListViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final MenuDialogConfiguration mConfig;
    private final FragmentActivity mActivity;
    private final MenuDialogFragment mFragment;

    public ListViewAdapter(MenuDialogConfiguration config, FragmentActivity activity, MenuDialogFragment fragment) {
        mConfig = config;
        mActivity = activity;
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        // Reads the configuration's item list on every call, so the count and the rows always
        // reflect that list as it is now.
        return mConfig.mItems.size();
    }

    @Override
    public MenuDialogItem getItem(int position) {
        return mConfig.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the menu item's own id, not its position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a missing row is built here; a recycled row already carries its ViewHolder in its
        // tag.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 16 dp of padding on every side, which is also reused as the gap between the icon and
            // the text.
            int padding = MeasurementsHelper.dpToPx(16);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.ivImage = new ImageView(mActivity);
            holder.tvText = new TextView(mActivity);
            holder.tvText.setTextSize(18);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(MeasurementsHelper.dpToPx(24), MeasurementsHelper.dpToPx(24));
            iconParams.setMarginEnd(padding);
            row.addView(holder.ivImage, iconParams);
            // Zero width with weight 1 lets the text take all the space left after the 24 dp icon.
            row.addView(holder.tvText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuDialogItem item = getItem(position);
        holder.tvText.setText(item.getText());
        // An icon resource id of 0 means no icon. The view is then hidden with GONE so a recycled
        // row doesn't keep the previous item's image.
        if (item.getIconResId() != 0) {
            holder.ivImage.setImageResource(item.getIconResId());
            holder.ivImage.setVisibility(View.VISIBLE);
        } else {
            holder.ivImage.setVisibility(View.GONE);
        }
        // Runs on every bind, for new rows and recycled rows alike.
        holder.setTheme();
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener the click reports nothing, but the dismiss check below still runs.
        if (mConfig.mListener != null) {
            mConfig.mListener.onMenuItemClick(getItem(position).getId());
        }
        if (mConfig.mDismissOnItemClick) {
            mFragment.dismiss();
        }
    }
}
