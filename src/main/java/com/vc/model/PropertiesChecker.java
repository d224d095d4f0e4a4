/*
 * Reads server properties by name and turns them into typed values and ready-to-open URLs for the
 * rest of the app. Every property read goes through getProperty, which takes the value either from
 * a fake-value map held in preferences or from the native FSM layer, and it keeps no cache, so
 * each call sees the current source. The URL getters take the raw value, make it non-null through
 * UrlBuilder, and append some mix of language, app version and mode parameters. The flag getters
 * parse numbers or compare strings and fall back to false or a default on bad input. Two version
 * checks compare a server version string with the app's own version name.
 */
package com.vc.model;

import android.text.TextUtils;

import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ProfileField;
import com.vc.data.preference.PreferencesManager;
import com.vc.jnilib.FSM;
import com.vc.utils.PackageHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.UrlBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PropertiesChecker {

    /**
     * Accepted numbers of dot-separated blocks in a version string: a version with 2 or 5 blocks,
     * such as "4.1", makes isVersionAboveCurrent return false.
     */
    private static final ArrayList<Integer> APP_VERSION_BLOCKS_COUNT = new ArrayList<>(Arrays.asList(3, 4));

    /**
     * Fallback length returned by getNormalizeLenght when normalize_phone is absent or not an
     * integer.
     */
    private static final int DEFAULT_NORMALIZE_VALUE = 5;

    /**
     * Text printed in place of a null or empty property value in the debug trace.
     */
    private static final String EMPTY_VALUE = "empty value";

    private static final String CALL_ID = "call_id";

    private static final boolean PRINT_LOG = false;

    private static final String TAG = PropertiesChecker.class.getSimpleName();


    private static final String PROP_CURRENT_CLIENT_VERSION = "current_version";

    private static final String PROP_MIN_CLIENT_VERSION = "min_version";

    private static final String PROP_ACCOUNTUPDATE_URL = "accountupdate_url";

    private static final String PROP_AUTOREG_URL = "clientreg_url";

    private static final String PROP_SOCIAL_MANIFEST_URL = "social_manifest";

    private static final String PROP_AUTHENTICATION_METHOD = "authentication_method";

    private static final String PROP_RECOVERY_PASSWORD = "forgotpwd2_url";

    private static final String PROP_EDITABLE_PROFILE_FIELDS = "editable_profile_fields";

    private static final String SOCIAL_API_SECRET = "social_api_secret";

    private static final String PROP_MEMBER_PROFILE = "memberprofile_url";

    private static final String PROP_WEB_SEARCH_URL = "search_url";

    private static final String PROP_EMAIL_LOGIN = "email_login";

    private static final String PUBLIC_CONFERENCE_URL = "public_conference_url";

    private static final String ABOUT_SERVER_URL = "about_server_url";

    private static final String UPLOAD_AVATAR = "upload_avatar";

    private static final String PROP_PROFILE_URL = "profile_url";

    private static final String PROP_ACCOUNT_URL = "account_url";

    private static final String PROP_NORMALIZE_PHONE = "normalize_phone";

    private static final String PROP_SLIDE_SHOW_URL = "slideshow2_upload_url";

    private static final String PROP_CONF_SCHEDULE_URL = "confschedule_url";

    private static final String PROP_CONF_ROOM_URL = "confroom_url";

    private static final String PROP_MODE = "mode";

    private static final String PROP_VALUE_MODE = "inapp";

    private static final String PROP_VAD_SELECTOR_SUPPORTED= "vad_selector";


    public static final String AUTHENTICATION_DISABLED = "2";

    /**
     * Holds the 18 names added in the static block below. Some names this class reads, such as
     * email_login, slideshow2_upload_url, confschedule_url and confroom_url, are not in the list.
     */
    private static final ArrayList< String > sProperyNameList = new ArrayList< String >();

    static
    {
        sProperyNameList.add( PROP_CURRENT_CLIENT_VERSION );
        sProperyNameList.add( PROP_MIN_CLIENT_VERSION );
        sProperyNameList.add( PROP_ACCOUNTUPDATE_URL );
        sProperyNameList.add( PROP_AUTOREG_URL );
        sProperyNameList.add( PROP_SOCIAL_MANIFEST_URL );
        sProperyNameList.add( PROP_AUTHENTICATION_METHOD );
        sProperyNameList.add( PROP_RECOVERY_PASSWORD );
        sProperyNameList.add( PROP_EDITABLE_PROFILE_FIELDS );
        sProperyNameList.add( SOCIAL_API_SECRET );
        sProperyNameList.add( PROP_MEMBER_PROFILE );
        sProperyNameList.add( PROP_WEB_SEARCH_URL );
        sProperyNameList.add( PUBLIC_CONFERENCE_URL );
        sProperyNameList.add( ABOUT_SERVER_URL );
        sProperyNameList.add( UPLOAD_AVATAR );
        sProperyNameList.add( PROP_PROFILE_URL );
        sProperyNameList.add( PROP_ACCOUNT_URL );
        sProperyNameList.add( PROP_NORMALIZE_PHONE );
        sProperyNameList.add( PROP_VAD_SELECTOR_SUPPORTED );
    }

    public static ArrayList<String> getPropertyNameList() {
        // ArrayList.clone returns a new shallow copy, so a caller can add or remove entries
        // without changing the shared static list.
        return (ArrayList<String>) sProperyNameList.clone();
    }

    public static boolean isConnected() {
        // Reports the live connection state from the connection change handler; no server property
        // is involved.
        return VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().isConnected();
    }

    public static boolean hasSocialManifest() {
        final String url = getProperty( PROP_SOCIAL_MANIFEST_URL );
        // A null or empty social_manifest value both count as absent.
        return url != null && !url.isEmpty();
    }

    public static String getUrlSocialManifest() {
        String url = getProperty( PROP_SOCIAL_MANIFEST_URL );
        // Logs the raw value before the parameters are appended.
        printPropertyValue( PROP_SOCIAL_MANIFEST_URL, url );

        url = UrlBuilder.makeNotNull( url );
        // The language parameter is added even when the base is empty, unlike in
        // getAboutServerUrl.
        url = UrlBuilder.addLangParameter( url );
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        url = UrlBuilder.addParameter( url, "os", "android" );

        return url;
    }

    public static String getAboutServerUrl() {
        String url = getProperty( PropertiesChecker.ABOUT_SERVER_URL );
        printPropertyValue( PropertiesChecker.ABOUT_SERVER_URL, url );

        url = UrlBuilder.makeNotNull( url );
        // The language parameter is added only to a non-empty base. The version parameter below is
        // added in every case, so an empty property still gets a version parameter.
        if( !url.isEmpty() ) {
            url = UrlBuilder.addLangParameter( url );
        }
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        return url;
    }

    public static boolean isUploadAvatarEnabled() {
        final String uploadAvatarProp = getProperty( PropertiesChecker.UPLOAD_AVATAR );
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so an absent property ends in the catch and gives false. For example, "0"
            // gives false and "2" gives true.
            final int propValue = Integer.parseInt( uploadAvatarProp );
            return propValue > 0;
        } catch( final NumberFormatException e ) {
            return false;
        }
    }

    public static String getUrlMemberProfile() {
        String url = getProperty( PROP_MEMBER_PROFILE );
        url = UrlBuilder.makeNotNull( url );
        url = UrlBuilder.addLangParameter( url );
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        return url;
    }

    public static String getUrlWebSearch() {
        String url = getProperty( PROP_WEB_SEARCH_URL );
        url = UrlBuilder.makeNotNull( url );
        url = UrlBuilder.addLangParameter( url );
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        // Unlike the other search-style getters, this one adds language, version and mode=inapp.
        url = UrlBuilder.addParameter( url, PROP_MODE, PROP_VALUE_MODE );
        return url;
    }

    public static String getConferenceScheduleUrl() {
        String url = getProperty( PROP_CONF_SCHEDULE_URL );
        return getUrlWithParameters( url );
    }

    public static String getVirtualRoomsUrl() {
        String url = getProperty( PROP_CONF_ROOM_URL );
        return getUrlWithParameters( url );
    }

    /**
     * Shared by the schedule and virtual-room URLs. It adds version and mode=inapp but no language
     * parameter.
     */
    private static String getUrlWithParameters( String url ) {
        url = UrlBuilder.makeNotNull( url );
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        url = UrlBuilder.addParameter( url, PROP_MODE, PROP_VALUE_MODE );
        return url;
    }

    public static boolean hasEmailProperty() {
        // Email login is on when the value is 1 or more; an absent, empty or non-numeric value turns it off.
        try {
            return Integer.parseInt( getProperty( PROP_EMAIL_LOGIN ) ) >= 1;
        } catch( final NumberFormatException e ) {
            return false;
        }
    }

    public static String getUrlRegister() {
        String url = getProperty( PROP_AUTOREG_URL );
        url = UrlBuilder.makeNotNull( url );
        url = UrlBuilder.addLangParameter( url );
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        return url;
    }

    public static String getUrlRecoveryPassword() {
        String url = getProperty( PROP_RECOVERY_PASSWORD );
        url = UrlBuilder.makeNotNull( url );
        url = UrlBuilder.addLangParameter( url );
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        return url;
    }

    public static String getUrlPublicConference() {
        return getUrlPublicConference(null);
    }

    public static String getUrlPublicConference(String owner) {
        String url = getProperty( PUBLIC_CONFERENCE_URL );
        url = UrlBuilder.makeNotNull( url );
        // The owner is appended as a path segment only when it is non-empty, so the no-argument
        // overload, which passes null, leaves the path as it is.
        if(!TextUtils.isEmpty(owner)) {
            url = UrlBuilder.addPathSegment( url, owner );
        }
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        return url;
    }

    public static String getUrlAppBaner() {
        String url = getProperty( PROP_ACCOUNTUPDATE_URL );
        url = UrlBuilder.makeNotNull( url );
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        return url;
    }

    public static String getSlideShowUrl() {
        String url = getProperty( PROP_SLIDE_SHOW_URL );
        url = UrlBuilder.makeNotNull( url );
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        return url;
    }

    public static String getProfileUrl() {
        String url = getProperty( PROP_PROFILE_URL );
        url = UrlBuilder.makeNotNull( url );
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        return url;
    }

    public static String getAccountUrl() {
        String url = getProperty( PROP_ACCOUNT_URL );
        url = UrlBuilder.makeNotNull( url );
        String version = PackageHelper.getVersionName( VCEngine.appInfo().getAppCtx(), false );
        url = UrlBuilder.addParameter( url, "version", version );
        return url;
    }

    public static Set< ProfileField > getEditableProfileFieldsByProperty() {
        final String profileFields = getProperty( PROP_EDITABLE_PROFILE_FIELDS );

        printPropertyValue( PROP_EDITABLE_PROFILE_FIELDS, profileFields );

        if( profileFields == null ) {
            // An absent property gives a new empty set rather than null.
            return new HashSet< ProfileField >();
        } else {
            // The value is lower-cased in the default locale before parsing, so the field names
            // are matched without regard to case.
            return ProfileField.parseFieldsSet( profileFields.toLowerCase( Locale.getDefault() ) );
        }
    }

    public static boolean isEditableFieldsContainsPasswordPlain() {
        final String editableFields = getProperty( PROP_EDITABLE_PROFILE_FIELDS );
        // A plain, case-sensitive substring test on the raw value, with no lower-casing.
        // "PASSWORD_PLAIN" would not match here, even though the parsed set above would lower-case
        // it.
        return editableFields != null && editableFields.contains( "password_plain" );
    }

    public static boolean isContainsEditable() {
        final String editableFields = getProperty( PROP_EDITABLE_PROFILE_FIELDS );
        return !TextUtils.isEmpty( editableFields );
    }

    public static String getSocialApiSecret() {
        String socialApiSecret = getProperty( SOCIAL_API_SECRET );
        // The value comes back as a string that makeNotNull has passed through, so callers do not
        // need a null check.
        socialApiSecret = UrlBuilder.makeNotNull( socialApiSecret );
        return socialApiSecret;
    }

    public static String getAuthenticationMethod() {
        String authenticationMethod = getProperty( PROP_AUTHENTICATION_METHOD );
        authenticationMethod = UrlBuilder.makeNotNull( authenticationMethod );
        return authenticationMethod;
    }

    public static boolean isSavedUrlRegister() {
        // Tests the built URL, not the raw property. The answer therefore depends on what
        // makeNotNull and the added parameters produce for an empty base.
        return !TextUtils.isEmpty( getUrlRegister() );
    }

    public static boolean isSavedUrlRecoveryPassword() {
        // Builds the full URL twice, and each build does a separate property read.
        return getUrlRecoveryPassword() != null && getUrlRecoveryPassword().length() > 0;
    }

    public static boolean isSavedProfileUrl() {
        return getProfileUrl() != null && getProfileUrl().length() > 0;
    }

    public static boolean isSavedAccountUrl() {
        return getAccountUrl() != null && getAccountUrl().length() > 0;
    }


    public static int getNormalizeLenght() {
        try {
            // An absent property gives 5 and "7" gives 7. The property is read twice, once for the
            // null test and once for parsing.
            return getProperty(PROP_NORMALIZE_PHONE) == null ? DEFAULT_NORMALIZE_VALUE : Integer.parseInt(getProperty(PROP_NORMALIZE_PHONE));
        } catch (NumberFormatException ex) {
            // Non-numeric text such as "abc" is logged here and falls back to 5.
            AppLogger.e(TAG, "Property normalize_phone doesn't contains number");
            return DEFAULT_NORMALIZE_VALUE;
        }
    }

    public static void showPropertiesForDebugIfNeed() {
        // Runs only when the config flag is set. It prints the raw values first and then the built
        // URLs, which rebuilds each URL and, for the public conference, adds the user's own id as
        // the owner segment.
        if( VCEngine.getConfig().isLogServerProperties )
        {
            printPropertyValue( PROP_CURRENT_CLIENT_VERSION );
            printPropertyValue( PROP_MIN_CLIENT_VERSION );
            printPropertyValue( PROP_AUTOREG_URL );
            printPropertyValue( PROP_AUTHENTICATION_METHOD );
            printPropertyValue( PROP_RECOVERY_PASSWORD );
            printPropertyValue( PROP_ACCOUNTUPDATE_URL );
            printPropertyValue( PROP_EDITABLE_PROFILE_FIELDS );
            printPropertyValue( PROP_MEMBER_PROFILE );
            printPropertyValue( PROP_WEB_SEARCH_URL );
            printPropertyValue( PROP_SOCIAL_MANIFEST_URL );
            printPropertyValue( PUBLIC_CONFERENCE_URL );
            printPropertyValue( ABOUT_SERVER_URL );
            printPropertyValue( PROP_PROFILE_URL );
            printPropertyValue( PROP_VAD_SELECTOR_SUPPORTED );
            printPropertyValue( "getUrlSocialManifest", getUrlSocialManifest() );
            printPropertyValue( "getUrlMemberProfile", getUrlMemberProfile() );
            printPropertyValue( "getUrlWebSearch", getUrlWebSearch() );
            printPropertyValue( "getUrlRegister", getUrlRegister() );
            printPropertyValue( "getUrlRecoveryPassword", getUrlRecoveryPassword() );
            printPropertyValue( "getUrlPublicConference", getUrlPublicConference(MyProfile.getMyId()) );
        }
    }
    
    private static void printPropertyValue(String propertyName)
    {
        String propertyValue = getProperty(propertyName);
        printPropertyValue(propertyName, propertyValue);
    }

    private static String getProperty(String propertyName) {
        // A new PreferencesManager is created on each lookup. The fake-values switch is therefore
        // checked on every call and can change between two calls.
        PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        if (pm.isUseFakePropertyValues()) {
            // In fake mode only the preference map is used, and the native layer is not consulted.
            return pm.getServerPropertyFakeValues().get(propertyName);
        } else {
            return FSM.GetProperty(propertyName);
        }
    }

    public static String getPropCurrentClientVersion(){
        return getProperty( PROP_CURRENT_CLIENT_VERSION );
    }

    private static void printPropertyValue(String propertyName, String propertyValue)
    {
        // Null and empty values both print as "empty value", so the trace cannot tell them apart.
        String empty  = TextUtils.isEmpty( propertyValue ) ? EMPTY_VALUE : propertyValue;
        TraceHelper.printTraceMethodName("" + propertyName + " = " + empty);
    }


    /**
     * True when the server's min_version is newer than the app's version name. For example, server
     * "5.0.0" against app "4.9.9" gives true.
     */
    public static boolean isClientDeprecated() {
        String minClientVersion = getProperty( PROP_MIN_CLIENT_VERSION );

        printPropertyValue( PROP_MIN_CLIENT_VERSION, minClientVersion );

        boolean isDeprecated = isVersionAboveCurrent(minClientVersion);
        return isDeprecated;
    }

    public static boolean getVADSelectorSupported(){
        String vad = getProperty(PROP_VAD_SELECTOR_SUPPORTED);
        // Only the exact string "1" enables it. A null value, "true" or "1 " gives false.
        return "1".equals(vad);
    }

    /**
     * True when the server's current_version is newer than the installed version name, using the
     * same comparison as isClientDeprecated.
     */
    public static boolean isClientUpdatePossible() {
        String currentClientVersion = getProperty(PROP_CURRENT_CLIENT_VERSION );

        printPropertyValue( PROP_CURRENT_CLIENT_VERSION, currentClientVersion);

        boolean isUpdatePossible = isVersionAboveCurrent(currentClientVersion);
        return isUpdatePossible;
    }

    // Compares versions block by block as numbers; a missing trailing block counts as 0.
    private static boolean isVersionAboveCurrent( String version ) {
        // A missing or empty server version is never treated as newer.
        if( version == null || version.length() <= 0 ) {
            return false;
        }
        try {
            final String[] versionStrArr = version.split( "\\." );
            final int currVersionLength = versionStrArr.length;

            // Both versions must have an accepted block count; when the counts differ, the
            // missing trailing block counts as 0.
            if( !APP_VERSION_BLOCKS_COUNT.contains( currVersionLength ) ) {
                return false;
            }

            // The installed version name comes from VCEngine.appInfo, and the same block-count
            // rule applies to it.
            final String curVersion = VCEngine.appInfo().getVersionName();
            final String[] curVersionStrArr = curVersion.split( "\\." );

            if( !APP_VERSION_BLOCKS_COUNT.contains( curVersionStrArr.length ) ) {
                return false;
            }

            // Example: server "4.1.0" and app "4.0.5" first differ at the second block. Since
            // 0 < 1, the server version counts as newer.
            // Non-numeric blocks, or blocks beyond the int range, throw
            // NumberFormatException and end up as false.
            for( int i = 0; i < Math.max( currVersionLength, curVersionStrArr.length ); i++ ) {
                final int block = i < currVersionLength ? Integer.parseInt( versionStrArr[ i ] ) : 0;
                final int curBlock = i < curVersionStrArr.length ? Integer.parseInt( curVersionStrArr[ i ] ) : 0;
                if( block != curBlock ) {
                    return curBlock < block;
                }
            }

            return false;

        } catch( Exception e ) {
            // Any other exception here also gives false, for example a null version name from
            // appInfo.
            return false;
        }
    }
}
