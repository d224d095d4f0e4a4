// Stand-in for the Google Play services app's map module (the host program that renders Google Maps on a phone,
// not had here): the class that the maps SDK loads by this name from the Play services app. Its map is plain: a
// view of one colour with the added markers' icons, whose camera is where it was moved, and a snapshot of that view.
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class CreatorImpl extends Binder {
    public CreatorImpl() {
        attachInterface(serve(zze.class, new Creator()), "com.google.android.gms.maps.internal.ICreator");
    }

    /** The SDK's interface answered by impl's public methods of the same name and parameters; the others do nothing. */
    static <T> T serve(Class<T> type, Object impl) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class)
                return method.getName().equals("equals") ? proxy == args[0] : method.invoke(impl, args);
            Method own;
            try {
                own = impl.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                Class<?> r = method.getReturnType();
                if (r == boolean.class)
                    return false;
                if (r == int.class)
                    return 0;
                return r == float.class ? (Object) 0f : null;
            }
            own.setAccessible(true);
            try {
                return own.invoke(impl, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }

    /** ICreator: the map fragment, camera updates and marker icons. */
    public static class Creator {
        public IMapFragmentDelegate zzc(IObjectWrapper activity) {
            return serve(IMapFragmentDelegate.class, new MapFragment());
        }

        public ICameraUpdateFactoryDelegate zze() {
            return serve(ICameraUpdateFactoryDelegate.class, new CameraUpdates());
        }

        public com.google.android.gms.internal.maps.zze zzf() {
            return serve(com.google.android.gms.internal.maps.zze.class, new Icons());
        }
    }

    /** A camera update is the camera position it moves to. */
    public static class CameraUpdates {
        public IObjectWrapper newLatLngZoom(LatLng target, float zoom) {
            return ObjectWrapper.wrap(new CameraPosition(target, zoom, 0, 0));
        }
    }

    /** A marker's icon is its bitmap. */
    public static class Icons {
        public IObjectWrapper zza(Bitmap bitmap) {
            return ObjectWrapper.wrap(bitmap);
        }
    }

    /** The map fragment: its view is the map's, which it hands to getMapAsync once ready. */
    public static class MapFragment {
        private GoogleMapImpl mMap;

        public IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle state) {
            Context context = ((LayoutInflater) ObjectWrapper.unwrap(inflater)).getContext();
            map().mView = new MapView(context, map());
            return ObjectWrapper.wrap(map().mView);
        }

        public void getMapAsync(zzap callback) {
            IGoogleMapDelegate delegate = serve(IGoogleMapDelegate.class, map());
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    callback.zza(delegate);
                } catch (android.os.RemoteException e) {
                    throw new IllegalStateException(e);
                }
            });
        }

        private GoogleMapImpl map() {
            if (mMap == null)
                mMap = new GoogleMapImpl();
            return mMap;
        }
    }

    /** The map: its camera, markers, style and camera-move listener. */
    public static class GoogleMapImpl {
        private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        private final List<Marker> mMarkers = new ArrayList<>();
        private zzr mMoveListener;
        private MapStyleOptions mStyle;
        private View mView;

        public CameraPosition getCameraPosition() {
            return mCamera;
        }

        public void moveCamera(IObjectWrapper update) throws android.os.RemoteException {
            mCamera = ObjectWrapper.unwrap(update);
            if (mMoveListener != null)
                mMoveListener.onCameraMove();
            if (mView != null)
                mView.postInvalidate();
        }

        public void animateCameraWithDurationAndCallback(IObjectWrapper update, int durationMs, zzc callback) throws android.os.RemoteException {
            moveCamera(update);
            if (callback != null)
                callback.onFinish();
        }

        public void setOnCameraMoveListener(zzr listener) {
            mMoveListener = listener;
        }

        public zzt addMarker(MarkerOptions options) {
            Marker marker = new Marker(this, options);
            mMarkers.add(marker);
            if (mView != null)
                mView.postInvalidate();
            return serve(zzt.class, marker);
        }

        public boolean setMapStyle(MapStyleOptions style) {
            mStyle = style;
            return true;
        }

        /** The map's view as it is drawn now, at its size, handed over on the main thread; like the real map's, called only there. */
        public void snapshot(zzbs callback, IObjectWrapper unused) {
            if (Looper.myLooper() != Looper.getMainLooper())
                throw new IllegalStateException("Not on the main thread");
            new Handler(Looper.getMainLooper()).post(() -> {
                Bitmap bitmap = null;
                if (mView != null && mView.getWidth() > 0 && mView.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
                    mView.draw(new Canvas(bitmap));
                }
                try {
                    callback.onSnapshotReady(bitmap);
                } catch (android.os.RemoteException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** An added marker: its place and icon. */
    public static class Marker {
        private final GoogleMapImpl mMap;
        private LatLng mPosition;
        private final Bitmap mIcon;
        private final float mAnchorU;
        private final float mAnchorV;

        Marker(GoogleMapImpl map, MarkerOptions options) {
            mMap = map;
            mPosition = options.getPosition();
            mIcon = options.getIcon() == null ? null : ObjectWrapper.unwrap(options.getIcon().zzb());
            mAnchorU = options.getAnchorU();
            mAnchorV = options.getAnchorV();
        }

        public void setPosition(LatLng position) {
            mPosition = position;
            if (mMap.mView != null)
                mMap.mView.postInvalidate();
        }
    }

    /** The map's view: one plain colour (a dark one with a style), the markers' icons where they lie from the camera's target. */
    static class MapView extends View {
        private final GoogleMapImpl mMap;

        MapView(Context context, GoogleMapImpl map) {
            super(context);
            mMap = map;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mMap.mStyle == null ? Color.rgb(0xE8, 0xE4, 0xDA) : Color.rgb(0x24, 0x2F, 0x3E));
            // Web Mercator at the camera's zoom: 256 px for the world's 360 degrees at zoom 0.
            double pxPerDegree = 256 * Math.pow(2, mMap.mCamera.zoom) / 360 * getResources().getDisplayMetrics().density;
            for (Marker m : mMap.mMarkers) {
                if (m.mIcon == null || m.mPosition == null)
                    continue;
                float x = (float) (getWidth() / 2f + (m.mPosition.longitude - mMap.mCamera.target.longitude) * pxPerDegree);
                float y = (float) (getHeight() / 2f - (m.mPosition.latitude - mMap.mCamera.target.latitude) * pxPerDegree);
                canvas.drawBitmap(m.mIcon, x - m.mAnchorU * m.mIcon.getWidth(), y - m.mAnchorV * m.mIcon.getHeight(), null);
            }
        }
    }
}
