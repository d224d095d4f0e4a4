/*
 * Wraps a chat message EditText so that rich text can move back and forth between spans and an
 * HTML string. The init block installs two action-mode callbacks. The insertion menu catches
 * pastes of JPEG clips and hands their URI to a preview event, and the selection menu adds bold,
 * italic, underline or strikethrough spans to the selection or strips them. Outgoing text goes
 * through getText, which turns spans into tags and profile links in getHtmlFromSpan, while
 * incoming HTML goes through getSpannedFromString, which turns profile URLSpans back into
 * MentionUrlSpans. saveText and restoreText keep a draft in savedText across that round trip.
 */
package com.vc.utils.txt

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.os.Looper
import android.text.ParcelableSpan
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Pair
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.core.text.HtmlCompat
import com.prilavel.media.R
import com.vc.data.MediaForShareHolder
import com.vc.data.chat.VisibleChatsHolder
import com.vc.events.EventShowPreviewFragment
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.MentionUrlSpan
import com.vc.model.VCEngine
import com.vc.utils.ChatUtils
import com.vc.utils.SoftKeyboardUtils
import org.greenrobot.eventbus.EventBus

/**
 * Holds one EditText for its whole life. Each formatting and loading method rebuilds the text and
 * replaces it with setText instead of changing spans on the Editable in place.
 */
class EditTextFormatWrapper(private val etChatMsg: EditText) {

    /**
     * HTML snapshot taken by saveText; restoreText reloads it and then resets it.
     */
    var savedText : String = ""

    init {

        // Callback for the menu shown at a bare cursor. It only reacts to the paste item, and only
        // after the user picks it.
        etChatMsg.customInsertionActionModeCallback = object : ActionMode.Callback {

            override fun onCreateActionMode(p0: ActionMode?, p1: Menu?): Boolean {
                return true
            }

            override fun onPrepareActionMode(p0: ActionMode?, p1: Menu?): Boolean {
                return true
            }

            override fun onActionItemClicked(p0: ActionMode?, p1: MenuItem?): Boolean {
                when (p1?.itemId) {
                    android.R.id.paste -> {
                        val clipBoard : ClipboardManager = VCEngine.appInfo().appCtx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Only clips whose description has the image/jpeg MIME type are caught
                        // here; any other clip goes straight to the normal paste.
                        if (clipBoard.primaryClipDescription?.hasMimeType("image/jpeg") == true) {
                            val clipData = clipBoard.primaryClip
                            val item = clipData?.getItemAt(0)
                            val uri = item?.uri

                            // Only the first clip item is read. When it has a URI, the preview
                            // event is posted and the clipboard is overwritten with a new
                            // plain-text clip.
                            uri?.let{
                                EventBus.getDefault().post(EventShowPreviewFragment(it))
                                val data = ClipData.newPlainText("", "")
                                clipBoard.setPrimaryClip(data)
                            }
                        }
                    }
                }
                // Returning false leaves every item, paste included, to the default handling,
                // which for a caught JPEG then sees the overwritten clipboard.
                return false
            }

            override fun onDestroyActionMode(p0: ActionMode?) {

            }
        }

        // Callback for the menu shown over a selection, which adds the format items from the menu
        // resource.
        etChatMsg.customSelectionActionModeCallback = object : ActionMode.Callback {

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                mode.menuInflater.inflate(R.menu.chat_edit_text_menu, menu)
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                // The reset item stays only when the text holds at least one ParcelableSpan.
                if (!hasFormattedText()) {
                    menu.removeItem(R.id.menu_text_reset)
                }
                return false
            }

            // Each known format item applies its change and returns true; any other id returns
            // false so the system handles it.
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                when {
                    item.itemId == R.id.menu_text_bold -> {
                        setFormattedBold()
                        return true
                    }
                    item.itemId == R.id.menu_text_italic -> {
                        setFormattedItalic()
                        return true
                    }
                    item.itemId == R.id.menu_text_underline -> {
                        setFormattedUnderline()
                        return true
                    }
                    item.itemId == R.id.menu_text_strike-> {
                        setFormattedStrike()
                        return true
                    }
                    item.itemId == R.id.menu_text_reset -> {
                        resetFormattedText()
                        return true
                    }
                    else -> return false
                }
            }

