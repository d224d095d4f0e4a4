/*
 * Requests an OAuth2 access token from the site on its own HandlerThread and stores the reply in
 * the Auth singleton. start runs one background job that POSTs a JSON body built from the login
 * session key and the user's id. On a 200 response it reads the reply and copies five token fields
 * into Auth. The looper is quit after the request, so each instance serves one start call.
 */
package com.vc.tasks;

import android.os.Handler;
import android.os.HandlerThread;

import com.vc.data.contacts.MyProfile;
import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.Auth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenTask {

    private final String TAG = GetTokenTask.class.getSimpleName();
    private final int THIRTY_SECONDS_MS = 30000;
    private Handler handler;
    private HandlerThread  handlerThread = new HandlerThread(TAG);

    public GetTokenTask() { }

    public void start() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                String siteURL = FSM.GetProperty("site_url");

                // A missing or empty site URL is only logged; the POST is still attempted.
                if (siteURL == null || siteURL.isEmpty()) {
                    AppLogger.i(TAG, "site_url is empty!");
                }

                HttpURLConnection connection = null;

                try {
                    final String url = siteURL + "/oauth2/v1/token";
                    final URL reqUrl = new URL( url );

                    connection = (HttpURLConnection) reqUrl.openConnection();
                    // Output must be enabled before getOutputStream, or HttpURLConnection throws
                    // instead of sending a body.
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestMethod("POST");
                    connection.addRequestProperty("Content-Type", "application/json");
                    // Bounds both connecting and waiting for the response.
                    connection.setConnectTimeout(THIRTY_SECONDS_MS);
                    connection.setReadTimeout(THIRTY_SECONDS_MS);

                    // try-with-resources closes the stream after the body is written and before
                    // the response code is read.
                    try (OutputStream output = connection.getOutputStream()) {
                        byte[] postData = getData().getBytes(StandardCharsets.UTF_8);
                        output.write(postData);
                    }

                    // getResponseCode completes the request and blocks until the status line
                    // arrives or the read timeout passes.
                    int responseCode = connection.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        AppLogger.i(TAG, "HTTP response status " + responseCode);
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(connection.getInputStream()));
                        String inputLine;
                        StringBuffer response = new StringBuffer();

                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                        in.close();

                        // Non-200 replies and I/O errors are only logged and leave Auth unchanged.
                        fillAuthFromJson(response.toString());

                    } else {
                        AppLogger.i(TAG, "Invalid HTTP response status code " + responseCode + " from web service server.");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Placed after the try, so it runs after both the success path and the IOException
                // path.
                handlerThread.quitSafely();
            }
        });
    }

    /**
     * Builds the POST body: grant type and client id are fixed, call_id is the user's id and k is
     * the login session key. A JSONException is rethrown unchecked, which the IOException handler
     * in run does not catch.
     */
    private String getData() throws UnsupportedEncodingException {
        JSONObject obj = new JSONObject();
        try {
            String sessionKey = VCEngine.getManagers().getAppLogic().getJniManager().GetLoginSessionKey();
            String callId = MyProfile.getMyId();

            obj.put("grant_type", "client_secretkey");
            obj.put("client_id", "YOUR_CLIENT_ID");
            obj.put("call_id", callId);
            obj.put("k", sessionKey);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return obj.toString();
    }

    /**
     * Each field is required; a missing one throws before any Auth field is overwritten.
     */
    private void fillAuthFromJson(String response) {
        try {
            JSONObject json = new JSONObject(response);

            String accessToken = json.getString("access_token");
            String expiresIn = json.getString("expires_in");
            String tokenType = json.getString("token_type");
            String scope = json.getString("scope");
            String refreshToken = json.getString("refresh_token");

            Auth.getInstance().setAccessToken(accessToken);
            Auth.getInstance().setExpiresIn(expiresIn);
            Auth.getInstance().setTokenType(tokenType);
            Auth.getInstance().setScope(scope);
            Auth.getInstance().setRefreshToken(refreshToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
