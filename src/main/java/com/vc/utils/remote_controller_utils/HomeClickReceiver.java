/*
 * Listens for the broadcast that closes system dialogs and, only when its "reason" extra is
 * "homekey", starts the splash activity again. The activity class comes from the engine's activity
 * lookup rather than a direct reference.
 */
package com.vc.utils.remote_controller_utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;

public class HomeClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String reason = intent.getStringExtra("reason");
        if ((action != null) && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) && (reason != null) && reason.equals("homekey")) {
            //reopen video bar if home button was pressed
            final Intent activityLogin = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH));
            // CLEAR_TOP closes activities above an existing splash instance in the task instead of
            // stacking another one.
            activityLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(activityLogin);
        }
    }
}
