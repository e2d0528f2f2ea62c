/*
 * Small HTTP server that lets a device on the hotspot download this app. serve picks a response
 * from the request URI: a favicon request gets a logo image, a request for /apps/<package>.apk
 * streams the installed APK, and any other path gets a home page built from an HTML asset with its
 * placeholders filled. Each builder reports statistics or logs, and returns null when anything
 * fails.
 */
package com.share.masterkey.android.invite;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.res.drawable.ShareApplication;
import app.res.drawable.StringResources;
import app.icon.AppStatManager;
import app.log.ShareLog;
import lib.share.client.app.util.StringUtils;
import lib.share.stats.StatsReporter;

import com.share.masterkey.android.select.model.FileInfoBean;
import com.share.masterkey.android.transfer.server.HttpServer;

import java.io.FileInputStream;
import java.io.InputStream;

public class InviteFileServer extends HttpServer {
    public InviteFileServer(int port) {
        super(port);
    }

    private Response buildHomePage(String uriAddr) {
        try {
            StatsReporter.report("hw_wlan_url_sh");
            ShareLog.logDebug("InviteServer", "FileServer response enter: " + uriAddr);
            Context context = ShareApplication.getAppContext();
            InputStream is = context.getAssets().open("Home.html");
            // __APPNAME__ and __PACKAGENAME__ get the app label and package name, then two
            // localized strings fill the introduction and download text.
            String response = StringUtils.readStream(is).replaceAll("__APPNAME__",
                    AppStatManager.getAppLabel(context.getApplicationInfo())).replaceAll("__PACKAGENAME__", context.getPackageName());
            String introduction = context.getResources().getString(StringResources.invite_h5_introduction);
            String downloadText = context.getResources().getString(StringResources.invite_h5_download);
            response = response.replaceAll("__INTRODUCTION__", introduction).replaceAll("__DOWNLOAD_TEXT__", downloadText);
            ShareLog.logDebug("InviteServer", "responseToClient : " + response);
            return HttpServer.newHtmlResponse(response);
        } catch (Throwable th) {
            ShareLog.logDebug("InviteServer", "responseFile: " + th);
            // Any failure, such as the asset missing, gives null rather than a page.
            return null;
        }
    }

    private Response buildApkResponse() {
        try {
            StatsReporter.report("hw_wlan_url_download_cl");
            ApplicationInfo app = ShareApplication.getAppContext().getApplicationInfo();
            // The APK path comes from AppStatManager's file info for this app's own
            // ApplicationInfo.
            FileInfoBean apkInfo = AppStatManager.buildFileInfo(app);
            InputStream is = new FileInputStream(apkInfo.getPath());
            // available() serves as the content length; for a freshly opened local file it is
            // normally the whole file size.
            return HttpServer.newStreamResponse(Response.Status.OK, "application/octet-stream", is, is.available());
        } catch (Throwable ignore) {
        }
        return null;
    }

    private Response buildLogoResponse() {
        try {
            Context context = ShareApplication.getAppContext();
            String packageName = ShareApplication.getAppContext().getPackageName();
            InputStream is;
            // The logo asset is chosen by exact package name: one file for each of two known
            // packages and a third for any other.
            if (StringUtils.isEqual(packageName, "com.zennora.fastshare.lite")) {
                is = context.getAssets().open("h5_logo_lite.png");
            } else if (StringUtils.isEqual(packageName, "com.zennora.fastshare")) {
                is = context.getAssets().open("h5_logo_nor.png");
            } else {
                is = context.getAssets().open("h5_logo_wifi.png");
            }
            return HttpServer.newStreamResponse(Response.Status.OK, "image/*", is, is.available());
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public Response serve(Request request) {
        ShareLog.logDebug("InviteServer", "FileServer serve enter " + request.getMethod());
        String uriAddr = request.getUri();
        ShareLog.logDebug("InviteServer", "FileServer response enter: " + uriAddr);
        if (uriAddr != null) {
            // The checks use contains, so a match anywhere in the URI counts, including inside a
            // query string.
            if (uriAddr.contains("favicon.png")) {
                return buildLogoResponse();
            } else if (uriAddr.contains("/apps/" + ShareApplication.getAppContext().getPackageName() + ".apk")) {
                return buildApkResponse();
            }
        }
        // A null URI also falls through to the home page.
        return buildHomePage(uriAddr);
    }
}
