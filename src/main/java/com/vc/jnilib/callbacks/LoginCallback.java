package com.vc.jnilib.callbacks;

import com.vc.data.contacts.InstanceInfo;
import com.vc.events.AsyncEvent;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventLoginStarted;
import com.vc.events.EventLogoutNotify;
import com.vc.events.EventUserRightUpdated;
import com.vc.events.EventVOMStateChanged;
import com.vc.jnilib.convention.ILoginCallback;
import com.vc.model.VCEngine;
import com.vc.model.VOMState;

public class LoginCallback implements ILoginCallback {
    private static final String TAG = LoginCallback.class.getSimpleName();

    public enum LoginResult {
        UNKNOWN(-1),
        USER_LOGGEDIN_OK(0),				// ok
        USER_ALREADY_LOGGEDIN(1),			// -<<wait>>- пользователь уже залогинен
        NO_USER_LOGGEDIN(2),				// ошибка в логине-пароле
        ACCESS_DENIED(3),					// в доступе отказано
        SILENT_REJECT_LOGIN(4),				// молчаливый отказ от сервера
        LICENSE_USER_LIMIT(5),				// слишком много пользователей
        USER_DISABLED(6),					// данная учетная запись неактивирована (используется например при смене паролей)
        RETRY_LOGIN(7),						// повторить логин через клиента
        INVALID_CLIENT_TYPE(8),				// тип текущего клиента не поддерживается сервером
        SESSION_WAIT(9),					// необходимо подождать предыдущей сессии
        ACCOUNT_IS_LOCKED(10),				// учетная запись заблокирована по результатам проверки контрольной информации (напр., GeoIP)
        EMAIL_IN_BLACKLIST(11),				// пользователь с таким E-mail заблокирован (add to blacklist)
        AMBIGUOUS(12),						// Account domain is ambiguous
        USER_PASSWORD_EXPIRED(0xFEBD),		// password has been expired
        CMS_OR_SUDIS_ERROR(0xFEBE);			// error occurred while handling CMS or SUDIS request
        private final int value;
        LoginResult(int val){
            value = val;
        }

        /**
         * @param id - input int value
         * @return Login result object by init value
         */
        public static LoginResult getType(int id){
            // The codes are not contiguous (0 to 12, then two high values), so a match is searched
            // for instead of indexed. Any unlisted code, including -1, yields UNKNOWN.
            for(LoginResult type : values()){
                if(type.toInt() == id){
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int toInt(){
            return value;
        }

        /**
         * An already-logged-in answer counts as a successful login as well.
         */
        public boolean loggedIn(){
            return this == USER_LOGGEDIN_OK || this == USER_ALREADY_LOGGEDIN;
        }
    }

    public enum LogoutResult {
        USER_LOGGEDOUT_OK,
        USER_ALREADY_LOGGEDOUT;
        /**
         * The lookup below indexes by ordinal, so declaration order must follow the numeric codes;
         * reordering or inserting constants changes the mapping.
         */
        private static final LogoutResult[] cache = values(); // for speed. values() allocates new array on each call!
        public static LogoutResult FromInt(int i) {
            // Out-of-range input, e.g. -1 or 2, falls back to USER_LOGGEDOUT_OK.
            return i < 0 || i >= cache.length ? USER_LOGGEDOUT_OK : cache[i];
        }
    }

    public enum LogoutCause {
        USER_LOGGEDOUT_BY_REQUEST,  // выход в ответ на LogoutByRequest
        USER_LOGGEDIN;              // внутренняя ошибка, на сервере уже есть данный юзер с GetMyID()
        private static final LogoutCause[] cache = values(); // for speed. values() allocates new array on each call!
        public static LogoutCause FromInt(int i) {
            // Out-of-range input, e.g. -1 or 2, falls back to USER_LOGGEDOUT_BY_REQUEST.
            return i < 0 || i >= cache.length ? USER_LOGGEDOUT_BY_REQUEST : cache[i];
        }
    }

    @Override
    public void OnLoginNotify(String uri, InstanceInfo who, int err_code, String cookie, String uid) {
        AsyncEvent.PostSticky(new EventLoginNotify(uri, who, LoginResult.getType(err_code), cookie, uid),true);
    }

    @Override
    public void OnLogoutNotify(int reason_, int cause_) {
        AsyncEvent.PostSticky(new EventLogoutNotify(LogoutResult.FromInt(reason_), LogoutCause.FromInt(cause_)),true);
    }

    @Override
    public void OnUserLoginProcessing(String uri, String who) {
        // The connection state is switched before the event is posted, so EventLoginStarted
        // handlers already see login in process.
        VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().toLoginInProcessState();
        AsyncEvent.Post(new EventLoginStarted());
    }

    @Override
    public void OnRightsUpdated(int mask) {
        AsyncEvent.Post(new EventUserRightUpdated());
    }

    @Override
    public void OnVOMState(int curState_, int prevState_) {
        // Both states go through the same conversion, so an event always carries a current and a
        // previous VOMState.
        VOMState currentState = VOMState.FromInt(curState_);
        VOMState previousState = VOMState.FromInt(prevState_);
        AsyncEvent.PostSticky(new EventVOMStateChanged(currentState, previousState),true);
    }
}
