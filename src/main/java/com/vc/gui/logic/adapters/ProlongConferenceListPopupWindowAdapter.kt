/*
 * Supplies four fixed prolongation choices (15 minutes, 30 minutes, 1 hour, 2 hours) as localized
 * strings for a popup list. Each row is drawn with theme colors from the listener's helpers. A
 * row's position serves both as its index and as its item id.
 */
package com.vc.gui.logic.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener

class ProlongConferenceListPopupWindowAdapter(context: Context) : BaseAdapter(), ThemeChangeListener {

    var context: Context = context
    /**
     * The order here sets each choice's position and item id, from 0 for 15 minutes up to 3 for 2
     * hours.
     */
    private var prolongTime = arrayListOf<String>(
        context.getString(R.string.str_15_minutes),
        context.getString(R.string.str_30_minutes),
        context.getString(R.string.str_1_hour),
        context.getString(R.string.str_2_hours)
    )

    override fun getCount(): Int {
        return prolongTime.size
    }

    override fun getItem(position: Int): Any {
        return prolongTime[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Each call inflates its own row and sets the background and text colors from the current
        // theme.
        val view = LayoutInflater.from(context).inflate(R.layout.prolong_conference_spinner_item, parent, false)

        val mainLayout = view.findViewById<ConstraintLayout>(R.id.main_layout)
        val tvProlongTime = view.findViewById<TextView>(R.id.tv_prolong_time)

        mainLayout.setBackgroundColor(getBackgroundColor())
        tvProlongTime.text = prolongTime[position]
        tvProlongTime.setTextColor(getPrimaryTextColor())

        return view
    }
}
