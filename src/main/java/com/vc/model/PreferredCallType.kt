/*
 * Reads the preferred call type from preferences once, at construction, and compares it with
 * CallTypePolicy names; a new instance is needed to see later changes.
 */
package com.vc.model

import com.vc.data.enums.CallTypePolicy
import com.vc.data.preference.PreferencesManager

class PreferredCallType {

    val callType: String =
        PreferencesManager(VCEngine.appInfo().appCtx).preferredCallType

    fun isAudioCall(): Boolean = callType == CallTypePolicy.AUDIO.toString()

    fun isVideoCall(): Boolean = callType == CallTypePolicy.VIDEO.toString()

    fun isAlwaysAskMode(): Boolean = callType == CallTypePolicy.ASK_MODE.toString()
}
