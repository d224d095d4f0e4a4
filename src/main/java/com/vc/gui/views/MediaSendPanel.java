/*
 * Inflates its layout into itself and keeps references to the send button, the count badge and the
 * comment field, which it exposes through the SendSelectedView and ThemeChangeListener callbacks.
 * Comment text passes through an EditTextFormatWrapper in both directions. The send button does
 * nothing until the owner calls setClickListener.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.interfaces.SendSelectedView;
import com.vc.utils.txt.EditTextFormatWrapper;

/**
 * Send bar of the media attach page: a comment field, the send button and the count of selected
 * media. It starts hidden; the attachment sheet shows it while something is selected.
 */
public class MediaSendPanel extends FrameLayout implements ThemeChangeListener, SendSelectedView {
    private View btnSend;
    private View backgroundCount;
    private TextView tvCount;
    private EditTextFormatWrapper commentWrapper;

    public MediaSendPanel(Context context) {
        super(context);
        init();
    }

    public MediaSendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Set after the super constructor has applied the XML attributes, so the panel starts GONE
        // whatever visibility the layout declares.
        setVisibility(GONE);
        // Passing this as the root attaches the layout to the panel and returns the panel, so
        // setTheme's later findViewById finds the same children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.send_media_panel_layout, this);
        btnSend = rootView.findViewById(R.id.btn_send);
        backgroundCount = rootView.findViewById(R.id.background_count);
        tvCount = rootView.findViewById(R.id.tv_count);
        EditText etComment = rootView.findViewById(R.id.et_attach_comment);
        commentWrapper = new EditTextFormatWrapper(etComment);
        setTheme();
    }

    @Override
    public void setTheme() {
        findViewById(R.id.background_view).setBackgroundColor(getBackgroundColor());
    }

    public String getComment() {
        return commentWrapper.getText();
    }

    public void setComment(String comment) {
        // A null comment clears the field instead of reaching the wrapper.
        commentWrapper.setText(comment != null ? comment : "");
    }

    @Override
    public void showCount(int count) {
        // The badge hides at zero or below, but the text is still set, so showCount(0) leaves "0"
        // in the hidden label.
        backgroundCount.setVisibility(count > 0 ? VISIBLE : GONE);
        tvCount.setText(String.valueOf(count));
    }

    @Override
    public void setClickListener(OnClickListener clickListener) {
        btnSend.setOnClickListener(clickListener);
    }
}
