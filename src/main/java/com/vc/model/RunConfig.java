/*
 * Holds a set of debug, logging and release flags that other code reads as public fields. All
 * flags start false except isSDK, which starts true. The Context constructor starts a background
 * thread that reads boolean resources into the flags, sets isPlayMarketRelease and turns on
 * StrictMode. The flags are therefore filled in only once that thread has run, and a read made
 * straight after construction can still see the initial values. MOCK_INSTANCE is built through the
 * private constructor, which reads no resources, so it keeps every initial value.
 */
package com.vc.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.StrictMode;

import com.prilavel.media.R;
import com.vc.utils.log.AppLogger;

public class RunConfig {
    /**
     * Created with the private no-argument constructor, so no resources are read and every flag
     * keeps its field initializer value.
     */
    public static RunConfig MOCK_INSTANCE = new RunConfig();
    
    public boolean isDebug = false;

    public boolean isPrintUncaughtFailures = false;

    public boolean isTraceMethodsCall = false;

    public boolean isShowAppLifeCycle = false;

    public boolean isShowActivityLifeCycle = false;

    public boolean isShowReceivedIntents = false;

    public boolean isShowNetworkStates = false;

    public boolean isShowSocialSettingsStates = false;

    public boolean isShowRunningAppProcessInfoCheck = false;

    public boolean isShowConferenceStates = false;

    public boolean isShowContacts = false;

    public boolean isShowContactsUpdate = false;

    public boolean isShowChangeFormsByFSMState = false;

    public boolean isShowConferenceTime = false;

    public boolean isShowAudioRenderCallbacks = false;

    public boolean isDebugAudio = false;

    public boolean isShowRights = false;

    public boolean isShowNetworkArr = false;

    public boolean isShowSendServerProperties = false;

    public boolean isShowSearchCallbackResults = false;

    public boolean isShowChatMessages = false;

    public boolean isShowChatSmilesSet = false;

    public boolean isShowLoginFormsSwitchState = false;

    public boolean isShowGLOnDrawFrameTime = false;

    public boolean isShowActivitiesSwitching = false;

    public boolean isPrintGlDrawablesInfo = false;

    public boolean isShowChatSpamButton = false;

    public boolean isShowHttpResponseHeaders = false;

    public boolean isPrintCameraViewStates = false;

    public boolean isShowCameraBuffres = false;

    public boolean isCheckGlError = false;

    public boolean testConference = false;

    /**
     * Read as a field of the same name through VCEngine.getConfig() in PropertiesChecker, where it
     * gates the property dump.
     */
    public boolean isLogServerProperties = false;

    public boolean isLogJniCallbacks = false;

    public boolean isPrintDrawableInfo = false;

    public boolean isShowFakeSendedVideo = false;

    public boolean isShowVideoTestSettings = false;

    public  boolean isPlayMarketRelease = false;

    /**
     * Starts true, and nothing in this class changes it.
     */
    public boolean isSDK = true;

    /**
     * A static compile-time constant, shared by all instances and not set from resources.
     */
    public static final boolean isPrintLog = true;

    /**
     * Assigned on the background thread before setPrintLogMode runs, which needs it to be set.
     */
    private Resources res;

    public RunConfig(Context ctx) {
        synchronized( this ) {
            // The lambda runs on a new thread and may finish after the constructor returns. The
            // lock taken above covers only starting the thread, while setPrintLogMode takes the
            // same lock while it writes the flags.
            new Thread( () -> {
                res = ctx.getResources();
                isDebug = false;
                // isDebug is set false on the line just above, so this flag ends up equal to the
                // final_build_in_version resource.
                isPlayMarketRelease = !isDebug && res.getBoolean(R.bool.final_build_in_version);
                setPrintLogMode();
                // StrictMode.setThreadPolicy applies to the calling thread, which here is this
                // background thread.
                enableStrictMode( true );
            } ).start();
        }

    }

