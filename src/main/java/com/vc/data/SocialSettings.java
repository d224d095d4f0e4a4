/*
 * Keeps the list of social login networks parsed from a downloaded manifest and reports its
 * loading state as events on the default EventBus. loadIfNeed always records the server. Only when
 * the manifest URL differs from the last one does it clear the list, cancel any running
 * DownloadSocialManifestTask and start a new one. The task reports back through
 * mManifestDownloadListener, which swaps in the parsed SocialNetwork list, clears the loading flag
 * and posts an info-received or failed event. SocialNetwork and SocialInvitation each build
 * themselves from one manifest JSON object and collect one or more WebIcon entries.
 */
package com.vc.data;

import com.vc.events.EventSocialIconRecieved;
import com.vc.events.EventSocialLogin;
import com.vc.events.EventSocialNetworkInfoReceived;
import com.vc.events.EventSocialNeworkFailed;
import com.vc.interfaces.observer.OnSocialIconsReceivedListener;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.tasks.DownloadSocialManifestTask;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialSettings
{
    private final static String TAG = SocialSettings.class.getSimpleName();

    private final static String KEY_NAME = "name";
    private final static String KEY_ID = "id";
    private final static String KEY_ICONS = "pictures";
    private final static String KEY_ICON = "icon";

    private final static String KEY_FEATURES = "features";

    /**
     * One login provider from the manifest, with final fields set once from JSON; socialLogin
     * passes its login URL, id and name to subscribers through an EventSocialLogin event.
     */
    public static class SocialNetwork
    {
        /**
         * Maps a network's short manifest id to a type that is used to pick a bundled image; the
         * string given to each constant is the id the manifest uses.
         */
        public enum SocialNetworkType
        {
            FACEBOOK("fb"),
            VK("vk"),
            GOOGLE_PLUS("gl"),
            TWITTER("tw"),
            MailRU("ml"),
            MS("ms"),
            Yandex("ya"),
            OK("ok"),
            UNKNOWN("UNKNOWN"),
            IN("ln"),
            TC("tc"),
            ACTIVE_DIRECTORY("adfs");

            SocialNetworkType(String value)
            {
                mValue = value;
            }

            /**
             * Compares each constant's id to the argument with equals and returns the first match,
             * falling back to UNKNOWN for anything else, including null; for example "vk" gives VK
             * and "xx" gives UNKNOWN.
             */
            public static SocialNetworkType getType(String id)
            {
                for (SocialNetworkType type : SocialNetworkType.values())
                {
                    if (type.getValue().equals(id))
                    {
                        return type;
                    }
                }
                return UNKNOWN;
            }

            public String getValue()
            {
                return mValue;
            }

            private final String mValue;
        }

        private final static String KEY_LOGIN_URL = "login3";

        public final SocialNetworkType type;
        public final String name;
        public final String id;
        public final String loginUrl;
        private final ArrayList<WebIcon> mIcons = new ArrayList<WebIcon>();

        /**
         * id, name and features.login3 are required, so a missing one throws JSONException and no
         * network is built. A single "icon" string takes precedence over the "pictures" object.
         * Otherwise each pictures key is parsed as an integer size: {"32":u1,"64":u2} adds two
         * icons in the order keys() yields them, while a key such as "big" fails to parse, is
         * logged and skipped without aborting the constructor.
         */
        public SocialNetwork(JSONObject jsonObject) throws JSONException
        {
            id = jsonObject.getString(KEY_ID);
            type = SocialNetworkType.getType(id);
            name = jsonObject.getString(KEY_NAME);
            JSONObject features = jsonObject.getJSONObject(SocialSettings.KEY_FEATURES);
            loginUrl = features.getString(KEY_LOGIN_URL);
            if (jsonObject.has(KEY_ICON))
            {
                mIcons.add(new WebIcon(jsonObject.getString(KEY_ICON)));
            }
            else
            {
                JSONObject icons = jsonObject.getJSONObject(KEY_ICONS);
                Iterator<?> itr = icons.keys();
                while (itr.hasNext())
                {
                    String key = (String) itr.next();
                    try
                    {
                        addIcon(icons, Integer.parseInt(key));
                    }
                    catch (Exception e)
                    {
                        AppLogger.e(TAG, "Add social network icon failed!");
                    }
                }
            }
        }

        public String getName()
        {
            return name;
        }

        /**
         * Choosing among the collected icons is left to WebIcon; the list may hold one icon,
         * several sizes, or none if every pictures key failed.
         */
        public WebIcon getAppropriateIcon()
        {
            return WebIcon.getAppropriateIcon(mIcons);
        }

        /**
         * Resolves a bundled image from the type rather than from a downloaded icon, so an UNKNOWN
         * network still asks the GUI helper for an image.
         */
        public int getIconByType()
        {
            return VCEngine.appInfo().getGuiHelper().getImageResourceForSocialNetwork(type);
        }

        /**
         * The size is turned back into a string key to read the URL, and getString throws
         * JSONException when that key has no value.
         */
        private void addIcon(JSONObject pictures, int size) throws JSONException
        {
            mIcons.add(new WebIcon(pictures.getString(String.valueOf(size))));
        }

        /**
         * Only logs, and only when the config flag for social state logging is set.
         */
        public void socialImport()
        {
            if (VCEngine.getConfig().isShowSocialSettingsStates)
            {
                AppLogger.i(TAG, "socialImport " + getName());
            }
        }

        /**
         * The config flag gates only the log line; the login event is always posted.
         */
        public void socialLogin()
        {
            if (VCEngine.getConfig().isShowSocialSettingsStates)
            {
                AppLogger.i(TAG, "socialLogin " + getName());
            }
            sendSocialLoginIntent();
        }

        private void sendSocialLoginIntent()
        {
            EventBus.getDefault().post(new EventSocialLogin(loginUrl, id, name));
        }

        @Override
        public String toString()
        {
            return "SocialNetwork [name=" + name + ", loginUrl=" + loginUrl + ", icons=" + mIcons + "]";
        }
    }

    /**
     * An invited contact built from JSON, where only id is required and name and url default to
     * empty strings. Icons are read as for SocialNetwork, with "icon" taking precedence; if
     * neither "icon" nor "pictures" is present, getJSONObject throws JSONException.
     */
    public static class SocialInvitation
    {
        private final static String KEY_PROFILE_URL = "url";

        public final String name;
        public final String id;
        public final String profileUrl;
        private final ArrayList<WebIcon> mIcons = new ArrayList<WebIcon>();

        public SocialInvitation(JSONObject jsonObject) throws JSONException
        {
            id = jsonObject.getString(KEY_ID);
            name = jsonObject.has(KEY_NAME) ? jsonObject.getString(KEY_NAME) : "";
            profileUrl = jsonObject.has(KEY_PROFILE_URL) ? jsonObject.getString(KEY_PROFILE_URL) : "";
            if (jsonObject.has(KEY_ICON))
            {
                mIcons.add(new WebIcon(jsonObject.getString(KEY_ICON)));
            }
            else
            {
                JSONObject icons = jsonObject.getJSONObject(KEY_ICONS);
                Iterator<?> itr = icons.keys();
                while (itr.hasNext())
                {
                    String key = (String) itr.next();
                    try
                    {
                        addIcon(icons, Integer.parseInt(key));
                    }
                    catch (Exception e)
                    {
                        AppLogger.e(TAG, "Add invitation icon failed!");
                    }
                }
            }
        }

        public WebIcon getAppropriateIcon()
        {
            return WebIcon.getAppropriateIcon(mIcons);
        }

        private void addIcon(JSONObject pictures, int size) throws JSONException
        {
            mIcons.add(new WebIcon(pictures.getString(String.valueOf(size))));
        }

        @Override
        public String toString()
        {
            return "SocialInvitation [name=" + name + ", id=" + id + ", profileUrl=" + profileUrl + ", mIcons="
                    + mIcons + "]";
        }
    }

    /**
     * Replaced on every manifest URL change, so at most one download is referenced at a time.
     */
    private DownloadSocialManifestTask mCurrentManifestDownloadTask;
    /**
     * Starts empty, so the first loadIfNeed with a non-empty URL sees a change and starts a
     * download.
     */
    private final AtomicReference<String> mLastManifestUrl = new AtomicReference<String>("");
    private final AtomicReference<String> mLastServer = new AtomicReference<String>("");

    /**
     * Replaced as a whole by the download listener rather than filled in place, and cleared when
     * the manifest URL changes.
     */
    private List<SocialNetwork> mSocialNetworkList = new ArrayList<SocialNetwork>();

    /**
     * Set when a download starts and cleared on success, on failure or when the task is cancelled;
     * isManifestLoading reads it.
     */
    private final AtomicBoolean mIsManifestLoading = new AtomicBoolean(false);

    /**
     * The server is stored on every call, but the list is reset and reloaded only when the
     * manifest URL changes. A repeated call with the same URL does nothing beyond logging and
     * storing the server. If the new URL is empty, the old list is cleared and any download
     * cancelled but nothing new starts, so the list stays empty and isManifestLoading returns
     * false.
     */
    public void loadIfNeed(String server)
    {
        if (VCEngine.getConfig().isShowSocialSettingsStates)
        {
            AppLogger.i(TAG, "check social manifest update");
        }
        String urlSocialManifest = PropertiesChecker.getUrlSocialManifest();
        mLastServer.set(server);
        if (VCEngine.getConfig().isShowSocialSettingsStates)
        {
            AppLogger.i(TAG, "load. server = " + server + " url = " + urlSocialManifest);
        }
        if (!mLastManifestUrl.get().equals(urlSocialManifest))
        {
            mSocialNetworkList.clear();
            cancelCurrentManifestDownloadTask();
            mLastManifestUrl.set(urlSocialManifest);
            if (urlSocialManifest.length() > 0)
            {
                mIsManifestLoading.set(true);
                mCurrentManifestDownloadTask = new DownloadSocialManifestTask(mManifestDownloadListener, false);
                mCurrentManifestDownloadTask.start(urlSocialManifest);
            }
        }
    }

    public String getServer()
    {
        return mLastServer.get();
    }

    /**
     * Does nothing when no task is held. Otherwise it detaches this object's listener from the
     * task, cancels the task, drops the reference and clears the loading flag.
     */
    private void cancelCurrentManifestDownloadTask()
    {
        if (mCurrentManifestDownloadTask != null)
        {
            mCurrentManifestDownloadTask.setDownloadListener(null);
            mCurrentManifestDownloadTask.cancel();
            mCurrentManifestDownloadTask = null;
            mIsManifestLoading.set(false);
        }
    }

    private final OnSocialIconsReceivedListener onSocialIconsReceivedListener = new OnSocialIconsReceivedListener()
    {
        @Override
        public void onReceived(List<WebIcon> result)
        {
            mIsManifestLoading.set(false);
            sendIconReceiverIntent();
        }

        @Override
        public void onFailed()
        {
            mIsManifestLoading.set(false);
            sendFailedIntent();
        }
    };

    /**
     * The list is swapped in before the flag is cleared and the event posted, so a subscriber
     * reacting to EventSocialNetworkInfoReceived already reads the new networks.
     */
    private final DownloadSocialManifestTask.DownloadListener mManifestDownloadListener = new DownloadSocialManifestTask.DownloadListener()
    {
        @Override
        public void onDownloaded(List<SocialNetwork> networks, WebIcon[] icons)
        {
            mSocialNetworkList = networks;
            mIsManifestLoading.set(false);
            sendInfoReceiverIntent();
        }

        @Override
        public void onFailed()
        {
            mIsManifestLoading.set(false);
            sendFailedIntent();
        }
    };

    private void sendInfoReceiverIntent()
    {
        EventBus.getDefault().post(new EventSocialNetworkInfoReceived());
    }

    private void sendIconReceiverIntent()
    {
        EventBus.getDefault().post(new EventSocialIconRecieved());
    }

    private void sendFailedIntent()
    {
        EventBus.getDefault().post(new EventSocialNeworkFailed());
    }

    public boolean isManifestLoading()
    {
        return mIsManifestLoading.get();
    }

    /**
     * Indexes the current list and throws IndexOutOfBoundsException when out of range, including
     * while the list is empty during a reload.
     */
    public SocialNetwork getNetwork(int index)
    {
        return mSocialNetworkList.get(index);
    }

    /**
     * Returns a new list holding the current networks, so the caller's list is unaffected when
     * loadIfNeed clears the list or a download replaces it; the SocialNetwork objects themselves
     * are shared.
     */
    public ArrayList<SocialNetwork> getNetworkListImage()
    {
        ArrayList<SocialNetwork> currentNetworkList = new ArrayList<SocialNetwork>();
        currentNetworkList.addAll(mSocialNetworkList);

        return currentNetworkList;
    }

    /**
     * Despite the parameter name, this matches each network's manifest id (for example "fb") and
     * returns the first match, or null when none is loaded.
     */
    public SocialNetwork getNetwork(String type)
    {
        for (SocialNetwork sn : mSocialNetworkList)
        {
            if (sn.id.equals(type))
            {
                return sn;
            }
        }

        return null;
    }
}
