package com.vc.jnilib.convention;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.JniParticipantRole;
import com.vc.data.enums.JniRoleInquiryAnswer;
import com.vc.data.enums.LeruaStatus;
import com.vc.data.enums.PresenceStatus;
import com.vc.data.enums.RecIndication;
import com.vc.data.enums.RejectCause;
import com.vc.data.enums.UpdateConfTarget;
import com.vc.data.enums.WaitingRoomScope;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.video.CameraControl;
import com.vc.hwlib.video.CaptureMode;
import com.vc.hwlib.video.FECCState;
import com.vc.hwlib.video.VideoDevice;
import com.vc.interfaces.IManagers;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.jnilib.data.GfxLayout;
import com.vc.jnilib.data.URLProtocolForVisicall;
import com.vc.jnilib.data.VCodecDescriptor;
import com.vc.jnilib.data.VariantData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

/**
 * List of the methods provided by the native library
 */
public interface JniMethodConvention extends IManagers {

    /** Selfview modes */
    int SELFVIEW_NONE = 0;
    /**
     * Values for SetSelfviewMode. SELFVIEW_NONE is 0, so an unset int means no selfview.
     */
    int SELFVIEW_NORMAL = 1;
    int SELFVIEW_FULL = 2;

    /**
     * Zero is reserved as the invalid discovery request ID.
     */
    int DISCOVERY_BADREQID = 0;

    /** Directions for {@link #MoveSelection(int)} */
    int MOVE_LEFT = 1;
    /**
     * Directions start at 1, so 0 is not a valid argument to MoveSelection.
     */
    int MOVE_RIGHT = 2;
    int MOVE_UP = 3;
    int MOVE_DOWN = 4;

    void openClientWithAutoConnect();

    int GetVersionCode();

    /**
     * Test the server to check if the conference exists
     *
     * @param peerId peer ID of the conference to check
     */
    boolean DoesConferenceExist(String peerId);

    /**
     * Connects to the last used server
     */
    boolean ConnectLast();

    /**
     * Connects to the server with the given data
     *
     * @param srv_name server name
     * @param srv_port connection port
     * @param is_udp whether the connection is UDP
     */
    boolean ConnectServer(String srv_name, int srv_port, boolean is_udp);

    /**
     * Unlike ConnectServer, this takes no address.
     */
    boolean ConnectService();

    /**
     * Connects to the server given by an address entered by the user
     *
     * @param token address to connect to
     */
    boolean ConnectSystem(String token);


    /**
     * Returns nothing, so no failure is reported to the caller.
     */
    void DisconnectServer();

    /**
     * Host and port are set here; credentials are passed separately through SetHttpProxyAuthData.
     */
    boolean SetHttpProxy(String host, int port);

    void SetHttpProxyAuthData(String login, String password);

    /**
     * Attempts to log into the server using the given credentials
     *
     * @param alias alias of user including domain
     * @param passwd password of user
     */
    boolean LoginUser(String alias, String passwd, boolean remember_passw, boolean force);

    /**
     * Two flags select the logout variant; their effect is decided natively.
     */
    boolean Logout(boolean soft, boolean waiting_room);

    boolean SetMyStatus(PresenceStatus status);

    boolean UpdateStatus(PresenceStatus status, String custom_status, VariantData status_data);

    boolean GetRotationLock();

    /**
     * Each setter passes one callback object to the native library; it calls back through the
     * matching I*Callback interface.
     */
    void SetTransportCallback(ITransportCallback callback);

    void SetConferenceCallback(IConferenceCallback callback);

    void SetCommandCallback(ICommandCallback callback);

    void SetLoginCallback(ILoginCallback callback);

    /**
     * Returns the maximum number of conference participants
     */
    int GetConferenceMaxParticipants();

    /**
     * Returns the session key of the current login.
     */
    String GetLoginSessionKey();

    void SetIMEI(String imei);

    /**
     * Returns the ABI of the native library
     */
    String GetLibraryAbi();

    /** Returns current build of the native library */
    String GetLibraryBuild();

    /**
     * Only toggles sending; the values themselves go through SendDeviceConfProperties as strings.
     */
    void SendDeviceLoginProperties(boolean enable);

    void SendDeviceConfProperties(String battery, String charging, String plugged);

    /** Sends a password change request to the server the client is currently logged in
     *
     * @param old_passw old password
     * @param new_passw new password
     * @param repeat_password password confirmation
     * @return true if the request can be sent; false otherwise
     */
    boolean ChangePassword(String old_passw, String new_passw, String repeat_password, boolean user_cert);

    /**
     * Updates the user profile using the data the user enters in the appropriate fields of UI
     * dialog.
     *
     * @param dis_name sets user's visible alias
     * @param company company the user is related
     * @param division company division the user works in
     */
    boolean SaveProfile(String first_name, String last_name, String dis_name, String company, String division, String position);

