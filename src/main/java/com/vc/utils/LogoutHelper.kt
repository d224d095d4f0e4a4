/*
 * Logs the user out by resetting stored and global app state, then restarting at the login screen.
 * Each step is skipped when its argument is null, so a null activity resets state without
 * navigating.
 */
package com.vc.utils

import android.app.Activity
import android.content.Intent
import com.vc.data.enums.ConferenceType
import com.vc.data.preference.PreferencesManager
import com.vc.model.ActivitySwitcher
import com.vc.model.VCEngine
import com.vc.service.keepAliveService.PreOKeepAliveServiceWrapper
import com.vc.utils.log.TraceHelper

object LogoutHelper {
    fun logout(activity: Activity?, pm: PreferencesManager?) {
        pm?.resetSettingsToDefault()
        activity?.launchSplashActivity()
    }

    /**
     * Although it extends PreferencesManager, this also resets engine-wide state: conference type,
     * stored notifications and the keep-alive service.
     */
    private fun PreferencesManager.resetSettingsToDefault() {
        TraceHelper.printTraceMethodNameIfNeed()
        putLastGoogleAccount("")
        clearLogin()
        setCallDurationForRating(0)
        saveCallsCount(0)
        profileImageHasSet(false)
        VCEngine.getManagers().appLogic.conferenceManager.currentConferenceType = ConferenceType.ALL2ALL
        VCEngine.getManagers().data.notificationsStorage.clearAll()
        PreOKeepAliveServiceWrapper.stopService()
    }

    private fun Activity.launchSplashActivity() {
        val activityLogin = Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN))
        // NEW_TASK with CLEAR_TASK removes all existing activities in the task, so Back cannot
        // reach screens from the old session.
        activityLogin.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        this.startActivity(activityLogin)
        this.finish()
    }
}
