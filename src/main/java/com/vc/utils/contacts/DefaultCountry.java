package com.vc.utils.contacts;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vc.model.VCEngine;

import java.util.Locale;

public class DefaultCountry {

    /** ISO country of the SIM, else of the network, else of the locale, upper case ("" if none). */
    public static String getUserCountry() {
        String country = null;
        TelephonyManager tm = (TelephonyManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) country = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) country = Locale.getDefault().getCountry();
        return country == null ? "" : country.toUpperCase(Locale.ROOT);
    }
}
