/*
 * Pushes app-side hardware, device and conference UI state to the JNI manager held by VCEngine.
 * Each method reads current values or takes them as arguments and forwards them in one call;
 * nothing is stored here. Device-change methods are static and carry a DeviceChangingCause, while
 * the battery, waiting-room and conference-state senders need an instance.
 */
package com.vc.jnilib;

import com.vc.data.enums.ChatState;
import com.vc.data.enums.UpdateConfTarget;
import com.vc.data.enums.WaitingRoomScope;
import com.vc.hwlib.BatteryHelper;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.video.VideoDevice;
import com.vc.interfaces.IConferenceManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;

public class SendStatesToJniHelper {
    private static final boolean PRINT_LOG = false;

    public void sendHardwareStates() {
        // One battery snapshot supplies temperature, percentage and charging flag, so the three
        // values passed to SetHardwareCapabilites come from the same reading.
        BatteryHelper.BatteryState batteryState = VCEngine.getManagers().getHardware().getBattery().getState();
        int batteryLevel = batteryState.batteryPercentage();
        boolean isChargine = batteryState.isCharging();
        int temperature = batteryState.getTemperature();

        getJniManager().SetHardwareCapabilites(temperature, batteryLevel, isChargine);
    }

    public static void sendCurrentCameraChanged(VideoDevice cam, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetCurrentVideoDevice(cam, cause);
    }

    public static void sendCurrentAudioInputChanged(AudioDeviceDescriptor device, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetCurrentAudioInputDevice(device, cause);
    }

    /**
     * All five arguments are forwarded unchanged, in the same order, to SwitchWaitingRoom.
     */
    public void sendActiveWaitingRoom(String cid, boolean enabledWaitingRoom, boolean clearQueue, WaitingRoomScope modifyScope, UpdateConfTarget invite_type) {
        getJniManager().SwitchWaitingRoom(cid, enabledWaitingRoom, clearQueue, modifyScope, invite_type);
    }

    public static void sendCurrentAudioOutputChanged(AudioDeviceDescriptor device, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetCurrentAudioOutputDevice(device, cause);
    }

    public static void sendVideoEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetVideoEnabledState(enabled, cause);
    }

    public static void sendAudioInputEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetAudioInputEnabledState(enabled, cause);
    }

    public static void sendAudioOutputEnabledState(boolean enabled, DeviceConfig.DeviceChangingCause cause) {
        getJniManager().SetAudioOutputEnabledState(enabled, cause);
    }

    public void sendConferenceStates() {
        IConferenceManager conferenceManager = VCEngine.getManagers().getAppLogic().getConferenceManager();
        ChatState chatState = conferenceManager.getChatState();

        // Chat counts as active for every ChatState except IDLE; the other three flags are read
        // from the conference manager as they stand at call time.
        boolean isChatActive = (chatState != ChatState.IDLE);
        boolean isAutomaticEntryToConference = conferenceManager.isAutomaticEntryToConference();
        boolean isShowUserGrid = conferenceManager.isShowUserGrid();
        boolean isShowAddUserList = conferenceManager.isShowAddUserList();


        getJniManager().SetUiCapabilites(isChatActive, isAutomaticEntryToConference, isShowUserGrid, isShowAddUserList);
    }

    /**
     * Looked up on every call rather than cached, so each send reaches whichever JNI manager
     * VCEngine returns at that moment.
     */
    private static JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }
}
