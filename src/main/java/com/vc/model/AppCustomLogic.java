/*
 * Routes deep-link URIs to application actions for the concrete applications that subclass it.
 * handleUrl asks the subclass through isNeedHandle whether to claim a URI, then splits its
 * scheme-specific part into an action and an id with WebActions. It dispatches that pair to calls,
 * chats, the call history, profiles, conference joins or contact-list and ban changes. The three
 * private helpers each build an Intent for a screen class resolved through VCEngine and start it
 * from the given activity, while a missing or unmatched action ends in a toast.
 */
package com.vc.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.enums.ContactTab;
import com.vc.data.enums.WebActions;
import com.vc.events.CustomIntent;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.fragments.abs.PrilavelLoginFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.interfaces.AppCustomizableBehavior;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.AppName;

/**
 * Базовый класс, описывающий логику, специфичную для конкретного конечного приложения
 */

public abstract class AppCustomLogic implements AppCustomizableBehavior {
    private static final String TAG = AppCustomLogic.class.getSimpleName();
    private static final boolean PRINT_LOG = true;

    /**
     * @param url ссылка из диплинка
     * @return true если специфичная для конкретного конечного приложения логика(класс) хочет перехватить обработку URI
     */
    protected abstract boolean isNeedHandle(Uri url);

    /**
     * Opens the chat with a peer on the main activity. The chat id is looked up from the peer id
     * and sent together with the peer id in ChatIntentData, and REORDER_TO_FRONT brings an
     * existing main activity forward instead of stacking a new one.
     */
    private void startChat(Activity context, String peerId) {
        Intent chatIntent = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        chatIntent.setFlags(chatIntent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        String chatId = ChatManagerHelper.getChatIdByPeerId(peerId);
        chatIntent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(chatId, true, peerId));
        context.startActivity(chatIntent);
    }

    private void openCallHistory(Activity context) {
        // The Intent is built on the application context but started from the passed activity.
        // CLEAR_TOP removes the screens above the main activity, and the extra, keyed by a string
        // resource, selects the call-history tab by its int value.
        Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(CustomIntent.ACTION_OPEN_AB);
        intent.putExtra(context.getString(R.string.extra_activity_for_open_state), ContactTab.CallHistory.toInt());
        context.startActivity(intent);
    }

    private void showProfile(Activity context, final String peerId) {
        // The profile screen receives only the peer id and is reordered to the front if it already
        // exists.
        final Intent intent = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
        context.startActivity(intent);
    }

    /**
     * Обработка диплинка
     *
     * @return {@code false} - передать дальнейшую обработку базовому классу
     */
    @Override
    public boolean handleUrl(Activity context, Uri url) {
        AppLogger.i(TAG, "URI " + url);
        // A null URI, or one the subclass does not claim, returns false so the caller falls back
        // to its own handling; context is checked only after the URI is claimed.
        if (url != null && isNeedHandle(url)) {
            if (context == null) {
                throw new IllegalArgumentException();
            }
            String targetAction = url.getSchemeSpecificPart();
            if (targetAction != null) {
                // res.first is the action and res.second the id it applies to; branches that need
                // a target all take it from res.second.
                Pair<WebActions, String> res = WebActions.getWebActionCommand(targetAction, true);
                WebActions action = res.first;
                String id = res.second;
                AppLogger.e(TAG,"action = "+action+" id = "+id);

                switch (action) {
                    case CALL:
                        ContactActions.makeCall(context, id, false, false);
                        break;
                    case CHAT:
                        startChat(context, id);
                        break;
                    case HISTORY:
                        openCallHistory(context);
                        break;
                    case PROFILE:
                        showProfile(context, id);
                        break;
                    case CONFERENCE: {
                        VCEngine.getManagers().getAppLogic().getConferenceManager()
                                .joinByConferenceId(id, "");
                        break;
                    }
                    case ADD_TO_AB: {
                        ContactActions.addToAb(id);
                        break;
                    }
                    // BAN and BAN_ABUSE are handled the same way: both add the id to the ban list.
                    case BAN: {
                        VCEngine.getManagers().getData().getContactsManager().AddToBan(id);
                        break;
                    }
                    case BAN_ABUSE: {
                        VCEngine.getManagers().getData().getContactsManager().AddToBan(id);
                        break;
                    }
                    case REMOVE_FROM_AB:{
                        ContactActions.removeFromAb(id);
                        break;
                    }
                    case UNBAN: {
                        VCEngine.getManagers().getData().getContactsManager().RemoveFromBan(id);
                        break;
                    }
                    // Any other action value lands here and only shows the invalid-action toast.
                    default:
                        showInvalidActionAlert();
                        break;
                }
            } else {
                showInvalidActionAlert();
            }
            // True is returned for every claimed URI, even when the action was invalid, so the
            // caller does not handle it a second time.
            return true;
        }else {
            return false;
        }
    }

    /**
     * Default for applications without their own login screen: returns null, and a subclass may
     * override it.
     */
    @Override
    public PrilavelLoginFragment getLoginFragment()
    {
        return null;
    }

    /**
     * Reads the package name from the application context, not from an activity.
     */
    protected String getPackageName() {
        return VCEngine.appInfo().getAppCtx().getPackageName();
    }

    /**
     * Shows a toast whose text is formatted with the application name through AppName.
     */
    public void showInvalidActionAlert() {
        AlertGenerator.showToast(AppName.format(R.string.app_name_this_action_can_not_be_performed));
    }

}
