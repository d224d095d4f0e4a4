/*
 * Runs the app's startup sequence and keeps what it creates. start() saves an install UUID and a
 * version-change flag in preferences, then loads the native library between ABI-check markers. If
 * the load succeeds, it points native code at a storage directory, starts ManagersStorage,
 * compares the native version code with the build, and registers the system, power and screen
 * receivers. If the load fails, it only reports the error, and the managers stay null.
 * registerNetwork() is separate from start() and must be called on its own; it forwards network
 * availability changes as sticky EventNetworkChanged events.
 */
package com.vc.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.prilavel.media.R;
import com.vc.data.preference.CrashInfoPreferencesManager;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventBadLibsVersion;
import com.vc.events.EventUpdateFormOrder;
import com.vc.events.system.EventNetworkChanged;
import com.vc.gui.activities.SettingsHoneycomb;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.DeviceInfo;
import com.vc.interfaces.SimpleBroadcastReceiver;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.receivers.PowerReceiver;
import com.vc.receivers.RunTimeReceiver;
import com.vc.receivers.ScreenStateReceiver;
import com.vc.security.ManagersStorage;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.PackageHelper;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.log.AppLogger;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class AppStatesExecutor
{
	private static final String TAG         = AppStatesExecutor.class.getSimpleName();
	private static final boolean PRINT_LOG = true;
	private       ManagersStorage           m_managersStorage;
	private final SimpleBroadcastReceiver			  mSystemBroadcastReceiver		= RunTimeReceiver.newInstance();
	private final PowerReceiver                      mPowerReceiver                = new PowerReceiver();
	private final ScreenStateReceiver                mScreenStateReceiver          = new ScreenStateReceiver();
	/**
	 * Events are posted sticky, so subscribers that register later still get the latest network
	 * state.
	 */
	private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
		@Override
		public void onAvailable(@NonNull Network network) {
			super.onAvailable(network);
			EventBus.getDefault().postSticky( new EventNetworkChanged( true, network ) );
		}

		@Override
		public void onLost(@NonNull Network network) {
			super.onLost(network);
			EventBus.getDefault().postSticky( new EventNetworkChanged( false, network ) );
		}
	};

	/**
	 * Stays null until start() loads the native library, and stays null for good if that load
	 * fails.
	 */
	public ManagersStorage getManagers()
	{
		return m_managersStorage;
	}

	@SuppressLint("MissingPermission")
	public void start()
	{
		final Context appCtx = VCEngine.appInfo().getAppCtx();

		final PreferencesManager pm = new PreferencesManager( appCtx );

		// Read before any update, so the stored name from the previous launch is what gets
		// compared below.
		final String previousLaunchVersionName = pm.getPreviousLaunchVersionName();

		VCEngine.instance().initDeviceInfo();
		final String csVersionName = PackageHelper.getVersionName( appCtx, true );

		// Generated only when absent, so later launches keep the same UUID.
		if ( pm.getUUID() == null )
		{
			uuidToPM( pm );
		}

		// Example: stored "1.2" with current "1.3" stores "1.3" and sets the version-changed flag.
		// Nothing here clears the flag.
		if (previousLaunchVersionName.equals( csVersionName ) == false)
		{
			pm.putPreviousLaunchVersionName( csVersionName );
			pm.putAppVersionChanged( true );
		}
		final CrashInfoPreferencesManager cpm = new CrashInfoPreferencesManager( appCtx );

		// The flag is set before the load and cleared after it. If the process crashes inside
		// loadNativeLibrary, the flag remains set for the next launch to see.
		cpm.possibleAbiIncompatibilityStateChecking( true );

		String result = JniMethods.loadNativeLibrary( DeviceInfo.isNeonCPU() );

		cpm.possibleAbiIncompatibilityStateChecking( false );

		// A non-null result is the load error text; null means the library loaded.
		if ( result != null )
		{
			AppLogger.i( TAG, result );
			cpm.putCrashReportNativeVersionName( "" );
			EventBus.getDefault().post( new EventUpdateFormOrder() );
			AppLogger.e( TAG, "Failed to load native library" );
			AlertGenerator.showToast( R.string.msg_reinstall );
		} else
		{
			String filesDir = null;
			// The external app directory is used only when external storage is mounted and not
			// emulated. In every other case, or when getExternalFilesDir returns null, the
			// internal files path is used.
			if ( !Environment.isExternalStorageEmulated() && Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
			{
				File dir = appCtx.getExternalFilesDir( null );
				if ( null != dir )
				{
					filesDir = dir.getAbsolutePath();
				}
			}

			if ( filesDir == null )
			{
				filesDir = AppFilesHelper.getAppFilesDirPath();
			}

			// The native side receives the path with a trailing separator.
			AppFilesHelper.setJniExternalStoragePath( filesDir + File.separator );

			m_managersStorage = new ManagersStorage();
			// Must come before the next line, which reads the JNI manager from the managers.
			m_managersStorage.startManagers( false );

			final JniMethodConvention jniManager = m_managersStorage.getAppLogic().getJniManager();

			final int jniVersion       = jniManager.GetVersionCode();
			// Check jni version & app version
			final int buildVersion = PackageHelper.getVersionCode( appCtx );
			// A mismatch only logs and posts a sticky EventBadLibsVersion, and startup continues.
			// Debug configurations skip this check.
			if ( jniVersion != buildVersion && !VCEngine.getConfig().isDebug)
			{
				AppLogger.e( TAG, "FATAL: Libs version code " + jniVersion + " vs build version " + buildVersion );
				EventBus.getDefault().postSticky( new EventBadLibsVersion() );
			}

			// Three lines: library build, debug or release, and the NEON string.
			String libInfo = jniManager.GetLibraryBuild() + '\n' + ( jniManager.IsDebug() ? "debug" : "release" ) + '\n' + DeviceInfo.isNeonCPUStr();

			cpm.putCrashReportNativeVersionName( libInfo );
			if ( PRINT_LOG )
			{
				AppLogger.i( TAG, "Client opened" );
			}

			//register for system events
			mSystemBroadcastReceiver.register();

			if ( !PreferencesManager.isDefaultAppTheme() )
			{
				ConfigurationHelper.forceAndroidTvMode( true );
			}

			SettingsHoneycomb.initValues( VCEngine.appInfo().getAppCtx(), pm );
			getManagers().getData().getPreferenceHolder().update( pm );

			getManagers().getAppLogic().getCodecManager().inquiryInstalledCodecList();

			// If either registration throws, the error is logged and start() still completes.
			initPowerReceiver( appCtx );
		}
	}

	public void registerNetwork(){
		final Context appCtx = VCEngine.appInfo().getAppCtx();
		// registerNetworkCallback throws when the same callback is registered twice. Any exception
		// here, including a null manager, is logged as already registered.
		try {
			ConnectivityManager cm = (ConnectivityManager)appCtx.getSystemService( Context.CONNECTIVITY_SERVICE );
			// Matches networks that have internet capability and any one of the three transports.
			NetworkRequest request = new NetworkRequest.Builder()
					.addCapability( NetworkCapabilities.NET_CAPABILITY_INTERNET )
					.addTransportType( NetworkCapabilities.TRANSPORT_WIFI )
					.addTransportType( NetworkCapabilities.TRANSPORT_ETHERNET )
					.addTransportType( NetworkCapabilities.TRANSPORT_CELLULAR )
					.build();
			cm.registerNetworkCallback( request, networkCallback );
		}catch (Exception err){
			AppLogger.i( TAG, "Network callback registered already." );
		}
	}

	private void initPowerReceiver( Context context )
	{
		try
		{
			// If this registration throws, the screen receiver below is not registered.
			context.registerReceiver( mPowerReceiver, PowerReceiver.getIntentFilter() );
			context.registerReceiver( mScreenStateReceiver, ScreenStateReceiver.getIntentFilter() );
		}
		catch ( Exception ignored )
		{
			AppLogger.i( TAG, ignored.getMessage() );
		}
	}

	private void uuidToPM( PreferencesManager pm )
	{
		pm.putUUID( UUID.randomUUID().toString() );
	}

}
