/*
 * Wraps a Handler bound to the main looper, so anything posted through ILightHandler runs on the
 * main thread whatever thread posts it. Every method delegates directly, and getHandler exposes
 * the same instance, so callbacks posted straight to it share one queue and can be removed through
 * this wrapper.
 */
package com.vc.security;

import android.os.Handler;
import android.os.Looper;

import com.vc.interfaces.ILightHandler;

public class LightHandler implements ILightHandler {
    private final Handler mAppHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable r) {
        mAppHandler.post(r);
    }

    @Override
    public void removeCallbacks(Runnable r) {
        mAppHandler.removeCallbacks(r);
    }

    @Override
    public void removeCallbacksAndMessages(Object r) {
        mAppHandler.removeCallbacksAndMessages(r);
    }

    @Override
    public void postDelayed(Runnable r, long l) {
        mAppHandler.postDelayed(r, l);
    }

    @Override
    public Handler getHandler(){ return mAppHandler; }
}
