/*
 * Creates, wires and shuts down the app's long-lived managers, and exposes them through three
 * grouped views: application logic, data and hardware. Each manager kind is an EMgrs constant
 * whose factory builds the instance. startManagers builds the whole set when none are running,
 * stores each instance in its typed field through setManagers, then configures and starts them in
 * enum order. The holder classes read those fields each time a getter is called, so they return
 * null before the first start and the newest instances after a restart. stopManagers stops the
 * managers and empties the running set, so the next start rebuilds all of them.
 */
package com.vc.security;

import com.vc.data.db.CallHistoryDatabaseManager;
import com.vc.data.notification.NotificationsStorage;
import com.vc.data.preference.PreferenceHolder;
import com.vc.hwlib.BatteryHelper;
import com.vc.hwlib.VibrationManager;
import com.vc.interfaces.IBatteryHelper;
import com.vc.interfaces.ICallHistoryDatabaseManager;
import com.vc.interfaces.ICheckNetworkHelper;
import com.vc.interfaces.ICodecHelper;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.IContactsManager;
import com.vc.interfaces.ILoginFormsStateHelper;
import com.vc.interfaces.IManagers;
import com.vc.interfaces.IManagersStorage;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.interfaces.IVibrationManager;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ConferenceManager;
import com.vc.model.ContactsManager;
import com.vc.model.LoginFormsStateHelper;
import com.vc.model.NetworkStateHandler;
import com.vc.model.ServerConnectionStateHandler;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ManagersStorage implements IManagersStorage
{
    public static final String TAG = ManagersStorage.class.getSimpleName();

    // Storage holders

    public final LogicManagersHolder logicManagersHolder = new LogicManagersHolder();
    /**
     * Like the logic view, the data and hardware views hold no manager references of their own;
     * they read the outer fields. The one exception is the PreferenceHolder kept inside
     * DataManagersHolder.
     */
    public final DataManagersHolder dataManagersHolder = new DataManagersHolder();
    public final HardwareManagersHolder hardwareManagersHolder = new HardwareManagersHolder();

    // -----------------------

    @Override
    public LogicManagers getAppLogic()  { return logicManagersHolder; }

    @Override
    public DataManagers getData() { return dataManagersHolder; }

    @Override
    public HardwareManagers getHardware() { return hardwareManagersHolder; }

    // Manager creator enumeration
        // Set each manager here:
        private enum EMgrs
        {
            /**
             * Declaration order matters: startManagers indexes its start list by ordinal, so
             * JNIMETHODS is configured and started first and CALLDBMGR last. A new manager needs a
             * constant here, a typed field, a case in setManagers and a getter in one of the
             * holders. A constant without a case makes setManagers throw IllegalStateException.
             */
            JNIMETHODS  { @Override public final IManagers createManager() { return new JniMethods(); } },
            CONFMGR     { @Override public final IManagers createManager() { return new ConferenceManager(); } },
            /**
             * CHKNET, SRVCONNSTATE and CALLDBMGR read the application context from
             * VCEngine.appInfo() when they are created, so that context must already be available
             * when startManagers runs.
             */
            CHKNET      { @Override public final IManagers createManager() { return new NetworkStateHandler( VCEngine.appInfo().getAppCtx() ); } },
            SRVCONNSTATE{ @Override public final IManagers createManager() { return new ServerConnectionStateHandler( VCEngine.appInfo().getAppCtx() ); } },
            LOGINFORM   { @Override public final IManagers createManager() { return new LoginFormsStateHelper(); } },
            CODECMGR    { @Override public final IManagers createManager() { return new CodecManager(); } },
            NOTIFSTORAGE { @Override public final IManagers createManager() { return new NotificationsStorage(); } },
            CONTACTSMGR { @Override public final IManagers createManager() { return new ContactsManager(); } },
            VIBRATIONMGR { @Override public final IManagers createManager() { return new VibrationManager(); } },
            BATTERYMGR  { @Override public final IManagers createManager() { return new BatteryHelper(); } },
            CALLDBMGR   { @Override public final IManagers createManager() { return new CallHistoryDatabaseManager( VCEngine.appInfo().getAppCtx() ); } };

            /**
             * Each call builds a new instance; startManagers calls it once per constant in each
             * start cycle.
             */
            public abstract IManagers createManager();
        }

    /**
     * Holds the kinds created by the last start. An empty set means nothing is running, and it is
     * the only state in which startManagers creates managers.
     */
    private final HashSet<EMgrs> mRunningManagers = new HashSet<>();
    /**
     * Every instance from the last setManagers call, in HashMap iteration order rather than enum
     * order; stopManagers walks this list.
     */
    private final ArrayList<IManagers> mStoredManagers = new ArrayList<>();

    // Set concrete storage types here. Must have typing like <IInterface>
        // Data managers
        private INotificationsStorage notificationsStorage;
        /**
         * The typed fields below are filled by setManagers from the same instances that go into
         * mStoredManagers. They are overwritten on each start and left untouched by stopManagers.
         */
        private ICallHistoryDatabaseManager callHistoryDatabaseManager;
        private IContactsManager contactsManager;

        // Main controller logic managers
        private JniMethodConvention jniMethods;
        private ICheckNetworkHelper checkNetworkHelper;
        private IConnectionChangesHandler serverConnectionStateHandler;
        private ILoginFormsStateHelper loginFormsStateHelper;
        private IConferenceManager conferenceManager;
        private ICodecHelper codecManager;

        // Hardware providers
        private IVibrationManager vibrationManager;
        private IBatteryHelper batteryHelper;

    /**
     * Once managers are running, repeated calls skip creation, but the foreground auto-connect at
     * the end still runs on every call where appIsForeground is true.
     */
    public void startManagers(boolean appIsForeground)
    {
        /** This block needs VCEngine.appInfo */

        // Create managers only when none are running yet
        if( mRunningManagers.isEmpty() )
        {
            // Indexed by ordinal, so the configure and start loops follow enum declaration order
            // regardless of HashMap ordering. A slot stays null for any kind that is skipped.
            IManagers[] startList = new IManagers[EMgrs.values().length];

            HashMap<EMgrs, IManagers> managersItem = new HashMap<>();
            for(EMgrs mType : EMgrs.values())
                if( !isMgrRunning(mType) )
                {
                    IManagers mgr = mType.createManager();
                    startList[mType.ordinal()] = mgr;
                    managersItem.put(mType, mgr);
                }

            // Store each new manager
            setManagers(managersItem);
            // Kinds are marked running only after setManagers returns. If a cast there throws
            // ClassCastException, the set stays empty and the next call tries the whole creation
            // again.
            mRunningManagers.addAll( managersItem.keySet() );

            // Two passes: every manager has configureManager called before any manager gets
            // startManager.
            for(IManagers mgr : startList)
                if(mgr!=null)
                    mgr.configureManager();

            for( IManagers mgr : startList )
                if( mgr!=null )
                    mgr.startManager();
        }

        // Reaches the JNI manager through VCEngine.getManagers() rather than through this
        // instance. The direct access to the private field means that getter returns a
        // ManagersStorage.
        if(appIsForeground)
            VCEngine.getManagers().jniMethods.openClientWithAutoConnect();
    }


    // -------------------

    public void stopManagers()
    {
        // JNI methods are stopped first
        jniMethods.stopManager();

        // Requires an earlier startManagers, because the preceding jniMethods.stopManager() uses
        // the field without a null check. The remaining managers stop in mStoredManagers order,
        // which comes from HashMap iteration and not from enum order.
        for(IManagers iterMgr : mStoredManagers)
            if( iterMgr!=null )
                iterMgr.stopManager();

        // Clearing the set makes the next startManagers recreate every manager; until then the
        // getters still return the stopped instances.
        mRunningManagers.clear();
    }

    // -------------------

    private boolean isMgrRunning(EMgrs type)
    {
        return mRunningManagers.contains( type );
    }

    // ================= Manager setter
    private void setManagers(Map<EMgrs, IManagers> list)
    {
        // Replaces the whole list, so after a start it holds only the instances built by that
        // call.
        mStoredManagers.clear();

        for(Map.Entry<EMgrs, IManagers> entry : list.entrySet())
        {
            mStoredManagers.add( entry.getValue() );

            // Each cast must match the class that the EMgrs factory builds, otherwise a
            // ClassCastException ends the start. Every current constant has a case, so the default
            // branch only fires for a constant added without one.
            switch( entry.getKey() )
            {
                case JNIMETHODS:
                    jniMethods = (JniMethodConvention) entry.getValue();
                    break;

                case CHKNET:
                    checkNetworkHelper = (ICheckNetworkHelper) entry.getValue();
                    break;

                case SRVCONNSTATE:
                    serverConnectionStateHandler = (IConnectionChangesHandler) entry.getValue();
                    break;

                case LOGINFORM:
                    loginFormsStateHelper = (ILoginFormsStateHelper) entry.getValue();
                    break;

                case CONFMGR:
                    conferenceManager = (IConferenceManager) entry.getValue();
                    break;

                case CODECMGR:
                    codecManager = (ICodecHelper) entry.getValue();
                    break;

                case NOTIFSTORAGE:
                    notificationsStorage = (INotificationsStorage) entry.getValue();
                    break;

                case CONTACTSMGR:
                    contactsManager = (IContactsManager) entry.getValue();
                    break;

                case CALLDBMGR:
                    callHistoryDatabaseManager = (ICallHistoryDatabaseManager) entry.getValue();
                    break;

                // Hardware
                case VIBRATIONMGR:
                    vibrationManager = (IVibrationManager) entry.getValue();
                    break;

                case BATTERYMGR:
                    batteryHelper = (IBatteryHelper) entry.getValue();
                    break;

                default:
                    throw new IllegalStateException("Unknown type in set");
            }
        }
    }

    /**
     * Inner, non-static class, so each getter reads the outer field at call time and returns null
     * before startManagers.
     */
    private class LogicManagersHolder implements  IManagersStorage.LogicManagers
    {
        @Override
        public JniMethodConvention getJniManager()
        {
            return jniMethods;
        }

        @Override
        public ICheckNetworkHelper getCheckNetworkHelper()
        {
            return checkNetworkHelper;
        }

        @Override
        public IConnectionChangesHandler getConnectionChangesHandler()
        {
            return serverConnectionStateHandler;
        }

        @Override
        public ILoginFormsStateHelper getLoginFormsStateHelper()
        {
            return loginFormsStateHelper;
        }

        @Override
        public IConferenceManager getConferenceManager()
        {
            return conferenceManager;
        }

        @Override
        public ICodecHelper getCodecManager()
        {
            return codecManager;
        }
    }

    private class DataManagersHolder implements IManagersStorage.DataManagers
    {
        @Override
        public INotificationsStorage getNotificationsStorage()
        {
            return notificationsStorage;
        }

        @Override
        public ICallHistoryDatabaseManager getCallDbManager()
        {
            return callHistoryDatabaseManager;
        }

        /**
         * Created together with the storage, so unlike the other getters this one returns the same
         * non-null object before startManagers and across restarts.
         */
        private final PreferenceHolder mPreferenceHolder = new PreferenceHolder();
        @Override
        public IPreferenceHolder getPreferenceHolder()
        {
            return mPreferenceHolder;
        }

        @Override
        public IContactsManager getContactsManager()
        {
            return contactsManager;
        }
    }

    private class HardwareManagersHolder implements IManagersStorage.HardwareManagers
    {
        @Override
        public IVibrationManager getVibrationManager()
        {
            return vibrationManager;
        }

        @Override
        public IBatteryHelper getBattery() { return batteryHelper; }
    }
}
