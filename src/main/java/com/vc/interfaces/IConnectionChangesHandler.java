/*
 * A manager for server connection and login state: it answers queries on connection, keep-alive,
 * online mode, server state and type and login state, and moves between the not-completed,
 * in-process and logged-in login states or resets them; updateServerConnection takes a flag for
 * saving the server.
 */
package com.vc.interfaces;

import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.FutureLoginType;
import com.vc.data.enums.ServerState;
import com.vc.data.enums.ServerType;
import com.vc.model.ExternalInitiatedLoginStateHolder;

public interface IConnectionChangesHandler extends IManagers {
    boolean isOldClient();

    void setFutureLoginType(FutureLoginType type);

    boolean isServerChange();

    void setServerChange(boolean change);

    boolean isConnected();

    boolean isKeepAlive();

    boolean isLoggedInOnlineMode();

    boolean isConnectedInOnlineMode();

    ServerState getServerState();

    ServerType getServerType();

    AppLoginState getLoginState();

    ExternalInitiatedLoginStateHolder getExternalInitiatedLoginState();

    void updateServerConnection(boolean saveServer);

    void toLoginNotCompletedState();

    void toLoggedInState();

    void toLoginInProcessState();

    void resetConnectionStates();
}
