/*
 * Bridges the app to a native conferencing library: most members are native entry points, and a
 * few Java methods prepare arguments for them or combine several calls. loadNativeLibrary loads
 * the shared library. configureManager passes the context, storage paths, UUID, version, assets
 * and SDK level to PrepareJni. startManager pushes preset render and audio values, opens the
 * client without auto-connect, reports the display modes and only then marks the bridge as
 * running; stopManager and Shutdown close the client again. Many wrappers turn an enum into an int
 * with ordinal() or ToInt(), so the numbers the native side receives depend on those enums. The
 * device-property senders reset the native list, add each filled-in pair, then send it.
 */
package com.vc.jnilib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;

import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.LeruaStatus;
import com.vc.data.enums.PresenceStatus;
import com.vc.data.enums.RecIndication;
import com.vc.data.enums.RejectCause;
import com.vc.data.enums.UpdateConfTarget;
import com.vc.data.enums.WaitingRoomScope;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ScreenValueGetter;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.hwlib.video.CameraControl;
import com.vc.hwlib.video.CaptureMode;
import com.vc.hwlib.video.FECCState;
import com.vc.hwlib.video.VideoDevice;
import com.vc.jnilib.convention.IChatCallback;
import com.vc.jnilib.convention.ICommandCallback;
import com.vc.jnilib.convention.IConferenceCallback;
import com.vc.jnilib.convention.ILoginCallback;
import com.vc.jnilib.convention.ITransportCallback;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.jnilib.data.GfxLayout;
import com.vc.jnilib.data.URLProtocolForVisicall;
import com.vc.jnilib.data.VCodecDescriptor;
import com.vc.jnilib.data.VariantData;
import com.vc.listeners.CameraErrorsSender;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.PackageHelper;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.log.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements JniMethodConvention; the only instance state is the m_isRunning flag, and every other
 * piece of state is held behind the native calls.
 */
public class JniMethods implements JniMethodConvention {

    private static final String TAG = JniMethods.class.getSimpleName();
    private static final boolean PRINT_LOG = false;

    private static final int JCF_UI_MODE_ANDROID_TV = 1;
    private static final int JCF_IS_EMULATOR = 2;

    /**
     * Start of the error text that loadNativeLibrary returns; when loading throws, ". " and the
     * exception message are appended to it.
     */
    private static final String LOAD_NATIVE_LIBRARY_FAILED = "loadNativeLibrary() failed";
    /**
     * Base name given to System.loadLibrary, which Android expands to "lib" + name + ".so";
     * loadNativeLibrary builds the same file name to search the process memory map.
     */
    private static final String LIB_NAME = "PrilaVel";

    /**
     * Set to true only at the end of startManager and cleared by Shutdown; stopManager reads it so
     * that CloseClient is called only after startManager has completed.
     */
    private boolean m_isRunning;

    public JniMethods() {
        m_isRunning = false;
    }

    /**
     * The bodies of the native members below live in the loaded shared library, so calling any of
     * them before loadNativeLibrary has succeeded throws UnsatisfiedLinkError.
     */
    @Override
    public native int GetVersionCode();

    @Override
    public native void SetTransportCallback(ITransportCallback callback);

    @Override
    public native void SetConferenceCallback(IConferenceCallback callback);

    public native void SetChatCallback(IChatCallback callback);

    @Override
    public native void SetCommandCallback(ICommandCallback callback);

    @Override
    public native void SetLoginCallback(ILoginCallback callback);

    /**
     * Adds the property of the device to the list of device properties so to be sent to the server
     * during login or in the conference. When SendDeviceProperty*() is called, the list is resetted.
     *
     * @param property name of property
     * @param value  value of property
     * @return true if success
     */
    private native boolean AddDeviceProperty(String property, String value);

    /**
     * Sends the list of device properties to the server during login. The list is reset then.
     *
     * @return true if success
     */
    private native boolean SendDevicePropertiesLogin();

    /**
     * Sends the list of device properties to the server in conference. The list is reset then.
     *
     * @return true if success
     */
    private native boolean SendDevicePropertiesConf();

    /**
     * Clears the list of device properties.
     *
     * @return true if success
     */
    private native boolean ResetDeviceProperties();

