package com.vc.service.keepAliveService;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.vc.model.VCEngine;

/**
 * Starts and stops KeepAliveService: as a foreground service from API 26, as a plain one before.
 */
public class PreOKeepAliveServiceWrapper {

    public static void startService() {
        if (KeepAliveService.isServiceRunning())
            return;
        Context ctx = VCEngine.appInfo().getAppCtx();
        ContextCompat.startForegroundService(ctx, new Intent(ctx, KeepAliveService.class));
    }

    public static void stopService() {
        Context ctx = VCEngine.appInfo().getAppCtx();
        ctx.stopService(new Intent(ctx, KeepAliveService.class));
    }
}
