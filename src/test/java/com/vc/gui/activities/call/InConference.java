package com.vc.gui.activities.call;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;

/** Test steps of the conference tests: into a conference through the program's screens, and the in-call menu. */
final class InConference {
    private InConference() {
    }

    /** Logs in as alice, opens the create-conference screen as ContactActions does and starts the conference. */
    static Call created() {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        Activity create = Boot.follow(new Intent(main, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS)));
        create.findViewById(R.id.btn_start_conference).performClick();
        Boot.idle();
        return (Call) Boot.followFrom(create);
    }

    /** Grants what the permissions screen asks for, if it is shown, and returns the call screen that follows. */
    static Call permitted(Activity shown) {
        if (shown instanceof Call)
            return (Call) shown;
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = org.robolectric.Shadows.shadowOf(shown).getLastRequestedPermission();
        org.robolectric.Shadows.shadowOf(shown.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, android.content.pm.PackageManager.PERMISSION_GRANTED);
        shown.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return (Call) Boot.followFrom(shown);
    }

    /** Leaves the conference from the hang-up dialog that the call screen's hang-up opens for its owner. */
    static void leave(Call call) {
        call.hangupClick();
        Boot.idle();
        ((androidx.fragment.app.DialogFragment) call.getSupportFragmentManager().findFragmentByTag("HANGUP_DIALOG_FRAGMENT"))
                .getDialog().findViewById(R.id.cancel_button_moderator1).performClick();
        Boot.idle();
    }

    /** Opens the call screen's more menu from its footer and picks the item with the given menu id. */
    static void pickMore(Activity call, int menuIdRes) {
        call.findViewById(R.id.settings_btn).performClick();
        Boot.idle();
        ListView list = call.findViewById(R.id.more_list);
        ListAdapter adapter = list.getAdapter();
        int id = call.getResources().getInteger(menuIdRes);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == id) {
                list.performItemClick(adapter.getView(i, null, list), i, id);
                Boot.idle();
                return;
            }
        }
        throw new AssertionError("No such item in the more menu: " + id);
    }

    /** Runs the main looper until the condition holds; the capture, uploads and file saving run on their own threads. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Boot.idle();
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }
}
