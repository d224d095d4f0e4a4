/*
 * Shows a dialog for extending the current conference. A popup list anchored on a text view lets
 * the user pick a duration, and the chosen label is copied into that view. The extend button maps
 * that label to seconds, sends it with the conference id to the native manager and closes the
 * dialog. onCreate must inflate the layout before the views are looked up, and the popup is built
 * after lookup because the spinner view is its anchor; theming runs last so that every view
 * exists.
 */
package com.vc.gui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ListPopupWindow
import android.widget.TextView

import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.adapters.ProlongConferenceListPopupWindowAdapter
import com.vc.jnilib.FSM
import com.vc.model.VCEngine

class ProlongConferenceDialog(private var context: Context) : AlertDialog(context), ThemeChangeListener {

    companion object {
        private const val PROLONG_FOR_900_SECONDS = 900
        private const val PROLONG_FOR_1800_SECONDS = 1800
        private const val PROLONG_FOR_3600_SECONDS = 3600
        private const val PROLONG_FOR_7200_SECONDS = 7200
        private const val CANCEL_CONFERENCE_PROLONG = 0
    }

    private var extendConferenceButton: TextView? = null
    private var rejectButton: TextView? = null
    private var extendingConferenceTitle: TextView? = null
    private var extendingConferenceDescription: TextView? = null
    private var prolongTimeSpinner: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.prolong_dialog_layout)
        initUi()
        setupListPopupWindow()
        setTheme()
    }

    private fun initUi() {
        extendConferenceButton = findViewById(R.id.btn_prolong)
        rejectButton = findViewById(R.id.btn_reject)
        extendingConferenceTitle = findViewById(R.id.extending_conference_title)
        extendingConferenceDescription = findViewById(R.id.extending_conference_description)
        prolongTimeSpinner = findViewById(R.id.tv_prolong_time_spinner)
    }

    private fun setupListPopupWindow() {
        val prolongConferenceListPopupWindow = ListPopupWindow(context)
        prolongConferenceListPopupWindow.setAdapter(ProlongConferenceListPopupWindowAdapter(context))
        prolongConferenceListPopupWindow.anchorView = prolongTimeSpinner
        setupListeners(prolongConferenceListPopupWindow)
    }

    private fun setupListeners(prolongConferenceListPopupWindow: ListPopupWindow) {
        // Each tap toggles the popup: it is shown if hidden and dismissed if already visible.
        prolongTimeSpinner?.setOnClickListener {
            if (!prolongConferenceListPopupWindow.isShowing) {
                prolongConferenceListPopupWindow.show()
            } else {
                prolongConferenceListPopupWindow.dismiss()
            }
        }
        prolongConferenceListPopupWindow.setOnItemClickListener { parent, view, position, id ->
            val time: TextView = view.findViewById(R.id.tv_prolong_time)
            prolongTimeSpinner?.text = time.text
            prolongConferenceListPopupWindow.dismiss()
        }
        extendConferenceButton?.setOnClickListener {
            // The duration is read from the spinner text at tap time; text that matches no label
            // sends 0.
            VCEngine.getManagers().appLogic.jniManager.ProlongConference(
                FSM.GetConferenceId(),
                getProlongTimeInSeconds()
            )
            dismiss()
        }

        // Reject only closes the dialog, and nothing is sent to the engine.
        rejectButton?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Matches the displayed text against the localized labels; for example, the 30-minute label
     * gives 1800, and any other text falls to CANCEL_CONFERENCE_PROLONG, which is 0.
     */
    private fun getProlongTimeInSeconds(): Int {
        val selectedTime = prolongTimeSpinner?.text
        return when (selectedTime) {
            context.getString(R.string.str_15_minutes) -> {
                PROLONG_FOR_900_SECONDS
            }
            context.getString(R.string.str_30_minutes) -> {
                PROLONG_FOR_1800_SECONDS
            }
            context.getString(R.string.str_1_hour) -> {
                PROLONG_FOR_3600_SECONDS
            }
            context.getString(R.string.str_2_hours) -> {
                PROLONG_FOR_7200_SECONDS
            }
            else -> {
                CANCEL_CONFERENCE_PROLONG
            }
        }
    }

    /**
     * After the base theme is applied, this recolors the spinner tint and text, the title, the
     * description, the reject text and the root background.
     */
    override fun setTheme() {
        super.setTheme()
        prolongTimeSpinner?.backgroundTintList = ColorStateList.valueOf(primaryColor)
        extendingConferenceTitle?.setTextColor(primaryTextColor)
        extendingConferenceDescription?.setTextColor(primaryTextColor)
        rejectButton?.setTextColor(primaryTextColor)
        findViewById<View>(R.id.main_layout).setBackgroundColor(backgroundColor)
        prolongTimeSpinner?.setTextColor(primaryTextColor)
    }
}
