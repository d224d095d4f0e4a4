package com.vc.interfaces;

import android.view.View;

/** The panel that sends the items selected in an attachment page. */
public interface SendSelectedView {
    void showCount(int count);

    void setClickListener(View.OnClickListener clickListener);
}
