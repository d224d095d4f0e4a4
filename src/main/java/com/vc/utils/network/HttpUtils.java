/*
 * Static helpers for three kinds of request. One fetches a page and acts on an app-link meta tag,
 * one sends a GET request whose result is not returned, and one sends a POST that uploads a stream
 * and returns the status and body. The GET path opens a connection, applies optional header arrays
 * paired by index, and reads only the status code. The POST path first sets a process-wide default
 * TLS socket factory. Most errors are logged and become null results, and some are shown to the
 * user as toasts.
 */
package com.vc.utils.network;

import android.util.Log;
import android.util.Pair;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.struct.DatedData;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.stream.StreamReader;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HttpUtils {
	private static final String TAG = HttpUtils.class.getSimpleName();

	private static final int THIRTY_SECONDS_MS = 30 * 1000; // 30 secs.
	
	public final static void executePropertyUrl(final String url) 
	{
		// Runs on a new thread, so the call returns at once; the outcome reaches the user only
		// through the connect handler or a toast.
		Thread downloadPage = new Thread( () ->
		{
			try
			{
				String uUrl = url.startsWith("http") ? url : "http://" + url;
				Document doc = Jsoup.connect(uUrl).get();
		        Elements elements = doc.select("meta");
		        boolean found = false;
		        for (Element e : elements) {
		        	// Only the first meta tag whose property matches, ignoring case, is used, and
		        	// its content value is passed on as the link to connect to.
		        	if (e.attr("property").equalsIgnoreCase("al:android:url")) {
		        		String visicallUrl = e.attr("content");
		        		// Because of the negation, the third argument is true only when
		        		// hasAnyActivityInsteadOfSchemeHelper returns false.
		        		boolean hasActivity = !App.instance().hasAnyActivityInsteadOfSchemeHelper();
		        		VisicallHandler.ConnectURI(visicallUrl, false, hasActivity);
		        		found = true;
		        		break;
		        	}
		        }
		        
		        // When no matching meta tag exists, the invalid conference id message is shown.
		        if (!found) 
					AlertGenerator.showToast(R.string.conf_create_invalid_conf_id);
			}
			catch (IOException e)
			{	
				AlertGenerator.showToast(e.getMessage());
				AppLogger.printStackTraceI(e);
			}
		});
		downloadPage.start();
	}
	
	private static String executeStringHttpRequest(String url, String[] headerName, String[] headerValue) 
	{		
		URL reqUri = null;
		try 
		{
			reqUri = new URL(url);
		}
		catch (MalformedURLException e)
		{
			AppLogger.printStackTraceI(e);		
		}
		
		// A malformed URL is logged and yields null rather than an exception.
		if (reqUri == null) return null;
		
		return getStringFromHttpGetRequest(reqUri, headerName, headerValue);		
	}
	
	public static String executeStringHttpRequest(String url) 
	{
		if (url == null) return null;
		
		return executeStringHttpRequest(url, null, null);		
	}

	public static DatedData executeDatedDataHttpRequest(String url, long curFileDate, long maxSize) 
	{
		Log.i("PrilaVelSDK","No implementation DatedData");
		return null;
	}
	
	private static String getStringFromHttpGetRequest(URL reqUri, String[] headerName, String[] headerValue)
	{
		Log.i("PrilaVelSDK","No implementation getStringFromHttpGetRequest");
		return null;
	}

	private static void setHeaders(String[] headerName, String[] headerValue, HttpURLConnection httpConnection)
	{
		// Headers are applied only when both arrays are given. Pairing is by index, so headerValue
		// must be at least as long as headerName.
		if (headerName == null || headerValue == null) return;
		
		for (int i = 0; i < headerName.length; i++)
			httpConnection.setRequestProperty(headerName[i], headerValue[i]);
	}
	
	private static void setHeaders(String[] headerName, String[] headerValue, HttpsURLConnection httpConnection)
	{
		if (headerName == null || headerValue == null) return;
		
		for (int i = 0; i < headerName.length; i++)
			httpConnection.setRequestProperty(headerName[i], headerValue[i]);
	}
	
	public static void executeHttpRequest(String url) 
	{
		URL reqUrl = null;
		try 
		{
			reqUrl = new URL(url);
		}
		catch (MalformedURLException e)
		{
			AppLogger.printStackTraceI(e);
		}
		// A malformed URL is logged and no request is made.
		if (reqUrl != null) 
			httpGetRequest(reqUrl, null, null);
	}
		
	/**
	 * Opens and configures the connection, sends the request, then always disconnects in finally.
	 * The status is read only to complete the request; no body is read here.
	 */
	private static void httpGetRequest(URL reqUri, String[] headerName, String[] headerValue) 
	{		 	
		TraceHelper.print("uri = " + reqUri);
		
		HttpURLConnection httpConnection = null;
		try 
		{		
			httpConnection = (HttpURLConnection) reqUri.openConnection();
			httpConnection.setConnectTimeout(THIRTY_SECONDS_MS);
			setHeaders(headerName, headerValue, httpConnection);			
			httpConnection.getResponseCode();
		}
		catch (IOException e)
		{
			// I/O failures are only logged, and the caller gets no sign of the outcome.
			AppLogger.e(TAG, "httpGetRequest: ", e);
		}
		finally
		{
			if (httpConnection != null) httpConnection.disconnect();
		}		
	}

	/**
	 * Returns ((status code, status message), body). The body is read only for codes 1 to 299 and
	 * is an empty string otherwise; null means an exception ended the request.
	 */
	public static Pair<Pair<Integer,String>,String> executeHttpPostRequest(String reqUrl, String[] headerName, String[] headerValue, InputStream inStream){
		DataOutputStream output = null;
		InputStream input = null;
		HttpURLConnection httpConnection = null;

		try {
			// Install a TLS socket factory that uses the default trust managers
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());

			// This replaces the default factory for every HttpsURLConnection created afterwards in
			// the process, not only this one.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

			URL url = new URL(reqUrl);
			// The cast covers both http and https URLs, since HttpsURLConnection extends
			// HttpURLConnection.
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setConnectTimeout(THIRTY_SECONDS_MS);
			setHeaders(headerName, headerValue, httpConnection);

			// setDoOutput and the POST method must be set before getOutputStream, which opens the
			// connection.
			httpConnection.setDoOutput(true);
			httpConnection.setRequestMethod("POST");

			// Get output stream from connection and write data
			output = new DataOutputStream(httpConnection.getOutputStream());
			StreamReader.copyStream(inStream, output);

			output.flush();
			output.close();

			// Read this required response code from the connection
			int responseCode = httpConnection.getResponseCode();
			String responseMsg = httpConnection.getResponseMessage();

			// Example: a 204 reads the body, while a 404 returns its code and message with an
			// empty body string.
			if (responseCode > 0 && responseCode < 300) {
				// Get input stream from connection and read response data
				input = httpConnection.getInputStream();
				String responseData = StreamReader.stringFromStream(input);
				return new Pair<>(new Pair<> (responseCode, responseMsg), responseData);
			}

			return new Pair<> (new Pair<> (responseCode, responseMsg), "");
		}
		catch(SSLException e) {
			AlertGenerator.showToast(e.getMessage());
			return null;
		}
		catch (IOException e) {
			AppLogger.e(TAG, "executeHttpPostRequest: ", e);
		}
		catch (KeyManagementException e) {
			AppLogger.printStackTraceI(e);
		}
		catch (NoSuchAlgorithmException e) {
			AppLogger.printStackTraceI(e);
		}
		finally
		{
			// Cleanup runs on every path, including the successful returns above.
			if (httpConnection != null) httpConnection.disconnect();
			StreamReader.closeStream(output);
			StreamReader.closeStream(input);
		}
		return null;
	}

}
