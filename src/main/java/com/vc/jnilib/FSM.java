/*
 * Static Java face of the native session state machine: native methods report login, server and
 * conference data, wrappers turn raw ints into enums and dates, and private methods post property
 * and state changes to the app as events. GetState merges the native state with the VOM state,
 * while GetRealState returns the native state alone. OnBenchmarkUpdate picks a render performance
 * only while none is stored, and always posts the rating.
 */
package com.vc.jnilib;

import com.prilavel.media.R;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.AsyncEvent;
import com.vc.events.EventBenchmarkUpdate;
import com.vc.events.EventFSMStateChanged;
import com.vc.events.EventServerPropertyUpdate;
import com.vc.events.EventUserPropertyUpdate;
import com.vc.hwlib.DevicePreset;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.VCEngine;
import com.vc.model.VOMState;
import com.vc.utils.log.AppLogger;

import java.util.Date;

public class FSM {
    private static final String TAG = "FSM";
    /**
     * Benchmark ratings at or above this value select normal render performance in
     * OnBenchmarkUpdate; lower ratings select low.
     */
    public static final float MIN_RATING_NO_LIMITS = 3.5f;

    public enum State {
        none, 
        connect, 
        login, 
        normal, 
        wait,
        conference,
        close;

        /**
         * values() returns a new array on each call, so the array is cached once for index
         * lookups.
         */
        private static final State[] cache = State.values();

        public static State FromInt(int i) {
            // Any ordinal outside the enum, negative or too large, maps to none; e.g. 7 or -1 both
            // yield none.
            return (i < 0 || i >= cache.length) ?  none : cache[i];
        }
    }

    private static native int NativeGetVOMState();
    private static native int NativeGetState();
    public static native String GetServerAddress ();
    public static native String GetSID ();
    public static native String GetLogin ();
    public static native String GetDisplayName ();
    public static native String GetProperty(String name);
    public static native int GetRights();
    public static native int GetType();
    public static native int GetTarifRestr();
    public static native int GetServerPort();
    public static native boolean IsPeerExists(String aPeerUri);
    public static native RoleSchemeItem[] GetConferenceRoleSchema();
    public static native String GetConferenceId();
    public static native String GetConferenceName();
    public static native String GetConferenceOwner();
    private static native int GetConferenceTypeI();
    private static native int GetConferenceSubTypeI(); 
    private static native long GetConferenceStartTimestamp();
    private static native long GetConferenceExpireTimestamp();
    public static native void SetConferenceName(String aConfName);

    private FSM() {}

    /// @return one of State enum entries or none if an invalid value is reported;
    public static State GetState() {
        int state = NativeGetState();
        // Native none, connect, login and normal are reported as normal whenever the VOM state is
        // v_online; wait, conference and close pass through. E.g. native 1 (connect) with v_online
        // gives normal.
        if(state <= State.normal.ordinal()  ) {
            VOMState vomState = GetVOMState();
            if(vomState == VOMState.v_online)
                state = State.normal.ordinal();
        }
        return State.FromInt(state);
    }

    public static State GetRealState(){
        int state = NativeGetState();
        return State.FromInt(state);
    }

    public static VOMState GetVOMState(){
        int vomState = NativeGetVOMState();
        return VOMState.FromInt(vomState);
    }

    public static boolean HasContact(final String aContactUri){
        return IsPeerExists(aContactUri);
    }

    private static void OnPropertiesUpdated(int aProperty) {
        AsyncEvent.Post(new EventUserPropertyUpdate(aProperty));
    }

    private static void OnServerPropertiesUpdated(int aProperty) {
        AsyncEvent.Post(new EventServerPropertyUpdate(aProperty));
    }

    private static void OnStateChanged(int newState, int oldState) {
        // Both codes pass through FromInt, so an out-of-range code is logged and posted as none.
        State ns = State.FromInt(newState);
        State os = State.FromInt(oldState);
        AppLogger.i(TAG, "FSM state changed to " + ns + " from " + os);
        AsyncEvent.PostSticky(new EventFSMStateChanged(ns, os), false );
    }

    public static JniConferenceType GetConferenceType() {
        return JniConferenceType.getType(GetConferenceTypeI());
    }

    public static GroupConferenceSubType GetConferenceSubType() {
        return GroupConferenceSubType.getType(GetConferenceSubTypeI());
    }

    /**
     * Stores the render performance chosen from the benchmark rating, if none is set yet
     * @param aRating benchmark rating
     */
    public void OnBenchmarkUpdate(float aRating) {
        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        // Once the stored preference is non-empty nothing here changes it; only the closing event
        // is posted.
        if( pm.getRenderPerformance().isEmpty()) {
            // A preset that names a performance wins over the rating, but this branch only stores
            // the preference string and does not call SetRenderPerformance.
            if ( VCEngine.getDevPreset().RENDER_PERFORMANCE != JniMethodConvention.RenderPerformance.notDefined) {
                switch (VCEngine.getDevPreset().RENDER_PERFORMANCE) {
                    case low: {
                        pm.setRenderPerformance(VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_low));
                    } break;
                    case medium: {
                        pm.setRenderPerformance(VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_medium));
                    } break;
                    case normal: {
                        pm.setRenderPerformance(VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_normal));
                    } break;
                    // Any other preset value stores nothing, so the preference stays empty and the
                    // next call runs this logic again.
                    default: break;
                }
            }else {
                DevicePreset preset = VCEngine.getDevPreset();
                // E.g. rating 3.5 stores and applies normal, 3.49 stores and applies low, both
                // with the preset's RENDER_PAUSE and RENDER_FPS.
                if(aRating >= FSM.MIN_RATING_NO_LIMITS ) {

                    pm.setRenderPerformance(VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_normal));
                    VCEngine.getManagers().getAppLogic().getJniManager().SetRenderPerformance(JniMethodConvention.RenderPerformance.normal, preset.RENDER_PAUSE,preset.RENDER_FPS);
                }else {
                    pm.setRenderPerformance(VCEngine.appInfo().getAppCtx().getString(R.string.arr_render_performance_value_low));
                    VCEngine.getManagers().getAppLogic().getJniManager().SetRenderPerformance(JniMethodConvention.RenderPerformance.low, preset.RENDER_PAUSE,preset.RENDER_FPS);
                }
            }
        }

        // Posted on every call, whether or not a preference was written.
        AsyncEvent.Post(new EventBenchmarkUpdate(aRating));
    }

    public static Date GetConferenceStartTime() {
        // The native value is divided by 1000 before reaching Date, which takes milliseconds, so
        // 5000000 becomes 5000 ms past the epoch; the expire time uses the same scaling.
        return new Date(GetConferenceStartTimestamp() / 1000);
    }

    public static Date GetConferenceExpireTime() {
        return new Date(GetConferenceExpireTimestamp() / 1000);
    }
}
