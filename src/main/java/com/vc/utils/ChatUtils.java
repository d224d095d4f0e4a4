/*
 * Builds the strings and styled spans that chat screens show: byte sizes, notification text,
 * search highlights, chat-list subtitles from the last message or a draft, reply previews,
 * last-seen and file-time labels, profile links and typing status. Subtitle building starts at
 * createChatSubTitleFromMessage, which hands text items to createChatPreviewFromTextMessage and
 * every other item to createChatPreviewFromExtInfo. Both can prepend a colored sender or "you"
 * label, then append content whose spans are cleared and recolored one character at a time. The
 * class holds no fields; text comes from app resources and the native chat manager, and colors
 * come from the ThemeChangeListener passed in.
 */
package com.vc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.data.chat.ChatData;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.FSM;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatParticipantAction;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.jnilib.chat.JniEditChatTitle;
import com.vc.jnilib.chat.JniFileInfo;
import com.vc.jnilib.chat.JniGeoInfo;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.text.DecimalFormat;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ChatUtils {

    /**
     * Uses binary units and integer division, so results are truncated, not rounded. For example,
     * 1536 gives "1 Kb" and 5,000,000 gives "4 Mb" because 5,000,000 / 1,048,576 is about 4.77.
     * Values below 1024, including negative ones, are returned as plain bytes. Only values of at
     * least 2^60 reach floatForm.
     */
    public static String bytesToStr(long bytes) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        long tb = gb * 1024;
        long pb = tb * 1024;
        long eb = pb * 1024;

        if (bytes < kb)
            return bytes + " B";
        if (bytes < mb)
            return bytes / kb + " Kb";
        if (bytes < gb)
            return bytes / mb + " Mb";
        if (bytes < tb)
            return bytes / gb + " Gb";
        if (bytes < pb)
            return bytes / tb + " Tb";
        if (bytes < eb)
            return bytes / pb + " Pb";
        return floatForm(((double) bytes) / eb) + " Eb";
    }

    /**
     * The pattern has no fraction digits, so DecimalFormat rounds the value to a whole number
     * using its default half-even mode, and it groups digits in pairs.
     */
    public static String floatForm(double f) {
        return new DecimalFormat("#,##").format(f);
    }

    public static String makeNotificationString(String message) {
        // Escaped line breaks must become real tags before the strip below runs, because that
        // strip removes every escaped &lt;...&gt; run and would otherwise erase them.
        String editedRawString = message.replaceAll("&lt;br&gt;", "<br>");
        // Drops a tag of two or more characters unless its first character after '<' is 'b' or its
        // second is 'r'. Also drops every escaped &lt;...&gt; run. Each may be wrapped in an
        // optional pair of parentheses.
        editedRawString = editedRawString.replaceAll("\\(?<[^b>][^r>].*?>\\)?|\\(?&lt;.*?&gt;\\)?", "");
        // fromHtml decodes the remaining tags and entities, and toString drops the styling, so a
        // plain notification string is returned.
        return  Html.fromHtml(editedRawString, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    public static String replaceTags(String txt) {
        return JniChatManager.GetInstance().ReplaceTags(txt);
    }

    /**
     * Highlights every case-insensitive, non-overlapping match in place and returns the same
     * spannable. For "abcABC" and "bc", spans cover 1..3 and 4..6. An empty search string is
     * skipped, because indexOf of "" would match at the same start forever. If the search string
     * is longer than the text, the loop never runs.
     */
    public static SpannableString setBackgroundSearchTxt(SpannableString spannable, String searchStr) {
        String spannableStr = spannable.toString().toLowerCase();
        String searchLowerCaseStr = searchStr.toLowerCase();

        int startIndexOfLink = 0;
        int endIndexOfLink = searchStr.length();
        int start = 0;

        if (searchLowerCaseStr.length() > 0) {
            while (startIndexOfLink != -1 && endIndexOfLink <= spannableStr.length()) {
                startIndexOfLink = spannableStr.indexOf(searchLowerCaseStr, start);
                if (startIndexOfLink != -1) {
                    endIndexOfLink = startIndexOfLink + searchStr.length();
                    int color = ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.chat_item_founded_txt_bg);
                    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(color);
                    spannable.setSpan(backgroundColorSpan, startIndexOfLink, endIndexOfLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Moving start past the whole match is what keeps matches from overlapping and
                    // lets the loop end once indexOf returns -1.
                    start = startIndexOfLink + searchStr.length();
                }
            }
        }
        return spannable;
    }

    /**
     * A null last message yields the "no messages" text. Otherwise the result is whatever the
     * chosen builder returns, which can be null for an unrecognized non-text item.
     */
    public static SpannableStringBuilder createChatSubTitleFromMessage(ChatData chatData, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder chatPreview = new SpannableStringBuilder();

        JniChatItem lastMsg = chatData.lastMessage;
        if (lastMsg != null) {
            int texTypeInt = JniChatTypes.ItemType.ITText.ToInt();
            if (lastMsg.GetItemType() == texTypeInt) {
                chatPreview = createChatPreviewFromTextMessage(chatData, themeChangeListener);
            } else {
                chatPreview = createChatPreviewFromExtInfo(lastMsg, themeChangeListener);
            }
        } else {
            chatPreview.append(VCEngine.appInfo().getAppCtx().getString(R.string.no_messages));
        }

        return chatPreview;
    }

    /**
     * Checks the item categories in a fixed order: participant action, chat-name action, file
     * (split into image or other), then geo. Any other item returns null. When a preview exists,
     * the whole preview gets the secondary text color on top of its inner spans, except for ITFile
     * and ITLocation items.
     */
    public static SpannableStringBuilder createChatPreviewFromExtInfo(JniChatItem lastMessage, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder chatPreview;
        if (ChatManagerHelper.isChatPartActionItem(lastMessage)) {
            chatPreview = new SpannableStringBuilder(makeChatPartActionTxt(lastMessage));
        } else if (ChatManagerHelper.isChatNameActionItem(lastMessage)){
            chatPreview = new SpannableStringBuilder(makeChatInfoActionTxt(lastMessage));
        } else if (ChatManagerHelper.isChatFileItem(lastMessage)) {
            if (ChatManagerHelper.isChatImageItem(lastMessage)) {
                chatPreview = new SpannableStringBuilder(makeChatImageTxt(lastMessage, themeChangeListener));
            } else {
                chatPreview = new SpannableStringBuilder(makeJniFileInfoTxt(lastMessage, themeChangeListener));
            }
        } else if (lastMessage.extInfo instanceof JniGeoInfo) {
            chatPreview = new SpannableStringBuilder(makeJniGeoInfoTxt(lastMessage, themeChangeListener));
        } else {
            chatPreview = null;
        }

        if (chatPreview != null && !isUnnecessaryToPaintType(lastMessage.type)) {
            chatPreview.setSpan(new ForegroundColorSpan(themeChangeListener.getSecondaryTextColor()),
                    0, chatPreview.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return chatPreview;
    }

    private static boolean isUnnecessaryToPaintType(JniChatTypes.ItemType type) {
        return type == JniChatTypes.ItemType.ITFile ||
                type == JniChatTypes.ItemType.ITLocation;
    }

    /**
     * Builds the sentence for an added, removed or leaving participant. Other item types give an
     * empty string.
     */
    private static String makeChatPartActionTxt(JniChatItem chatItem) {
        String finalStr = "";
        String adminName = "";
        String participant = "";
        // A chat counts as a conference chat when the native manager reports a non-empty
        // conference id for it. This choice only changes the wording of the passive sentences.
        boolean isConferenceChat = !TextUtils.isEmpty(JniChatManager.GetInstance().GetConferenceId(chatItem.chatId));

        JniChatParticipantAction action = chatItem.GetChatParticipantAction();
        if (action != null ) {
            // The admin name is looked up only when the admin id contains '@'. Otherwise it stays
            // empty, and the passive wording without an actor is used.
            if(action.admin.contains("@")) { // TODO check is it really node
                adminName = LibUtils.getInstance().getDisplayName(action.admin);
            }
            participant = LibUtils.getInstance().getDisplayName(action.participant);
        }

        switch (chatItem.type) {
            case ITAddPart:
                if (adminName == null || adminName.isEmpty()) {
                    if (isConferenceChat) {
                        finalStr = String.format((VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_participant_was_added_to_conference)), participant);
                    } else {
                        finalStr = String.format((VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_participant_was_added_group_chat)), participant);
                    }
                }
                 else {
                     finalStr =  String.format((VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_added_a_participant)), adminName, participant);
                }
                break;
            case ITRemovePart:
                if (adminName == null || adminName.isEmpty()) {
                    if (isConferenceChat) {
                        finalStr = String.format((VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_participant_was_removed_from_the_conference_chat)), participant);
                    } else {
                        finalStr = String.format((VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_participant_was_removed_from_the_group_chat)), participant);
                    }
                }
                else {
                    finalStr = String.format((VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_removed_a_participant)), adminName, participant);
                }

                break;
            case ITLeaveChat:
                // For leaving, the name comes from the item's peerId rather than from the
                // participant action, so this case works even when the action is null.
                participant = LibUtils.getInstance().getDisplayName(chatItem.peerId);
                finalStr =  String.format((VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_left_chat)), participant);
                break;
            default:
                break;
        }

        return finalStr;
    }

    /**
     * Builds the text for chat title and avatar changes and returns an empty string for any other
     * type.
     */
    public static String makeChatInfoActionTxt(JniChatItem chatItem) {
        String peerDisplayName = LibUtils.getInstance().getDisplayName(chatItem.peerId);

        switch (chatItem.type) {
            case ITEditChatTitle:
                // The cast expects every ITEditChatTitle item to carry a JniEditChatTitle; any
                // other extInfo throws ClassCastException here.
                JniEditChatTitle extInfo = (JniEditChatTitle)chatItem.extInfo;

                // When the peer's display name equals FSM.GetSID(), the server wording is used,
                // which names only the new title.
                if (peerDisplayName.equals(FSM.GetSID())) {
                    return VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_server_changed_chat_name_to, extInfo.title);
                }
                else {
                    return VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_changed_chat_title, peerDisplayName, extInfo.title);
                }
            case ITEditChatAvatar:
                return String.format(VCEngine.appInfo().getAppCtx().getString(R.string.chat_action_changed_chat_avatar), peerDisplayName);
            default:
                return "";
        }
    }

    /**
     * Builds the image preview: an optional "you" label, then a thumbnail decoded from the
     * embedded bytes when any are present, then the primary-colored image caption.
     */
    private static SpannableString makeChatImageTxt(JniChatItem lastMessage, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        addYouStrIfNeed(ssb, lastMessage, themeChangeListener);

        JniFileInfo fileInfo = lastMessage.GetFileInfo();

        if (fileInfo != null && fileInfo.data != null && fileInfo.data.length > 0) {
            Bitmap bmpAvataFromFile = BitmapFactory.decodeByteArray(fileInfo.data, 0, fileInfo.data.length);
            Drawable drawable = new BitmapDrawable(Resources.getSystem(), bmpAvataFromFile);
            addDrawable(ssb, drawable);
        }

        addImageText(ssb, R.string.chat_reply_action_sub_title_image_str, themeChangeListener);

        return new SpannableString(ssb);
    }

    /**
     * Video files get the video caption; every other file shows its own name in the primary color.
     * The cast relies on this method being reached only for file items.
     */
    private static SpannableString makeJniFileInfoTxt(JniChatItem lastMessage, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        addYouStrIfNeed(ssb, lastMessage, themeChangeListener);

        JniChatTypes.ItemType typeToRepresentation = ChatManagerHelper.considerAsType(lastMessage);
        switch (typeToRepresentation) {
            case ITVideo:
                addImageText(ssb, R.string.chat_reply_action_sub_title_video_str, themeChangeListener);
                break;
            default:
                String fileName = ((JniFileInfo)lastMessage.extInfo).name;
                addImageText(ssb, fileName, themeChangeListener);
                break;
        }

        return new SpannableString(ssb);
    }

    private static SpannableString makeJniGeoInfoTxt(JniChatItem lastMessage, ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        addYouStrIfNeed(ssb, lastMessage, themeChangeListener);

        // SRC_IN keeps the icon's shape and replaces its pixels with the theme primary color.
        Drawable mSbLocIcon = ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_location_white);
        mSbLocIcon.setColorFilter(
                new PorterDuffColorFilter(themeChangeListener.getPrimaryColor(), PorterDuff.Mode.SRC_IN));

        addDrawable(ssb, mSbLocIcon);
        addImageText(ssb, R.string.chat_reply_action_sub_title_location_str, themeChangeListener);


        return new SpannableString(ssb);
    }

    /**
     * Adds the "you" label only for the user's own messages outside the favourites chat. The span
     * runs from 0 through the colon of the first ": ". For example, a label "You:" plus the
     * appended space gives "You: ", so end is 3 and the span covers 0..4. If the text has no ": ",
     * end is -1 and the span is empty.
     */
    private static void addYouStrIfNeed(SpannableStringBuilder ssb, JniChatItem lastMessage, ThemeChangeListener themeChangeListener) {
        if (lastMessage.isMy) {
            ChatData chatData = ChatManagerHelper.getChatData(lastMessage.chatId);
            if (chatData != null && !chatData.isFavouritesChat()) {
                ssb.append(VCEngine.appInfo().getAppCtx().getString(R.string.you_str)).append(" ");

                int end = ssb.toString().indexOf(": ");
                ssb.setSpan(new ForegroundColorSpan(themeChangeListener.getPrimaryColor()), 0, end + 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * The icon is fixed at 16 dp square and drawn over a single placeholder space. A second space
     * then separates it from the text that follows.
     */
    private static void addDrawable(SpannableStringBuilder ssb, Drawable drawable) {
        drawable.setBounds(0, 0, MeasurementsHelper.dpToPx(16), MeasurementsHelper.dpToPx(16));
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ssb.append(" ");
        ssb.setSpan(imageSpan, ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" ");
    }

    /**
     * Shows a resource string in the primary color; the String overload below does the same for
     * literal text such as a file name.
     */
    private static void addImageText(SpannableStringBuilder ssb, int resourceTxtId,
                                     ThemeChangeListener themeChangeListener) {
        SpannableString videoTxt = new SpannableString(VCEngine.appInfo().getAppCtx().getString(resourceTxtId));
        videoTxt.setSpan(new ForegroundColorSpan(themeChangeListener.getPrimaryColor()), 0, videoTxt.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(videoTxt);
    }

    private static void addImageText(SpannableStringBuilder ssb, String txt,
                                     ThemeChangeListener themeChangeListener) {
        SpannableString videoTxt = new SpannableString(txt);
        videoTxt.setSpan(new ForegroundColorSpan(themeChangeListener.getPrimaryColor()), 0, videoTxt.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(videoTxt);
    }

    /**
     * Builds a chat-list subtitle from an unsent draft: a label in the second accent color,
     * followed by the styled draft cut to its first 200 characters.
     */
    public static SpannableStringBuilder createChatSubTitleFromDraft(String draft,
                                                                     ThemeChangeListener themeChangeListener) {
        //Draft remove too long
        if (draft.length() > 200) {
            draft = draft.substring(0, 200);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ForegroundColorSpan draftCS = new ForegroundColorSpan(themeChangeListener.getSecondAccentColor());
        ssb.append(VCEngine.appInfo().getAppCtx().getString(R.string.draft_str))
                .append(" ");

        // Same colon rule as addYouStrIfNeed. The span reaches the colon only when the draft label
        // contains ": ", and it is empty otherwise.
        int end = ssb.toString().indexOf(": ");
        ssb.setSpan(draftCS, 0, end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder styledMsgText = new SpannableStringBuilder(
                Html.fromHtml(
                        JniChatManager.GetInstance().StyledMsgText(draft),
                        Html.FROM_HTML_MODE_LEGACY)
        );

        // clearSpans removes the bold, italic and other styling that fromHtml produced, so the
        // only spans left are the color spans added next.
        styledMsgText.clearSpans();
        changeColorWithoutEmoji(styledMsgText, themeChangeListener);

        ssb.append(styledMsgText);

        return ssb;
    }

    /**
     * Builds the text subtitle. An empty text shows "no messages" and returns early. The user's
     * own messages get a "you" label. In group chats, another sender's name and ": " are prepended
     * unless the item is an info action or the chat is favourites.
     */
    public static SpannableStringBuilder createChatPreviewFromTextMessage(ChatData chatData,
                                                                          ThemeChangeListener themeChangeListener) {
        SpannableStringBuilder chatSubTitle = new SpannableStringBuilder();

        JniChatItem lastMessage = chatData.lastMessage;
        if (lastMessage != null) {
            if (lastMessage.text.isEmpty()) {
                chatSubTitle.append(VCEngine.appInfo().getAppCtx().getString(R.string.no_messages));
                chatSubTitle.setSpan(new ForegroundColorSpan(themeChangeListener.getSecondaryTextColor()), 0, chatSubTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return chatSubTitle;
            } else if (lastMessage.isMy) {
                ForegroundColorSpan me = new ForegroundColorSpan(themeChangeListener.getPrimaryColor());

                if (!chatData.isFavouritesChat()) {
                    chatSubTitle.append(VCEngine.appInfo().getAppCtx().getString(R.string.you_str)).append(" ");

                    int end = chatSubTitle.toString().indexOf(": ");
                    chatSubTitle.setSpan(me, 0, end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    // Sets delivered on the item held by chatData, so every other holder of this
                    // object sees the change.
                    lastMessage.delivered = true;
                }
            } else {
                if (!chatData.isP2P() && !ChatManagerHelper.isInfoActionItem(lastMessage)) {
                    String partName = LibUtils.getInstance().getDisplayName(lastMessage.peerId);
                    if (partName != null && !partName.isEmpty() && !chatData.isFavouritesChat()) {
                        // Appending ": " makes the later indexOf stop at the end of the name. For
                        // example, "Ann: " gives end 3, and the span covers 0..4.
                        chatSubTitle.append(partName.concat(": "));
                        ForegroundColorSpan curPeer = new ForegroundColorSpan(themeChangeListener.getPrimaryColor());
                        int end = chatSubTitle.toString().indexOf(": ");
                        chatSubTitle.setSpan(curPeer, 0, end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            chatSubTitle.append(createSpanFromMessageText(lastMessage.text, themeChangeListener));
        }

        return chatSubTitle;
    }

    /**
     * Produces the message body for previews: at most 200 characters, with line breaks turned into
     * spaces so the preview stays on one line, formatting spans stripped, and characters
     * recolored.
     */
    public static Spanned createSpanFromMessageText(String msgtext, ThemeChangeListener themeChangeListener) {
        //Cut too long text
        if (msgtext.length() > 200) {
            msgtext = msgtext.substring(0, 200);
        }

        String styledMsg = JniChatManager.GetInstance().StyledMsgText(msgtext);
        styledMsg = styledMsg.replaceAll("<br>", " ");

        SpannableStringBuilder styledMsgText = new SpannableStringBuilder(
                Html.fromHtml(styledMsg, Html.FROM_HTML_MODE_COMPACT));

        styledMsgText.clearSpans();
        changeColorWithoutEmoji(styledMsgText, themeChangeListener);

        return styledMsgText;
    }

    /**
     * Adds a separate one-character secondary-color span for each char that isEmoji accepts. Chars
     * it rejects get no span.
     */
    private static void changeColorWithoutEmoji(SpannableStringBuilder styledMsgText, ThemeChangeListener themeChangeListener) {
        for (int i = 0; i < styledMsgText.length(); i++) {
            char ch = styledMsgText.charAt(i);
            boolean isEmoji = isEmoji(ch);
            if (isEmoji)
                styledMsgText.setSpan(new ForegroundColorSpan(themeChangeListener.getSecondaryTextColor()), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Accepts any char from a space up to U+D7FF or from U+E000 to U+FFFD. It rejects control
     * characters below a space, surrogate halves and U+FFFE–U+FFFF.
     */
    private static boolean isEmoji(char codePoint) {
        return (codePoint >= ' ' && codePoint <= '\ud7ff')
                || (codePoint >= '\ue000' && codePoint <= '\ufffd');
    }

    /**
     * Returns a plain reply preview. Text items are styled by the native manager and then
     * flattened through fromHtml. Video, image, location and file items are described by
     * makeContentDescriptionTxt. Any other type gives an empty string.
     */
    public static String makePreviewMsgTxtByChatItemType(JniChatItem item) {
        Context mContext = VCEngine.appInfo().getAppCtx();
        String previewTxt;
        switch (item.type) {
            case ITVideo:
                previewTxt = makeContentDescriptionTxt(item,
                        mContext.getString(R.string.chat_reply_action_sub_title_video_str));
                break;
            case ITText:
                previewTxt = Html.fromHtml(
                        JniChatManager.GetInstance().StyledMsgText(item.text),
                        Html.FROM_HTML_MODE_LEGACY).toString();
                break;
            case ITImage:
                previewTxt = makeContentDescriptionTxt(item,
                        mContext.getString(R.string.chat_reply_action_sub_title_image_str));
                break;
            case ITLocation:
                previewTxt = makeContentDescriptionTxt(item,
                        mContext.getString(R.string.chat_reply_action_sub_title_location_str));
                break;
            case ITFile:
                previewTxt = makeContentDescriptionTxt(item,
                        mContext.getString(R.string.chat_reply_action_sub_title_file_str));
                break;
            default:
                previewTxt = "";
                break;
        }

        return previewTxt;
    }

    /**
     * With no extInfo, the caller's fallback text is returned. File info is classified by
     * considerAsType, so an ITFile item that counts as a video returns the video string. Geo info
     * returns the location string, and any other extInfo type returns the fallback.
     */
    private static String makeContentDescriptionTxt(JniChatItem item, String previewStr) {
        if (item.extInfo == null) {
            return previewStr;
        }

        Context mContext = VCEngine.appInfo().getAppCtx();
        String previewTxt;

        if (item.extInfo instanceof JniFileInfo) {
            switch (ChatManagerHelper.considerAsType(item)) {
                case ITVideo:
                    previewTxt = mContext.getString(R.string.video_str);
                    break;
                case ITImage:
                    previewTxt = mContext.getString(R.string.chat_reply_action_sub_title_image_str);
                    break;
                default:
                    previewTxt = mContext.getString(R.string.file_str);
                    break;
            }
        } else if (item.extInfo instanceof JniGeoInfo) {
            previewTxt = mContext.getString(R.string.chat_reply_action_sub_title_location_str);
        } else {
            previewTxt = previewStr;
        }

        return previewTxt;
    }

    /**
     * Normalizes the timestamp first, then checks from newest to oldest: under a minute, the same
     * day, yesterday, earlier this year, or an earlier year. Checking "just now" before "today"
     * keeps very recent times from showing a clock time.
     */
    public static String makeLastActiveTimeStr(long timeLastActive) {
        timeLastActive = DateTimeHelper.getTimestampInPatterLength(timeLastActive);
        Context context = VCEngine.appInfo().getAppCtx();


        if (DateTimeHelper.lessThanMinuteHasPassed(timeLastActive)) {
            return context.getString(R.string.user_last_seen_just_now_status);
        } else if (!DateTimeHelper.itDifferentDays(timeLastActive, System.currentTimeMillis())) {
            return context.getString(R.string.user_last_seen_today_status,
                    DateTimeHelper.getTimeOfDayString(timeLastActive));
        } else if (DateTimeHelper.itYesterdayDate(timeLastActive)) {
            return context.getString(R.string.user_last_seen_yesterday_status,
                    DateTimeHelper.getTimeOfDayString(timeLastActive));
        } else if (DateTimeHelper.itCurrentYear(timeLastActive)) {
            String dateAndDayOfMonth = DateTimeHelper.getDayStr(timeLastActive) + " " +
                    DateTimeHelper.getMonthName(timeLastActive);
            return context.getString(R.string.user_last_seen_on_day_at_time_status,
                    dateAndDayOfMonth, DateTimeHelper.getTimeOfDayString(timeLastActive));
        } else if (!DateTimeHelper.itCurrentYear(timeLastActive)) {
            return context.getString(R.string.user_last_seen_on_year_status,
                    DateTimeHelper.getYearMonthDayString(timeLastActive));
        }

        return "";
    }

    public static String makeLastModificationFileTimeStr(long timeLastActive) {
        timeLastActive = DateTimeHelper.getTimestampInPatterLength(timeLastActive);
        Context context = VCEngine.appInfo().getAppCtx();

        // Same checks as the last-seen text, but with no "just now" case. Older dates show day,
        // month and time without a year, even for past years.
        if (!DateTimeHelper.itDifferentDays(timeLastActive, System.currentTimeMillis())) {
            return context.getString(R.string.today).toLowerCase()
                    .concat(" ")
                    .concat(DateTimeHelper.getTimeOfDayString(timeLastActive));
        } else if (DateTimeHelper.itYesterdayDate(timeLastActive)) {
            return context.getString(R.string.yesterday).toLowerCase()
                    .concat(" ")
                    .concat(DateTimeHelper.getTimeOfDayString(timeLastActive));
        } else {
            String dayOfMonth = DateTimeHelper.getDayStr(timeLastActive) + " " +
                    DateTimeHelper.getMonthName(timeLastActive);

            return dayOfMonth + " " + DateTimeHelper.getTimeOfDayString(timeLastActive);
        }
    }

    public static String makeProfileLink(String msg, String displayName) {
        final String doProfileStr = "do=profile\">";
        final String endString = "</a>";

        // Replaces the text of the last profile anchor with displayName. For example,
        // do=profile">old</a> becomes do=profile">New</a>. A "</a>" must come after the
        // last marker; otherwise StringBuilder.replace throws.
        if (msg.contains(doProfileStr) && msg.contains(endString)) {
            StringBuilder msgStringBuilder = new StringBuilder(msg);
            final int startIndex = msg.lastIndexOf(doProfileStr);
            final int endIndex = msg.indexOf(endString, startIndex);

            // Replacement starts just after the marker's closing '>', so the anchor tag and its
            // attributes are kept and only the link text changes.
            msgStringBuilder.replace(startIndex + doProfileStr.length(), endIndex, displayName);
            msg = msgStringBuilder.toString();
        }

        return msg;
    }

    /**
     * In P2P chats, the plain typing text is used. With exactly one participant, that person's
     * display name is shown. In any other case, including an empty set, the count is used, so
     * three typists pass "3".
     */
    public static String makeTypingString(boolean isP2p, @NotNull Set<String> participants) {
        final Resources resources = VCEngine.appInfo().getAppCtx().getResources();

        String txt;
        if (isP2p) {
            txt = resources.getString(R.string.typing);
        } else if (participants.size() == 1) {
            // The size check above guarantees the set has exactly one element, so get() cannot
            // throw here.
            String participantId = participants.stream().findFirst().get();
            String participantDisplayName = LibUtils.getInstance().getDisplayName(participantId);

            txt = resources.getString(R.string.user_is_typing, participantDisplayName);
        } else {
            txt = resources.getString(R.string.users_are_typing,
                    String.valueOf(participants.size()));
        }

        return txt;
    }
}
