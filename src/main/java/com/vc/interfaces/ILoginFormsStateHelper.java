/*
 * A manager holding login form state: a server selection flag, a reset and the current
 * LogginFormsStates value.
 */
package com.vc.interfaces;

import com.vc.model.LoginFormsStateHelper;

public interface ILoginFormsStateHelper extends IManagers {
    void setSelectServer(boolean b);

    void resetFormStates();

    LoginFormsStateHelper.LogginFormsStates getState();
}
