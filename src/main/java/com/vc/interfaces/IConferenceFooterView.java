/*
 * The conference button bar: exposes its view and its buttons by id, and lets callers redraw an
 * icon as crossed out.
 */
package com.vc.interfaces;

import android.view.View;

import com.vc.data.enums.CallState;
import com.vc.gui.views.ConferenceButton;

public interface IConferenceFooterView {
    View getView();

    void setVisibility(int visibility);

    void forceUpdateTheIcon(int button_id, boolean is_crossed_out);

    void setSettingsMoreBackground(CallState state);

    ConferenceButton getButton(int button_id);
}
