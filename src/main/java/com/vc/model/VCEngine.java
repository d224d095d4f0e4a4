/*
 * Process-wide singleton that holds the app info, preferences, a main-thread handler, an executor,
 * the device preset and the app state switcher. create must be called once on the main thread
 * before the static accessors, which dereference the instance directly. start then builds the
 * AppStatesExecutor, but only in the main process, and getManagers and getStateSwitcher depend on
 * it. getConfig alone works before creation, returning the mock config until the constructor
 * replaces it.
 */
package com.vc.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DevicePreset;
import com.vc.interfaces.IAppInfoProvider;
import com.vc.interfaces.ILightHandler;
import com.vc.listeners.PhoneStateChangeHandler;
import com.vc.security.LightHandler;
import com.vc.security.ManagersStorage;
import com.vc.tasks.AppStatesExecutor;
import com.vc.utils.network.FacebookWrapperBase;

public final class VCEngine
{
    private static final String TAG = VCEngine.class.getSimpleName();


    @SuppressLint("StaticFieldLeak")
    private static volatile VCEngine     m_sEngine    = null;
    /**
     * Static so that getConfig can answer before create; the constructor replaces it with the
     * app's config.
     */
    private static          RunConfig    m_runConfig  = RunConfig.MOCK_INSTANCE;

    public boolean isVisicall = false;

    public String profile = "";
    private final PreferencesManager m_pm;
    private       DevicePreset       m_devicePreset = new DevicePreset();
    private final IAppInfoProvider   m_appInfo;
    private final LightHandler       m_mainThreadHandler;
    private final FutureExecutor     m_executor;
    private AppStatesExecutor m_stateSwitcher;

    public static VCEngine create(IAppInfoProvider appInfo)
    {
        // After creation this check is skipped and the existing engine is returned. Only a caller
        // that passes it and then finds the engine set inside the lock gets the exception.
        if (m_sEngine == null)
        {
            synchronized (VCEngine.class)
            {
                if (m_sEngine != null)
                {
                    throw new IllegalStateException(TAG + ": Already created");
                }

                // Creation from any other thread throws, even when no engine exists yet.
                if (!Thread.currentThread().equals(Looper.getMainLooper().getThread()))
                {
                    throw new IllegalStateException(TAG + ": called not from main thread");
                }

                m_sEngine = new VCEngine(appInfo);
            }
        }

        return m_sEngine;
    }

    private VCEngine(IAppInfoProvider appInfo)
    {
        Context appCtx = appInfo.getAppCtx();
        m_appInfo = appInfo;
        m_mainThreadHandler = new LightHandler();
        m_executor = new FutureExecutor();
        // The config is replaced before the preferences are built, so later setup reads the app's
        // config.
        m_runConfig = m_appInfo.getConfig();
        m_pm = new PreferencesManager(appCtx);
        m_pm.updatePreferences();

        FacebookWrapperBase.GetInstance().init(appCtx);
        initWorkManager(appCtx);
    }

    private void initWorkManager(Context context)
    {
        // WorkManager.initialize throws if called twice, so it runs only when nothing has
        // initialized it yet.
        if (!WorkManager.isInitialized())
        {
            Configuration configuration = new Configuration.Builder().build();
            WorkManager.initialize(context, configuration);
        }
    }

    public static VCEngine instance()
    {
        return m_sEngine;
    }

    public static IAppInfoProvider appInfo()
    {
        return m_sEngine.m_appInfo;
    }

    public static RunConfig getConfig()
    {
        return m_runConfig;
    }

    public static DevicePreset getDevPreset()
    {
        return m_sEngine.m_devicePreset;
    }

    public static ILightHandler getHandler()
    {
        return m_sEngine.m_mainThreadHandler;
    }

    public static FutureExecutor getExecutor()
    {
        return m_sEngine.m_executor;
    }

    public static ManagersStorage getManagers()
    {
        // Throws if start has not built the state switcher, for example outside the main process.
        return m_sEngine.m_stateSwitcher.getManagers();
    }

    /**
     * Unlike getManagers, this checks the engine, the switcher and the storage for null, so it can
     * be called at any point.
     */
    public static void safeStopManagers()
    {
        if (m_sEngine != null && m_sEngine.m_stateSwitcher != null)
        {
            ManagersStorage managerStorage = m_sEngine.m_stateSwitcher.getManagers();
            if (managerStorage != null)
            {
                managerStorage.stopManagers();
            }
        }
    }

    public static AppStatesExecutor getStateSwitcher()
    {
        return m_sEngine.m_stateSwitcher;
    }

    public PreferencesManager obtainPreferencesManager()
    {
        return m_pm;
    }

    public void initDeviceInfo()
    {
        // Replaces the default preset created with the field.
        m_devicePreset = JsonDeviceDataParser.fillPresetData(m_appInfo.getAppCtx());
    }

    public void start()
    {
        if (m_appInfo.isMainProcess())
        {
            Context appCtx = m_appInfo.getAppCtx();

            PhoneStateChangeHandler.getInstance();
            m_stateSwitcher = new AppStatesExecutor();
            m_stateSwitcher.start();

            ConferenceManager.setupCallAndNotificationSounds(appCtx);
        }
    }
}
