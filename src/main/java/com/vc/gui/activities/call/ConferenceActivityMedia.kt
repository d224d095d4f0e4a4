/*
 * An open, empty activity type on TCBaseActivity for subclasses to extend.
 */
package com.vc.gui.activities.call

import com.vc.gui.activities.TCBaseActivity

open class ConferenceActivityMedia : TCBaseActivity()
