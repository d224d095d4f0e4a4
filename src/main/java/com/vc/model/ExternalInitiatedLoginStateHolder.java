/*
 * Keeps the results of logins started outside the login form until the login screen reads them:
 * the outcome of a Google token request with its request parameters, and a login and password from
 * registration plus a flag saying a login should follow. Every field is volatile, so a value
 * written on one thread is visible to readers on other threads. The Google pair and the register
 * pair are set through their own setters.
 */
package com.vc.model;

import com.vc.utils.network.UrlPair;

import java.util.List;

/**
 * Logins started outside the login form: credentials from the web registration page and the
 * outcome of a Google token request, kept until the login screen uses them.
 */
public class ExternalInitiatedLoginStateHolder {

    public enum GoogleTokenState {
        NONE,
        GOOD,
        BAD,
        GET_CANCELED
    }

    public enum LoginAfterRegisterState {
        NONE,
        REGISTER
    }

    private volatile GoogleTokenState mGoogleTokenState = GoogleTokenState.NONE;
    private volatile List<UrlPair> mGoogleTokenParams;
    private volatile LoginAfterRegisterState mLoginAfterRegisterState = LoginAfterRegisterState.NONE;
    private volatile String mRegisterLogin;
    private volatile String mRegisterPassword;

    /**
     * Any state set here also drops earlier params, so getGoogleTokenParams returns null unless
     * the last call was setGoodGoogleTokenState.
     */
    public void setGoogleTokenState(GoogleTokenState state) {
        mGoogleTokenState = state;
        mGoogleTokenParams = null;
    }

    public void setGoodGoogleTokenState(List<UrlPair> params) {
        mGoogleTokenState = GoogleTokenState.GOOD;
        mGoogleTokenParams = params;
    }

    public GoogleTokenState getGoogleTokenState() {
        return mGoogleTokenState;
    }

    public List<UrlPair> getGoogleTokenParams() {
        return mGoogleTokenParams;
    }

    /**
     * Stores only the credentials; the flag that a login should follow is set separately through
     * setLoginAfterRegisterState.
     */
    public void setRegisterLoginData(String login, String password) {
        mRegisterLogin = login;
        mRegisterPassword = password;
    }

    public String getRegisterLogin() {
        return mRegisterLogin;
    }

    public String getRegisterPassword() {
        return mRegisterPassword;
    }

    public void setLoginAfterRegisterState(LoginAfterRegisterState state) {
        mLoginAfterRegisterState = state;
    }

    public LoginAfterRegisterState getLoginAfterRegisterState() {
        return mLoginAfterRegisterState;
    }
}