            override fun onDestroyActionMode(mode: ActionMode) {

            }

        }
    }

    fun clearText() {
        etChatMsg.setText("")
    }

    fun addMention(userId : String, displayName : String) {
        val curPos = etChatMsg.selectionStart
        // The backward search starts at curPos - 1, so an "@" right before the cursor is found.
        val start = etChatMsg.text.toString().lastIndexOf("@", curPos - 1)

        // Deletes from the last "@" before the cursor up to the cursor. For "hi @jo" with the
        // cursor at 6, this removes 3..6. The mention and one space are then inserted at 3.
        etChatMsg.text.replace(start, curPos, "")
        // The span covers only displayName. The space is added after it, outside the span, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the mention.
        val spannableString = SpannableString(displayName)
        val urlSpan = MentionUrlSpan(userId, VisibleChatsHolder.getInstance().getVisibleChatId())
        spannableString.setSpan(urlSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val builder = SpannableStringBuilder(etChatMsg.text)
        builder.insert(start, spannableString)
        builder.insert(start + displayName.length, " ")
        etChatMsg.setText(builder)

        // Puts the cursor after the space: start 3 and a five-letter name give 9.
        etChatMsg.setSelection(start + displayName.length + 1)
    }

    fun getText(): String{
        // Clearing composing text first keeps the input method's pending composition spans out of
        // the copy; the resulting HTML is then trimmed.
        etChatMsg.clearComposingText()
        return getHtmlFromSpan().trim()
    }

    fun setText(text : String){
        // Unlike setDraftText, trailing line breaks are removed before the text is shown; both put
        // the cursor at the end.
        var spanText = getSpannedFromString(text)
        spanText = deletingLineBreakCharacter(spanText)
        etChatMsg.setText(spanText)
        etChatMsg.setSelection(spanText.length)
    }

    fun setDraftText(draftText : String){
        val spanText = getSpannedFromString(draftText)
        etChatMsg.setText(spanText)
        etChatMsg.setSelection(spanText.length)
    }

    private fun getHtmlFromSpan() : String{
        // Works on a copy, because the HTML walk removes non-format spans from the builder it is
        // given.
        val sb = SpannableStringBuilder(etChatMsg.text)
        return getHtmlFromSpan(sb)
    }

    private fun getSpannedFromString(msgText: String): SpannableString{
        var builder = SpannableStringBuilder(
            HtmlCompat.fromHtml(msgText, HtmlCompat.FROM_HTML_MODE_COMPACT))

        // Replacing profile URLSpans with MentionUrlSpans
        val urlSpans = builder.getSpans(0, builder.length, URLSpan::class.java)
        if (urlSpans.isNotEmpty()){
            for (mentionSpan in urlSpans){
                val mentionSpanStart = builder.getSpanStart(mentionSpan)
                val mentionSpanEnd = builder.getSpanEnd(mentionSpan)

                val span = mentionSpan.url
                // A URL counts as a profile link if it contains do=profile anywhere. The id runs
                // from after the first ':' to the next '&': for s:42&do=profile, startIdx is 2,
                // endIdx is 4 and the id is 42.
                if (span.contains("do=profile")) { // Checking if Url is a profile link
                    val startIdx = span.indexOf(":") + 1
                    var endIdx = -1
                    if (startIdx > 0 ){
                        endIdx = span.indexOf("&", startIdx)
                    }
                    // If either delimiter is missing, the original URLSpan is left in place.
                    if (startIdx > 0 && endIdx > 0){
                        val idStr = span.substring(startIdx, endIdx)
                        val mentionUrlSpan = MentionUrlSpan(idStr, VisibleChatsHolder.getInstance().getVisibleChatId())
                        builder.removeSpan(mentionSpan)
                        builder.setSpan(mentionUrlSpan, mentionSpanStart, mentionSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        return SpannableString(builder)
    }


    private fun hasFormattedText() : Boolean{
        val sb = SpannableStringBuilder(etChatMsg.text)
        // Style, underline, strikethrough and URL spans are all ParcelableSpans, so text holding
        // only a link also counts as formatted.
        val spans = sb.getSpans(0, etChatMsg.text.length, ParcelableSpan::class.java)

        return spans.isNotEmpty()
    }

    fun requestFocus(){
        // Focus is requested only on the main thread; a call from any other thread does nothing.
        if (Looper.myLooper() === Looper.getMainLooper()) {
            etChatMsg.requestFocus()
        }
    }

    fun parseMediaForShare() {
        // Shared files are deleted only when the holder has data and its plain text is not empty.
        if (MediaForShareHolder.getInstance().hasDataToShare()) {
            val text = MediaForShareHolder.getInstance().plainText!!
            if (text.isNotEmpty()) {
                MediaForShareHolder.getInstance().deleteFiles()
            }
        }
    }

    fun showSoftKeyboard(){
        requestFocus()
        // The handler is null while the view is detached, and then no keyboard is shown; the 50 ms
        // delay lets the focus request go first.
        etChatMsg.handler?.postDelayed(({
            SoftKeyboardUtils.showSoftKeyboard(etChatMsg)
        }), 50)
    }

    private fun getSelectionBounds() : android.util.Pair<Int, Int> {
        // first is selectionStart and second is selectionEnd. Reading both before setText lets the
        // span and the cursor use the same bounds.
        return android.util.Pair(etChatMsg.selectionStart, etChatMsg.selectionEnd)
    }

    private fun resetFormattedText() {
        val selectionBounds = getSelectionBounds()

        var spannableString = SpannableString(etChatMsg.text)
        val spans = spannableString.getSpans(0, spannableString.length, ParcelableSpan::class.java)
        for (span in spans) {
            // URLSpans are kept; every other ParcelableSpan is removed.
            if (span !is URLSpan) {
                spannableString.removeSpan(span)
            }
        }

        spannableString = deletingLineBreakCharacter(spannableString)

        etChatMsg.setText(spannableString)
        // The cursor collapses to where the old selection ended.
        etChatMsg.setSelection(selectionBounds.second)
    }

    private fun deletingLineBreakCharacter(spannableString: SpannableString) : SpannableString{
        val stringBuilder = SpannableStringBuilder(spannableString)
        try {
            // Strips every trailing line break: for a\n\n the loop deletes twice. On empty text
            // lastIndexOf gives -1, which equals length - 1, so delete(-1, 0) throws and the catch
            // ends the loop.
            while (stringBuilder.lastIndexOf("\n") == stringBuilder.length - 1) {
                stringBuilder.delete(stringBuilder.length - 1, stringBuilder.length)
            }
        }catch (ex : IndexOutOfBoundsException){
            ex.printStackTrace()
        }
        return SpannableString(stringBuilder)
    }

    private fun setFormattedBold() {
        val selectionBounds = getSelectionBounds()

        // The new span is added to a copy that keeps the existing spans, so formats stack. setText
        // then replaces the field's content and the cursor moves to the selection end.
        val spannableString = SpannableString(etChatMsg.text)
        val styleSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(styleSpan, selectionBounds.first, selectionBounds.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        etChatMsg.setText(spannableString)
        etChatMsg.setSelection(selectionBounds.second)
    }

    private fun setFormattedItalic() {
        val selectionBounds = getSelectionBounds()

        val spannableString = SpannableString(etChatMsg.text)
        // Same flow as setFormattedBold, with an italic StyleSpan.
        val styleSpan = StyleSpan(Typeface.ITALIC)
        spannableString.setSpan(styleSpan, selectionBounds.first, selectionBounds.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        etChatMsg.setText(spannableString)
        etChatMsg.setSelection(selectionBounds.second)
    }

    private fun setFormattedUnderline() {
        val selectionBounds = getSelectionBounds()

        val spannableString = SpannableString(etChatMsg.text)
        // Same flow as setFormattedBold, with an UnderlineSpan.
        val styleSpan = UnderlineSpan()
        spannableString.setSpan(styleSpan, selectionBounds.first, selectionBounds.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        etChatMsg.setText(spannableString)
        etChatMsg.setSelection(selectionBounds.second)
    }

    private fun setFormattedStrike() {
        val selectionBounds = getSelectionBounds()

        val spannableString = SpannableString(etChatMsg.text)
        // Same flow as setFormattedBold, with a StrikethroughSpan.
        val styleSpan = StrikethroughSpan()
        spannableString.setSpan(styleSpan, selectionBounds.first, selectionBounds.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        etChatMsg.setText(spannableString)
        etChatMsg.setSelection(selectionBounds.second)
    }

    private fun isFormatSpan(span: Any): Boolean {
        // Only these types produce tagged output in getHtmlFromSpan; any other span is removed
        // from the walked copy.
        return span is StyleSpan || span is UnderlineSpan || span is StrikethroughSpan || span is URLSpan
    }

    /**
     * Builds HTML by walking format spans in getSpans order. Gap text between spans, span text
     * and text after the last format span go through ReplaceTags. Other spans are
     * removed from this copy.
     */
    private fun getHtmlFromSpan(spannableStringBuilder : SpannableStringBuilder) : String{
        val spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length,
            Any::class.java)

        // lastChar is the end of the text already written. It only moves forward, so no character
        // is written twice.
        var lastChar = 0
        val resultBuilder = StringBuilder("")
        for (span in spans){
            if (isFormatSpan(span)){
                val startSpan = spannableStringBuilder.getSpanStart(span)
                val endSpan = spannableStringBuilder.getSpanEnd(span)
                // A span that ends at or before lastChar is wholly covered by earlier output and
                // is skipped.
                if (endSpan <= lastChar) continue
                if (startSpan > 0) {
                    if (startSpan > lastChar) {
                        val futureBlankText = spannableStringBuilder.subSequence(lastChar, startSpan).toString()
                        resultBuilder.append(JniChatManager.ReplaceTags(futureBlankText))
                    }
                }

                // A span that overlaps earlier output writes only from lastChar on. With bold over
                // 0..4 and then italic over 2..6 on abcdef, the result is <b>abcd</b><i>ef</i>.
                val subString = spannableStringBuilder.subSequence(maxOf(startSpan, lastChar),
                    endSpan).toString()
                val htmlBuilder = StringBuilder(JniChatManager.ReplaceTags(subString))
                when {
                    span is StyleSpan -> {
                        when (span.style) {
                            Typeface.BOLD -> {
                                htmlBuilder.insert(0, "<b>")
                                htmlBuilder.insert(htmlBuilder.length, "</b>")
                            }
                            Typeface.ITALIC -> {
                                htmlBuilder.insert(0, "<i>")
                                htmlBuilder.insert(htmlBuilder.length, "</i>")
                            }
                            // BOLD_ITALIC and other styles add no tags, but their text is still
                            // written and lastChar still advances.
                            Typeface.BOLD_ITALIC -> {

                            }
                            else -> {

                            }
                        }
                    }
                    span is UnderlineSpan -> {
                        htmlBuilder.insert(0, "<u>")
                        htmlBuilder.insert(htmlBuilder.length, "</u>")
                    }
                    span is StrikethroughSpan -> {
                        htmlBuilder.insert(0, "<s>")
                        htmlBuilder.insert(htmlBuilder.length, "</s>")
                    }
                    span is MentionUrlSpan -> {
                        // Replacing mention text with a profile link
                        val mentionText = ChatUtils.makeProfileLink(span.url, htmlBuilder.toString())
                        htmlBuilder.clear()
                        htmlBuilder.append(mentionText)
                    }
                }
                resultBuilder.append(htmlBuilder)
                lastChar = endSpan
            }else {
                // Removing a span from the walked copy does not change the spans array that was
                // already fetched.
                spannableStringBuilder.removeSpan(span)
            }
        }

        // Text after the last written span, or the whole text when there is no format span, also
        // goes through ReplaceTags.
        if (lastChar < spannableStringBuilder.length){
            val lastString = spannableStringBuilder.subSequence(lastChar, spannableStringBuilder.length).toString()
            resultBuilder.append(JniChatManager.ReplaceTags(lastString))
        }
        return resultBuilder.toString()
    }

    fun restoreText(){
        // Clearing savedText after the reload means a second restore with no saveText in between
        // does not bring back the same draft.
        setDraftText(savedText)
        savedText = ""
    }

    fun saveText(){
        // Stores HTML rather than plain text, so restoreText can rebuild the spans and profile
        // mentions through setDraftText.
        savedText = getText()
    }

    fun hideSoftKeyBoard(){
        // Posted to the view's handler so it runs on the UI thread after pending messages; nothing
        // runs while the view is detached.
        etChatMsg.handler?.post {
            SoftKeyboardUtils.hideSoftKeyboard(etChatMsg)
        }
    }
}
