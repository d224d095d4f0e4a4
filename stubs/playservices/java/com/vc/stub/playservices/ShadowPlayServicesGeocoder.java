// Stand-in for the device's geocoding service (on a phone, Google Play services answers the framework's Geocoder;
// not had here): it knows the addresses of the places the run gives it, as the device's map data would, and finds
// those near a point.
package com.vc.stub.playservices;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Implements(Geocoder.class)
public class ShadowPlayServicesGeocoder {
    /** How far from the asked point an address still counts as there, in metres. */
    private static final float NEAR = 50;
    private static final List<Address> sPlaces = new ArrayList<>();

    /** The device's map data knows this address at its latitude and longitude. */
    public static void addPlace(Address address) {
        sPlaces.add(address);
    }

    /** The known addresses near the point, nearest first. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> near = new ArrayList<>();
        for (Address a : sPlaces)
            if (distance(a, latitude, longitude) <= NEAR)
                near.add(a);
        near.sort(Comparator.comparingDouble(a -> distance(a, latitude, longitude)));
        return near.subList(0, Math.min(maxResults, near.size()));
    }

    private static float distance(Address a, double latitude, double longitude) {
        float[] metres = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), latitude, longitude, metres);
        return metres[0];
    }

    @Resetter
    public static void reset() {
        sPlaces.clear();
    }
}
