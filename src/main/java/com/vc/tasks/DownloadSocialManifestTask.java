package com.vc.tasks;

import android.os.Handler;
import android.os.HandlerThread;

import com.vc.data.SocialSettings;
import com.vc.data.SocialSettings.SocialNetwork;
import com.vc.data.WebIcon;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.model.VCEngine;
import com.vc.utils.network.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a JSON manifest of social networks on its own background thread. It builds
 * SocialNetwork entries from the "networks" array, adds a built-in entry when the server type is
 * the online service, and collects each network's chosen icon. It then reports either the list and
 * icons or a failure to a weakly held listener. Each instance is single-use: start() starts the
 * HandlerThread, which quits after the one request. After a first failure, a new task with
 * secondTry set requests the same URL once more. Callbacks run on the background thread.
 */
public class DownloadSocialManifestTask
{
    public interface DownloadListener
    {
        public void onDownloaded(List<SocialNetwork> networks, WebIcon[] icons);
        public void onFailed();
    }

    private static final String NETWORKS_KEY = "networks";

    /**
     * Held weakly, so callbacks are silently dropped once the listener has been collected.
     */
    private WeakReference<DownloadListener> mDownloadListenerRef;

    /**
     * A thread can be started only once, so start() may be called at most once per instance.
     */
    private HandlerThread handlerThread = new HandlerThread("DownloadSocialManifestThread");
    private Handler handler;

    private List<SocialSettings.SocialNetwork> mDownloadedNetworks;
    private WebIcon[] mDownloadedIconLinks;

    /**
     * Retry tasks are created with true, so a second failure does not trigger another retry.
     */
    private boolean secondTry = false;
    private String secondTryUrl = "";


    public DownloadSocialManifestTask(DownloadListener listener, boolean secondTry)
    {
        setDownloadListener(listener);
        this.secondTry = secondTry;
    }

    public void setDownloadListener(DownloadListener listener)
    {
        if (listener != null)
            mDownloadListenerRef = new WeakReference<>(listener);
        else
            mDownloadListenerRef = null;
    }

    /**
     * Call only after start(), which creates handler.
     */
    public void cancel()
    {
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
    }

    public void start(final String url)
    {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Saved before the request, so the failure path can retry with the same URL.
                    secondTryUrl = url;
                    String manifestJSON = HttpUtils.executeStringHttpRequest(url);

                    parseManifest(manifestJSON);
                    parseIconLinks();

                    // Both are set only after a complete parse; icons are built only when the
                    // network list exists.
                    if (mDownloadedNetworks != null && mDownloadedIconLinks != null)
                        fireOnDownloaded(mDownloadedNetworks, mDownloadedIconLinks);
                    else
                        fireOnFailed();
                }
                catch (Exception ex)
                {
                    // Any exception, including network or JSON errors, ends in fireOnFailed.
                    ex.printStackTrace();

                    fireOnFailed();
                }

                // Ends the thread after its single request.
                handlerThread.quitSafely();
            }
        });
    }

    private void fireOnDownloaded(List<SocialNetwork> networks, WebIcon[] icons)
    {
        if (mDownloadListenerRef != null)
        {
            DownloadListener listener = mDownloadListenerRef.get();
            if (listener != null)
                listener.onDownloaded(networks, icons);
        }
    }

    private void fireOnFailed()
    {
        if (mDownloadListenerRef != null)
        {
            DownloadListener listener = mDownloadListenerRef.get();

            // onFailed is sent even when a retry follows, so a later onDownloaded from the retry
            // can come after it.
            if (listener != null)
                listener.onFailed();

            // A retry starts only if a listener reference was set. If the listener has since been
            // collected, the retry gets null and reports to no one.
            if(!secondTry){
                DownloadSocialManifestTask task = new DownloadSocialManifestTask( listener,true );
                task.start( secondTryUrl );
            }

        }
    }

    private void parseManifest(String configJSONText) throws JSONException
    {
        JSONObject jsonResponse = new JSONObject(configJSONText);

        parseNetworks(jsonResponse);
        parseInvitations(jsonResponse);
    }

    private void parseNetworks(JSONObject rootJsonObject) throws JSONException
    {
        mDownloadedNetworks = new ArrayList<>();

        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        // A missing "networks" key throws JSONException, which leads to the failure path.
        JSONArray networks = rootJsonObject.getJSONArray(NETWORKS_KEY);
        for (int i = 0; i < networks.length(); i++)
        {
            JSONObject socialNetworkJSON = networks.getJSONObject(i);
            SocialSettings.SocialNetwork network = new SocialSettings.SocialNetwork(socialNetworkJSON);
            mDownloadedNetworks.add(network);
        }
        // Added after all parsed networks, so the built-in entry comes last in the list.
        if(VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() == ServerType.ONLINE_SERVICE){
            addIconPrilaVel();
        }
    }

    private void addIconPrilaVel(){
        // Any exception while building the entry is printed and the entry is skipped; the parsed
        // networks stay intact.
        try {
            JSONObject prilaVel = new JSONObject();
            prilaVel.put("id","tc");
            prilaVel.put("name","PrilaVel");

            JSONObject features = new JSONObject();
            features.put("login3","");
            features.put("import","");
            prilaVel.put("features",features);

            JSONObject pictures = new JSONObject();
            pictures.put("pictures","");
            prilaVel.put("pictures",pictures);

            SocialNetwork network = new SocialNetwork(prilaVel);
            mDownloadedNetworks.add(network);
        } catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private void parseInvitations(JSONObject rootJsonObject) throws JSONException
    {

    }

    private void parseIconLinks()
    {
        if (mDownloadedNetworks != null)
        {
            ArrayList<WebIcon> iconList = new ArrayList<>();
            // Networks with no icon are skipped, so indices stop lining up with the network list.
            // Example: with three networks where the second has no icon, the array holds two
            // icons, for the first and third.
            for (SocialNetwork sn : mDownloadedNetworks)
            {
                WebIcon appropriateIcon = sn.getAppropriateIcon();
                if (appropriateIcon != null)
                    iconList.add(appropriateIcon);
            }

            mDownloadedIconLinks = new WebIcon[iconList.size()];
            for (int i = 0; i < mDownloadedIconLinks.length; i++)
                mDownloadedIconLinks[i] = iconList.get(i);
        }
    }
}
