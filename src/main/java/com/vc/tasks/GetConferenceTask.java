/*
 * Fetches the current conference from the site API on its own HandlerThread and copies its
 * schedule into the Schedule singleton. start runs one background job that reads the site URL,
 * access token and join URL. It requests the conference by the id taken from the join URL and
 * parses the body on success. Every exit path quits the thread, so each instance serves one start
 * call.
 */
package com.vc.tasks;

import android.os.Handler;
import android.os.HandlerThread;

import com.vc.data.Schedule;
import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.Auth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConferenceTask {

    private final String TAG = GetConferenceTask.class.getSimpleName();
    private Handler handler;
    /**
     * Created with the instance; a thread can be started only once, so a second start call throws
     * IllegalThreadStateException.
     */
    private HandlerThread  handlerThread = new HandlerThread(TAG);

    public GetConferenceTask() {    }

    public void start() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String siteURL = FSM.GetProperty("site_url");

                // A missing or empty site URL is only logged; the request is still attempted.
                if (siteURL == null || siteURL.isEmpty()) {
                    AppLogger.i(TAG, "site_url is empty!");
                }

                HttpURLConnection connection = null;

                try {
                    final String accessToken = Auth.getInstance().getAccessToken();
                    // Returning inside try still runs the finally block, so the thread is quit on
                    // these early exits too.
                    if (accessToken == null) {
                        return;
                    }

                    String joinUrl = VCEngine.getManagers().getAppLogic().getConferenceManager().getJoinUrl();
                    if (joinUrl == null) {
                        return;
                    }

                    // The id is the text after the last slash: "x/join/123" gives "123"; with no
                    // slash lastIndexOf returns -1 and the whole string is used.
                    int indexLast = joinUrl.lastIndexOf("/");
                    String conferenceId = joinUrl.substring(indexLast + 1);

                    // The token travels as a query parameter rather than a header.
                    final String url = siteURL + "/api/v3.5/conferences/" + conferenceId + "?access_token=" + accessToken;

                    final URL reqUrl = new URL(url);

                    connection = (HttpURLConnection) reqUrl.openConnection();
                    connection.setRequestMethod("GET");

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

                        // Only a 200 response is parsed; other codes are logged and leave Schedule
                        // untouched.
                        getConfEndTimeFromJson(response.toString());

                    } else {
                        AppLogger.i(TAG, "Invalid HTTP response status code " + responseCode + " from web service server.");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    handlerThread.quitSafely();
                }
            }
        });
    }

    /**
     * Expects conference.schedule with five keys; the setters run in order, so a missing later key
     * leaves the earlier values already applied.
     */
    private void getConfEndTimeFromJson(String response) {

        try {
            JSONObject responseJson = new JSONObject(response);
            JSONObject conference = responseJson.getJSONObject("conference");
            JSONObject schedule = conference.getJSONObject("schedule");

            Schedule.getInstance().setType(schedule.getInt("type"));
            Schedule.getInstance().setStartTime(schedule.getLong("start_time"));
            Schedule.getInstance().setTimeOffset(schedule.getLong("time_offset"));
            Schedule.getInstance().setSpecialTimeOffset(schedule.getLong("special_time_offset"));
            Schedule.getInstance().setDuration(schedule.getLong("duration"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
