/*
 * Hidden bottom panel for sending selected files: it starts as GONE, inflates its layout into
 * itself, and exposes two hooks through SendSelectedView. showCount rewrites the label with a
 * count formatted through a string resource, and setClickListener attaches the caller's listener
 * to the inner send button rather than to the panel itself.
 */
package com.vc.gui.views.attach_menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.interfaces.SendSelectedView;

public class FileSendPanel extends RelativeLayout implements ThemeChangeListener, SendSelectedView {
    private View rootView;
    private TextView tvCount;
    private RelativeLayout btnSend;

    public FileSendPanel(Context context) {
        super(context);
        init();
    }

    public FileSendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FileSendPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts hidden, so the panel stays invisible until outside code changes its visibility.
        setVisibility(GONE);
        // Passing this as the parent attaches the inflated layout directly to the panel, so the
        // views are looked up under it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.file_send_panel_layout, this);
        btnSend = rootView.findViewById(R.id.btn_send);
        tvCount = rootView.findViewById(R.id.tv_count);
    }

    @Override
    public void showCount(int count) {
        // The count is turned into a string before being passed to the format resource.
        tvCount.setText(getResources().getString(R.string.send_with_count_str, String.valueOf(count)));
    }

    @Override
    public void setClickListener(OnClickListener clickListener) {
        // Only the inner send button gets the listener, so taps elsewhere on the panel do nothing.
        btnSend.setOnClickListener(clickListener);
    }
}
