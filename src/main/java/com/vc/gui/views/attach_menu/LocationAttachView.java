/*
 * Location picker for the chat attachment menu: it shows a Google map with a pin, reverse-geocodes
 * the pin's position into an address line, and sends the point with a map snapshot to the visible
 * chat. When Play Services are unavailable it shows only a text message and most methods skip
 * their work. Calls must come in order: setParentFragment registers the permission launcher,
 * visible() creates the location manager and address runnable and attaches the map fragment, and
 * onMapReady then starts location tracking. Camera moves trigger a debounced lookup on a single
 * background thread whose result goes to LocationSendPanel, and invisible() or detaching from the
 * window shuts that thread down and stops location updates.
 */
package com.vc.gui.views.attach_menu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.events.EventChangingCountSelected;
import com.vc.gui.fragments.ChatAttachmentFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.view.BitmapCreator;
import com.vc.gui.views.LocationSendPanel;
import com.vc.gui.views.SimpleToolbar;
import com.vc.interfaces.ActionPanelHolder;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.VCEngine;
import com.vc.utils.GooglePlayServicesAvailability;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class LocationAttachView extends FrameLayout
        implements OnMapReadyCallback, ToolbarViewHolder, ActionPanelHolder, ViewVisibilityListener, ThemeChangeListener {
    private final static String TAG = LocationAttachView.class.getSimpleName();

    /**
     * Used both as the camera animation length in milliseconds and as the delay before an address
     * lookup runs after the camera moves.
     */
    private final int ANIMATE_DURATION = 200;

    private LocationSendPanel locationSendPanel;
    private ChatAttachmentFragment parentFragment;
    private SimpleToolbar mToolbar;

    private View mView;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private View mapContainer;
    /**
     * Plain view laid over the map in the background color, so the map is covered while it loads.
     */
    private View hideMapView;

    private FrameLayout btnSearch;
    private FrameLayout btnZoomIn;
    private FrameLayout btnZoomOut;
    private FrameLayout btnMyLocation;

    private AppCompatImageView buttonSearchImageView;
    private AppCompatImageView buttonInImageView;
    private AppCompatImageView buttonOutImageView;
    private AppCompatImageView buttonLocationImageView;

    /**
     * Zoom level used when centering on the user; the same value is also passed as the minimum
     * distance to location updates.
     */
    private static final float ZOOM_DEF = 15;
    /**
     * Last camera target taken by the address runnable; the address lookup and the send step both
     * read it.
     */
    private LatLng mLatLng;
    private Marker markerMyLocation;

    private LocationManager locationManager;
    /**
     * Empty means no provider with a last known location was found, and getMyLocation and
     * setLocationListener then do nothing.
     */
    private String providerMame = "";

    private boolean isGoogleAvailable = false;

    public LocationAttachView(@NonNull Context context) {
        super(context);
        init();
    }

    public LocationAttachView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationAttachView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The result picks between the full map interface and a plain text fallback, and setTheme
        // and visible() check it again before touching any map view.
        isGoogleAvailable = new GooglePlayServicesAvailability().check(null, false);
        if (isGoogleAvailable) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.location_attach_layout, this);
            hideMapView = findViewById(R.id.hide_map_view);
            hideMapView.setBackgroundColor(getBackgroundColor());
            hideMapView.setVisibility(VISIBLE);
            buttonSearchImageView = mView.findViewById(R.id.btn_search_image_view);
            buttonInImageView = mView.findViewById(R.id.zoom_in_image_view);
            buttonOutImageView = mView.findViewById(R.id.zoom_out_image_view);
            btnSearch = mView.findViewById(R.id.btn_search);
            // The search button is hidden whenever the map layout is used.
            btnSearch.setVisibility(GONE);
            btnZoomIn = mView.findViewById(R.id.btn_zoom_in);
            btnZoomIn.setOnClickListener(view -> {
                // Zooms in by one level around the current camera center, animated over
                // ANIMATE_DURATION.
                float zoomNew = googleMap.getCameraPosition().zoom + 1;
                moveCameraPositionWithAnimation(googleMap.getCameraPosition().target, zoomNew);
            });

            btnZoomOut = mView.findViewById(R.id.btn_zoom_out);
            btnZoomOut.setOnClickListener(view -> {
                float zoomNew = googleMap.getCameraPosition().zoom - 1;
                // Blocks zooming below level one: at zoom 1 the new value is 0, so the tap is
                // ignored.
                if (zoomNew > 0) {
                    moveCameraPositionWithAnimation(googleMap.getCameraPosition().target, zoomNew);
                }
            });

            btnMyLocation = mView.findViewById(R.id.btn_my_location);
            btnMyLocation.setOnClickListener(view -> {
                // With both permissions granted, it picks the best provider, starts updates and
                // jumps to the last known fix without animation; otherwise it asks for permission,
                // and the result callback repeats these steps.
                if (hasLocationPermissions()) {
                    updateProviderName();
                    setLocationListener();
                    moveToMyLocation(false);
                } else {
                    requestLocationPermission();
                }
            });

            mapContainer = mView.findViewById(R.id.map_container);
            // Created here but only added to the layout in visible(), because that needs the
            // parent fragment's child fragment manager.
            mapFragment = new SupportMapFragment();
        } else {
            // Fallback layout holding only a centered message; none of the map buttons are
            // assigned in this branch.
            mView = new RelativeLayout(getContext());
            mView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            TextView textView = new TextView(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.addRule(13, -1);
            textView.setLayoutParams(lp);
            textView.setText(getContext().getString(R.string.google_services_are_not_available));
            ((RelativeLayout) mView).addView(textView);
            addView(mView);
        }

        setTheme();
    }

    @Override
    public void setTheme() {
        // The map views exist only in the Google branch of init, so skipping this block avoids
        // touching unassigned fields.
        if (isGoogleAvailable) {
            mapContainer.setBackgroundColor(getBackgroundColor());

            // One drawable instance is shared as the rounded background of all four buttons.
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(getBackgroundColor());
            backgroundDrawable.setCornerRadius(MeasurementsHelper.dpToPx(2));

            btnZoomIn.setBackground(backgroundDrawable);
            btnZoomOut.setBackground(backgroundDrawable);
            btnSearch.setBackground(backgroundDrawable);
            btnMyLocation.setBackground(backgroundDrawable);
            changeDrawableColor(buttonSearchImageView.getDrawable(), getSecondaryTextColor());
            changeDrawableColor(buttonInImageView.getDrawable(), getSecondaryTextColor());
            changeDrawableColor(buttonOutImageView.getDrawable(), getSecondaryTextColor());
        }
    }

    /**
     * SRC_IN keeps the icon's shape and replaces its colors with the given color; null drawables
     * are skipped.
     */
    private void changeDrawableColor(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Must be called before the permission request or visible(), and while the fragment can still
     * register result launchers (AndroidX requires this before the fragment is started).
     */
    public void setParentFragment(ChatAttachmentFragment parentFragment) {
        this.parentFragment = parentFragment;
        reqisterPermissionLauncher();
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        this.googleMap = googleMap;

        // The night map style is loaded only when the theme name equals THEME_DARK; other themes
        // keep the default map style.
        if (App.getThemeHelper().getTheme().equals("THEME_DARK")) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(VCEngine.appInfo().getAppCtx(), R.raw.mapstyle_night));
        }

        // hide hideMapView
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Runs one second after the map is ready and removes the cover so the loaded map
            // shows.
            if (hideMapView != null) {
                hideMapView.setVisibility(GONE);
            }
        }, 1000);

        // Relies on visible() having set locationManager already, since updateProviderName reads
        // it.
        if (hasLocationPermissions()) {
            updateProviderName();
            setLocationListener();
            moveToMyLocation(false);
        } else {
            requestLocationPermission();
        }

        // Debounces address lookups: each camera move cancels the pending run, clears the busy
        // flag and schedules a new run 200 ms later, so a drag fires one lookup after it stops.
        googleMap.setOnCameraMoveListener(() -> {
            VCEngine.getHandler().removeCallbacks(updateMarkerAddress);
            isRunning.set(false);
            VCEngine.getHandler().postDelayed(updateMarkerAddress, ANIMATE_DURATION);
        });
    }

    private ActivityResultLauncher<String[]> requestPermissionLauncher;

    private void reqisterPermissionLauncher() {
        // Registered through the parent fragment, so the result is delivered to this view through
        // the fragment's lifecycle.
        requestPermissionLauncher =
                parentFragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), granted -> {
                    // Continues only if no requested permission came back denied; an empty result
                    // map also passes this check.
                    if (!granted.containsValue(false)) {
                        updateProviderName();
                        setLocationListener();
                        moveToMyLocation(false);
                    }
                });
    }

    private void requestLocationPermission() {
        requestPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /**
     * Picks the provider whose last known fix has the smallest accuracy radius, meaning the most
     * precise fix. For example, GPS at 20 m beats network at 500 m. Providers with no last fix are
     * skipped.
     */
    @SuppressLint("MissingPermission")
    private void updateProviderName() {
        String providerMame = "";
        Location location = null;
        List<String> allProviders = locationManager.getAllProviders();
        for (String providerS : allProviders) {
            Location loc = locationManager.getLastKnownLocation(providerS);
            // The first non-null fix is taken as is; later fixes replace it only if their accuracy
            // radius is strictly smaller.
            if (location == null && loc != null) {
                location = loc;
                providerMame = providerS;
            } else if (loc != null && loc.getAccuracy() < location.getAccuracy()) {
                location = loc;
                providerMame = providerS;
            }
        }
        // The local variable is built first and then copied to the field, so the field is updated
        // only once the scan is done.
        this.providerMame = providerMame;
    }

    @SuppressLint("MissingPermission")
    private void setLocationListener() {
        // Registers at most once while locationListener is null, asking for updates no more often
        // than every 10 seconds.
        if (!providerMame.isEmpty() && locationListener == null) {
            locationListener = new TCLocationListener();
            locationManager.requestLocationUpdates(providerMame,
                    10000,
                    ZOOM_DEF,
                    locationListener);
        }
    }

    private TCLocationListener locationListener;

    /**
     * Moves the shared pin to each new fix, creating the marker first if the map has none yet.
     */
    private class TCLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(@NonNull Location location) {
            if (markerMyLocation == null) {
                initMyLocationMarker();
            }
            markerMyLocation.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    /**
     * Created lazily and then reused, so the toolbar holder and the address runnable both write to
     * the same panel.
     */
    private LocationSendPanel getLocationSendPanel() {
        if (locationSendPanel == null) {
            locationSendPanel = new LocationSendPanel(getContext());
        }
        return locationSendPanel;
    }

    @Override
    public View getActionPanel() {
        return getLocationSendPanel();
    }

    @Override
    public View getToolbar() {
        // The toolbar is built once and reused on later calls.
        if (mToolbar == null) {
            mToolbar = new SimpleToolbar(getContext());
            mToolbar.setTitle(getResources().getString(R.string.location_str));
        }

        // Fetching the toolbar shows the zoom buttons and removeToolbar hides them, so their
        // visibility follows whether the toolbar is on screen.
        setVisibleZoomControls(true);

        return mToolbar;
    }

    @Override
    public void removeToolbar() {
        setVisibleZoomControls(false);
    }

    private void setVisibleZoomControls(boolean isVisible) {
        // The zoom buttons are null in the fallback layout, so the check skips them there.
        if (Objects.nonNull(btnZoomIn) && Objects.nonNull(btnZoomOut)) {
            btnZoomIn.setVisibility(isVisible ? VISIBLE : GONE);
            btnZoomOut.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    @SuppressLint("MissingPermission")
    private Location getMyLocation() {
        Location location = null;
        // Returns null when no provider was chosen or the provider has no cached fix.
        if (!providerMame.isEmpty()) {
            location = locationManager.getLastKnownLocation(providerMame);
        }
        return location;
    }

    /**
     * Centers the pin and camera on the last known fix at ZOOM_DEF, animated or not as the caller
     * asks. An address lookup is scheduled either way, so the panel gets an address even when no
     * fix is available.
     */
    @SuppressLint("MissingPermission")
    private void moveToMyLocation(boolean needAnimation) {
        if (markerMyLocation == null) {
            initMyLocationMarker();
        }
        Location location = getMyLocation();
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            markerMyLocation.setPosition(latLng);
            if (needAnimation) {
                moveCameraPositionWithAnimation(latLng, ZOOM_DEF);
            } else {
                moveCameraPosition(latLng, ZOOM_DEF);
            }
        }
        VCEngine.getHandler().postDelayed(updateMarkerAddress, ANIMATE_DURATION);
    }

    private boolean hasLocationPermissions() {
        // Both fine and coarse location must be granted; having only one counts as not granted.
        return ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void moveCameraPosition(LatLng latLng, float zoom) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    private void moveCameraPositionWithAnimation(LatLng latLng, float zoom) {
        // The completion and cancel callbacks are empty, so nothing depends on when the animation
        // ends.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom),
                ANIMATE_DURATION,
                new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void initMyLocationMarker() {
        MarkerOptions markerOptions = new MarkerOptions();
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.my_location_pin);
        Bitmap bitmap = BitmapCreator.getBitmapFromDrawable(drawable);
        // Placed at 0,0 until a fix or camera target moves it; its icon is the my-location
        // drawable, turned into a bitmap.
        markerOptions.position(new LatLng(0, 0));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Centers the icon on the point instead of pinning its bottom edge to it.
        markerOptions.anchor(0.5f, 0.5f);
        markerMyLocation = googleMap.addMarker(markerOptions);
    }

    /**
     * True while a geocode is running or its result has not yet been posted, which stops a second
     * lookup from starting in between.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Pins the marker to the camera center and reverse-geocodes that point off the handler thread,
     * then posts the address line back to the send panel.
     */
    private class UpdateMarkerAddress implements Runnable {
        /**
         * A single thread runs lookups one after another; once shut down, this instance never runs
         * again, so visible() builds a new one.
         */
        private ExecutorService executor = Executors.newFixedThreadPool(1);

        /**
         * After this, run() does nothing because of the isShutdown check, and the busy flag is
         * cleared.
         */
        public void shutdown() {
            executor.shutdown();
            isRunning.set(false);
        }

        @Override
        public void run() {
            // Skips the run when the executor is stopped or a lookup is already busy; the camera
            // move listener clears the flag before scheduling.
            if (!executor.isShutdown() && !executor.isTerminated() && !isRunning.get()) {
                if (googleMap != null) {
                    // The same marker is used for the user's location and for the chosen point, so
                    // here it follows the camera center.
                    mLatLng = googleMap.getCameraPosition().target;
                    if (markerMyLocation == null) {
                        initMyLocationMarker();
                    }
                    markerMyLocation.setPosition(mLatLng);
                    executor.execute(() -> {
                        // The flag is set inside the task, so it only takes effect once the worker
                        // thread starts.
                        isRunning.set(true);
                        Geocoder gcd = new Geocoder(VCEngine.appInfo().getAppCtx(), Locale.getDefault());
                        String adressStr = "";
                        List<Address> addresses;

                        try {
                            // Asks for at most one result, the nearest match for the point.
                            addresses = gcd.getFromLocation(mLatLng.latitude,
                                    mLatLng.longitude, 1);

                            if (addresses != null && !addresses.isEmpty()) {
                                Address address = addresses.get(0);
                                adressStr = getAddressString(address);
                            }
                        } catch (IOException e) {
                            // On an I/O failure the string stays empty, and the panel shows the
                            // unknown address text.
                            e.getMessage();
                        }
                        String finalAdressStr = adressStr;
                        // The result is sent back through VCEngine's handler, and the busy flag is
                        // cleared only after the panel is updated.
                        VCEngine.getHandler().post(() -> {
                            if (getLocationSendPanel() != null) {
                                getLocationSendPanel().setAddressStr(!finalAdressStr.isEmpty() ? finalAdressStr : getResources().getString(R.string.unknown_address));
                            }
                            isRunning.set(false);
                        });
                    });
                }
            }
        }

        /**
         * Joins the non-empty parts with commas in a fixed order: street, house number, region,
         * subregion, locality. For example, street "Main St", number "5" and locality
         * "Springfield" give "Main St, 5, Springfield".
         */
        private String getAddressString(Address address) {
            StringBuilder sb = new StringBuilder();
            if (address.getThoroughfare() != null && !address.getThoroughfare().isEmpty()) {
                sb.append(address.getThoroughfare());
            }
            if (address.getSubThoroughfare() != null && !address.getSubThoroughfare().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(address.getSubThoroughfare());
            }
            if (address.getAdminArea() != null && !address.getAdminArea().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(address.getAdminArea());
            }
            if (address.getSubAdminArea() != null && !address.getSubAdminArea().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(address.getSubAdminArea());
            }
            if (address.getLocality() != null && !address.getLocality().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(address.getLocality());
            }
            return sb.toString();
        }
    }

    private UpdateMarkerAddress updateMarkerAddress;

    @Override
    public void visible() {
        // A fresh runnable each time, because invisible() shuts down the previous one's executor
        // for good.
        updateMarkerAddress = new UpdateMarkerAddress();
        // The location manager is set up here, so the provider and location code works only after
        // the view has been shown once.
        locationManager = (LocationManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.LOCATION_SERVICE);
        if (isGoogleAvailable) {
            // Re-enables the send button, which the previous send's click disabled.
            View button = getLocationSendPanel().findViewById(R.id.btn_send);
            if (button != null) {
                button.setClickable(true);
            }
            // Reports one selected item, since a location is always ready to send.
            EventBus.getDefault().post(new EventChangingCountSelected(1));
            // The map fragment is attached and requested only until the map is ready; later calls
            // reuse the existing map.
            if (googleMap == null) {
                parentFragment.getChildFragmentManager().beginTransaction().replace(mapContainer.getId(), mapFragment).commit();
                mapFragment.getMapAsync(this);
            }
            getLocationSendPanel().setClickListener(view -> {
                if (button != null) {
                    // Disabled before sending so repeated taps cannot send the location twice.
                    button.setClickable(false);
                }
                // run() is called directly, so the snapshot request starts on the thread that
                // handles the click.
                new SendGeoRunnable().run();
            });
        }
    }

    private class SendGeoRunnable implements Runnable {

        @Override
        public void run() {
            // The snapshot arrives through a callback, and the send happens inside it using the
            // latest camera target.
            googleMap.snapshot(bitmap -> {
                // Nothing is sent, and the sheet stays open, when no target was captured yet or
                // when either coordinate is exactly zero.
                if (mLatLng != null && mLatLng.latitude != 0 && mLatLng.longitude != 0) {
                    final String chatId = VisibleChatsHolder.getInstance().getVisibleChatId();
                    final String peerId = JniChatManager.GetInstance().ChatPeerId(chatId);

                    String address = getLocationSendPanel().getAddress();

                    // Coordinates go out as millionths of a degree, with the decimal part dropped
                    // by the long cast: 55.7512345 becomes 55751234.
                    double geolatitude = mLatLng.latitude * 1000000;
                    double geoLongitude = mLatLng.longitude * 1000000;

                    JniChatManager.GetInstance().SendGeo(chatId, // chat id
                            "",   // description
                            (long) geolatitude,  // geolatitude
                            (long) geoLongitude, // geoLongitude
                            address, // LocationName
                            peerId,  // dest user id
                            bitmap);

                    // Closes the attachment sheet through the handler after the geo message has
                    // been handed off.
                    VCEngine.getHandler().post(() -> parentFragment.dismiss());
                }
            });
        }
    }

    @Override
    public void invisible() {
        // Hiding the view stops location updates and address lookups, and also removes the action
        // panel's click listener.
        closeResource();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Same cleanup as closeResource except that it leaves the action panel's click listener in
        // place.
        releaseSource();
        super.onDetachedFromWindow();
    }

    /**
     * Requires visible() to have run before, since it calls shutdown on updateMarkerAddress.
     */
    private void closeResource() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        updateMarkerAddress.shutdown();
        VCEngine.getHandler().removeCallbacksAndMessages(updateMarkerAddress);
        // Clears the listener set on the panel view itself, which is separate from the one given
        // to the panel through setClickListener.
        getActionPanel().setOnClickListener(null);
        isRunning.set(false);
    }

    private void releaseSource() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        updateMarkerAddress.shutdown();
        VCEngine.getHandler().removeCallbacksAndMessages(updateMarkerAddress);
        isRunning.set(false);
    }
}
