/*
 * Warns developers through the log when a newer SDK version is published. checkSDKVersion starts a
 * background thread that, in debuggable apps, asks a fixed remote endpoint for the latest version
 * through fetchRemoteSdkVersion. It compares that version segment by segment with the one the
 * caller passes and logs a banner with Log.e when the remote one is higher. Every failure is
 * swallowed, so the caller never sees an exception or waits on the network.
 */
package com.zennora.openapi.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class VersionUtils {
    private static final String SDKVERSION_QUERY_URL = "https://api.vendor.example/api/sdkversion/get?product=aio";

    private static String fetchRemoteSdkVersion() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(SDKVERSION_QUERY_URL);
            connection = (HttpURLConnection)url.openConnection();
            // Any status other than 200 falls through to the null return. The connection is
            // disconnected in finally on every path.
            if (connection.getResponseCode() == 200) {
                StringBuilder body = new StringBuilder();
                InputStream inputStream = connection.getInputStream();
                InputStreamReader inputReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputReader);
                // Reads line by line and appends a newline after each line, so the JSON parser
                // gets the whole body.
                for(String line = ""; (line = reader.readLine()) != null; body.append("\n")) {
                    body.append(line);
                }

                inputReader.close();
                JSONObject response = new JSONObject(body.toString());
                // The version is returned only when "code" equals the literal below. A missing
                // code or result gives null.
                String code = response.optString("code", null);
                if (code != null && "0000".equals(code)) {
                    return response.optString("result", null);
                }
            }
        } catch (Throwable e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    public static void checkSDKVersion(Context context, String currentVersion) {
        try {
            Runnable versionCheck = new Runnable() {
                @Override
                public void run() {
                    try {
                        ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
                        // Only debuggable apps query the latest version
                        boolean debuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                        String latestVersion = null;
                        if (debuggable) {
                            latestVersion = VersionUtils.fetchRemoteSdkVersion();
                        }

                        // A null latestVersion, as in apps that are not debuggable, ends the run
                        // here with no log.
                        if (!TextUtils.isEmpty(latestVersion)) {
                            String[] latestParts = latestVersion.split("\\.");
                            String[] currentParts = currentVersion.split("\\.");

                            int index;
                            // Skips the leading segments both versions share, so "2.1.0" against
                            // "2.0.9" stops at index 1.
                            for(index = 0; index < latestParts.length && index < currentParts.length && latestParts[index].equals(currentParts[index]); ++index) {
                            }

                            int comparison;
                            // The first differing segment is compared as integers, so 1 against 0
                            // gives 1, and "10" ranks above "9". A non-numeric segment throws, and
                            // the catch drops the check silently.
                            if (index < latestParts.length && index < currentParts.length) {
                                comparison = Integer.signum(Integer.valueOf(latestParts[index]).compareTo(Integer.valueOf(currentParts[index])));
                            } else {
                                // When one version is a prefix of the other, the longer one is
                                // higher. Latest "2.1" against current "2.1.0" gives -1, so
                                // nothing is logged.
                                comparison = Integer.signum(latestParts.length - currentParts.length);
                            }

                            boolean outdated = comparison > 0;
                            if (outdated) {
                                // Three identical lines naming the new version are built and
                                // framed by rows of '#' in one log entry.
                                StringBuilder builder = new StringBuilder();
                                String firstLine = builder.append("# Current wifi open sdk is deprecated, please update to ").append(latestVersion).append("!!! #\n").toString();
                                builder = new StringBuilder();
                                String secondLine = builder.append("# Current wifi open sdk is deprecated, please update to ").append(latestVersion).append("!!! #\n").toString();
                                builder = new StringBuilder();
                                String thirdLine = builder.append("# Current wifi open sdk is deprecated, please update to ").append(latestVersion).append("!!! #\n").toString();
                                Log.e("WK", " \n##################################################################\n" + firstLine + secondLine + thirdLine + "# You can download it from https://open.vendor.example/#/download      #\n##################################################################\n\n");
                            }
                        }
                    } catch (Throwable e) {
                    }

                }
            };
            // Each call starts a new thread. context and currentVersion are read on that thread,
            // so a null currentVersion fails there and is swallowed.
            new Thread(versionCheck).start();
        } catch (Throwable e) {
        }

    }


}
