package com.vc.service;

import android.app.Service;

/**
 * Base of the app's own services. A subclass started with startForegroundService (API 26+) goes to
 * the foreground itself.
 */
public abstract class ServiceForAndroidOreo extends Service {
}
