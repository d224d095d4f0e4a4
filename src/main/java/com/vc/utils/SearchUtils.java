/*
 * Drives contact, chat and call search. actionSearch hands a non-empty query to the profile's
 * search handler. updateSearch takes result arrays, turns them into address-book items on a
 * background executor, sorts them and posts them on EventBus as EventAddSearchResults, tagged with
 * a section order value. clearServerResults posts an empty server section. The remaining helpers
 * highlight matched text in a TextView and open or detect the web directory search.
 */
package com.vc.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.ABTitle;
import com.vc.events.CustomIntent;
import com.vc.events.EventAddSearchResults;
import com.vc.gui.activities.WebActivity;
import com.vc.jnilib.chat.JniPersonalContext;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class SearchUtils {

    public static String SEARCH_ACTIONS_TAG = "SearchActions";

    /**
     * The query is logged before the empty check, so empty searches are still logged but never
     * reach the handler.
     */
    public static void actionSearch(String userEnteredString, int contactsLimit) {
        AppLogger.i(SEARCH_ACTIONS_TAG, "Search started, search text query: " + userEnteredString);
        if (userEnteredString.isEmpty()) {
            return;
        }

        MyProfile.getSearchHandler().search(userEnteredString, contactsLimit);
    }

    public static void updateSearch(ContactInfo[] searchContactsResult
            , JniPersonalContext[] searchChatsResult
            , CallInfoJni[] searchCallsResult
            , int searchType
            , String searchText
            , boolean isWebChat) {

        // Empty search text posts nothing and skips searchFinished.
        if (!searchText.isEmpty()) {
            ConcurrencyUtils.provideExecutor().submit(() -> {

                ArrayList<ABPeerItem> allSearchResults = new ArrayList<>();
                ABTitle.TitleType searchTitleType;

                // One call handles a single category. Chats win over calls when both arrays are
                // present, and contacts are used only when both are null. Contacts go under the
                // server-search section for web chat and under the contacts section otherwise.
                if (searchChatsResult == null && searchCallsResult == null) {

                    if (isWebChat) {
                        searchTitleType = ABTitle.TitleType.SERVER_SEARCH;
                    } else {
                        searchTitleType = ABTitle.TitleType.CONTACTS;
                    }

                    // A null contacts array still reaches searchFinished and posts an empty list
                    // for that section.
                    if (searchContactsResult != null) {
                        allSearchResults.addAll(MyProfile.getSearchHandler()
                                .createSearchContactsABPeerItems(searchContactsResult, searchText));
                        sortingSearchResults(allSearchResults, searchTitleType);
                    }

                } else {
                    searchTitleType = searchChatsResult != null ? ABTitle.TitleType.CHATS : ABTitle.TitleType.CALLS;
                    allSearchResults.addAll(searchChatsResult != null ? MyProfile.getSearchHandler()
                            .createSearchChatsABPeerItems(searchChatsResult, searchText)
                            : MyProfile.getSearchHandler().createSearchCallsABPeerItems(searchCallsResult, searchText)
                    );
                    sortingSearchResults(allSearchResults, searchTitleType);
                }

                // searchFinished runs on the executor thread just before the post, whichever
                // branch ran.
                MyProfile.getSearchHandler().searchFinished();
                EventBus.getDefault().post(new EventAddSearchResults(allSearchResults, searchType, searchTitleType.getOrderValue(), searchText, isWebChat));
            });
        }
    }

    public static void clearServerResults(int searchType, String searchText) {
        // Posts an empty result list under the server-search order value, with isWebChat false.
        EventBus.getDefault().post(new EventAddSearchResults(new ArrayList<>(), searchType, ABTitle.TitleType.SERVER_SEARCH.getOrderValue(), searchText, false));
    }

    /**
     * Sorts in place by the section's rule, then stamps the first item with the section's order
     * value. An empty list is left untouched and nothing is stamped.
     */
    private static void sortingSearchResults(ArrayList<ABPeerItem> allSearchResults, ABTitle.TitleType searchRules) {

        if (!allSearchResults.isEmpty()) {
            if (searchRules == ABTitle.TitleType.CHATS) {
                // reversed() applies to the whole chain. Chats that are favourite-and-empty (true)
                // come before the others, and within each group the latest date comes first.
                allSearchResults.sort(Comparator.comparing(SearchUtils::chatIsFavoriteAndEmpty)
                        .thenComparing(ABPeerItem::getLastDate)
                        .reversed());
            } else if (searchRules == ABTitle.TitleType.CALLS) {
                allSearchResults.sort(Comparator.comparing(ABPeerItem::getLastDate).reversed());
            } else if (searchRules == ABTitle.TitleType.CONTACTS || searchRules == ABTitle.TitleType.SERVER_SEARCH) {
                // Case-insensitive order by display name, lowered with the default locale.
                allSearchResults.sort(Comparator.comparing(abPeerItem -> abPeerItem.getItemDisplayName().toLowerCase()));
            }
            allSearchResults.get(0).setTitleOrderValue(searchRules.getOrderValue());
        }
    }

    /**
     * Every chat result must carry chat data. requireNonNull throws NullPointerException for an
     * item without it, which aborts the sort.
     */
    private static Boolean chatIsFavoriteAndEmpty(ABPeerItem abChatItem) {
        return Objects.requireNonNull(abChatItem.getChatData()).isFavouriteChatAndEmpty();
    }

    /**
     * Method for painting the filter query in different color
     *
     * @param tv           TextView for displaying search results
     * @param spannableEnd SpannableString the text that you display in the view
     * @param selectedTxt  String which is selected and painted in different color
     * @param spanColor    Int color in which to paint the selected string of text
     */
    public static void setSpannableText(TextView tv, SpannableString spannableEnd, String selectedTxt, int spanColor) {
        // Only the first case-insensitive match is styled. For "Alice Smith" and "smi", startPos
        // is 6, and the bold and colour spans cover 6 to 9.
        int startPos = spannableEnd.toString().toLowerCase().indexOf(selectedTxt.toLowerCase());
        int length = selectedTxt.toLowerCase().length();

        // The empty check matters because indexOf of an empty string returns 0. The text is set
        // even when nothing matches.
        if (!selectedTxt.isEmpty() && startPos >= 0) {
            spannableEnd.setSpan(new StyleSpan(Typeface.BOLD), startPos, startPos + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableEnd.setSpan(new ForegroundColorSpan(spanColor), startPos, startPos + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableEnd);
    }

    public static void openDirectorySearch(String sQuery) {
        Context ctx = VCEngine.appInfo().getAppCtx();
        Intent intent = new Intent(ctx, WebActivity.class);
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, ctx.getResources().getString(R.string.main_menu_directory_item));

        String url = PropertiesChecker.getUrlWebSearch();

        // Each parameter is appended with &, so the configured base URL must already carry its own
        // query part. Only the user's query is URI-encoded.
        url +="&k=" + VCEngine.getManagers().getAppLogic().getJniManager().GetLoginSessionKey();
        url +="&call_id=" + MyProfile.getMyRealId();
        if (!sQuery.isEmpty()) {
            url += "&q=" + Uri.encode(sQuery);
        }

        intent.putExtra(CustomIntent.EXTRA_URL, url);

        ctx.startActivity(intent);
    }

    /**
     * TextUtils.isEmpty treats a null URL as empty, so an unset property turns directory search
     * off.
     */
    public static boolean hasDirectorySearch(){
        String url = PropertiesChecker.getUrlWebSearch();
        return !TextUtils.isEmpty(url);
    }
}
