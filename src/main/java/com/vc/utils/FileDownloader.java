/*
 * Process-wide singleton that tracks active file downloads by file id and decides whether
 * automatic media downloads are allowed on the current network. Each FileDownloadingTask gets this
 * object as its FinishListener, and onFinish drops a task from the map once it reports IDLE. UI
 * code attaches or detaches a progress view through bindToTask and unBindToTask, and either stops
 * one task or clears all of them. Network type and roaming flags come from sticky EventBus events
 * and feed canDownload, which checks them against user preferences and a size limit.
 */
package com.vc.utils;

import com.vc.data.chat.Files.ChatFileDescription;
import com.vc.data.chat.Files.DownloadTaskListener;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.Files.IProcessView;
import com.vc.data.enums.FileTransferState;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.system.EventNetworkState;
import com.vc.interfaces.FinishListener;
import com.vc.model.NetworkStateHandler;
import com.vc.model.VCEngine;
import com.vc.tasks.FileDownloadingTask;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileDownloader implements FinishListener{

    /**
     * Map from file id to task; the reference is never replaced here, so every access goes through
     * get() to the same map.
     */
    private final AtomicReference<HashMap<String, FileDownloadingTask>> tasks = new AtomicReference<>(new HashMap<>());

    private boolean isRoaming = false;
    /**
     * Starts as DISABLE, so canDownload refuses everything until a network event arrives.
     */
    private NetworkStateHandler.AvailableNetworkType networkType = NetworkStateHandler.AvailableNetworkType.DISABLE;
    private static FileDownloader INSTANCE = null;
    private static final Object lock = new Object();

    public static FileDownloader getINSTANCE(){
        // Lazy creation under a lock prevents two threads from each registering an instance on
        // EventBus.
        synchronized (lock) {
            if (INSTANCE == null) {
                INSTANCE = new FileDownloader();
            }
        }
        return INSTANCE;
    }

    private FileDownloader() {
        // Registration in the constructor delivers any pending sticky network event right away.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventNetworkState(EventNetworkState event) {
        networkType = event.NetworkType;
        isRoaming = event.Roaming;
        // The sticky event is cleared after it is copied, so a later subscriber does not receive
        // this state.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onFinish(String id, FileTransferState mState) {
        // Only an IDLE finish removes the task; other states leave it in the map.
        if(mState == FileTransferState.IDLE){
            tasks.get().remove(id);
        }
    }

    public void addDownloadTask(ChatFileDescription fDesc, DownloadTaskListener taskListener, boolean force){
        // A duplicate id is ignored: the existing task stays, and the new listener and force flag
        // are discarded.
        if(!tasks.get().containsKey(fDesc.id)) {
            tasks.get().put(fDesc.id, new FileDownloadingTask(fDesc, taskListener, this,force));
        }
    }

    public void bindToTask(String id, IProcessView processView){
        FileDownloadingTask task = tasks.get().get(id);
        if(task != null){
            task.setProcessView(processView);
        }
    }

    public void unBindToTask(String id){
        FileDownloadingTask task = tasks.get().get(id);
        if(task != null){
            task.setProcessView(null);
        }
    }

    public FileTransferState getDownloadingState(String id){
        FileDownloadingTask task  = tasks.get().get(id);
        // An id with no task reports IDLE, so finished and never-started downloads look the same
        // to callers.
        if(task == null){
            return FileTransferState.IDLE;
        }
        return task.getState();
    }

    public void stopDownloadingIfNeed(String id){

        FileDownloadingTask task  = getTask(id);
        if(task != null){
            // Stopped with true here and false in removeAllTask; the id is removed right away, not
            // through onFinish.
            task.stopTask(true);
            tasks.get().remove(id);
        }
    }

    public FileDownloadingTask getTask(String id){
        return tasks.get().get(id);
    }

    public void  removeAllTask() {
        // The key set is a live view of the map, so it is only iterated here and the map is
        // cleared after the loop.
        Set<String> ids = tasks.get().keySet();
        for (String id : ids) {
            FileDownloadingTask task = tasks.get().get(id);
            if (task != null) {
                task.stopTask(false);
            }
        }
        tasks.get().clear();
    }



    public boolean canDownload(ChatFileDescription fDesc, int lengthOfFile){

        // 2 * 1024 * 1024 = 2097152 bytes; because the check below uses >=, a file of exactly
        // 2097152 bytes is rejected.
        int mediaAllowedLength = 2 * 1024 * 1024; // 2mb
        // Checks run in this order: full preview and a network, a file type other than OTHER, the
        // per-network enable switch, the allowed-type set, then size.
        if(!fDesc.hasFullPreview() ||
                networkType == NetworkStateHandler.AvailableNetworkType.DISABLE){
            return false;
        }

        if(fDesc.fType.equals(FileType.Type.OTHER)){
            return false;
        }

        Set<String> pmDownloadPref;
        boolean isEnable;
        boolean isWiFi = networkType == NetworkStateHandler.AvailableNetworkType.WIFI;

        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        // WiFi takes precedence; the roaming preferences apply only on a non-WiFi network with
        // roaming set, otherwise the mobile ones apply.
        if(isWiFi){
            pmDownloadPref = pm.getSavedWifiDownloadValues();
            isEnable = pm.getMediaDownloadEnableWifi();
        }else if(isRoaming){
            pmDownloadPref = pm.getSavedRoamingDownloadValues();
            isEnable = pm.getMediaDownloadEnableRoaming();
        }else{
            pmDownloadPref = pm.getSavedMobileDownloadValues();
            isEnable = pm.getMediaDownloadEnableMobile();
        }

        if(!isEnable){
            return false;
        }

        // The saved set holds type names, matched against the file type's toString().
        if(!pmDownloadPref.contains(fDesc.fType.toString())){
            return false;
        }

        if(lengthOfFile >= mediaAllowedLength){
            return false;
        }
        return true;
    }
}