    /**
     * Builds the two candidate files "lib" + name + ".so" and "lib" + name + "v7a.so"; for
     * "PrilaVel" that gives libPrilaVel.so and libTrueConfv7a.so. first is the regular build and
     * second is the v7a build.
     */
    private static Pair<File, File> getCustomNativeLibs(String libPath, String libName) {
        final String libPrefix = "lib";
        final String extension = ".so";

        File customLibsDir = new File(libPath);
        File customLlibRegular = new File(customLibsDir, libPrefix + libName + extension);
        File customLibNeonV7a = new File(customLibsDir, libPrefix + libName + "v7a" + extension);
        return new Pair<>(customLlibRegular, customLibNeonV7a);
    }

    /**
     * Pairs the app's nativeLibraryDir with LIB_NAME; loadNativeLibrary reads only the second
     * element, the name.
     */
    static private Pair<String, String> getNativeLibPath() {
        Context curCtx = VCEngine.appInfo().getAppCtx();
        return new Pair<>(curCtx.getApplicationInfo().nativeLibraryDir, LIB_NAME);
    }

    /**
     * Returns null on success and an error string otherwise, so callers test for null rather than
     * for a boolean. errors starts as the failure text, so any throw before the assignment to null
     * leaves it set. Throwable is caught, so UnsatisfiedLinkError, which is an Error and not an
     * Exception, also lands in the catch. For example, a failure whose message is "X" returns
     * "loadNativeLibrary() failed. X".
     */
    public static String loadNativeLibrary(boolean neonSupport) {
        String errors = LOAD_NATIVE_LIBRARY_FAILED;

        try {
            Pair<String, String> libPathName = JniMethods.getNativeLibPath();
            String libName = libPathName.second;

            // Looks the library up by file name in this process's memory map before calling
            // System.loadLibrary, so an already-mapped libPrilaVel.so is only logged and not
            // loaded a second time.
            if(isLibraryLoaded("lib"+libName+".so")) {
                AppLogger.e(TAG, libName + " library loaded already");
            } else {
                System.loadLibrary(libName);
            }

            // Reached only when neither the memory-map lookup nor System.loadLibrary threw, and it
            // is the sole path to a null (success) result.
            errors = null;
        } catch (Throwable e) {
            String errMsg = e.getMessage();

            AppLogger.e(TAG, "FAILED: error loading native library " + errMsg);
            // String concatenation turns a null exception message into the text "null", so the
            // returned string is never null after a failure.
            errors += ". " + errMsg;
        }

        return errors;
    }