    private void setPrintLogMode() {
        synchronized( this ) {
            // This sets the global AppLogger switch on for the whole process, whatever the
            // resource values are.
            AppLogger.PRINT_LOG = true;

            isPrintUncaughtFailures = res.getBoolean( R.bool.log_uncaught_failures );

            isTraceMethodsCall = res.getBoolean( R.bool.log_common_trace_methods_call );

            isShowAppLifeCycle = res.getBoolean( R.bool.log_app_life_cycle );

            isShowActivityLifeCycle = res.getBoolean( R.bool.log_activity_life_cycle );

            // Forced off without reading any resource.
            isShowReceivedIntents = false;

            isShowNetworkStates = res.getBoolean( R.bool.log_network_states );

            isShowSocialSettingsStates = res.getBoolean( R.bool.log_social_network_states );

            isShowRunningAppProcessInfoCheck = res.getBoolean( R.bool.log_running_app_process_info_check );

            isShowConferenceStates = res.getBoolean( R.bool.log_conference_states );

            isShowContacts = res.getBoolean( R.bool.log_contacts );

            isShowContactsUpdate = res.getBoolean( R.bool.log_contacts_update );

            isShowChangeFormsByFSMState = res.getBoolean( R.bool.log_jni_fsm_state );

            isShowConferenceTime = res.getBoolean( R.bool.log_conference_time );

            isShowAudioRenderCallbacks = res.getBoolean( R.bool.log_audio_render_callbacks );

            isDebugAudio = res.getBoolean( R.bool.log_audio_debug );

            isShowRights = res.getBoolean( R.bool.log_rights );

            isShowNetworkArr = res.getBoolean( R.bool.log_all_network_info );

            isShowSendServerProperties = res.getBoolean( R.bool.log_send_server_properties );

            isShowSearchCallbackResults = res.getBoolean( R.bool.log_search_callback_results );

            isShowChatMessages = res.getBoolean( R.bool.log_chat_messages );

            isShowChatSmilesSet = res.getBoolean( R.bool.log_chat_smile_set );

            isShowLoginFormsSwitchState = res.getBoolean( R.bool.log_login_forms_switch_state );

            isShowGLOnDrawFrameTime = res.getBoolean( R.bool.log_gl_draw_frame_time );

            isShowActivitiesSwitching = res.getBoolean( R.bool.log_activities_switching );

            isPrintGlDrawablesInfo = res.getBoolean( R.bool.log_gl_drawables_info );

            isShowChatSpamButton = res.getBoolean( R.bool.show_chat_spam_button );

            isShowHttpResponseHeaders = res.getBoolean( R.bool.log_http_response_headers );

            isPrintCameraViewStates = res.getBoolean( R.bool.log_camera_view_states );

            isShowCameraBuffres = res.getBoolean( R.bool.log_camera_buffres );

            isCheckGlError = res.getBoolean( R.bool.check_gl_error );

            testConference = res.getBoolean( R.bool.test_conference );

            isLogServerProperties = res.getBoolean( R.bool.log_received_server_properties );

            isLogJniCallbacks = res.getBoolean( R.bool.log_jni_callbacks );

            isPrintDrawableInfo = res.getBoolean( R.bool.log_drawable_info );

            isShowFakeSendedVideo = res.getBoolean( R.bool.show_fake_sended_video );

            isShowVideoTestSettings = res.getBoolean( R.bool.show_video_test_setting );
        }
    }

    private RunConfig() {
    }

    /**
     * true turns on detection of all thread-policy violations and logs them; false permits
     * everything. The policy affects only the thread that calls this method.
     */
    public void enableStrictMode( boolean enable ) {
        if( enable ) {
            StrictMode.setThreadPolicy( new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build() );
        } else {
            StrictMode.setThreadPolicy( new StrictMode.ThreadPolicy.Builder().permitAll().build() );
        }
    }
}
