/*
 * Mention list for a chat input: it shows or hides a RecyclerView as the typed text starts or
 * leaves an @ tag, and it filters the adapter by the text after the @. Entries are participants
 * (for groups) and address-book contacts, with each section headed by a divider row.
 */
package com.vc.gui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.media.R
import com.vc.gui.logic.UserClickListener
import com.vc.gui.logic.adapters.ChatTagMenuAdapter
import com.vc.model.VCEngine

class ChatTagMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    private lateinit var rv: RecyclerView
    private lateinit var adapter: ChatTagMenuAdapter
    private lateinit var layout: ChatTagMenu

    /**
     * Must run before updateTagChatMenuState, because both rv and adapter are lateinit and set
     * only here.
     */
    fun initChatTagMenu(participants: ArrayList<Pair<String, String>>, isGroup : Boolean, userClickListener: UserClickListener) {
        rv = findViewById(R.id.chat_tag_user_menu_recycler_view)
        layout = findViewById(R.id.chat_tag_menu)

        adapter = ChatTagMenuAdapter(fillAdapterArray(participants, isGroup), userClickListener)
        rv.adapter = adapter
    }

    fun updateTagChatMenuState(s: CharSequence?) {
        // Matches when the text ends in @ plus word characters, with @ at the start or after
        // whitespace: "hi @jo" matches with filter "jo", while "mail@x" does not.
        val regex = Regex("((.|\\n)*\\s+|^)@\\w*$")
        if (s.toString().matches((regex)))
        { // found tag symbol " @ "
            rv.visibility = View.VISIBLE

            // The last @ is the one the regex anchored to the end, so the filter is everything
            // typed after it, possibly empty.
            val tagSymbolPosition = s.toString().lastIndexOf('@')
            val filter = s.toString().substring(tagSymbolPosition + 1)
            adapter.updateList(filter)
        }
        else {
            rv.visibility = View.GONE
        }
    }
    /**
     * Divider rows use the "DIVIDER" key with a section title, and contact rows are (display name,
     * id); with no group and null contacts the list is empty.
     */
    private fun fillAdapterArray(participants: ArrayList<Pair<String, String>>, isGroup : Boolean): List<Pair<String, String>> {
        val result = arrayListOf<Pair<String, String>>()

        if (isGroup) {
            result.add(Pair("DIVIDER", resources.getString(R.string.mention_chat_members)))
            for (participant in participants) {
                result.add(participant)
            }
        }

        val adressbook = VCEngine.getManagers().data.contactsManager.GetAllContacts()
        if (adressbook != null) {
            result.add(Pair("DIVIDER", resources.getString(R.string.mention_chat_contacts)))
            for (contact in adressbook) {
                result.add(Pair(contact.GetDisplayName(), contact.GetId()))
            }
        }
        return result
    }

}