    void DestroyAudioDevice(boolean stop_audio);

    void AudioSessionDone();

    /**
     * These take a call_id, while the JniCommandManager natives with the same names take a peer.
     */
    boolean AcceptRecordRequest(String call_id);

    boolean RejectRecordRequest(String call_id);

    boolean SendMyExternalContacts(String[] ids);

    String GetHardwareCapabilities();

    /**
     * Gets the type of auto login to perform on the server
     */
    AutoLoginType GetAutoLoginType();

    /** Gets the domain to which the current user is logged in. */
    String GetDomain();

    /**
     * Status is a raw int here, unlike SetMyStatus, which takes PresenceStatus.
     */
    boolean SetStatus(String peer_id, int status);

    void SetExtStatus(String status, String peer_status_str, VariantData invite_reason);

    void SetExtStatusPM(String status, int presenceoverhidden);

    boolean SetMyLStatus(LeruaStatus status);

    boolean ClearAllLStatuses();

    boolean IsInBanListWithLog(String peer_id);

    /**
     * Returns an int array for the given room type; check its length before indexing.
     */
    int[] GetBandwidthPair(int roomType);

    void SetForceDisableDirectConnection(boolean disable);

    void SetScreenSharingMode(boolean isScreenShare);

    void OnResume();

    void OnPause();

    /**
     * Encode and decode capabilities are passed as separate int values with one shared enabled
     * flag.
     */
    void SetHardwareCapabilites(int encode_caps, int decode_caps, boolean enabled);

    void SetBuiltinNS(boolean enable);

    /** Sets the value of speaking level */
    void SetSenderLevel(int level);

    /**
     * Every device setter carries a DeviceChangingCause so the native side knows why the device
     * changed.
     */
    void SetCurrentVideoDevice(VideoDevice videoDevice, DeviceConfig.DeviceChangingCause cause);

    /** Sets the current audio input device */
    void SetCurrentAudioInputDevice(AudioDeviceDescriptor desc, DeviceConfig.DeviceChangingCause cause);

    /** Sets the current audio output device */
    void SetCurrentAudioOutputDevice(AudioDeviceDescriptor desc, DeviceConfig.DeviceChangingCause cause);

