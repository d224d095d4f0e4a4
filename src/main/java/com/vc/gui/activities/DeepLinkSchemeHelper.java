/*
 * Activity that takes an incoming deep link, works out what it asks for and passes it on. When no
 * other activity exists, handleIntent forwards the link to the splash screen; otherwise it decodes
 * the URI, takes the text after the last slash and lets DeepLinkAction.getAction choose an action
 * from the host and path segments. Contact links go through handleLink, which normalises the peer
 * id and starts ExternalSchemeHelperService with a do= suffix and clientMessenger. Conference and
 * call links start the downloadPage thread, which reads the page's al:android:url meta tag and
 * passes its content to ConnectURI. A sticky EventOpenProfile is consumed here to open the dialer
 * or profile screen before the activity finishes.
 */
package com.vc.gui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.CallTypes;
import com.vc.events.CustomIntent;
import com.vc.events.Data;
import com.vc.events.conference.EventOpenProfile;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.AppName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DeepLinkSchemeHelper extends TCBaseActivity {

    private static final String TAG = DeepLinkSchemeHelper.class.getSimpleName();

    /**
     * Extra key under which showProfile attaches an ABPeerItem in Android TV mode.
     */
    private static final String PEER_DESCRIPTION = "peer_descr";
    /**
     * Prefix on EventOpenProfile.PeerId that selects the dialer over the profile screen.
     */
    private static final String PHONE_PREFIX = "#tel:";

    /**
     * Filled from the contacts provider's DATA4 column in handleIntent; it stays empty when the
     * query yields no rows, so the link's own text is used.
     */
    private String strDoWithId = "";
    private final String whatDo = "";
    private final String searchString = "";

    ArrayList<ABPeerItem> contacts = new ArrayList<>();

    /**
     * Sent with each ExternalSchemeHelperService intent; messages sent to it are handled by
     * SchemeHelper.ClientHandler.
     */
    private final Messenger clientMessenger = new Messenger(new SchemeHelper.ClientHandler());

    /**
     * Runs on its own thread because Jsoup.connect(...).get() is a blocking network fetch;
     * finish() runs at the end whether or not a link was found, unless an exception other than
     * IOException escapes first.
     */
    public Thread downloadPage = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                String url = getIntent().getData().toString();
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                Document doc = Jsoup.connect(url).get();
                Elements elements = doc.select("meta");
                boolean found = false;
                for (Element e: elements){
                    // Only the first meta tag whose property equals al:android:url, ignoring case,
                    // is used; its content attribute is the link handed on.
                    if (e.attr("property").equalsIgnoreCase("al:android:url")){
                        String visicallUrl = e.attr("content");
                        // clientClosed is true when this is the only activity, and it is passed as
                        // ConnectURI's third argument.
                        boolean clientClosed = !App.instance().hasAnyActivityInsteadOfSchemeHelper();
                        VisicallHandler.ConnectURI(visicallUrl, false, clientClosed);
                        found = true;
                        break;
                    }
                }
                // If no matching meta tag exists, the invalid-conference-id toast is shown instead
                // of connecting.
                if (!found){
                    AlertGenerator.showToast(R.string.conf_create_invalid_conf_id);
                }
            }
            catch (IOException e1) {
                // A failed fetch shows the exception message and logs the stack trace; finish()
                // below still runs.
                AlertGenerator.showToast(e1.getMessage());
                AppLogger.printStackTraceI(e1);
            }
            finish();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_helper);
        handleIntent(getIntent());
    }

    /**
     * Suppresses the lint warning that getColumnIndex("DATA4") may return -1.
     */
    @SuppressLint("Range")
    private void handleIntent(Intent intent) {
        AppLogger.i(TAG, "intent = " + intent + "\ninfo = " + Data.dumpData(intent));
        if (intent == null){
            return;
        }
        if (!App.instance().hasAnyActivityInsteadOfSchemeHelper()) {
            // The closed app: Splash hands the link back here once the login has brought up the main screen.
            Intent splash = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH));
            splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            splash.setData(intent.getData());
            startActivity(splash);
            finish();
            return;
        }
        // The raw link text goes through SchemeHelper.getUrlDecodedString before Uri.parse, and
        // the last segment is passed through it a second time below.
        Uri data = Uri.parse(SchemeHelper.getUrlDecodedString(intent.getData().toString()));
        if (data == null) {
            return;
        }

        // tmpString is everything after the last '/', query included, and then every '?' becomes
        // '&'; for example, ".../profile/alice?src=x" gives "alice&src=x", which handleLink later
        // cuts to "alice".
        String tmpString = data.toString().substring(data.toString().lastIndexOf('/') + 1);
        tmpString = SchemeHelper.getUrlDecodedString(tmpString);
        String host = data.getHost();
        tmpString = tmpString.replaceAll("\\?","&");

        ArrayList<String> pathSegments = new ArrayList<>(data.getPathSegments());

        // Contact-app links keep their target in the contacts provider, so the link URI is
        // queried; each row overwrites strDoWithId, so the last row's DATA4 value is used.
        if (host != null && host.contains("contacts")){
            Uri uri = intent.getData();
            if (uri != null) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                while (cursor.moveToNext()) {
                    strDoWithId = cursor.getString(cursor.getColumnIndex("DATA4"));
                }
                cursor.close();
            }

            // A non-empty DATA4 value replaces both the path segments and tmpString, so getAction
            // inspects it as segment 0; a value containing call_phone, for example, maps to
            // MAKE_PHONE_CALL_FROM_CONTACTS.
            if (!strDoWithId.isEmpty()){
                pathSegments.clear();
                pathSegments.add(strDoWithId);
                tmpString = strDoWithId;
            }
        }

        // Both host and tmpString must be non-empty before an action is chosen; otherwise the
        // invalid-action toast is shown.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(tmpString)) {
            DeepLinkAction action = DeepLinkAction.getAction(pathSegments, host);

            switch (action) {
                case SHOW_PROFILE:
                    handleLink(action, tmpString);
                    break;
                // Each contacts case deletes its own "&name=" marker from tmpString, and
                // handleLink then cuts the rest at the first '&' or '?'.
                case MAKE_CALL_FROM_CONTACTS: {
                    tmpString = tmpString.replace("&call_id=", "");
                    handleLink(action, tmpString);
                    break;
                }
                case OPEN_CHAT_FROM_CONTACTS: {
                    tmpString = tmpString.replace("&chat_id=", "");
                    handleLink(action, tmpString);
                    break;
                }
                case MAKE_PHONE_CALL_FROM_CONTACTS: {
                    tmpString = tmpString.replace("&call_phone=", "");
                    handleLink(action, tmpString);
                    break;
                }
                // Conference and call links ignore tmpString; the target comes from the page that
                // downloadPage fetches.
                case JOIN_CONFERENCE_BY_ID:
                case MAKE_CALL: {
                    if (downloadPage.isAlive()) {
                        downloadPage.interrupt();
                    }
                    downloadPage.start();

                    break;
                }
                // UNKNOWN and INVITE take no action here.
                default:
                    break;
            }
        } else {
            showInvalidActionAlert();
        }
    }

    /**
     * Normalises peerId by cutting it at the first '&', then at the first '?', and appending the
     * app's fixed domain when it has no '@'. Each branch then starts ExternalSchemeHelperService
     * with clientMessenger, adding a "&do=" suffix that names the request, except plain calls.
     */
    private void handleLink(DeepLinkAction action, String peerId){
        if (peerId.contains("&")){
            peerId = peerId.substring(0, peerId.indexOf("&"));
        }
        if (peerId.contains("?")){
            peerId = peerId.substring(0, peerId.indexOf("?"));
        }
        // Ids that already contain '@' are kept as they are; bare ids get the fixed domain suffix.
        if (!peerId.contains("@")){
            peerId += "@prilavel.com";
        }
        switch (action){
            // Unlike the chat, phone and profile branches, a call sends the bare peerId with no
            // "&do=" suffix.
            case MAKE_CALL_FROM_CONTACTS: {
                Intent intent = ExternalSchemeHelperService.generateIntent(VCEngine.appInfo().getAppCtx(), peerId, 0L, clientMessenger);
                VCEngine.appInfo().getAppCtx().startService(intent);
                break;
            }
            case JOIN_CONFERENCE_BY_ID:
            case MAKE_CALL:{
                if (downloadPage.isAlive()) {
                    downloadPage.interrupt();
                }
                downloadPage.start();

                break;
            }
            case OPEN_CHAT_FROM_CONTACTS: {
                if (peerId.contains("?")) {
                    peerId = peerId.replace('?', ' ');
                    peerId = peerId.trim();
                }
                // The "&do=chat" suffix is added after normalisation, so the '&' trimming above
                // never removes it.
                Intent intent = ExternalSchemeHelperService.generateIntent(VCEngine.appInfo().getAppCtx(), peerId + "&do=chat", 0L, clientMessenger);
                VCEngine.appInfo().getAppCtx().startService(intent);
                break;
            }
            case MAKE_PHONE_CALL_FROM_CONTACTS: {
                // register() is called only for phone-call and profile links, before the service
                // starts; unregister() in onDestroyImpl pairs with it.
                register();
                Intent intent = ExternalSchemeHelperService.generateIntent(VCEngine.appInfo().getAppCtx(), peerId + "&do=phoneCall", 0L, clientMessenger);
                VCEngine.appInfo().getAppCtx().startService(intent);
                break;
            }

            case SHOW_PROFILE: {
                if (peerId.contains("&")) {
                    peerId = peerId.substring(0, peerId.indexOf("&"));
                }

                // The id is placed in the service's static idFromDeepLink before the intent is
                // sent.
                ExternalSchemeHelperService.idFromDeepLink = peerId;
                register();
                Intent intent = ExternalSchemeHelperService.generateIntent(VCEngine.appInfo().getAppCtx(), peerId + "&do=profile", 0L, clientMessenger);
                VCEngine.appInfo().getAppCtx().startService(intent);
                break;
            }
        }

    }

    @Override
    protected void onDestroyImpl() {
        // Pairs with the register() calls made in handleLink.
        unregister();
    }

    /** The engine's answer to this screen's profile or phone link, before the other screens': a phone number goes to the dialer. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void onEventMainThread(EventOpenProfile event) {
        // Whichever subscriber removes the sticky event first handles it; false means the event
        // was already taken, so this screen neither opens anything nor finishes.
        if (!EventBus.getDefault().removeStickyEvent(event))
            return;
        // For example, PeerId "#tel:555" opens the dialer with tel:555, and any other value opens
        // the profile screen for that id.
        if (event.PeerId.startsWith(PHONE_PREFIX))
            showDialer(event.PeerId.substring(PHONE_PREFIX.length()));
        else
            showProfile(event.PeerId);
        // The activity closes once the dialer or profile screen has been started.
        finish();
    }

    /**
     * Adds a DEFAULT_MISSED_CALL row timestamped now, with MyProfile.getMyId() and messageId as
     * the two parties and the name LibUtils resolves for messageId; the final false is passed as
     * it is.
     */
    public static void addPseudoMissedCall(String messageId) {
        String name = LibUtils.getInstance().getDisplayName(messageId);
        VCEngine.getManagers().getData().getCallDbManager().addCall(CallTypes.DEFAULT_MISSED_CALL, MyProfile.getMyId(), messageId, name, System.currentTimeMillis(), false);
    }

    private void showInvalidActionAlert() {
        AlertGenerator.showToast(AppName.format(R.string.app_name_this_action_can_not_be_performed));
    }

    private void showDialer(String phoneNumber) {
        // Opens the app's own dialer activity with a tel: URI and IS_DEEP_LINK_INTENT set;
        // SINGLE_TOP reuses an instance that is already on top.
        Intent intentDialer = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.DIALER));
        intentDialer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentDialer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentDialer.putExtra("IS_DEEP_LINK_INTENT", true);
        Uri uri = Uri.parse("tel:" + phoneNumber);
        intentDialer.setData(uri);
        startActivity(intentDialer);
    }

    private void showProfile(String messageId) {
        Intent intent = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, messageId);
        intent.putExtra("IS_DEEP_LINK_INTENT", true);

        // An ABPeerItem is built for the id and attached under PEER_DESCRIPTION only in Android TV
        // mode.
        if (ConfigurationHelper.isAndroidTvMode(this))
            intent.putExtra(PEER_DESCRIPTION, ABPeerItem.CREATOR.createAbPeerItem(messageId));
        startActivity(intent);


    }


    /**
     * Actions a deep link can request; getAction never returns INVITE.
     */
    public enum DeepLinkAction {
        UNKNOWN,
        SHOW_PROFILE,
        JOIN_CONFERENCE_BY_ID,
        MAKE_CALL_FROM_CONTACTS,
        OPEN_CHAT_FROM_CONTACTS,
        INVITE,
        MAKE_PHONE_CALL_FROM_CONTACTS,
        MAKE_CALL,
        ;

        /**
         * Rules apply in order and the first match wins. A profile segment on the host tested in
         * the first rule gives SHOW_PROFILE, an event or c segment on any host gives
         * JOIN_CONFERENCE_BY_ID, contacts hosts inspect segment 0, and any other non-empty path on
         * the first rule's host gives MAKE_CALL; everything else is UNKNOWN.
         */
        public static DeepLinkAction getAction(List<String> pathSegments, String host) {
            Log.e("ContactTabs", "(DeepLink.getAction) host = " + host + " ,pachSegments size = " + pathSegments.size() + "pachSegments (0) = " + ((pathSegments.size() > 0) ? pathSegments.get(0) : "empty"));

            if (host.contains("prilavel.me") && pathSegments.contains("profile"))
                return SHOW_PROFILE;

            // This rule comes before the contacts check, so a /c/42 path is a conference join even
            // on a contacts host.
            if (pathSegments.contains("event") || pathSegments.contains("c"))
                return JOIN_CONFERENCE_BY_ID;

            if (host.contains("contacts")){
                // call_phone must be tested before chat and call, because a segment containing
                // call_phone also contains call.
                if (pathSegments.get(0) != null && pathSegments.get(0).contains("call_phone")){
                    return MAKE_PHONE_CALL_FROM_CONTACTS;
                }
                else if (pathSegments.get(0) != null && pathSegments.get(0).contains("chat")){
                    return OPEN_CHAT_FROM_CONTACTS;
                }
                else if (pathSegments.get(0) != null && pathSegments.get(0).contains("call")){
                    return MAKE_CALL_FROM_CONTACTS;
                }
            }
            else if (host.contains("prilavel.me") && !pathSegments.isEmpty()){
                return MAKE_CALL;
            }
            return UNKNOWN;
        }
    }

}
