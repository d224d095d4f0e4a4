/*
 * Shows the virtual background settings row: an "add" card followed by one thumbnail per
 * background file, rebuilt from scratch on every bind and on every updateView call. The add card
 * launches the stored image picker, or, once 8 files exist, does nothing and the limit text is
 * shown instead. Long-pressing a thumbnail opens SettingsBackgroundPopup for that file. Callers
 * must supply the launcher through addContract before the add card can be tapped.
 */
package com.vc.gui.views.preference

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.card.MaterialCardView
import com.prilavel.media.R
import com.vc.gui.activities.call.VirtualBackgroundHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.popups.SettingsBackgroundPopup
import com.vc.model.VCEngine
import java.io.File

class VirtualBackgroundPreference(
    context: Context,
    attrs: AttributeSet?,
) : Preference(context, attrs), ThemeChangeListener {

    private val backgroundHelper = VirtualBackgroundHelper(context)
    /**
     * This list is read once at construction and re-read only by updateFiles, so a rebind alone
     * shows the old list.
     */
    private var backgrounds: List<File> = backgroundHelper.getAllBackgrounds()

    private lateinit var mainLinearLayout: LinearLayout
    /**
     * Must be assigned through addContract before the add card is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contract: ActivityResultLauncher<String>
    lateinit var maxLimitText: TextView
    private val PICK_BACKGROUND_TYPE = "image/*"

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.setPadding(0, 0, 0, 0)
        mainLinearLayout = holder.itemView.findViewById(R.id.background_container)
        // The container is cleared first so that rebinding does not add a second set of cards.
        mainLinearLayout.removeAllViews()
        // This must be found before addNewBackgroundButton runs, because that method sets its
        // visibility.
        maxLimitText = holder.itemView.findViewById(R.id.max_limit_description)
        addNewBackgroundButton()
        addBackgrounds(mainLinearLayout)
        configureMaxLimitText()
    }

    private fun configureMaxLimitText() {
    }

    private fun addNewBackgroundButton() {
        val button =
            LayoutInflater.from(context).inflate(R.layout.background_item, mainLinearLayout, false) as MaterialCardView
        val marg = button.layoutParams as ViewGroup.MarginLayoutParams
        marg.marginEnd = VCEngine.appInfo().guiHelper.convertDpToPx(16f).toInt()
        val icon = button.findViewById<ImageView>(R.id.imageBackground)
        icon.scaleType = ImageView.ScaleType.CENTER
        icon.setImageDrawable(ResourcesCompat.getDrawable(mainLinearLayout.resources, R.drawable.ic_add, null))
        icon.setColorFilter(getHeaderElementsColor())
        mainLinearLayout.addView(button)
        // At most 8 backgrounds can be added
        when (backgrounds.size >= 8) {
            // With 8 or more files the listener is removed and the limit text is shown; with 7
            // files the card still opens the picker.
            true -> {
                button.setOnClickListener(null)
                maxLimitText.visibility = View.VISIBLE
            }
            false -> {
                button.setOnClickListener {
                    contract.launch(PICK_BACKGROUND_TYPE)
                }
                maxLimitText.visibility = View.GONE
            }
        }
    }

    fun addContract(contract: ActivityResultLauncher<String>) {
        this.contract = contract
    }

    private fun addBackgrounds(mainLinearLayout: ViewGroup) {
        // The list is reversed, so its last file is placed first, right after the add card.
        backgrounds.reversed().forEach { background ->
            val button =
                LayoutInflater.from(context).inflate(R.layout.background_item, mainLinearLayout, false) as MaterialCardView
            // Only the thumbnails lose their stroke; the add card keeps the stroke that comes from
            // the layout.
            button.strokeWidth = 0
            val mg = button.layoutParams as ViewGroup.MarginLayoutParams
            mg.marginEnd = VCEngine.appInfo().guiHelper.convertDpToPx(16f).toInt()
            val background_image = button.findViewById<ImageView>(R.id.imageBackground)
            background_image.setImageURI(Uri.fromFile(background))
            background_image.scaleType = ImageView.ScaleType.CENTER_CROP
            mainLinearLayout.addView(button)

            // Returning true consumes the long press, so no normal click follows it.
            button.setOnLongClickListener { v ->
                SettingsBackgroundPopup(button, background).show()
                true
            }
        }
    }

    /**
     * This relies on onBindViewHolder having run first, since it uses the lateinit container and
     * limit text.
     */
    fun updateView() {
        updateFiles()
        mainLinearLayout.removeAllViews()
        mainLinearLayout.invalidate()
        addNewBackgroundButton()
        addBackgrounds(mainLinearLayout)
    }

    private fun updateFiles() {
        backgrounds = backgroundHelper.getAllBackgrounds()
    }
}
