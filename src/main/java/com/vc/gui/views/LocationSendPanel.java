/*
 * Panel for sending a picked location in chat: it shows the address text and a send button whose
 * enabled state follows network connectivity. It starts hidden, applies theme colors at
 * construction, and takes its first enabled state from the connection handler and later ones from
 * EventNetworkState events. The send action is whatever click listener the caller passes to
 * setClickListener.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.events.system.EventNetworkState;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.interfaces.SendSelectedView;
import com.vc.model.NetworkStateHandler;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationSendPanel extends RelativeLayout implements ThemeChangeListener, SendSelectedView {

    private TextView tvLocationAddress;
    private View btnSend;
    private View rootView;

    public LocationSendPanel(Context context) {
        super(context);
        init();
    }

    public LocationSendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationSendPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts hidden; callers must make it visible.
        setVisibility(GONE);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.chat_attach_location_send_panel_layout, this);
        tvLocationAddress = rootView.findViewById(R.id.tv_location_address);
        btnSend = rootView.findViewById(R.id.btn_send);
        setTheme();
        // Read once here; the sticky network event delivered on registration can overwrite it
        // right away with the last posted state.
        boolean isConnected = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isConnected();
        btnSend.setEnabled(isConnected);
        // Registers at construction and again on attach after a detach; the guard prevents a
        // second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setTheme() {
        rootView.setBackgroundColor(getBackgroundColor());
        rootView.findViewById(R.id.container).setBackgroundColor(getBackgroundColor());
        tvLocationAddress.setTextColor(getSecondaryTextColor());
    }

    public void setAddressStr(String addressStr) {
        tvLocationAddress.setText(addressStr);
    }

    /**
     * Reads the address back from the TextView rather than from a separate field.
     */
    public String getAddress(){
        return tvLocationAddress.getText().toString();
    }

    /**
     * Required by SendSelectedView; it does nothing here.
     */
    @Override
    public void showCount(int count) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setClickListener(OnClickListener clickListener) {
        btnSend.setOnClickListener(clickListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventNetworkState event) {
        // Any network type other than DISABLE enables sending.
        btnSend.setEnabled(event.NetworkType != NetworkStateHandler.AvailableNetworkType.DISABLE);
    }
}
