/*
 * Shows a dialog where the user turns group display on or off and picks sorting by name or by
 * status. Each change is saved to PreferencesManager at once and posted as a sticky EventBus
 * event. onCreateDialog creates the preferences first, because the dialog style depends on the
 * saved theme. It then inflates the layout, binds the views, restores the saved choices and
 * attaches the listeners. Text and tint colors come last, taken from the host activity.
 */
package com.vc.gui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.prilavel.media.R
import com.vc.data.preference.PreferencesManager
import com.vc.events.EventShowGroupsChanged
import com.vc.events.EventSortModeChanged
import com.vc.gui.logic.ThemeChangeListener

import org.greenrobot.eventbus.EventBus

class SortingContactsDialog : DialogFragment(),
    ThemeChangeListener {
    /**
     * Stored sort-type values; setDefaultBtnValues treats any saved value other than
     * SORT_TYPE_NAME as status.
     */
    companion object {
        private const val SORT_TYPE_NAME = "0"
        private const val SORT_TYPE_STATUS = "1"
    }
    //resources
    private lateinit var preferences: PreferencesManager
    private lateinit var view: View
    private lateinit var checkBoxRoot: View
    private lateinit var tvTitle: TextView
    private lateinit var btnClose: TextView

    private lateinit var tvCheckBox: TextView
    private lateinit var radioGroup: RadioGroup
    private lateinit var rbName: RadioButton
    private lateinit var rbStatus: RadioButton
    private lateinit var checkBox: CheckBox
    private lateinit var container: ConstraintLayout

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must be assigned before initAlertDialog, which reads the saved theme; a lateinit read
        // before this would throw.
        preferences = PreferencesManager(requireContext())
        val builder = initAlertDialog(requireContext())
        val inflater: LayoutInflater = requireActivity().layoutInflater
        // Inflated with no parent; the view is attached to the dialog through builder.setView.
        view = inflater.inflate(R.layout.dialog_sorting_contacts, null)
        builder.setView(view)
        initUi()
        // Runs after initUi because it colors views that initUi binds; the host activity must
        // implement ThemeChangeListener or the cast inside throws ClassCastException.
        setTheme(requireActivity())
        return builder.create()
    }

    private fun initAlertDialog(context: Context): AlertDialog.Builder {
        // Only the exact value "THEME_DARK" selects the dark style; any other saved value gets the
        // light one.
        return if (preferences.getSavedTheme(true) == "THEME_DARK") {
            AlertDialog.Builder(context, R.style.DialogRoundDark)
        } else AlertDialog.Builder(context, R.style.DialogRoundLight)
    }

    private fun initUi() {
        tvTitle = view.findViewById(R.id.title)

        btnClose = view.findViewById(R.id.btn_close)
        btnClose.setOnClickListener { dismiss() }

        checkBoxRoot = view.findViewById(R.id.checkbox_root)
        checkBox = view.findViewById(R.id.checkbox)
        tvCheckBox = view.findViewById(R.id.tv_check_box_text)

        radioGroup = view.findViewById(R.id.sorting_mode)
        rbName = view.findViewById(R.id.radio_name)
        rbStatus = view.findViewById(R.id.radio_status)

        container = view.findViewById(R.id.container)

        // Saved values are applied before the listeners are attached, so restoring them neither
        // writes preferences back nor posts events.
        setDefaultBtnValues()
        setClickListeners()
    }

    private fun setDefaultBtnValues() {
        checkBox.isChecked = preferences.isShowGroups()
        // For example, a saved sort type of "1" checks radio_status, and so does any unexpected
        // value.
        val id =
            if (preferences.getABSortType() == SORT_TYPE_NAME) R.id.radio_name else R.id.radio_status
        radioGroup.check(id)
    }

    private fun setClickListeners() {
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            preferences.putShowGroups(isChecked)
            // Sticky posting keeps the last event, so subscribers that register later still
            // receive the current setting.
            EventBus.getDefault().postSticky(EventShowGroupsChanged(isChecked))
        }

        // i is the newly checked id; any other id, such as one from a cleared group, changes
        // nothing. EventSortModeChanged carries no argument, so the chosen mode is held only in
        // preferences.
        radioGroup.setOnCheckedChangeListener { _, i ->
            if (i == R.id.radio_name) {
                preferences.putABSortType(SORT_TYPE_NAME)
                EventBus.getDefault().postSticky(EventSortModeChanged())
            } else if (i == R.id.radio_status) {
                preferences.putABSortType(SORT_TYPE_STATUS)
                EventBus.getDefault().postSticky(EventSortModeChanged())
            }
        }
    }

    // Text colors are taken from the hosting activity's theme
    private fun setTheme(activity: Activity) {
        val themeListener = activity as ThemeChangeListener
        tvTitle.setTextColor(themeListener.getColorAttr(R.attr.primaryText))
        btnClose.setTextColor(themeListener.getColorAttr(R.attr.primary_1))

        rbName.setTextColor(themeListener.getColorAttr(R.attr.primaryText))
        rbName.backgroundTintList = getRadioButtonColors()
        rbStatus.setTextColor(themeListener.getColorAttr(R.attr.primaryText))
        rbStatus.backgroundTintList = getRadioButtonColors()

        tvCheckBox.setTextColor(themeListener.getColorAttr(R.attr.primaryText))

        container.background = ColorDrawable(getBackgroundColor())
    }

    /**
     * The first matching state wins, so a checked button gets Primary and an enabled unchecked one
     * gets DimGray. Checked is listed first because a checked button is usually enabled too.
     */
    private fun getRadioButtonColors(): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled)
        )
        val colors = intArrayOf(
            requireContext().getColor(R.color.Primary),
            requireContext().getColor(R.color.DimGray),
        )
        return ColorStateList(states, colors)
    }

}
