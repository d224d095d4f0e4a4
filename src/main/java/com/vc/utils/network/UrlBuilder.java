package com.vc.utils.network;

import android.net.Uri;
import android.text.TextUtils;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TextDumpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UrlBuilder {

    public static final String EMPTY_STRING = "";

    private final static String TAG = UrlBuilder.class.getSimpleName();

    private static final String URL_TAG = "url";

    private static final String LANG_TAG = "lang";
    private static final String VERSION_TAG = "version";

    private final static String PARAMETER_SEPARATOR = "&";
    private final static String NAME_VALUE_SEPARATOR = "=";

    /**
     * Null becomes the empty string; any other value is returned unchanged. The result is logged
     * either way.
     */
    public static String makeNotNull(String url) {

        if (url == null) {
            url = EMPTY_STRING;
        }
        AppLogger.d(TAG, "makeNotNull: " + url);
        return url;
    }

    public static String addLangParameter(String url) {

        // Any existing "lang" parameter is replaced, so repeated calls do not stack values.
        return addParameter(url, LANG_TAG, Locale.getDefault().getLanguage());
    }

    public static String addVersionParameter(String url) {


        String version = VCEngine.appInfo().getAppCtx().getString(R.string.version_name);
        // A missing or empty version name leaves the url untouched, so no bare "version=" is
        // added.
        if (version == null || version.equals(EMPTY_STRING)) {
            return url;
        }
        return addParameter(url, VERSION_TAG, version);
    }

    /**
     * Null or empty url is returned as is. Otherwise all pairs with this name are dropped and the
     * new pair goes last, so the name appears exactly once. Pairs failing isValid are also
     * dropped. An unparsable url gives null.
     */
    public static String addParameter(String url, String parameterName, String parameterValue) {

        if (url != null && url.length() > 0) {
            // get parameters from url
            final List<UrlPair> par = getUrlQueryList(url);
            // remove similar param in original url
            //Delete the same parameter
            while (removeParameter(parameterName, par)) {
            }
            par.add(UrlPair.createUrlPair(parameterName, parameterValue));
            // get new url
            url = getParametrizedUrl(url, par, false);
        }
        return url;
    }

    public static String dump(final String dump) {

        URI uri = null;
        try {
            uri = new URI(dump);
        } catch (URISyntaxException e) {
            uri = null;
        }
        // A string that fails to parse reaches TextDumpHelper.dump as null.
        return TextDumpHelper.dump(uri);
    }

    public static String addPathSegment(final String output, final String pathSegment) {

        // Null or empty input is returned unchanged; appendPath encodes the segment before adding
        // it.
        if (!TextUtils.isEmpty(output)) {
            Uri uri = Uri.parse(output);
            uri = uri.buildUpon().appendPath(pathSegment).build();
            return uri.toString();
        } else {
            return output;
        }
    }

    private static boolean removeParameter(final String parameterName,
                                           final List<UrlPair> par) {

        // remove old parameter
        // scan parameters
        boolean removed = false;
        for (final UrlPair curPar : par) {
            if (curPar.getName().equals(parameterName)) {
                // Removing inside the for-each is allowed only because the loop breaks at once;
                // iterating further would throw ConcurrentModificationException.
                par.remove(curPar);
                removed = true;
                break;
            }
        }
        return removed;
    }

    /**
     * Creates URI with sequentially added (in order HashMap) parameters.
     *
     * @param sUrl            - see {@link #createParamUri()}
     * @param parameters      - Request parameters the must be HashMap with a proper order on iteration
     * @param addToSimpleUrl- see {@link #createParamUri()}
     * @return URI in string presentation
     */

    public static String getParametrizedUrl(final String sUrl, final Map<String, String> parameters,
                                            final boolean addToSimpleUrl) {

        // Pairs follow the map's iteration order.
        if (parameters == null) {
            return null;
        }
        final List<UrlPair> params = hashMapToHttpParams(parameters);
        return getParametrizedUrl(sUrl, params, addToSimpleUrl);
    }


    /**
     * Creates parametrized Uri
     */
    public static Uri getParametrizedUri(final String sUrl, final Map<String, String> parameters,
                                         final boolean addToSimpleUrl) {

        if (parameters == null) {

            return null;
        }
        final List<UrlPair> params = hashMapToHttpParams(parameters);
        return getParametrizedUri(sUrl, params, addToSimpleUrl);
    }

    /**
     * Creates parametrized Uri
     */
    public static Uri getParametrizedUri(final String sUrl, final List<UrlPair> parameters,
                                         final boolean addToSimpleUrl) {

        return createParamUri(sUrl, parameters, addToSimpleUrl);
    }

    /**
     * Creates parametrized URL.
     *
     * @param sUrl            the url may be non-parametrized or parametrized, the second case may be used for logger need for example
     * @param params          the parameters to be added
     * @param addToSimpleUrl  if <code>TRUE</code> the parameters will be added to the one begot from url;
     *                        if <code>FALSE</code> the url out of question will be replaced with the new params
     * @return url with or without parameters
     */
    public static String getParametrizedUrl(final String sUrl, final List<UrlPair> params,
                                            final boolean addToSimpleUrl) {

        final Uri reqUri = createParamUri(sUrl, params, addToSimpleUrl);
        return reqUri == null ? null : reqUri.toString();
    }


    /**
     * @param requestHm producing of requestHm is out of method responsibility
     * @return parametrized url
     */
    public static String getParametrizedUrl(final Map<String, String> requestHm, final boolean addToSimpleUrl) {

        final String sUrl = requestHm.get(URL_TAG);
        // The "url" entry is taken out of the caller's map so it is not also sent as a query
        // parameter.
        requestHm.remove(URL_TAG);

        return getParametrizedUrl(sUrl, requestHm, addToSimpleUrl);

    }

    private static List<UrlPair> hashMapToHttpParams(final Map<String, String> parameters) {

        final List<UrlPair> params = new ArrayList<UrlPair>(parameters.size());
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            params.add(UrlPair.createUrlPair(entry.getKey(),
                    entry.getValue()));
        }
        return params;
    }


    /**
     * Create the request parametrized URL.
     *
     * @param sUrl            - the source URL
     * @param params          - the parameters to be added to it
     * @param addToSimpleUrl: - if <code>TRUE</code> the resulting parameters will be composed of the given parameters
     *                        and the ones of the source URL; if <code>FALSE</code> the URL parameters are ignored
     *                        and vice versa.
     * @return parametrized URL (may be empty - in case of no parameters) or null - in case of the source URL is wrong
     */
    private static Uri createParamUri(final String sUrl, final List<? extends UrlPair> params,
                                      final boolean addToSimpleUrl) {
        // Returns null only when sUrl fails to parse as a java.net.URI; the exception is logged,
        // not rethrown.
        Uri reqUri = null;
        try {
            final URI currentUri = new URI(sUrl);
            final String currentQuery = currentUri.getRawQuery();

            // An empty params list formats to "", and createURI still appends '?', so the result
            // ends in "?".
            final String newQuery = format(params, "UTF-8");
            final String query;
            if (addToSimpleUrl) {
                if (currentQuery == null || currentQuery.length() == 0) {
                    query = newQuery;
                } else {
                    // Example: existing "a=1" plus new "b=2" gives "a=1&b=2".
                    query = currentQuery + PARAMETER_SEPARATOR + newQuery;
                }
            } else {
                query = newQuery;
            }
            // getPort returns -1 when the source has no port, which createURI then omits.
            reqUri = createURI(currentUri.getScheme(), currentUri.getRawUserInfo() == null ? currentUri.getHost()
                            : currentUri.getRawUserInfo() + "@" + currentUri.getHost(), currentUri.getPort(),
                    currentUri.getRawPath(), query, currentUri.getRawFragment());

            AppLogger.d(TAG, "createParamUri: Authority " + reqUri.getAuthority());
            AppLogger.i(TAG, "Creation Uri: " + reqUri);
        } catch (URISyntaxException e) {
            AppLogger.i(TAG, "Creation Uri: Bad Uri");
        }
        return reqUri;
    }

    private static Uri createURI(final String scheme, final String host, final int port, final String path,
                                 final String query, final String fragment) throws URISyntaxException {

        final StringBuilder builder = new StringBuilder();
        if (host != null) {
            if (scheme != null) {
                builder.append(scheme);
                builder.append("://"); //"http://" or another scheme
            }
            builder.append(host);
            if (port > 0) {
                builder.append(':');
                builder.append(port);
            }
        }
        if (path == null || !path.startsWith("/")) {
            builder.append('/');
        }
        if (path != null) {
            builder.append(path);
        }
        if (query != null) {
            builder.append('?');
            builder.append(query);
        }
        if (fragment != null) {
            builder.append('#');
            builder.append(fragment);
        }
        return Uri.parse(builder.toString());
    }


    /**
     * Values are not decoded, and a later duplicate name overwrites an earlier one. Each pair
     * needs a non-empty value after '='. Text after a second '=' is lost: "a=b=c" maps "a" to "b".
     */
    public static Map<String, String> getQueryMap(String query) {

        final String[] params = query.split(PARAMETER_SEPARATOR);

        final Map<String, String> map = new HashMap<String, String>();

        for (String param : params) {

            final String name = param.split(NAME_VALUE_SEPARATOR)[0];
            final String value = param.split(NAME_VALUE_SEPARATOR)[1];

            map.put(name, value);
        }
        return map;
    }

    public static List<String> getUrlPathSegmentList(final String url) {

        final List<String> list = new ArrayList<String>();

        // The returned list is a fresh mutable copy of the segments.
        final Uri uri = Uri.parse(url);

        final List<String> pathSegments = uri.getPathSegments();

        if (pathSegments != null) {

            list.addAll(pathSegments);
        }
        return list;
    }


    /**
     * Never returns null: an unparsable url or an empty query yields a new mutable list, which
     * addParameter then adds to.
     */
    public static List<UrlPair> getUrlQueryList(String url) {
        final List<UrlPair> list = new ArrayList<UrlPair>();
        URI uri = null;
        try {
            uri = new URI(url);
            final String query = uri.getRawQuery();
            final List<UrlPair> listCanBeNull = getQueryList(query);
            return listCanBeNull == null ? list : listCanBeNull;

        } catch (URISyntaxException e) {
            // nothing to do return empty list
            return list;
        }

    }

    /**
     * Text after the first '#', not decoded; "" for null or when there is no '#'.
     */
    public static String getAnchor(String url) {
        if (url != null) {
            int anchorIndex = url.indexOf('#');
            if (anchorIndex != -1) {
                return url.substring(anchorIndex + 1);
            }
        }
        return EMPTY_STRING;
    }

    private static List<UrlPair> getQueryList(String query) {
        // null here, not an empty list; getUrlQueryList turns it into an empty list.
        if (query == null || query.length() == 0) {
            return null;
        }

        String[] params = query.split(PARAMETER_SEPARATOR);
        final List<UrlPair> par = new ArrayList<UrlPair>();

        for (String param : params) {
            UrlPair pair = UrlPair.convertToUrlPair(param);
            if (pair.isValid()) {
                par.add(UrlPair.createUrlPair(decode(pair.getName(), "UTF-8"),
                        decode(pair.getValue(), "UTF-8")));
            }
        }
        return par;
    }


    /**
     * URL encoded form data. Returns parameters in the order in which
     * they were added.
     */
    private static String format(final List<? extends UrlPair> parameters, final String encoding) {
        final StringBuilder result = new StringBuilder();
        for (final UrlPair parameter : parameters) {
            final String encodedName = encode(parameter.getName(), encoding);
            final String value = parameter.getValue();
            final String encodedValue = value != null ? encode(value, encoding) : EMPTY_STRING;
            if (result.length() > 0)
                result.append(PARAMETER_SEPARATOR);
            result.append(encodedName);
            result.append(NAME_VALUE_SEPARATOR);
            result.append(encodedValue);
        }
        return result.toString();
    }

    private static String decode(final String content, final String encoding) {
        if (content == null) {
            return null;
        }
        try {
            return URLDecoder.decode(content, encoding);
        } catch (UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }

    private static String encode(final String content, final String encoding) {
        try {
            return URLEncoder.encode(content, encoding);
        } catch (UnsupportedEncodingException problem) {
            // Every Java platform must support UTF-8, the only encoding passed here, so this is
            // not reached in practice.
            throw new IllegalArgumentException(problem);
        }
    }

}
