/*
 * Reads the settings_system_show system property by reflection on
 * android.os.SystemProperties.get(String) and reports whether it has any value.
 */
package com.vc.utils;

import com.vc.model.VCEngine;

import java.lang.reflect.Method;

public class ShowSystemSettingsReader {
    private final String SYSTEM_PROPERTIES = "android.os.SystemProperties";
    private final String KEY = "settings_system_show";

    public boolean show() {


        try {
            ClassLoader classLoader = VCEngine.appInfo().getAppCtx().getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = classLoader.loadClass(SYSTEM_PROPERTIES);

            //Parameters Types
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;

            Method get = SystemProperties.getMethod("get", paramTypes);

            //Parameters
            Object[] params = new Object[1];
            params[0] = new String(KEY);

            // get is static, so the Class object passed as receiver is ignored. Any failure, such
            // as the class or method being unavailable, falls through to false.
            String req = (String)get.invoke(SystemProperties, params);

            return !req.isEmpty();

        } catch (Exception e) {
        }

        return false;
    }
}