    /***
     * Is library already loaded?
     */
    private static boolean isLibraryLoaded(String libName){
        // Reads /proc/<pid>/maps for the current process. It takes the text after the last space
        // on each line that ends in ".so" as a path, collects the base file names in a set and
        // checks for an exact name match. For example, a line ending in "/lib/arm64/libX.so" adds
        // "libX.so". Lines such as anonymous mappings do not end in ".so" and are skipped. Only
        // the base name is compared, so a library with the same file name mapped from any
        // directory counts as loaded. Any exception, including an unreadable maps file, yields
        // false, so the caller then goes on to call System.loadLibrary.
        try {
            Set<String> libs = new HashSet<>();

            String mapsFile = "/proc/" + android.os.Process.myPid() + "/maps";

            BufferedReader reader = new BufferedReader(new FileReader(mapsFile));
            String line;
            while((line = reader.readLine()) != null) {
                if (line.endsWith(".so")) {
                    int n = line.lastIndexOf(" ");
                    File f = new File(line.substring(n + 1));
                    libs.add(f.getName());
                    // Logs every mapped shared object at verbose level, together with its full
                    // maps line.
                    AppLogger.v(TAG, "In-memory library " + f.getName() + " " +  line);
                }
            }
            reader.close();

            if (libs.contains(libName))
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void configureManager() {
        Context appCtx = VCEngine.appInfo().getAppCtx();
        PreferencesManager preferencesManager = new PreferencesManager(appCtx);
        PrepareJni(appCtx,
                AppFilesHelper.getAppFilesDirPath(),
                AppFilesHelper.getJniExternalStorageDirPath(),
                preferencesManager.getUUID(),
                PackageHelper.getVersionName(appCtx, true),
                appCtx.getAssets(),
                android.os.Build.VERSION.SDK_INT,
                ConfigurationHelper.isAndroidTvMode(),
                true);
    }

    @Override
    protected void finalize() throws Throwable {
        if (!VCEngine.getConfig().isPlayMarketRelease){
            AppLogger.i(TAG, "Finalize");
        }
        super.finalize();
    }

    /**
     * Follows a begin/push/end protocol. BeginDisplayEnumerate receives the screen density as the
     * scale, then each supported mode is pushed with its physical size and refresh rate, and
     * EndDisplayEnumerate closes the list. For example, a display with a single 1080x2400 mode at
     * 60 Hz yields Begin(density), PushDisplayMode(1080, 2400, 60.0f), End().
     * Display.getSupportedModes needs API level 23.
     */
    private void updateDisplayModes() {
        DisplayMetrics displayMetrics = DeviceScreenInfo.getDisplayMetrics();
        BeginDisplayEnumerate(displayMetrics.density);
        Display display = ScreenValueGetter.getDisplay(VCEngine.appInfo().getAppCtx());

        Display.Mode[] video_modes = display.getSupportedModes();
        for (Display.Mode mode : video_modes) {
            PushDisplayMode(mode.getPhysicalWidth(), mode.getPhysicalHeight(), mode.getRefreshRate());
        }
        EndDisplayEnumerate();
    }

    /**
     * Applies values from the device preset and the stored preferences before the client is
     * opened, which is why both startManager and openClientWithAutoConnect call it before
     * OpenClient.
     */
    private void updateInitialValues() {
        DevicePreset preset = VCEngine.getDevPreset();

        SetSenderLevel(preset.SENDER_LEVEL);
        SetBuiltinNS(preset.BUILTIN_NOISE_SUPPRESSION);
        // Rounded corners are switched off unconditionally at every start; nothing here reads a
        // preference for them.
        SetRoundedCorners(false);

        PreferencesManager preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        SetSelfviewMirrored(preferencesManager.isMirrorSelfView());

        // A non-empty stored render-performance preference takes priority over the preset.
        // Otherwise the preset value is used unless it is notDefined, and in that case
        // SetRenderPerformance is not called at all. Both branches take the pause flag and the fps
        // from the preset.
        if (!preferencesManager.getRenderPerformance().isEmpty()) {
            SetRenderPerformance(
                    preferencesManager.mapPreferenceToEnumRenderPerformance(preferencesManager.getRenderPerformance()),
                    preset.RENDER_PAUSE, preset.RENDER_FPS);
        } else if (preset.RENDER_PERFORMANCE != RenderPerformance.notDefined)
            SetRenderPerformance(preset.RENDER_PERFORMANCE, preset.RENDER_PAUSE, preset.RENDER_FPS);
    }

    @Override
    public void startManager() {
        updateInitialValues();
        OpenClient(false);
        updateDisplayModes();
        m_isRunning = true;
    }

    @Override
    public void openClientWithAutoConnect() {
        updateInitialValues();
        OpenClient(true);
        updateDisplayModes();
    }

    @Override
    public void stopManager() {
        if (m_isRunning) {
            Shutdown();
        }
    }

    @Override
    public boolean isRunning() {
        return m_isRunning;
    }

    @Override
    public void Shutdown() {
        m_isRunning = false;
        CloseClient();
    }

    /**
     * Prepares JNI for work
     * @param assets AssetManager for reading resources from APK
     */
    native public void PrepareJni(Context ctx, String omnifony_data_dir, String strExternalStorage, String strComputer, String strApplicationVersion, Object assets, int sdkVersion, boolean isAndroidTv, boolean isEmulator);

    /**
     * Opens a Prilavel library client and enables receiving all notifications from library
     *
     * @param autoConnect attempt server connection right after {@link #OpenClient(boolean)}
     * @return 0 if successful. Any non-zero result indicates that the client is already opened; in that case, open the already opened client.
     */
    native private int OpenClient(boolean autoConnect);

    /**
     * Closes the previously opened Prilavel library client
     */
    native private void CloseClient();

    /**
     * Checks if conference exists/active
     *
     * @param confId if - numeric value from invitation
     * @return true if conference exists
     */
    native public boolean DoesConferenceExist(String confId);

    /**
     * Attempts connection to the last used server.
     * The result comes back via callback.
     *
     * @return true if connection request was queued.
     */
    native public boolean ConnectLast();

    /**
     * Attempts connection to the server specified.
     * The result comes back via callback.
     *
     * @param server host name or IP address of the server
     * @param port connection port
     * @param ssl true if TLS(SSL) required to be used to connect.
     *            Only accepted if port is 443.
     * @return true if connection request was queued successfully.
     */
    native public boolean ConnectServer(String server, int port, boolean ssl);

    /**
     * Attempts connection to free service
     *
     * @return true if connection request was queued successfully.
     */
    native public boolean ConnectService();

    /**
     * Attempts connection to system/picked domain
     *
     * @param domain id of system
     * @return true if connection request was queued successfully.
     */
    native public boolean ConnectSystem(String domain);

    /**
     * Closes the current connection if any.
     */
    native public void DisconnectServer();

    /**
     * Specify HTTP proxy parameters for HTTP requests.
     *
     * @param host proxy host name or IP
     * @param port proxy port
     * @return true if proxy parameters are set.
     */
    native public boolean SetHttpProxy(String host, int port);

    /**
     * Set HTTP proxy authentication data
     *
     * @param user user name
     * @param pass password
     */
    native public void SetHttpProxyAuthData(String user, String pass);

    /**
     * Enables/disables automatic login flow once connected
     *
     * @param user username
     * @param pass password
     * @param remember - register user will always be in contact list. Only for login/password
     * @return true if successful
     */
    native public boolean LoginUser(String user, String pass, boolean remember, boolean sync);

    native public boolean Logout(boolean logOnly, boolean sync);
    /**
     * Invites the peer to the conference.
     * Requires online status of the peer.
     * @param peerId full peer identifier
     * @param mic send audio
     * @return true if invite is queued to send to server; false  - otherwise
     */
    native public boolean InvitePeer(String peerId, boolean mic);
    /**
     * Kick the peer to the conference.
     * Requires online status of the peer.
     * @param peerId full peer identifier
     * @return true if successfully
     */
    native public boolean KickPeer(String peerId);

    /**
     * Accepts invitation
     *
     * @param peerId call id
     * @return true if successfully
     */
    native public boolean AcceptPeer(String peerId);

    /**
     * Rejects invitation
     *
     * @param peerId call id
     * @return true if successfully
     */
    native private boolean RejectPeer(String peerId, int cause);
    @Override
    public boolean RejectPeer(String peerId, RejectCause cause) {
        return RejectPeer(peerId, cause.ToInt());
    }

    native public boolean GetRotationLock();

    native public int GetConferenceMaxParticipants();

    native public String GetLoginSessionKey();

    native public void SetIMEI(String imei);

    native public String GetLibraryAbi();
    native public String GetLibraryBuild();

    /**
     * Sends the list of device properties to the server at login. Resets the list then
     *
     * @param includeHwRate flag indicating whether to append a 3 params
     *                      hardware config, system rating and hardware rating to the list?
     */
    @Override
    public void SendDeviceLoginProperties(boolean includeHwRate) {
        ResetDeviceProperties();

        ArrayList<Pair<String, String>> deviceProperties = new ArrayList<>();
        deviceProperties.add(new Pair<>("version", VCEngine.appInfo().getVersionName()));
        deviceProperties.add(new Pair<>("sys_conf", DeviceInfo.getUname()));
        deviceProperties.add(new Pair<>("Processor", DeviceInfo.readCPUinfo()));
        deviceProperties.add(new Pair<>("Architecture", DeviceInfo.getAbi()));
        deviceProperties.add(new Pair<>("Manufacturer", DeviceInfo.getDeviceManufacturer()));
        deviceProperties.add(new Pair<>("OEM name", DeviceInfo.DEVICE_MODEL));
        deviceProperties.add(new Pair<>("Platform name", DeviceInfo.DEVICE_PLATFORM));

        DeviceScreenInfo.DisplayInfo displayInfo = DeviceScreenInfo.getFullInfo();
        deviceProperties.add(new Pair<>("Screen Resolution", displayInfo.displaySize));
        deviceProperties.add(new Pair<>("Screen Real Resolution", displayInfo.displayRealSize));
        deviceProperties.add(new Pair<>("Screen DPI", String.valueOf(displayInfo.densityDpi)));
        deviceProperties.add(new Pair<>("Screen Info", displayInfo.displayFullInfo));
        String audioprops = DeviceInfo.getAudioPropertiesAsString();
        deviceProperties.add(new Pair<>("Audio Capture", audioprops));
        // getHWCapabilities must return at least three entries when includeHwRate is true, because
        // index 2 is read without a size check; index 3 is added only when present. For example, a
        // four-element list adds both "System Rating" and "System Rating Hardware", and a
        // three-element list adds only the first.
        if (includeHwRate) {
            // get hardware rate
            List<String> hwinfo = DeviceInfo.getHWCapabilities();
            deviceProperties.add(new Pair<>("Hardware Config", DeviceInfo.getModeInfo(false, hwinfo)));
            deviceProperties.add(new Pair<>("System Rating", hwinfo.get(2)));
            if (hwinfo.size() > 3)
                deviceProperties.add(new Pair<>("System Rating Hardware", hwinfo.get(3)));
        }
        // The audioprops variable is reused here to hold the camera description, which is sent as
        // "Video Capture".
        audioprops = DeviceInfo.getCamerasInfo(false);
        deviceProperties.add(new Pair<>("Video Capture", audioprops));

        // Logging happens before the filter, so with isShowSendServerProperties set, a pair that
        // is then skipped still appears in the log. A pair is added only when its key and its
        // value are both non-null and non-empty. For example, ("Screen DPI", "") is logged but not
        // added.
        for (Pair<String, String> property : deviceProperties) {
            if (VCEngine.getConfig().isShowSendServerProperties)
                AppLogger.e(TAG, "SendDeviceLoginProperties" + property.first + "=" + property.second);
            if (property.first != null && property.second != null &&
                    property.first.length() > 0 && property.second.length() > 0) {
                AddDeviceProperty(property.first, property.second);
            }
        }

        SendDevicePropertiesLogin();
    }

    /**
     * Sends the list of device properties to the server in conference. Resets the list then
     * @param duration conference duration in property format hh:mm:ss
     */
    @Override
	public void SendDeviceConfProperties(String duration, String cameraAutorotation, String rating){
        ResetDeviceProperties();

        ArrayList<Pair<String, String>> deviceProperties = new ArrayList<>();
        deviceProperties.add(new Pair<>("OpenGL", DeviceInfo.getOpenGl()));
        deviceProperties.add(new Pair<>("Last Conf", "Duration " + duration));
        deviceProperties.add(new Pair<>("Camera auto rotation", cameraAutorotation));
        deviceProperties.add(new Pair<>("user_rating", rating));
        String camErrors = CameraErrorsSender.pullLastErrors();
        if (camErrors != null && camErrors.length() > 0) {
            deviceProperties.add(new Pair<>("CameraErrors", camErrors));
        }

        for (Pair<String, String> property : deviceProperties) {
            if (VCEngine.getConfig().isShowSendServerProperties)
                AppLogger.e(TAG, "SendDeviceConfProperties " + property.first + "=" + property.second);
            if (property.first != null && property.second != null &&
                    property.first.length() > 0 && property.second.length() > 0)
                AddDeviceProperty(property.first, property.second);
        }
        SendDevicePropertiesConf();
    }

    /**
     * Returns the domain
     */
    native public String GetDomain();

    /*****************
     * IM metthods
     *****************/

    native public boolean SetStatus(String account, int server);

    native public void SetExtStatus(String account, String text, VariantData quality);

    native public void SetExtStatusPM(String status, int action);

    native private boolean SetMyLStatus(int status);
    /**
     * Sends LeruaStatus.ordinal(), so the native side depends on the declaration order of that
     * enum's constants.
     */
    @Override
    public boolean SetMyLStatus(LeruaStatus status) {
        return SetMyLStatus(status.ordinal());
    }

    native public boolean ClearAllLStatuses();

    /*****************
     * Profile metthods
     *****************/

    native public boolean ChangePassword(String old, String new_p, String repeat, boolean useDomain);

    native public boolean SaveProfile(String firstname, String lastname, String email, String phone, String job, String note);

    native public void DestroyAudioDevice(boolean lowLevel);

    native public void AudioSessionDone();

    native public boolean AcceptRecordRequest(String peer);

    native public boolean RejectRecordRequest(String peer);

    native public boolean SendMyExternalContacts(String[] contacts);

    native public String GetHardwareCapabilities();

    /*****************
     * Login handshake metthods
     *****************/

    @Override
    public AutoLoginType GetAutoLoginType() {
        return AutoLoginType.getType(GetAutoLoginType_i());
    }
    native private int GetAutoLoginType_i();

    native public boolean MakeConferenceRoom(int type, boolean hidden, String[] codes, String name, String topic, boolean record, boolean queue, boolean wait, boolean lock, boolean sharing, int peerLimit);

    native public boolean InviteAccept();

    native public boolean InviteRequest(String invite_prop);

    native public boolean InvitePeerIds(String[] invites, boolean mic);

    /**
     * Answers end point for VB base on JniRoleInquiryAnswer
     *
     * @return true if successfully
     */
    @Override
    public boolean AnswerRole(String peerId, JniParticipantRole role, JniRoleInquiryAnswer answer) {
        return AnswerRole(peerId, role.ordinal(), answer.ordinal());
    }
    native private boolean AnswerRole(String peerId, int role, int answer);

    @Override
    public boolean HangupStack(boolean confirmed) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for(StackTraceElement element : elements){
            AppLogger.i(TAG, element.toString());
        }
        return Hangup(confirmed);
    }

    native public boolean Hangup(boolean sharing);

    native public boolean OnVideoScreenImageReady(ByteBuffer buffer, int rotation, int orientation, int width, int height, int size);

    native public boolean OnDoubleVideoRecordReady(ByteBuffer bufferScreencast, int widthScreencast, int heightScreencast,
                                                   ByteBuffer bufferWebCam, int widthWebCam, int heightWebCam, int orientationWebcam,
                                                   float webCamPosX, float webCamPosY,
                                                   boolean isScreenShare, boolean isCamShare,
                                                   int orientationScreencast, int flipScreencast, int flipWebCam);

    @Override
    public boolean IsInBanListWithLog(String peerId){
        return IsInBanList(peerId);
    }

    native public boolean IsInBanList(String peerId);

    @Override
    public int[] GetConferenceTypes() {
        return new int[]{
                ConferenceType.ALL2ALL.toInt(),
                ConferenceType.ONE2ALL.toInt(),
                ConferenceType.ROLE.toInt()};
    }

  native public int GetConferencePeerLimit(int type);

    native public int GetConferenceRolePublic();

    native public boolean JoinConference(String room);

    native public boolean JoinWithPassword(String room, String pass);

    native public boolean SetUiCapabilites(boolean myvideo, boolean lastspeaker, boolean chat, boolean overlay);

    native public boolean IsDebug();

    native public boolean InviteToPodium(String id);

    native public boolean KickFromPodium(String id);

    native public void SetHardwareCapabilites(int sender, int receiver, boolean adv);

    native public void SetBuiltinNS(boolean builtin);

    native public void SetSenderLevel(int level);

    native private void SetCurrentVideoDevice(VideoDevice cam, int cause);
    @Override
    public void SetCurrentVideoDevice(VideoDevice cam, DeviceConfig.DeviceChangingCause cause) {
        SetCurrentVideoDevice(cam, cause.ordinal());
    }

    native private void SetCurrentAudioInputDevice(AudioDeviceDescriptor device, int cause);
    @Override
    public void SetCurrentAudioInputDevice(AudioDeviceDescriptor device, DeviceConfig.DeviceChangingCause cause) {
        SetCurrentAudioInputDevice(device, cause.ordinal());
    }

    native private void SetCurrentAudioOutputDevice(AudioDeviceDescriptor device, int cause);
    @Override
    public void SetCurrentAudioOutputDevice(AudioDeviceDescriptor device, DeviceConfig.DeviceChangingCause cause) {
        SetCurrentAudioOutputDevice(device, cause.ordinal());
    }

    native private void SetVideoEnabledState(boolean state, int cause);
    @Override
    public void SetVideoEnabledState(boolean state, DeviceConfig.DeviceChangingCause cause) {
        SetVideoEnabledState(state, cause.ordinal());
    }

    native private void SetAudioInputEnabledState(boolean state, int cause);
    @Override
    public void SetAudioInputEnabledState(boolean state, DeviceConfig.DeviceChangingCause cause) {
        SetAudioInputEnabledState(state, cause.ordinal());
    }

    native private void SetAudioOutputEnabledState(boolean state, int cause);
    @Override
    public void SetAudioOutputEnabledState(boolean state, DeviceConfig.DeviceChangingCause cause) {
        SetAudioOutputEnabledState(state, cause.ordinal());
    }

    native public void AudioEchoTune(int level);

    native public void SetEchoCancel(boolean ec);

    native public boolean SetRegId(String regid, String pushType, boolean reset);

    native public String GetShortPeerId(String peerId);

    /**
     * Sets a primary callee or caller status defined in PresenceStatus
     * Primary caller status has priority higher than callee
     * @param status to set
     * @return true if successful
     */
    native private boolean SetMyStatus(int status);
    @Override
    public boolean SetMyStatus(PresenceStatus status) {
        return SetMyStatus(status.ToInt());
    }

    native private boolean UpdateStatus(int status, String callId, VariantData var);

    @Override
    public boolean UpdateStatus(PresenceStatus status, String callId, VariantData var) {
        return UpdateStatus(status.ToInt(), callId, var);
    }

    native public boolean GotoPodium();

    native public boolean LeaveFromPodium();

    native public boolean SayReplica(boolean reason);

    native public boolean SetPeerDisplayName(String peerId, String name);

    native public boolean CheckCodecsTested(int dirNo, boolean displ);

    native public void TestMediaCodecs(VCodecDescriptor[] codecs);

    native public boolean GetCodecTestResult(int oid, boolean details);

    native public boolean SetDefaultAvatar(byte[] avatar);

    native public boolean SetMyPicture(byte[] avatar);

    native public boolean WipeMyPicture();

    native public float GetRating();

    native public void UpdateRating();

    native public int[] GetBandwidthPair(int netType);

    native public void SetForceDisableDirectConnection(boolean bState);

    native public String GetTariffName();

    native public void SetProximity(boolean prox);

    native public void SetThumbnail(String callId, int small, int big, byte[] data);

    native public byte[] GetThumbnail(String callId, int small, int big);

    native public boolean MakeCallP2P(String conf, boolean mic);

    @Override
    public URLProtocolForVisicall ParseVisicallUri(String uri) {
        URLProtocolForVisicall obj = new URLProtocolForVisicall();
        if (!ParseVisicallUri_native(uri, obj)) {
            AppLogger.e(TAG, "Error parsing uri: " + obj.strError() + " at pos " + obj.getErrorPos() + "\n" + uri);
            return null;
        }
        return obj;
    }

    native private boolean ParseVisicallUri_native(String uri, URLProtocolForVisicall uriRet);

    /*******************************************
     *******************************************
     *
     * VIDEO DRAWING
     *
     *******************************************
     *******************************************/

    native public void SetHardwareVideoEncode(int vencodeId, boolean hardware);

    native public void SetHardwareVideoDecode(int vencodeId, boolean hardware);

    native public void SetVideoParams(boolean hardcoded, int tenths, int quality, int device, int intraMin, int intraMax, int kbsec, int holistic, int fps, int gop, int color, int performance, int offset);

    native public boolean SlideShowPlay(String id, String folder, String presentation, int slide, int delay, int quality, int format, int resolution, String password);

    native public boolean SlideShowStop(String id);

    // commands from user to another user's camera
    native public boolean SendCommandExpertMode(String peerId, boolean mode);

    native public boolean SendCommandRotate(String peerId, int rotation);

    native public boolean SendCommandCameraFlash(String peerId, boolean on);

    native public boolean SendCommandShowTarget(String peerId, int view, int with);

    native public void SetCameraModes(ArrayList<CaptureMode> list, boolean supported);

    native public void SetScreenSharingMode(boolean screenSupported);

    native public int GetCameraPreviewSizeIndex();

    native public void BeginDisplayEnumerate(float scale);

    native public void PushDisplayMode(int width, int height, float freq);

    native public void EndDisplayEnumerate();

    native public void StartEchoDebug(String directory);

    native public void StopEchoDebug();

    @Override
    public Map LastCallsGetCount(int kind, int direction) {
        ArrayList<String> peerIds = new ArrayList<>();
        int[] result = LastCallsGetCount_2arr(peerIds, kind, direction);
        if (result == null || result.length == 0)
            return null;
        int len = result.length;
        if (len != peerIds.size()) {
            throw new IllegalStateException("Int arr len " + len + " peerIds len " + peerIds.size());
        }
        Map<String, Integer> map = new HashMap<>(len);
        for (int i = 0; i < len; ++i) {
            map.put(peerIds.get(i), result[i]);
        }
        return map;
    }

    native private int[] LastCallsGetCount_2arr(ArrayList<String> outArrStr, int kind, int direction);

    native public CallInfoJni[] LastCallsGetList(int kind, int direction);

    native public CallInfoJni[] LastCallsGetList(String peer, int kind, int direction);

    native public void LastCallsClear();

    native public void LastCallsSetReadDone(String id);
    native public void LastCallsSetReadDone(long id);

    @Override
    public void LastCallsSetReadDoneAll() { LastCallsSetReadDone((String) null); }

    native public void SwipePage(boolean swipe);

    native public void SetSelectionMode(boolean enable);

    native public void SetCustomPage(GfxLayout gfxlink);

    native public void RemoveCustomPage(int pagenum);

    native public void ShowPage(int pagenum, int speaker);

    native public void ZoomUser();

    native public void UnzoomUser();

    private native void ZoomControl(int command);

    @Override
    public void ZoomControl(CameraControl command) {
        ZoomControl(command.ToInt());
    }

    native public void OnResume();

    native public void OnPause();

    native public boolean VadSelectorEnable(boolean enable);

    native public boolean QueryPin(String msg_id, boolean flag);

    native public void SetRenderColors(Color active, Color inactive);

    native public int GetMidColor(Bitmap bitmap);

    native public Bitmap BlurBitmap(Bitmap bitmap, int radius);

    native public Bitmap CircleBitmap(Bitmap bitmap, int radius);

    native public Bitmap MakeTextAvatar(String shortTxt, int size, boolean roundcorner);

    private native void SetRenderPerformance(int item, boolean nohal, int fps);
    @Override
    public void SetRenderPerformance(RenderPerformance item, boolean nohal, int fps) {
        SetRenderPerformance(item.ordinal(), nohal, fps);
    }

    native public void SetSelfviewPosition(int x, int y, boolean now);

    native public void SetSelfviewMode(int size);

    native public void SetSelfviewScale(float scale);

    native public void SetSelfviewMoveSpeed(float speed);

    native public void SetSelfviewBackground(boolean paint, Bitmap bitmap);

    native public void SetSelfviewMirrored(boolean mirrored);

    native public void RequestSelfviewSize();

    native public Bitmap GetSelfviewBitmap();

    @Override
    public void ClearSelection() {
        SetSelectedUser("");
    }

    native public void SetSelectedUser(int x, int y);

    native public void SetSelectedUser(String peerId);

    native public void MoveSelection(int direction);

    native public void SetDrawVAD(boolean enable);

    native public void SetPipMode(boolean enabled);

    native public String RemoveInstance(String peerId);

    native public boolean ProcessMotionEvent(MotionEvent event);

    native public void FindLastCalls(String peerId);

    /**
     * Support waiting room
     */
    native public boolean RequestConfSlot();
    private native boolean SwitchWaitingRoom(String confId, boolean enable, boolean silent, int scope, int level);
    @Override
    public boolean SwitchWaitingRoom( String confId,
                                      boolean enable,
                                      boolean silent,
                                      WaitingRoomScope scope,
                                      UpdateConfTarget confTarget ){
        return SwitchWaitingRoom(confId, enable, silent, scope.ordinal(), confTarget.ordinal());
    }
    native public void PutInWaitingRoom(String peerId);
    native public void InviteFromWaitingRoom(String peerId);

    /**
     * Support locked conference
     */
    native public boolean RequestLockConference(String confId, boolean locked);

    /**
     * Support update properties
     */
    native public boolean ReqUpdateConfAlias(String oldAlias, String newAlias, boolean confLock);
    native public boolean ReqUpdateConfTopic(String confId, String newTopic);

    native public boolean ReqUpdateConfPin(String confId, String pin);
    private native boolean ReqUpdateConfRecIndicationState(String confId, int indication, int scope);
@Override
public boolean ReqUpdateConfRecIndicationState(String confId, RecIndication indication, UpdateConfTarget scope) {
    return ReqUpdateConfRecIndicationState(confId, indication.ordinal(), scope.ordinal());
}
    native public boolean ReqUpdateInputLanguage(String confId, String peerId, String langugages);
    native public boolean ReqUpdateOutputLanguage(String confId, String peerId, String langugages);

    /**
     * Support group
     */
    native public boolean ExpandToGroup(String groupId, String[] peerId);

    /**
     * Support prolong conference
     */
    native public boolean ProlongConference(String confId, int minutes);

    native public void FollowContentPage();

    native public void SetRoundedCorners(boolean rounded);

    native public void SetVADPageActive(boolean active);

    native public void ForbidIncomingVideo(boolean forbidIncomingVideo);

    native public boolean HasTensorFlowGPUSupport();

    native private void SetFECCState(int state);
    @Override
    public void SetFECCState(FECCState state) {
        SetFECCState(state.ordinal());
    }

    native public void ChangeCurrentPageNumber(int newPage);
    native public void ForceH264ForGroupConference(boolean force);

    /**
     * ScreenSharing, Miracast and DisableDirectConnection are derived from TrackCount, which gives
     * 2, 3 and 4 with TrackCount at 1. Changing TrackCount's value shifts all three. The earlier
     * constant can be read here because enum constants are initialized in declaration order.
     */
    private enum StateVar {
        Dummy       (0),
        TrackCount  (1),
        ScreenSharing      (TrackCount.toInt() + 1),
        Miracast           (TrackCount.toInt() + 2),
        DisableDirectConnection(TrackCount.toInt() + 3);

        private final int value;
        StateVar(int value) { this.value = value; }
        public int toInt() { return value; }
    }

    /**
     * Each constant carries an explicit value, 0 to 3, which matches its current ordinal. toInt
     * returns the stored value, so reordering the constants would not change the numbers it gives.
     */
    private enum MiracastState {
        Disabled    (0),
        Enabled     (1),
        Casting     (2),
        Silence     (3);

        private final int value;
        MiracastState(int value) { this.value = value; }
        public int toInt() { return value; }
    }
}
