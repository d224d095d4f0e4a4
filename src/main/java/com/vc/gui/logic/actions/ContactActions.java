/*
 * Static helpers that start calls to contacts, chats and conferences, show a per-contact call
 * popup, and add, remove or open contacts. A popup button click goes through setPopupButton, which
 * may ask once for a default call type. It then calls makeCall with a uri, which shows a
 * do-not-disturb dialog or passes straight to makeCallConfirm. makeCallConfirm does nothing when
 * offline. On its first pass it opens the permissions screen; only a pass with afterPermissions
 * true joins or dials, after checking presence and ClientRights. Engine state is reached through
 * VCEngine managers on every call, and preferences are read fresh on each button click.
 */
package com.vc.gui.logic.actions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.prilavel.media.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.PresenceStatus;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.CustomIntent;
import com.vc.events.EventPeerAdded;
import com.vc.events.ShortcutHelper;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.DefaultCallTypeDialog;
import com.vc.gui.dialogs.DndCallDialog;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.interfaces.IContactsManager;
import com.vc.interfaces.observer.IContactActionListener;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ClientRights;
import com.vc.model.VCEngine;
import com.vc.storages.UnreadMissedCallsStorage;
import com.vc.utils.LibUtils;
import com.vc.utils.ViewUtils;
import com.vc.utils.contacts.ContactNormalizer;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper class for contact actions: call, add to ab, profile open etc.
 */
@SuppressWarnings("PMD.NPathComplexity")
public class ContactActions {

