/*
 * Handles transport notifications about server handshakes, server reachability, HTTP proxy errors
 * and credentials, and server discovery. Server and proxy results go straight to the default
 * EventBus, and login state is pushed through the engine's connection-changes handler. A
 * main-looper Handler holds at most one pending delayed server-unavailable action:
 * OnServerUnavailable queues it for SERVICE_DOMAIN when no server IP is stored, and a successful
 * handshake in OnServerUpdate cancels it. Preferences are read through a new PreferencesManager on
 * each call, so nothing is cached between callbacks.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventProxyAuthentication;
import com.vc.events.EventServerUnavailable;
import com.vc.events.EventServerUpdate;
import com.vc.jnilib.convention.ITransportCallback;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("SameParameterValue")
public class TransportCallback extends ContextWrapper implements ITransportCallback {
    private static final String TAG = TransportCallback.class.getSimpleName();
    /**
     * Compared with serverId only when no server IP is stored; in that case unavailability is
     * reported after a delay instead of at once.
     */
    private static final String SERVICE_DOMAIN = "prilavel.com";
    /**
     * 30000 ms, so a 30 s grace period before serverUnavailableAction runs for the service domain.
     */
    private static final int SERVER_UNAVAILABLE_DELAY = 30000; // msec
    /**
     * Shared by OnServerUpdate and OnServerUnavailable; removeCallbacksAndMessages(null) clears
     * everything queued on it, so it must hold nothing except the delayed unavailability action.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TransportCallback(Context base) {
        super(base);
    }

    /**
     * Codes carried in OnServerUpdate's result argument; only HANDSHAKE_OK is compared in this
     * class, via toInt, and there is no lookup from int back to a constant.
     */
    public enum ServerUpdateResults {
        HANDSHAKE_OK(0),
        HANDSHAKE_ERROR_OLD_CLIENT(1),        // клиент старый
        HANDSHAKE_ERROR_UNKNOWN(2),           // неизвестная ошибка
        HANDSHAKE_ERROR_OLD_SERVER(3),        // сервер старый (у клиента preferences foolproof not set)
        HANDSHAKE_ERROR_ALIEN_SERVER(4),      // сервер чужой
        HANDSHAKE_ERROR_BUSY(5),              // сервер перегружен (used by DoS)
        HANDSHAKE_ERROR_VERIFY(6),            // что-то с сертификатом

        // SSL errors
        HANDSHAKE_ERROR_ARCHITECT(255),       // Внутренний хендшейк на проприетарном протоколе
        SSL_E_NO_ERROR(256),            // Все хорошо
        SSL_E_NO_INIT(257),             // Нет инициализации Context'a
        SSL_E_CRYPT_NOT_SUPPORT(258),   // Непонятный замутон
        SSL_E_BUF_SIZE_EXPECTED_VALUE(259), //Для сертификата пришло меньше байт, чем нужно
        SSL_E_DATE_ARE_NOT_CERTIFICATE(260), // Данные не сертификат
        SSL_E_VERIFICATION_FAILED(261), // СЕРТИФИКАТ НЕ ПРОШЕЛ ПРОВЕРКУ
        SSL_E_ARG_NOT_VALID(262),       // Какаято из функций вызвана с неправильным аргументом
        SSL_E_DECRYPT_KEYS(263),        // Ошибка при расшифровке сессионных ключей
        SSL_E_UNKNOWN_ERRORS(264);		// неизвестная ошибка

        private final int value;
        ServerUpdateResults(int val){
            value = val;
        }
        public int toInt(){
            return value;
        }
    }

    /**
     * For a custom server the login state is reset first, for the online service it is left as is,
     * and in both cases EventServerUnavailable is posted; when run from the delayed Runnable this
     * happens on the main looper.
     */
    private void serverUnavailableAction() {
        if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() !=
                ServerType.ONLINE_SERVICE) {
            VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();
        }
        EventBus.getDefault().post(new EventServerUnavailable());
    }
    @Override
    public void OnServerUpdate(boolean isService,
                               final String host, int port, int result,
                               boolean autologin_,
                               boolean isCallServer_,
                               String enterpriseDomain, String organizationName) {
        if (VCEngine.getConfig().isLogJniCallbacks) {
            AppLogger.d(TAG, "OnServerUpdate. service = " + isService + " host = " + host + " port = " + port + " result = " + result + " autologin = " + autologin_ + " keepalive = " + isCallServer_);
        }

        // The organization name is saved before the result is checked, so it is stored even when
        // the handshake failed.
        PreferencesManager prefManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        prefManager.putNameOrganisationServer(organizationName);
        // Only result 0 cancels a pending delayed unavailability report; any failed handshake
        // leaves it queued.
        if (result == ServerUpdateResults.HANDSHAKE_OK.toInt()){
            handler.removeCallbacksAndMessages(null);
        }

        // Login state is reset on every update, success or not, before the event is posted.
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();
        // isService true maps to ONLINE_SERVICE and false to CUSTOM_SERVER, sent as their int
        // values.
        final int serverType = isService ? ServerType.ONLINE_SERVICE.toInt() : ServerType.CUSTOM_SERVER.toInt();
        EventBus.getDefault().post(new EventServerUpdate(host, port, organizationName, serverType, result, autologin_, isCallServer_));
    }

    @Override
    public void OnLoginTimeout() {

    }

    @Override
    public void OnServerUnavailable(final String serverId, boolean autologin_) {
        if (VCEngine.getConfig().isLogJniCallbacks) {
            AppLogger.e(TAG, "OnServerUnavailable. serverId=" + serverId);
        }
        PreferencesManager prefManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        // A stored server IP that matches the reporting server triggers the action immediately; a
        // non-matching serverId is ignored here.
        if(!prefManager.getServerIp().isEmpty()  && prefManager.getServerIp().equals(serverId)) {
            serverUnavailableAction();
        }

        // Example: no stored IP and serverId equal to SERVICE_DOMAIN drops any pending action and
        // queues a new one for 30 s, so repeated reports push it back, and a successful
        // OnServerUpdate within that window cancels it.
        if(prefManager.getServerIp().isEmpty() && serverId.equals(SERVICE_DOMAIN)){
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    serverUnavailableAction();
                }
            }, SERVER_UNAVAILABLE_DELAY);
        }
    }

    @Override
    public void OnHttpProxyError(int err_code, String err_msg_ba) {
        // getType turns unknown codes into NoEvent only for this log line; the raw err_code is
        // what goes into the event.
        AppLogger.d("Proxy", "Http proxy error " + HttpErrorCode.getType(err_code) + " msg " + err_msg_ba);
        // Code 5 ends here without any event.
        if(HttpErrorCode.getType(err_code) == HttpErrorCode.AnswerUnrecognized){
           return;
        }
        // Posts an empty host and port 0 with the code; for example err_code 3 (WrongCredentials)
        // posts an event carrying 3.
        EventBus.getDefault().postSticky(new EventProxyAuthentication("", 0, err_code));
    }

    @Override
    public boolean ReqHttpProxyAuth(String realm, String proxyHostName, int proxyPort) {
        AppLogger.d("Proxy", "Authentication request int realm " + realm + " from proxy " +  proxyHostName + ":" + proxyPort);
        PreferencesManager prefManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        String proxyUserName = prefManager.getProxyUserName();
        String proxyPass = prefManager.getProxyPassword();
        // Both stored credentials must be non-empty; otherwise the request goes to subscribers
        // with host, port and error 0 so the values can be obtained there.
        if (!proxyUserName.isEmpty() && !proxyPass.isEmpty()) {
            AppLogger.d("Proxy", "Set username - " + proxyUserName + ", pass - ***, " + " from proxy " +  proxyHostName + ":" + proxyPort);
            // The credentials are handed to the native layer 1000 ms later on the engine handler
            // rather than inside this callback; the log masks the password.
            VCEngine.getHandler().postDelayed(() -> VCEngine.getManagers().getAppLogic().getJniManager().SetHttpProxyAuthData(proxyUserName, proxyPass), 1000);
            return true;
        } else {
            EventBus.getDefault().postSticky(new EventProxyAuthentication(proxyHostName, proxyPort, 0));
            // Both branches return true.
            return true;
        }
    }

    @Override
    public void OnSrvDiscoveryDone(int reqId, String[] hosts, int[] ports) {
        // A null hosts array counts as zero servers; ports is read with the same index, so it must
        // be at least as long as hosts. The result is only logged.
        int size = hosts != null ? hosts.length : 0;
        AppLogger.w(TAG, "Discovery found "+size+" servers");
        for( int k = 0; k < size; ++k ) {
            AppLogger.w(TAG, "=== " + hosts[k] + "\t: " + ports[k]);
        }
    }

    public enum HttpErrorCode {
        NoEvent(0),
        ResolvError(1),
        ConnectError(2),
        WrongCredentials(3),
        ProtocolError(4),
        AnswerUnrecognized(5),
        GuiRefusesAuth(6);

        private final int value;
        HttpErrorCode(int val){
            value = val;
        }
        public int toInt(){
            return value;
        }

        /**
         * Linear scan over the constants; any value without a match, such as 9, gives NoEvent, the
         * same constant that 0 gives.
         */
        public static HttpErrorCode getType(int val){
            for(HttpErrorCode ec : values()){
                if(val == ec.toInt()){
                    return ec;
                }
            }
            return NoEvent;
        }
    }
}
