package com.vc.app;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.vc.listeners.CameraErrorsSender;

/**
 * The process's Application: creates the client App and lets it follow the process lifecycle.
 */
public class ClientApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CameraErrorsSender.start();
        ClientApp app = new ClientApp();
        app.onCreate(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(app);
    }
}