    /** Enables or disables the video device */
    void SetVideoEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause cause);

    /** Enables or disables the audio input */
    void SetAudioInputEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause cause);

    /** Enables or disables the audio output */
    void SetAudioOutputEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause cause);

    void AudioEchoTune(int level);

    void SetEchoCancel(boolean enabled);

    boolean SetRegId(String gcm_id, String device_id, boolean enable);

    boolean SetUiCapabilites(boolean input_video, boolean output_video,  boolean content_vid, boolean input_audio);

    /**
     * linesize is bytes per row and can exceed width times bytes per pixel. For example, a
     * 720-pixel RGBA row is 2880 bytes, and a padded row may be longer.
     */
    boolean OnVideoScreenImageReady(ByteBuffer data, int width, int height, int linesize, int color_scheme, int degrees);

    /**
     * The screen and camera frames come in separate buffers, each with its own size and explicit
     * byte length.
     */
    boolean OnDoubleVideoRecordReady(ByteBuffer data_screen, int w_screen, int h_screen, ByteBuffer data_camera, int w_camera, int h_camera, int cam_position,
                                     float scale_x, float scale_y, boolean is_screen_share, boolean is_combined, int camera_buffer_length, int color_format, int screen_buffer_length);

    int[] GetConferenceTypes();

    int GetConferencePeerLimit(int conference_type);

    int GetConferenceRolePublic();

    boolean MakeCallP2P(String peer_id, boolean has_audio);

    /**
     * Eleven positional arguments, several adjacent booleans; swapping two of them still compiles,
     * so keep the order when calling.
     */
    boolean MakeConferenceRoom(int room_type,
                               boolean has_audio,
                               String[] peers_list,
                               String queue_domain,
                               String conf_topic,
                               boolean locked_room,
                               boolean recorded,
                               boolean waiting_room_enabled,
                               boolean disableMicAtEntrance,
                               boolean disableCamAtEntrance,
                               int user_limit);

    boolean InviteAccept();

    boolean InviteRequest(String peer_id);

    boolean InvitePeerIds(String[] ids, boolean has_Audio);

    boolean AnswerRole(String participant_host, JniParticipantRole role, JniRoleInquiryAnswer answer);

    /**
     * Parameter name kept as is; the flag is passed straight through.
     */
    boolean HangupStack(boolean confirmed);

    boolean JoinConference(String peer_id);

    boolean JoinWithPassword(String peer_id, String pass);

    boolean InvitePeer(String peer_id, boolean enable_audio);

    boolean KickPeer(String peer_id);

    boolean AcceptPeer(String peer_id);

    /**
     * The rejection reason is passed as a RejectCause.
     */
    boolean RejectPeer(String peer_id, RejectCause mode);

    boolean IsDebug();

    boolean InviteToPodium(String peer_id);

    boolean KickFromPodium(String peer_id);

    String GetShortPeerId(String peer_id);

    boolean GotoPodium();

    boolean LeaveFromPodium();

    boolean SayReplica(boolean disable);

    boolean SetPeerDisplayName(String peer_id, String name);

    /**
     * These codec-test calls are paired with JniCommandManager.OnHWCodcesTested, which refreshes
     * codec states when testing completes.
     */
    boolean CheckCodecsTested(int opcode, boolean load_previous_results);

    void TestMediaCodecs(VCodecDescriptor[] supportedCodecs);

    boolean GetCodecTestResult(int automatic, boolean used_software_mode);

    boolean SetDefaultAvatar(byte[] array);

    boolean SetMyPicture(byte[] image);

    boolean WipeMyPicture();

    float GetRating();

    void UpdateRating();

    String GetTariffName();

    void SetProximity(boolean prox);

    /**
     * The thumbnail is raw bytes keyed by peer and size; GetThumbnail is queried with the same
     * peer, width and height.
     */
    void SetThumbnail(String peer_id, int width, int height, byte[] bitmap);

    byte[] GetThumbnail(String peer_id, int width, int height);

    URLProtocolForVisicall ParseVisicallUri(String uri);

    void SetHardwareVideoEncode(int codec, boolean useGpuEncoder);

    void SetHardwareVideoDecode(int codec, boolean useGpuEncoder);

    /**
     * Thirteen positional parameters, mostly ints; keep the order when calling.
     */
    void SetVideoParams(boolean hardcoded, int fps, int initial_bitrate, int enc_setup, int enc_complexity, int quality, int min_bitrate, int max_bitrate,
                        int width, int height, int steady_bitrate, int min_min_bitrate, int max_quality);

    /**
     * The argument order differs from ShowSlideCmd: page_no comes after file_size here, and the
     * sender ID comes last.
     */
    boolean SlideShowPlay(String msgId, String filepath, String msg, int page_size, int page_width, int page_height, int file_size, int page_no, String sender_id);

    boolean SlideShowStop(String peer_id);

    boolean SendCommandExpertMode(String peer_id, boolean enable);

    boolean SendCommandRotate(String peer_id, int angle);

    boolean SendCommandCameraFlash(String peer_id, boolean torch);

    boolean SendCommandShowTarget(String peer_id, int x, int y);

    void SetCameraModes(ArrayList<CaptureMode> modes, boolean supported);

    int GetCameraPreviewSizeIndex();

    /**
     * Call BeginDisplayEnumerate, then PushDisplayMode once per mode, then EndDisplayEnumerate.
     */
    void BeginDisplayEnumerate(float height);

    void PushDisplayMode(int mode, int width, float height);

    void EndDisplayEnumerate();

    void StartEchoDebug(String peer_id);

    void StopEchoDebug();

    /**
     * Returns a raw Map, so keys and values need casts at the call site.
     */
    Map LastCallsGetCount(int filter, int count);

    /**
     * Direction and missed-only are int flags; the overload below adds a search string.
     */
    CallInfoJni[] LastCallsGetList(int direction, int missed_only);

    CallInfoJni[] LastCallsGetList(String search, int direction, int missed_only);

    void LastCallsClear();

    /**
     * Overloads take either a String or a long filter; LastCallsSetReadDoneAll covers every entry.
     */
    void LastCallsSetReadDone(String id);

    void LastCallsSetReadDone(long filter);

    void LastCallsSetReadDoneAll();

    void SwipePage(boolean page);

    void SetSelectionMode(boolean selection);

    /** Shows an arbitrary layout as the current page */
    void SetCustomPage(GfxLayout layout);

    /** Removes a custom page with the given index */
    void RemoveCustomPage(int page_cnt);

    /** Displays a page with given index */
    void ShowPage(int page_index, int page_cnt);


    /** Zooms in the current user */
    void ZoomUser();

    /** Zooms out previously zoomed user */
    void UnzoomUser();

    /** Zooms content or user */
    void ZoomControl(CameraControl type);


    /** Tests if the current session is alive */
    @Override
    boolean isRunning();

    /** Clears internal resources in the C++ module */
    void Shutdown();

    /**
     * final on an interface parameter has no effect on callers or implementers.
     */
    boolean VadSelectorEnable(final boolean enabled);

    boolean QueryPin(String peer_id, final boolean pin_state);

    void SetRenderColors(Color grey_secondary_333333, Color transparent);

    int GetMidColor(Bitmap v_bitmap);

    Bitmap BlurBitmap(Bitmap bitmap, int radius);

    Bitmap CircleBitmap(Bitmap bitmap, int radius);

    Bitmap MakeTextAvatar(String shortTxt, int size, boolean upright);

    void SetRenderPerformance(RenderPerformance render, boolean hw_accelleatred, int frames_per_second);

    /**
     * hide_drawing lets the position be set without drawing the selfview.
     */
    void SetSelfviewPosition(int x, int y, boolean hide_drawing);

    void SetSelfviewMode(int selfview_mode);

    /**
     * Sets the selfview scale.
     */
    void SetSelfviewScale(float scale);



    void SetSelfviewMoveSpeed(float speed);

    void SetSelfviewBackground(boolean is_round, Bitmap android_bitmap);

    void SetSelfviewMirrored(boolean mirrored);

    void RequestSelfviewSize();

    /** Returns the selfview image */
    Bitmap GetSelfviewBitmap();

    /** Clears selection */
    void ClearSelection();


    /**
     * Sets the selected user by the position of the user's cell.
     *
     * @param x horizontal position of the cell associated with a user in the grid of conference
     * @param y vertical position of the cell associated with a user in the grid of conference
     */
    void SetSelectedUser(int x, int y);

    /**
     * Sets the selected user.
     *
     * @param peer_id peer ID of a user to select
     */
    void SetSelectedUser(String peer_id);

    /**
     * Expects one of MOVE_LEFT, MOVE_RIGHT, MOVE_UP or MOVE_DOWN.
     */
    void MoveSelection(int side);


    /** Toggles drawing of the voice activity indicator */
    void SetDrawVAD(boolean draw_vad);


    /**
     * Toggles picture-in-picture mode
     *
     * @param picinpic enabled or disablied
     */
    void SetPipMode(boolean picinpic);


    /**
     * Removes instance
     *
     * @param queue_id peer ID of the instance
     */
    String RemoveInstance(String queue_id);

    /**
     * Passes the input event to the native library.
     *
     * @param e an arbitrary event to pass to the C++ module
     * @return true if event is handled by the native library
     */
    boolean ProcessMotionEvent(MotionEvent e);

    void FindLastCalls(String search);

    boolean RequestConfSlot();

    /**
     * Toggles waiting room in current conference
     */
    boolean SwitchWaitingRoom(String conf_id, boolean wrState, boolean wrDefState, WaitingRoomScope scope, UpdateConfTarget target);

    /**
     * Together with InviteFromWaitingRoom, moves a single peer out of or back into the waiting
     * room.
     */
    void PutInWaitingRoom(String peer_id);

    void InviteFromWaitingRoom(String peer_id);

    boolean RequestLockConference(String id, boolean state);

    boolean ReqUpdateConfAlias(String conf_id, String alias, boolean update);

    boolean ReqUpdateConfTopic(String conf_id, String topic);

    boolean ReqUpdateConfPin(String conf_id, String new_pin);

    /**
     * Takes a RecIndication plus an UpdateConfTarget, unlike the alias, topic and PIN requests
     * above.
     */
    boolean ReqUpdateConfRecIndicationState(String conf_id, RecIndication rec_indication, UpdateConfTarget target);

    boolean ReqUpdateInputLanguage(String code, String language, String recording);

    boolean ReqUpdateOutputLanguage(String code, String language, String recording);

    boolean ExpandToGroup(String conf_id, String[] peers_list);

    boolean ProlongConference(String id, int prolong_time);

    void FollowContentPage();

    void SetRoundedCorners(boolean enabled);

    void SetVADPageActive(boolean activated);


    void ForbidIncomingVideo(boolean forbidden);

    boolean HasTensorFlowGPUSupport();

    void SetFECCState(FECCState state);

    /**
     * Sets the new number of the active page in the conference-room view for current user.
     *
     * @param page_no new number of the current page
     */
    void ChangeCurrentPageNumber(int page_no);

    /**
     * Forces the H.264 video codec for group conferences.
     */
    void ForceH264ForGroupConference(boolean enabled);

    /**
     * FromInt maps by ordinal, so declaration order is part of the contract: 0 is low, 1 medium, 2
     * normal, and 3 is notDefined.
     */
    enum RenderPerformance {
        low,
        medium,
        normal,
        notDefined;

        /**
         * values() returns a new array on every call; caching it avoids that allocation in
         * FromInt.
         */
        private static final RenderPerformance[] cache = RenderPerformance.values();

        public static RenderPerformance FromInt(int i){
            // Negative or too-large inputs, e.g. -1 or 7, fall back to notDefined instead of
            // throwing.
            if(i<0 || i>=cache.length)
                return notDefined;
            return cache[i];
        }
    }
}
