/*
 * Offers two choices and, on confirm, calls conferenceManager.changeWaitingState with true when
 * the invite-all option is checked and false otherwise. Cancel only dismisses. The view comes from
 * view binding, and the builder always uses the dark rounded style. setTheme then colors the
 * widgets using the ThemeChangeListener color lookups on the fragment itself.
 */
package com.vc.gui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle

import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.DialogFragment

import com.prilavel.media.R
import com.prilavel.media.databinding.WaitingRoomCloseDialogBinding
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.VCEngine

class WaitingRoomCloseDialog : DialogFragment(), ThemeChangeListener {
    private lateinit var binding: WaitingRoomCloseDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog returned by super is discarded; the dialog actually shown comes from the
        // builder.
        super.onCreateDialog(savedInstanceState)

        binding = WaitingRoomCloseDialogBinding.inflate(layoutInflater)
        val activity = requireActivity()

        val builder = initAlertDialog(activity)

        binding.negativeButton.setOnClickListener { dismiss() }
        binding.positiveButton.setOnClickListener {
            // Anything other than invite-all being checked sends false, including when neither
            // option is selected.
            if (binding.radioInviteAll.isChecked) {
                VCEngine.getManagers().appLogic.conferenceManager.changeWaitingState(true)
                dismiss()
            } else {
                VCEngine.getManagers().appLogic.conferenceManager.changeWaitingState(false)
                dismiss()
            }
        }
        builder.setView(binding.root)
        setTheme()
        return builder.create()
    }

    override fun setTheme() {
        // The interface's own setTheme runs before the specific colors below are applied.
        super.setTheme()
        // The empty state array matches every state, so it is the fallback. A checked button is
        // tinted primary_1 and any other gets secondaryText, which only works because the checked
        // entry comes first.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )

        val colors = intArrayOf(
            getColorAttr(R.attr.primary_1),
            getColorAttr(R.attr.secondaryText),
        )
        binding.radioInviteAll.setTextColor(getPrimaryTextColor())
        binding.radioDisconnectAll.setTextColor(getPrimaryTextColor())

        binding.root.setBackgroundColor(getColorAttr(R.attr.background_1))
        binding.title.setBackgroundColor(getColorAttr(R.attr.background_1))
        binding.title.setTextColor(getColorAttr(R.attr.primaryText))
        binding.text.setTextColor(getColorAttr(R.attr.primaryText))
        binding.text.setBackgroundColor(getColorAttr(R.attr.background_1))
        binding.radioGroup.setBackgroundColor(getColorAttr(R.attr.background_1))
        binding.positiveButton.setTextColor(getColorAttr(R.attr.primary_1))
        binding.negativeButton.setTextColor(getColorAttr(R.attr.primaryText))
        // Both radio buttons receive the same state-to-color mapping, each in its own
        // ColorStateList.
        CompoundButtonCompat.setButtonTintList(
            binding.radioInviteAll,
            ColorStateList(states, colors)
        )
        CompoundButtonCompat.setButtonTintList(
            binding.radioDisconnectAll,
            ColorStateList(states, colors)
        )
    }

    private fun initAlertDialog(activity: Activity): AlertDialog.Builder {
        // The style is dark regardless of the saved theme; the visible colors come from the
        // attributes set in setTheme.
        return AlertDialog.Builder(activity as Context, R.style.DialogRoundDark)
    }
}
