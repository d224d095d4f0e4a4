/*
 * Maps each notification kind to a small status-bar icon and a matching large icon through two
 * parallel switches. Any kind not listed gets the online icons in both.
 */
package com.vc.app;

import com.prilavel.media.R;
import com.vc.interfaces.StatusBarResources;

/**
 * Notification icons: a small one for the status bar and a bitmap for the large icon.
 */
public class ClientStatusBarResources implements StatusBarResources {
    @Override
    public int getIconId(StatusBarResource resource) {
        switch (resource) {
            case MSG:
                return R.drawable.ic_stat_msg;
            case CALL_MISSED:
                return R.drawable.ic_stat_call_missed;
            case IN_CONFERENCE:
                return R.drawable.ic_stat_in_conference;
            case INCOMING_INVITATION:
                return R.drawable.ic_stat_invitation;
            default:
                return R.drawable.ic_stat_online;
        }
    }

    @Override
    public int getBigIconId(StatusBarResource resource) {
        switch (resource) {
            case MSG:
                return R.drawable.big_stat_msg;
            case CALL_MISSED:
                return R.drawable.big_stat_call_missed;
            case IN_CONFERENCE:
                return R.drawable.big_stat_in_conference;
            case INCOMING_INVITATION:
                return R.drawable.big_stat_invitation;
            default:
                return R.drawable.big_stat_online;
        }
    }
}
