/*
 * Builds the app's dynamic launcher shortcuts through the platform ShortcutManager.
 * createShortcuts is the entry point: it fetches the manager once, reads the per-activity limit,
 * clears the shared list, and adds one shortcut per recent contact or group that has an avatar, a
 * label and an item ID. It then calls addActionShortcuts, which appends the conference and invite
 * actions, trims the list to the limit and publishes it. The list, manager and limit are static
 * and shared between calls, and each call rebuilds the list from scratch.
 */
package com.vc.events;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.data.chat.ChatData;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.db.RecentContactsManager;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ShortcutHelper {

    private static final String TAG = ShortcutHelper.class.getSimpleName();

    /**
     * IDs of the two action shortcuts; peer shortcuts use the peer's item ID instead.
     */
    public static String SHORTCUT_CONFERENCE_ID = "create_conference";
    public static String SHORTCUT_INVITE_ID = "invite";
    /**
     * Cached on the first createShortcuts call; addActionShortcuts relies on it already being set.
     */
    private static ShortcutManager manager;

    /**
     * Refilled on every createShortcuts call, and may be replaced by a subList view after
     * trimming.
     */
    private static List<ShortcutInfo> mShortcutList = new ArrayList<>();
    /**
     * Starts at 4 until createShortcuts overwrites it with the platform's per-activity limit.
     */
    private static int maxShortcuts = 4;


    private static class ShortcutComparator implements Comparator<ShortcutInfo> {
        @RequiresApi(api = Build.VERSION_CODES.N_MR1)
        @Override
        public int compare(ShortcutInfo a, ShortcutInfo b) {
            if (a.getId().equals(SHORTCUT_CONFERENCE_ID)) {
                return -1;
            } else if (a.getId().equals(SHORTCUT_INVITE_ID)){
                return -1;
            }
            return a.getRank();
        }
    }

    /**
     * Appends action shortcuts after any peer shortcuts already in the list, then trims and
     * publishes. It is called only from createShortcuts, after manager is set and the list is
     * rebuilt.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static void addActionShortcuts(Context context) {
        String labelConference = context.getString(R.string.conference);
        AppLogger.i(TAG, "labelConference: " + labelConference);
        // An empty label means no conference shortcut is added.
        if (!labelConference.isEmpty()) {
            ShortcutInfo shortcutConference = new ShortcutInfo.Builder(context, SHORTCUT_CONFERENCE_ID)
                    .setRank(0)
                    .setLongLabel(labelConference)
                    .setShortLabel(labelConference)
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_create_conference))
                    .setIntent(new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH))
                            .setAction(CustomIntent.ACTION_OPEN_CONFERENCE_ACTIONS))
                    .build();

            mShortcutList.add(shortcutConference);
        }
        if (PropertiesChecker.hasSocialManifest()) {
            // The invite is added only in social builds, with fewer than 4 contacts, and when the
            // list still has room for two more entries. Example with a limit of 4: one peer plus
            // the conference gives size 2, which is at most 2, so the invite is added for 3 in
            // total. With two peers the size is 3, so the invite is skipped.
            if (getContactsManager().GetContactsCount() < 4 && mShortcutList.size() <= maxShortcuts - 2) {
                String labelMsgInvitation = context.getString(R.string.msg_invitation);
                AppLogger.i(TAG, "labelMsgInvitation: " + labelMsgInvitation);
                if (!labelMsgInvitation.isEmpty()) {
                    ShortcutInfo shortcutInvite = new ShortcutInfo.Builder(context, SHORTCUT_INVITE_ID)
                            .setRank(1)
                            .setLongLabel(labelMsgInvitation)
                            .setShortLabel(labelMsgInvitation)
                            .setIcon(Icon.createWithResource(context, R.drawable.ic_person_add))
                            .setIntent(new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH))
                                    .setAction(CustomIntent.SHOW_INVITE_DIALOG))
                            .build();
                    mShortcutList.add(shortcutInvite);
                }
            }
        }

        if (!mShortcutList.isEmpty()) {

            // Keeps the first maxShortcuts entries. Peers come first, so action shortcuts are the
            // ones cut. Example with a limit of 4: four peers plus the conference gives 5 entries,
            // so the four peers are kept and the conference is dropped.
            if (mShortcutList.size() > maxShortcuts){

               mShortcutList = mShortcutList.subList(0,maxShortcuts);
            }
            // Replaces the whole dynamic set. When the list is empty this call is skipped, so
            // earlier dynamic shortcuts stay published.
            manager.setDynamicShortcuts(mShortcutList);

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static  void createShortcuts() {
        // Shortcuts are not created at all in the SDK configuration.
        if (VCEngine.getConfig().isSDK) {
            return;
        }
        Context context = VCEngine.appInfo().getAppCtx();
        if (manager==null) {
            manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        }
        // Read on every call, so the trim in addActionShortcuts uses the current platform limit.
        maxShortcuts = manager.getMaxShortcutCountPerActivity();
        // Clearing first stops repeated calls from piling up duplicate entries.
        mShortcutList.clear();
        List<ABPeerItem> lastPeers = RecentContactsManager.getRecent(5,false);

        if (!lastPeers.isEmpty()) {
            // Caps the loop at five peers even if getRecent returned more.
            lastPeers = lastPeers.subList(0, Math.min(lastPeers.size(), 5));

            for (ABPeerItem peer : lastPeers
            ) {
                String labelName;
                String chatId = "";
                String peerId = "";
                Bitmap interlocutorAvatar = null;
                boolean isP2P = true;
                // Group chats and multi-party conferences have no contact avatar, so the
                // conference drawable is drawn into a bitmap of its intrinsic size for the icon.
                if (peer.getItemType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT ||
                        peer.getItemType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
                    Drawable d = ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_conference);
                    interlocutorAvatar = Bitmap.createBitmap(d.getIntrinsicWidth(),
                            d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas1 = new Canvas(interlocutorAvatar);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    d.draw(canvas1);
                    labelName = LibUtils.getInstance().getConferenceName(peer);
                    isP2P = false;
                } else {
                    ContactInfo info = peer.getContactInfo();
                    labelName = info.GetDisplayName();
                    interlocutorAvatar = info.GetRoundedBitmap();
                }
                // A null avatar ends the whole loop, so this peer and every later one get no
                // shortcut.
                if (interlocutorAvatar == null) {
                    break;
                }
                // A peer with a null or empty label is skipped, but the loop goes on to the next
                // peer.
                if (labelName != null && !labelName.isEmpty()) {
                    ChatData chatData = peer.getChatData();

                    Intent intent = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
                    intent.setAction(Intent.ACTION_VIEW);

                    // The chat ID comes from the peer's chat data when present. Otherwise a
                    // one-to-one peer is looked up by its peer ID, and a group uses the chat
                    // linked to its call info.
                    if (chatData != null) {
                        chatId = chatData.chatId;
                        peerId = chatData.peerId;
                    } else {
                        if (isP2P) {
                            chatId = ChatManagerHelper.getChatIdByPeerId(peer.getPeerId());
                            peerId = peer.getPeerId();
                        } else {
                            if (peer.getCallInfo() != null) {
                                chatId = peer.getCallInfo().getLinkedChat();
                            }
                        }
                    }
                    // Values that could not be resolved are sent as empty strings, for example a
                    // group with no chat data and no call info.
                    intent.putExtra(CustomIntent.EXTRA_CHAT_ID, chatId);
                    intent.putExtra(CustomIntent.EXTRA_CHAT_ISP2P, isP2P);
                    intent.putExtra(CustomIntent.EXTRA_CHAT_PEER_ID, peerId);

                    // The item ID becomes the shortcut ID, so an empty one is skipped. Rank 2
                    // follows the action ranks 0 and 1.
                    if (!peer.getItemId().isEmpty()) {
                        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, peer.getItemId())
                                .setRank(2)
                                .setLongLabel(labelName)
                                .setShortLabel(labelName)
                                .setIcon(Icon.createWithBitmap(interlocutorAvatar))
                                .setIntent(intent)
                                .build();
                        mShortcutList.add(shortcutInfo);
                    }
                }
            }
        }
        AppLogger.i(TAG, "context: " + context);
        if (context != null) {
            addActionShortcuts(context);
        }
    }

    /**
     * Looks up the contacts manager through the engine on each call; it is used only for the
     * contact count check.
     */
    private static IContactsManager getContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

}
