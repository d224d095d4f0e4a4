/*
 * Keeps shared state about conference time extensions. increaseExtendingSumTime measures each new
 * expire time against the value from FSM, and clear resets every field. The private setter derives
 * the latest step from the incoming value. After the first step it also uses the stored sum, so
 * the step must be set before the sum is overwritten.
 */
package com.vc.gui.logic

import com.vc.jnilib.FSM

object ExtendingConferenceTimeHolder {

    const val EXTENDED_FOR_15_MINUTES = 15L
    const val EXTENDED_FOR_30_MINUTES = 30L
    const val EXTENDED_FOR_1_HOUR = 60L
    const val EXTENDED_FOR_2_HOURS = 120L

    const val DIFFERENCE_WITH_THE_SERVER = 1000

    /**
     * A zero value resets the field.
     */
    private var lastExtendingTime: Long = 0L
        set(value) {
            if (value != 0L) {
                field = when (lastExtendingTime) {
                    0L -> {
                        value / 1000 - FSM.GetConferenceExpireTime().time
                    }
                    else -> {
                        value / 1000 - (FSM.GetConferenceExpireTime().time + extendingSumTime)
                    }
                }
            } else {
                field = 0L
            }
        }

    var extendingSumTime: Long = 0L

    var wasProlongedAfterAlert: Boolean? = null

    fun getLastExtendingTimeInMinutes() = lastExtendingTime / 60_000

    private fun getExtendingSumTimeInSeconds() = extendingSumTime / 1000

    fun getFormattedExtendingTime(): String {
        val hours = getExtendingSumTimeInSeconds() / 3600
        val minutes = (getExtendingSumTimeInSeconds() % 3600) / 60
        // For example, an extendingSumTime of 5_400_000 gives 5400 seconds, which is 1 hour and 30
        // minutes, and the text "01:30".
        return String.format("%02d:%02d", hours, minutes)
    }

    fun increaseExtendingSumTime(expireTime: Long) {
        // This runs before extendingSumTime is reassigned, so the setter's else branch subtracts
        // the previous sum.
        lastExtendingTime = expireTime
        extendingSumTime = expireTime / 1000 - FSM.GetConferenceExpireTime().time
        wasProlongedAfterAlert = true
    }

    fun clear() {
        wasProlongedAfterAlert = null
        extendingSumTime = 0L
        lastExtendingTime = 0L
    }
}
