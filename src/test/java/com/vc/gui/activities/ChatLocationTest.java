/*
 * Sends places as alice from the chat attach sheet's Location tab, after granting location
 * permissions. A shadowed location manager and a Play Services geocoder shadow fix the device's
 * position and its address. sendShown waits until the address panel, map and Send button are
 * shown, zooms the map and sends. A fix at 0, 0 is also tried and must leave the sheet open. Then
 * bob logs in and opens the chat: he must see both addresses, and the chat's last message must
 * carry geo info.
 */
package com.vc.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prilavel.media.R;
import com.vc.app.Boot;
import com.vc.gui.fragments.ChatFragment;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.stub.playservices.ShadowPlayServicesGeocoder;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Places sent from the attach sheet's Location tab, by the device's position and its address; their recipient sees them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatLocationTest {
    @Test
    public void devicePlacesAreSentByTheirAddressAndReachTheRecipient() throws Exception {
        Activity main = Boot.login("localhost", "alice", "alice-pass");
        Boot.openChat(main, "Bob Stone");
        place(52.520008, 13.404954, "Rathausstrasse", "15", "Berlin");

        // Without the permissions the map asks for both in one request; once allowed, it shows the device's place and its address.
        View sheet = openLocationTab(main);
        // The map asks when the tab opens; both permissions must come in one request, fine before
        // coarse.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(asked.requestedPermissions));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant is recorded, and then the result is passed to the activity with the request's
        // own code and permissions, as a dialog answer would be.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        sendShown(main, sheet, "Rathausstrasse, 15, Berlin", "chat-location");

        // A position at 0, 0 is not sent: the sheet stays.
        place(0, 0, null, null, null);
        sheet = openLocationTab(main);
        TextView address = sheet.findViewById(R.id.tv_location_address);
        assertTrue(Boot.until(() -> address.getText().toString().equals(main.getString(R.string.unknown_address))));
        sheet.findViewById(R.id.btn_send).performClick();
        // until returns false when its condition never holds, so this checks that the sheet stays
        // open after Send; the sheet is then dismissed by hand.
        assertFalse(Boot.until(() -> attachSheets(main).isEmpty()));
        ((DialogFragment) attachSheets(main).get(0)).dismiss();
        Boot.idle();

        place(48.137154, 11.576124, "Marienplatz", "8", "Munich");
        sendShown(main, openLocationTab(main), "Marienplatz, 8, Munich", null);

        Activity bob = Boot.logOutAndIn(main, "bob", "bob-pass");
        Boot.openChat(bob, "Alice Martin");
        assertTrue(Boot.until(() -> Boot.shown(bob, "Rathausstrasse, 15, Berlin") != null && Boot.shown(bob, "Marienplatz, 8, Munich") != null));
        // The chat id comes from the ChatFragment in bob's chat container, and its last message is
        // the place sent last, Munich.
        JniChatItem last = JniChatManager.GetInstance().GetLastMessage(((ChatFragment) ((FragmentActivity) bob).getSupportFragmentManager()
                .findFragmentById(R.id.main_chat_container)).getChatId());
        assertNotNull(last.GetGeoInfo());
        Boot.screenshot(bob, "chat-location-received");
    }

    /** The device is at this point, whose address the device's map data knows (none when street is null). */
    private static void place(double latitude, double longitude, String street, String number, String city) {
        // The geocoder shadow knows a place only when an address is added; the location fix is
        // simulated either way.
        if (street != null) {
            Address a = new Address(Locale.getDefault());
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            a.setThoroughfare(street);
            a.setSubThoroughfare(number);
            a.setLocality(city);
            ShadowPlayServicesGeocoder.addPlace(a);
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) Boot.context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Opens the chat's attach sheet on its Location tab; the sheet's window. */
    private static View openLocationTab(Activity main) {
        main.findViewById(R.id.btn_chat_show_attach_panel).performClick();
        Boot.idle();
        BottomSheetDialog dialog = (BottomSheetDialog) ((DialogFragment) attachSheets(main).get(0)).getDialog();
        View sheet = dialog.getWindow().getDecorView();
        // The tab is found by its tag, the localized Location label, and must be laid out before
        // it is clicked.
        View tab = sheet.findViewWithTag(main.getString(R.string.location_str));
        assertTrue(tab.isShown() && tab.getHeight() > 0);
        tab.performClick();
        Boot.idle();
        // Expanded so the panel, map and Send button below are on screen for the checks in
        // sendShown.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return sheet;
    }

    /** Once the address panel shows this address, Send sends the place: the sheet closes and the chat shows it by its address. */
    private static void sendShown(Activity main, View sheet, String address, String screenshot) throws Exception {
        TextView shown = sheet.findViewById(R.id.tv_location_address);
        View send = sheet.findViewById(R.id.btn_send);
        assertTrue(Boot.until(() -> address.equals(shown.getText().toString()) && shown.isShown() && send.isShown() && send.getHeight() > 0));
        ViewGroup map = sheet.findViewById(R.id.map_container);
        // The map is checked only once hide_map_view is GONE, and the container's first child must
        // then have a height.
        assertTrue(Boot.until(() -> sheet.findViewById(R.id.hide_map_view).getVisibility() == View.GONE));
        assertTrue(map.isShown() && map.getChildAt(0).getHeight() > 0);
        if (screenshot != null)
            Boot.draw(sheet, screenshot);
        float zoom = zoom(main);
        sheet.findViewById(R.id.btn_zoom_in).performClick();
        // Zoom in must raise the camera's zoom, read before and after the click through zoom().
        assertTrue(zoom(main) > zoom);
        send.performClick();
        assertTrue(Boot.until(() -> attachSheets(main).isEmpty() && Boot.shown(main, address) != null));
    }

    /** The zoom of the sheet's map camera. */
    private static float zoom(Activity main) {
        // A one-element array, because the lambda cannot assign a local; -1 is left if the map
        // callback has not run by the end of Boot.idle.
        float[] zoom = {-1};
        ((SupportMapFragment) attachSheets(main).get(0).getChildFragmentManager().findFragmentById(R.id.map_container))
                .getMapAsync(m -> zoom[0] = m.getCameraPosition().zoom);
        Boot.idle();
        return zoom[0];
    }

    private static java.util.List<Fragment> attachSheets(Activity main) {
        // These are the chat fragment's child fragments: the attach sheet is the first of them,
        // and the list is empty once the sheet closes.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_chat_container)
                .getChildFragmentManager().getFragments();
    }
}
