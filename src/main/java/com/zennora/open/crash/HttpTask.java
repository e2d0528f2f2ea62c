/*
 * Performs a single HTTP exchange over HttpURLConnection. execute opens the connection with the
 * request's timeouts and copies its headers onto it. It then sets the verb, writes the body for
 * POST, PUT and PATCH, and reads the status. A 2xx status returns an HttpResponse with the body
 * and header fields, any other status throws HttpException carrying the error body, and -1 throws
 * IOException. run is the background entry point: it calls execute, lets the request parse the
 * response, and hands the result or the error to ResultDispatcher for main-thread delivery.
 * HttpRequest.execute instead calls execute directly on the caller's thread.
 */
package com.zennora.open.crash;

import android.os.Process;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：执行网络请求
 */
final class HttpTask implements Runnable {
    /**
     * Used only by run; execute takes its request as a parameter.
     */
    private HttpRequest  request;
    /**
     * Needed by run only; it is null when the task is built by HttpRequest.execute.
     */
    private ResultDispatcher delivery;

    HttpTask(HttpRequest request, ResultDispatcher delivery) {
        this.request = request;
        this.delivery = delivery;
    }

    /**
     * 创建并配置HttpURLConnection对象
     */
    private HttpURLConnection openConnection(URL url, HttpRequest req) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(req.connectTimeout);
        conn.setReadTimeout(req.readTimeout);
        // Caching is disabled, so every call is answered by the server rather than a local cache.
        conn.setUseCaches(false);
        conn.setDoInput(true);
        return conn;
    }

    private static void configure(HttpURLConnection connection, HttpRequest req) throws IOException {
        // The verb must be set before writeBody calls getOutputStream, because that call opens the
        // connection.
        connection.setRequestMethod(req.methodName());
        // Only these codes write a body; GET and the others send nothing even when body is set.
        switch (req.method) {
            // POST, PUT, PATCH
            case 1:
            case 2:
            case 7:
                writeBody(connection, req);
                break;
            default:
                break;
        }
    }

    /**
     * 读取InputStream数据
     **/
    private byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = null;
        try {
            // Copies the stream in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            out = new ByteArrayOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 从HttpURLConnection读取数据
     */
    private byte[] readBody(HttpURLConnection connection) throws IOException {
        InputStream in;
        // getInputStream throws IOException for error statuses, so the error stream is read
        // instead.
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        return readAll(in);
    }

    /**
     * 向HttpURLConnection写数据, body对应的data不为空时，则向流中写数据
     **/
    private static void writeBody(HttpURLConnection conn, HttpRequest request) throws IOException {
        // With a null body, doOutput is never set and no output stream is opened.
        if (request.body != null) {
            // doOutput must be enabled before getOutputStream is requested.
            conn.setDoOutput(true);
            DataOutputStream out = null;
            byte[] bytes = new byte[1024];

            try {
                ByteArrayInputStream in = new ByteArrayInputStream(request.body);
                out = new DataOutputStream(conn.getOutputStream());
                int len;
                while ((len = in.read(bytes, 0, 1024)) != -1) {
                    out.write(bytes, 0, len);
                }
                out.flush();
            } finally {
                if (out != null) {
                    // Closing the stream ends the body before execute asks for the response code.
                    out.close();
                }
            }
        }
    }

    public HttpResponse execute(HttpRequest request) throws IOException {

        // Logging is wrapped so that a logging failure never affects the request itself.
        try {
            if (request.body == null) {
                NetLogger.log("#WKNet# [%s] >>>> %s %s", Thread.currentThread().getId(), request.methodName(), request.url);
            } else if (request.logRequestBody) {
                // The body is logged as text, decoded with the default charset, only when
                // logRequestBody is set; otherwise only its byte length is logged.
                NetLogger.log("#WKNet# [%s] >>>> %s %s\n%s", Thread.currentThread().getId(), request.methodName(), request.url, new String(request.body));
            } else {
                NetLogger.log("#WKNet# [%s] >>>> %s %s request[%s byte]", Thread.currentThread().getId(), request.methodName(), request.url, request.body.length);
            }
        } catch (Throwable e) {
        }

        // clone headers
        HashMap<String, String> headers = new HashMap<String, String>(request.headers);
        URL url = new URL(request.url);
        // A malformed URL throws MalformedURLException, an IOException, which toResult maps to
        // code -1.
        HttpURLConnection connection = openConnection(url, request);

        // The loop iterates the copy, so later changes to request.headers do not disturb it.
        for (String headerName : headers.keySet()) {
            // addRequestProperty appends values rather than replacing a header that is already
            // set.
            connection.addRequestProperty(headerName, headers.get(headerName));
        }

        // Must run after the headers are added and before getResponseCode, which sends the
        // request.
        configure(connection, request);

        // HttpURLConnection returns -1 when the response is not valid HTTP.
        int responseCode = connection.getResponseCode();
        String error = null;

        if (responseCode != -1) {
            Map<String, List<String>> headersMap = connection.getHeaderFields();
            // Success covers 200 to 299 inclusive: 204 is read as success, while 304 takes the
            // error path.
            if (responseCode >= 200 && responseCode <= 299) {
                // ok
                byte[] body = readBody(connection);

                try {
                    if (request.logResponseBody) {
                        NetLogger.log("#WKNet# [%s] <<<< [%s] %s %s\n%s", Thread.currentThread().getId(), responseCode, request.methodName(), request.url, new String(body));
                    } else {
                        NetLogger.log("#WKNet# [%s] <<<< [%s] %s %s response[%s byte]", Thread.currentThread().getId(), responseCode, request.methodName(), request.url, body.length);
                    }
                } catch (Throwable e) {
                }

                // The header map from getHeaderFields travels with the response for parseResponse
                // to use.
                return new HttpResponse(responseCode, body, headersMap);
            }

            // error, responsecode not ok
            try {
                // If the error stream can't be read, the failure is swallowed, error stays null
                // and HttpException is still thrown.
                error = new String(readAll(connection.getErrorStream()));
                NetLogger.log("#WKNet# [%s] <<<< [%s] %s %s\n%s", Thread.currentThread().getId(), responseCode, request.methodName(), request.url, error);
            } catch (Throwable e) {
            }

            // The status code in this exception becomes the result code in toResult and in
            // deliverError.
            throw new HttpException(responseCode, error,  headersMap);

        }

        // error, no responsecode
        try {
            error = new String(readAll(connection.getErrorStream()));
            NetLogger.log("#WKNet# [%s] <<<< [%s] %s %s\n%s", Thread.currentThread().getId(), responseCode, request.methodName(), request.url, error);
        } catch (Throwable e) {
        }

        // This path has no status code, so callers report it with code -1.
        throw new IOException("Could not retrieve response code from HttpUrlConnection.");

    }

    @Override
    public void run() {
        // Background priority keeps network work from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            HttpResponse response = execute(request);
            HttpResult result = request.parseResponse(response);
            // Parsing happens on this worker thread; only the callback runs on the main thread.
            delivery.deliverResult(request, result);
        } catch (IOException e) {
            // Both catch branches deliver the error the same way and differ only in their log tag.
            NetLogger.error(e, "#WKNet# IOExeception");
            delivery.deliverError(request, e);
        } catch (Throwable e) {
            NetLogger.error(e, "#WKNet# Fatal Error");
            delivery.deliverError(request, e);
        }


    }
}
