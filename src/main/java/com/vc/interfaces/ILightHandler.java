/*
 * A subset of android.os.Handler's posting and removal calls, with getHandler returning a Handler.
 */
package com.vc.interfaces;

import android.os.Handler;

public interface ILightHandler {
    void post(Runnable r);

    void removeCallbacks(Runnable r);

    void removeCallbacksAndMessages(Object r);

    void postDelayed(Runnable r, long l);

    Handler getHandler();
}
