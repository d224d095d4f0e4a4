/*
 * Shows a filterable list of users for tagging in chat. Each entry is a pair of a display name and
 * a second value that is passed to the avatar as an id, and an entry whose first value equals
 * DIVIDER_VALUE is drawn as a section header instead. updateList narrows the full list and stores
 * the query. When rows are bound, highlightString uses that query to color the first match in each
 * row. Item rows show "name id" with the server address trimmed from the id, and a tap reports the
 * pair to the listener.
 */
package com.vc.gui.logic.adapters

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.logic.UserClickListener
import com.vc.gui.views.AvatarView
import com.vc.model.VCEngine
import com.vc.utils.LibUtils

class ChatTagMenuAdapter(
    private var users: List<Pair<String, String>>,
    private val userClickListener: UserClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ThemeChangeListener {

    companion object {
        const val ITEM_TYPE = 0
        const val DIVIDER_TYPE = 1
        const val DIVIDER_VALUE = "DIVIDER"
    }

    /**
     * Starts as the full list, so every entry shows before any query. getItemCount,
     * getItemViewType and binding all read only this list.
     */
    private var filtredList: List<Pair<String, String>> = users
    /**
     * Holds the last query so highlightString can color its first occurrence in each bound row.
     */
    private var substring: String = ""

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(substring: String): Int {
        // Both sides are lowercased, so a match ignores case: the query "AN" keeps ("anna", "x").
        // A divider survives only if DIVIDER_VALUE or its second value matches. distinct() then
        // drops repeated pairs, and the new count is returned.
        filtredList = users.filter {
            it.first.lowercase().contains(substring.lowercase()) || it.second.lowercase().contains(substring.lowercase())
        }.distinct().toMutableList()
        this.substring = substring
        // Resets every row, since filtering can add, remove or reorder any entry.
        notifyDataSetChanged()
        return filtredList.size
    }

    private fun highlightString(string: String, nameLength: Int): SpannableString {
        val result = SpannableString(string)

        val appPackageName = VCEngine.appInfo().appCtx
        // Both spans start at nameLength + 1, which skips the name and the joining space. For
        // "Anna @bob" with nameLength 4, they cover 5 to 9, the "@bob" part.
        result.setSpan(
            TextAppearanceSpan(appPackageName, R.style.chatTagIDStyle),
            nameLength + 1,
            string.length,
            0
        )
        result.setSpan(
            ForegroundColorSpan(getSecondaryTextColor()),
            nameLength + 1,
            string.length,
            0
        )

        // get first occurred of substring and colored it to Primary color
        val startIndex = string.lowercase().indexOf(substring.lowercase())
        // Only the first occurrence gets the primary color. The index is taken on the lowercased
        // string and applied to the original, so both are assumed to have the same length.
        if (startIndex != -1) {
            val endIndex = startIndex + substring.length
            result.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        VCEngine.appInfo().appCtx,
                        R.color.Primary
                    )
                ),
                startIndex,
                endIndex,
                0
            )
        }
        return result
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_TYPE -> {
                holder as ItemViewHolder
                holder.chatTagUserItemAvatar.setRoundedBitmapById(filtredList[position].second)
                // If the second value contains both the server address and "@", the "@<server>"
                // part is removed and "@" is prepended. For example, "bob@srv" with server "srv"
                // becomes "@bob". Otherwise the value is shown unchanged.
                val modifiedString =
                    if (filtredList[position].second.contains(LibUtils.getInstance().serverAddress) && filtredList[position].second.contains(
                            "@"
                        )
                    ) {
                        "@" + filtredList[position].second.replace(
                            "@${LibUtils.getInstance().serverAddress}",
                            ""
                        )
                    } else {
                        filtredList[position].second
                    }

                // The name, one space, then the id: this layout is what the nameLength + 1 offset
                // in highlightString depends on.
                val concatString = "${filtredList[position].first} ${modifiedString}"
                holder.chatTagUserItemUserDisplayName.setText(
                    highlightString(concatString, filtredList[position].first.length),
                    TextView.BufferType.SPANNABLE
                )
                holder.itemView.setOnClickListener {
                    // Passes the second value first and the display name second.
                    userClickListener.onUserClick(
                        filtredList[position].second,
                        filtredList[position].first
                    )
                }
            }

            DIVIDER_TYPE -> {
                holder as DividerViewHolder
                // A divider row shows its second value as the header text.
                holder.chatTagUserDividerUserDisplayName.text = filtredList[position].second
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 0 and 1 are ITEM_TYPE and DIVIDER_TYPE; any other type throws.
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_tag_user_item, parent, false)
                ItemViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.chat_tag_user_item_divider, parent, false)
                DividerViewHolder(view)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return filtredList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The row kind is decided only by the first value equaling DIVIDER_VALUE.
        return if (filtredList[position].first == DIVIDER_VALUE) DIVIDER_TYPE else ITEM_TYPE
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ThemeChangeListener {
        private val chatTagUserItemLayout: ConstraintLayout =
            itemView.findViewById(R.id.chat_tag_user_item_layout)
        val chatTagUserItemUserDisplayName: TextView =
            itemView.findViewById(R.id.chat_tag_user_item_user_display_name)
        val chatTagUserItemAvatar: AvatarView = itemView.findViewById(R.id.chat_tag_user_item_user_avatar)

        /**
         * Colors are applied once, when the holder is created, from the current theme attributes.
         */
        init {
            setTheme()
            chatTagUserItemLayout.setBackgroundColor(getColorAttr(R.attr.background_1))
            chatTagUserItemUserDisplayName.setTextColor(getColorAttr(R.attr.primaryText))
        }
    }

    class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ThemeChangeListener {
        private val chatTagUserItemLayout: ConstraintLayout =
            itemView.findViewById(R.id.chat_tag_user_divider_layout)
        val chatTagUserDividerUserDisplayName: TextView =
            itemView.findViewById(R.id.chat_tag_user_divider_user_display_name)

        init {
            setTheme()
            chatTagUserItemLayout.setBackgroundColor(getColorAttr(R.attr.background_1))
            chatTagUserDividerUserDisplayName.setTextColor(getColorAttr(R.attr.secondaryText))
        }
    }

}
