/*
 * Handles a URI delivered in the launching intent and routes it into the app. handleIntent
 * percent-decodes the link. If no other app activity exists, it starts the splash screen with the
 * link; otherwise it offers the link to the customizable logic and then the engine. It finishes
 * right away. Between onStartImpl and onStopImpl the activity binds ExternalSchemeHelperService.
 * downloadPage resolves a web page to its al:android:url meta link and hands that to the service,
 * whose replies arrive as Messages in ClientHandler and choose the login or main screen.
 */
package com.vc.gui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.Data;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.jnilib.FSM;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher;
import com.vc.model.FutureExecutor;
import com.vc.model.VCEngine;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.utils.log.AppLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SchemeHelper extends TCBaseActivity {
    private static final String TAG = SchemeHelper.class.getSimpleName();

    /**
     * Created in onCreateImpl before onStartImpl binds with it, so bindService and unbindService
     * always receive this one instance.
     */
    private ServiceConnection mServiceConnection;
    private final PreferencesManager preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
    /**
     * Becomes true only when onServiceConnected runs, and is cleared on disconnect or by doUnBind.
     */
    private boolean isBound = false;
    /**
     * Holds the decoded link from the intent; downloadPage reads it, so handleIntent must have set
     * it before that thread runs.
     */
    private String schemeSpecificPart = "";
    private static final String COMPONENT = "component";
    private Messenger serviceMessenger;
    /**
     * The no-argument Handler constructor binds the ClientHandler to the looper of the thread
     * running the field initializers, the main thread for an activity, so service replies are
     * handled there.
     */
    private final Messenger clientMessenger = new Messenger(new ClientHandler());
    @SuppressWarnings("unused")
    private final ClientHandler clientHandler = new ClientHandler();
    private View cancelBtn;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        Log.e("SCHEME", "start");
        // The engine flag stays true for this activity's whole life and is cleared in
        // onDestroyImpl.
        VCEngine.instance().isVisicall = true;
        setContentView(R.layout.activity_scheme_helper);
        initServiceConnection();
        handleIntent(getIntent());
    }

    @Override
    protected void onStartImpl() {
        doBind();
    }

    @Override
    protected void onStopImpl() {
        doUnBind();
    }

    @Override
    protected void onDestroyImpl() {
        VCEngine.instance().isVisicall = false;
    }

    public Thread downloadPage = new Thread(new Runnable() {
        @Override
        public void run() {
            // Background work here
            try {
                String text = schemeSpecificPart;
                if (!text.startsWith("http"))
                    text = "http://" + schemeSpecificPart;
                Log.e("SCHEME", text);
                Document doc = Jsoup.connect(text).userAgent("Mozilla").get();
                Elements links = doc.select("meta");
                String visicallUrl = "";
                boolean found = false;
                for (Element e : links) {
                    if (!e.attr("property").equalsIgnoreCase("al:android:url"))
                        continue;
                    visicallUrl = e.attr("content");
                    Intent serviceIntent = ExternalSchemeHelperService.generateIntent(VCEngine.appInfo().getAppCtx(), visicallUrl, 0L, clientMessenger);
                    VCEngine.appInfo().getAppCtx().startService(serviceIntent);
                    found = true;
                    break;
                }
                if (!found)
                    AlertGenerator.showToast(R.string.conf_create_invalid_conf_id);
            } catch (IOException e) {
                AlertGenerator.showToast(e.getMessage());
                AppLogger.printStackTraceI(e);
            }
        }
    });

    private void initServiceConnection() {
        mServiceConnection = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                isBound = false;
                log("Service Disconnected");
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                isBound = true;
                serviceMessenger = new Messenger(service);
                log("Service Connected");
            }
        };
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running; nothing is bound again
     * once a connection has been reported.
     */
    private void doBind() {
        if (!isBound) {
            Intent serviceIntent = new Intent(this, ExternalSchemeHelperService.class);
            bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * unbindService is called only after a reported connection, and the flag is reset either way
     * so the next onStartImpl binds again.
     */
    private void doUnBind() {
        if (isBound)
            unbindService(mServiceConnection);
        isBound = false;
    }

    /**
     * A null intent or one without data is only logged, and finish is not reached; with data the
     * activity finishes after handing the link on.
     */
    private void handleIntent(final Intent intent) {
        AppLogger.i(TAG, "intent = " + intent + "\ninfo = " + Data.dumpData(intent));
        if (intent != null) {
            final Uri data = intent.getData();

            if (data != null) {
                schemeSpecificPart = data.toString();
                // The whole URI string is decoded here, so ConnectURI gets the decoded text while
                // the splash intent carries the original Uri.
                schemeSpecificPart = getUrlDecodedString(schemeSpecificPart);
                AppLogger.i(TAG, "FSM State " + FSM.GetRealState());
                // The engine branch below is reached only when this is false, so ConnectURI always
                // receives false for it.
                boolean clientClosed = !App.instance().hasAnyActivityInsteadOfSchemeHelper();
                if (clientClosed) {
                    AppLogger.i(TAG, "Start splash");
                    Intent splash = new Intent(App.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH));
                    // CLEAR_TOP reuses a splash instance already in the task and removes the
                    // activities above it.
                    splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Splash carries the link out once the login has brought up the main screen.
                    splash.setData(data);
                    startActivity(splash);
                } else if (!VCEngine.appInfo().getCustomizableLogicHelper().handleUrl(this, data)) {
                    // The application's own logic takes the links it handles; the engine takes the rest.
                    VisicallHandler.ConnectURI(schemeSpecificPart, false, clientClosed);
                }
                finish();
            }
        }
    }

    private static void log(String msg) {
        AppLogger.i(TAG, msg);
    }

    /**
     * Static, so it reaches app state only through VCEngine and FSM. Code 118 opens the main
     * screen when the engine runs in the normal state and login otherwise, or queues
     * startContactTabs if the engine is not running. Code 119 opens the main screen only when
     * running and normal, and 120 always opens login. Each start uses the application context,
     * which requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static final class ClientHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            JniMethodConvention jni = VCEngine.getManagers().getAppLogic().getJniManager();
            switch (msg.what) {
                case 118:// service shut down
                    log("Service ShutDown");
                    if(jni.isRunning()){
                        if(FSM.GetState() == FSM.State.normal){
                            startContactTabs();
                        }else {//Go to Login
                            Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            VCEngine.appInfo().getAppCtx().startActivity(intent);
                        }
                    }else{//engine will be started and go to contact activity
                        VCEngine.getExecutor().addRunnableHolder(new FutureExecutor.RunnableHolder(this::startContactTabs));
                    }
                    break;
                case 119:// service keeps running
                    log("Service Does Not Shut down");
                    if (jni.isRunning()) {
                        if (FSM.GetState() == FSM.State.normal) {
                            Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            VCEngine.appInfo().getAppCtx().startActivity(intent);
                        }
                    }
                    break;
                case 120: {// login required
                    log("Service Login");
                    Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    VCEngine.appInfo().getAppCtx().startActivity(intent);
                    break;
                }
            }
            super.handleMessage(msg);
        }
        /**
         * Reads the FSM state when it runs; when queued, that is when the executor gets to it, and
         * outside the normal state it does nothing.
         */
        public void startContactTabs() {
            if (FSM.GetState() == FSM.State.normal) {
                Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                VCEngine.appInfo().getAppCtx().startActivity(intent);
            }
        }
    }

    public static String getUrlDecodedString(String notDecodedInputString) {
        String utf8String = StandardCharsets.UTF_8.toString();
        if (notDecodedInputString.indexOf("%") != -1) {
            try {
                if (Build.VERSION.SDK_INT >= 33) {
                    notDecodedInputString = URLDecoder.decode(notDecodedInputString, StandardCharsets.UTF_8);
                }else {
                    notDecodedInputString = URLDecoder.decode(notDecodedInputString, utf8String);
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            } catch (IllegalArgumentException e) {
                AppLogger.printStackTraceI(e);
            }
        }
        return notDecodedInputString;
    }

}