    /**
     * Shows a focusable popup over the anchor with the peer's name, one audio button and a video
     * button; a null peer does nothing. A tap on the popup's own background closes it, and the
     * buttons close it after starting a call.
     */
    public static void showPopupUserMenu(ABPeerItem peerInfo, boolean isVideo, View anchor) {
        if (peerInfo == null) {
            return;
        }

        Context context = anchor.getContext();
        View popupView = LayoutInflater.from(context).inflate(R.layout.ab_call_menu, null);
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        String uri = peerInfo.getItemId();
        TextView displayName = popupView.findViewById(R.id.display_name);
        // isVideo only picks which audio slot of the layout is used, audio_call_second when true
        // and audio_call_first when false; only the chosen slot is made visible here.
        TextView audioCall = isVideo
                ? (TextView) popupView.findViewById(R.id.audio_call_second)
                : (TextView) popupView.findViewById(R.id.audio_call_first);
        TextView videoCall = popupView.findViewById(R.id.video_call);

        displayName.setText(peerInfo.getItemDisplayName());

        audioCall.setVisibility(View.VISIBLE);
        setPopupButton(audioCall, true, uri, popup);
        setPopupButton(videoCall, false, uri, popup);

        popupView.setOnClickListener(v -> {
            popup.dismiss();
        });

        // set popup menu size
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED lets the content report its natural size, which then becomes
        // the popup window's fixed width and height.
        popupView.measure(spec, spec);

        popup.setWidth(popupView.getMeasuredWidth());
        popup.setHeight(popupView.getMeasuredHeight());
        // it is necessary to show popup menu under the ab item view related the correct RTL support
        // 1 == layout rtl
        int layoutDirection = popupView.getLayoutDirection();
        // Example: a 400 px wide anchor gives an offset of +200 in RTL and -200 in LTR, shifting
        // the popup half the anchor width. The y offset of minus the anchor height lifts it so its
        // top lines up with the anchor's top instead of its bottom.
        int xOffset = (anchor.getWidth() / 2) * (layoutDirection == 1 ? 1 : -1);

        popup.showAsDropDown(anchor, xOffset, -anchor.getHeight(), Gravity.END);

        // Colors come from the ThemeChangeListener getters and are applied once right away; the
        // audio and video icons are tinted together with the name.
        ThemeChangeListener topMenuThemeListener = new ThemeChangeListener() {
            @Override
            public void setTheme() {
                int color = getBackgroundColor();
                popupView.setBackgroundTintList(ColorStateList.valueOf(color));

                color = getPrimaryTextColor();
                displayName.setTextColor(color);
                setPopupButtonColor(audioCall, color);
                setPopupButtonColor(videoCall, color);

            }
        };
        topMenuThemeListener.setTheme();

        // dim context fragment behind popup
        View container = ViewUtils.getDecorView(popupView);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) lp;
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.4f;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(container, p);
        }

        // listen lifecycle to close popup if user activity is destroyed
        Context ctx = getActivityContext(context);
        if (ctx instanceof ComponentActivity) {
            ComponentActivity componentActivity = (ComponentActivity) ctx;
            LifecycleEventObserver lifecycleObserver = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    popup.setExitTransition(null);
                    popup.dismiss();
                }
            };
            componentActivity.getLifecycle().addObserver(lifecycleObserver);
            popup.setOnDismissListener(() -> {
                componentActivity.getLifecycle().removeObserver(lifecycleObserver);
            });
        }

    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. If the
     * chain ends at a null or non-wrapper context first, the original context is returned
     * unchanged.
     */
    private static Context getActivityContext(Context context) {
        Activity activity = null;
        Context ctx = context;
        while (ctx != null) {
            if (ctx instanceof Activity) {
                activity = (Activity) ctx;
                break;
            } else if (ctx instanceof ContextWrapper) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            } else {
                break;
            }
        }
        if (activity != null) {
            return activity;
        } else {
            return context;
        }
    }

    /**
     * In ASK_MODE the first click ever, tracked by the callTypeRequestShown flag, opens the
     * default-call-type dialog. "Select" saves AUDIO or VIDEO as the preferred type to match the
     * clicked button, while "ask each time" leaves ASK_MODE; both then call. The flag is set
     * before the dialog opens, so it is shown only once. Every path passes afterPermissions false,
     * so the permissions screen comes first. The popup closes right after, even while the dialog
     * is open.
     */
    private static void setPopupButton(TextView btn, boolean isAudioCall, String peerId, PopupWindow popup) {
        btn.setOnClickListener(v -> {
            PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
            if (pm.getPreferredCallType().equals(CallTypePolicy.ASK_MODE.toString())) {
                if (!pm.getCallTypeRequestShown()) {
                    pm.setCallTypeRequestShown(true);
                    // The cast requires the button's context to unwrap to an Activity.
                    new DefaultCallTypeDialog().alertDefaultCallType((Activity) getActivityContext(v.getContext()), isAudioCall,
                            new DefaultCallTypeDialog.OnClickListener() {
                                @Override
                                public void onSelectClick() {
                                    String type = isAudioCall ? CallTypePolicy.AUDIO.toString() : CallTypePolicy.VIDEO.toString();
                                    pm.setPreferredCallType(type);
                                    makeCall(getActivityContext(v.getContext()), peerId, isAudioCall, false);
                                }

                                @Override
                                public void onAskEachTimeClick() {
                                    makeCall(getActivityContext(v.getContext()), peerId, isAudioCall, false);
                                }
                            });
                } else {
                    makeCall(getActivityContext(v.getContext()), peerId, isAudioCall, false);
                }
            } else {
                makeCall(getActivityContext(v.getContext()), peerId, isAudioCall, false);
            }
            popup.dismiss();
        });
    }

    /**
     * Tints the text and the start compound drawable. mutate keeps the tint from changing drawable
     * state shared with other views using the same resource.
     */
    private static void setPopupButtonColor(TextView btn, int color) {
        btn.setTextColor(color);
        Drawable icon = btn.getCompoundDrawablesRelative()[0];
        icon.mutate().setTint(color);
    }

    /**
     * Picks the target string for the callback. A multi-recipient chat with chat state 2 uses the
     * chat's conference. A multi call info uses its full id. Anything else uses the item id.
     * Conference ids get a "\c\" prefix, the form makeCallConfirm detects and strips.
     */
    public static void makeCall(final Context context, final ABPeerItem item, final IContactActionListener callback) {
        CallInfoJni callInfo = item.getCallInfo();
        String uri = item.getItemId();

        if (item.getItemType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT && JniChatManager.getChatState() == 2) {
            // chat
            String confId = JniChatManager.GetInstance().GetConferenceId(uri);

            // With no conference yet for the chat, no call is made. Every participant except the
            // user is queued in ParticipantsStorage, and the conference actions screen opens on
            // its create-conference fragment.
            if (TextUtils.isEmpty(confId)) {
                String[] participants = JniChatManager.GetInstance().GetParticipants(uri);

                for (String participant : participants) {
                    if (!participant.equals(MyProfile.getMyId())) {
                        ParticipantsStorage.INSTANCE.add(participant);
                    }
                }

                Intent intent = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS));
                intent.putExtra(CustomIntent.EXTRA_CONF_NAME, LibUtils.getInstance().getConferenceName(item));
                intent.putExtra(CustomIntent.SHOW_CREATE_CONFERENCE_FRAGMENT, true);
                context.startActivity(intent);
            } else {
                callback.makeCall("\\c\\" + confId);
            }
        } else if (callInfo != null && callInfo.isMulti()) {
            // conference
            String confId = callInfo.getIdFull();
            callback.makeCall("\\c\\" + confId);
        } else {
            callback.makeCall(uri);
        }
    }

    /**
     * Missed calls for the uri are cleared before anything else, whatever happens next. The DND
     * dialog appears only for a known contact in DND with an Activity context, which it casts to
     * AppCompatActivity. Other cases go straight to makeCallConfirm.
     */
    public static void makeCall(final Context context, String itemUri, boolean audioOnly, boolean afterPermissions) {
        ContactInfo contact = getContactsManager().GetContact(itemUri);

        UnreadMissedCallsStorage.INSTANCE.clearMissedCalls(itemUri);

        if (contact != null && contact.GetFullStatus().IsDND() && context instanceof Activity) {
            DndCallDialog callDndDialog = new DndCallDialog(itemUri, audioOnly, afterPermissions);

            callDndDialog.show(
                    ((AppCompatActivity) context).getSupportFragmentManager(),
                    ContactActions.class.getSimpleName()
            );
        } else {
            makeCallConfirm(context, itemUri, audioOnly, afterPermissions);
        }
    }

    /**
     * Runs in two passes. With afterPermissions false it starts the permissions activity with
     * "audioCall" and "peerID" extras and returns. If no permissions activity is registered,
     * nothing happens. NEW_TASK and CLEAR_TOP are added only for non-Activity contexts, which
     * cannot start an activity without a new task.
     */
    public static void makeCallConfirm(final Context context, String itemUri, boolean audioOnly, boolean afterPermissions) {
        boolean isLoggedIn = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
        if (isLoggedIn) {
            if (!afterPermissions) {
                Intent intent;
                Class<?> aClass = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.PERMISSIONS);
                if (aClass != null) {
                    intent = new Intent(VCEngine.appInfo().getAppCtx(), aClass);
                    intent.putExtra("audioCall", audioOnly);
                    intent.putExtra("peerID", itemUri);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    context.startActivity(intent);
                }
                return;
            }

            // decide do we need to make a simple call or join to existing conference
            ContactInfo info = getContactsManager().GetContact(itemUri);
            // A contact whose presence is MULTIHOST is joined through joinConference instead of
            // being called, and that path needs the startMulticonference right.
            boolean makeJoin = info != null && info.GetFullStatus().GetPresenceStatus() == PresenceStatus.MULTIHOST;

            if (makeJoin) {
                if (ClientRights.currentRights().startMulticonference) {
                    VCEngine.getManagers().getAppLogic().getConferenceManager().joinConference(context, itemUri);
                } else {
                    noRightsToast();
                }
            } else {
                // Example: "\c\abc" becomes joinByConferenceId("abc", ""), with no rights check on
                // this branch. A plain uri is dialed with the contact's display name, or "" for an
                // unknown contact.
                if (itemUri.startsWith("\\c")) {
                    VCEngine.getManagers().getAppLogic().getConferenceManager().joinByConferenceId(itemUri.replace("\\c\\", ""), "");
                } else if (ClientRights.currentRights().call) {
                    VCEngine.getManagers().getAppLogic().getConferenceManager().call(context, itemUri, info != null ? info.GetDisplayName() : "", audioOnly);
                } else {
                    noRightsToast();
                }
            }
        }
    }

    /**
     * Offline shows the offline toast. Without the callToMobileNumbers right it shows access
     * denied. With no conference or a P2P one the number is dialed as an audio-only call; in any
     * other conference type it is invited into the current conference.
     */
    public static void makePhoneCall(Activity activity, String phone, String name) {
        boolean isLoggedIn = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
        if (isLoggedIn) {
            if (ClientRights.currentRights().callToMobileNumbers) {
                ConferenceType type = VCEngine.getManagers().getAppLogic().getConferenceManager().getCurrentJniConferenceType();

                if (type == ConferenceType.P2P || type == ConferenceType.UNKNOWN) {// simple call
                    VCEngine.getManagers().getAppLogic().getConferenceManager().call(activity, phone, name, true);
                } else {
                    // call number and join
                    VCEngine.getManagers().getAppLogic().getConferenceManager().invitePeers(new String[]{phone});
                }
            } else {
                noRightsToast();
            }
        } else {
            AlertGenerator.showToast(R.string.msg_you_can_not_make_calls_in_offline_mode);
        }
    }

    /**
     * The input is normalized first, so the contacts manager, MyProfile and the EventPeerAdded
     * subscribers all get the same id. App shortcuts are rebuilt only on API 25 and above, where
     * the platform supports them. Without the addOrDeleteContacts right nothing changes.
     */
    public static void addToAb(String peerId) {
        String resultId = ContactNormalizer.mapSearchInputIfNeed(peerId);

        if (ClientRights.currentRights().addOrDeleteContacts) {
            getContactsManager().AddToContacts(resultId);
            MyProfile.contactAdded(resultId);
            if (Build.VERSION.SDK_INT >= 25) {
                ShortcutHelper.createShortcuts();
            }
            EventBus.getDefault().post(new EventPeerAdded(resultId));
        } else {
            noRightsToast();
        }
    }

    /**
     * Only asks the contacts manager to remove the peer. notifyContactRemoved below also updates
     * MyProfile first, and neither one checks rights.
     */
    public static void removeFromAb(String peerId) {
        VCEngine.getManagers().getData().getContactsManager().RemoveFromContacts(peerId);
    }

    public static void notifyContactRemoved(String peerId) {
        MyProfile.contactRemoved(peerId);
        getContactsManager().RemoveFromContacts(peerId);
    }

    /**
     * NEW_TASK lets a non-Activity context start the profile screen. REORDER_TO_FRONT brings an
     * existing profile activity forward instead of stacking another one, and EXTRA_SET_AVATAR
     * false is always sent.
     */
    public static void showProfile(Context context, String uri) {
        Intent i = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra(CustomIntent.EXTRA_PEER_ID, uri);
        i.putExtra(CustomIntent.EXTRA_SET_AVATAR, false);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void noRightsToast() {
        AlertGenerator.showToast(R.string.access_denied);
    }

    private static JniMethodConvention getJniManager() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    /**
     * Fetched again from VCEngine on every use and never cached, so it follows whatever manager
     * the engine currently holds.
     */
    private static IContactsManager getContactsManager() {
        return VCEngine.getManagers().getData().getContactsManager();
    }

}
