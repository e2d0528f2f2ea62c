package com.zennora.data.open;

import android.app.Application;

import com.zennora.openapi.common.utils.AESUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts each batch of events, with the device values of the InfoProvider, to the collection URL of
 * the UrlSource. One daemon worker thread sends in the order of the calls, so send may be called
 * from any thread. The batch is JSON, AES-encrypted to hex with the provider's key and IV (plain
 * JSON when those are not valid AES values, see AESUtils).
 */
final class DataSender {
    /**
     * A single thread keeps batches in call order. It is a daemon so that pending sends do not
     * keep the process alive.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "WKData-sender");
            t.setDaemon(true);
            return t;
        }
    });
    private static final AtomicLong batches = new AtomicLong();
    private static volatile InfoProvider info;
    private static volatile UrlSource urls;

    /**
     * Must run before any send. post reads info and urls, and a send made before start fails
     * inside post and is only logged.
     */
    static void start(Application application, InfoProvider infoProvider, UrlSource urlSource) {
        info = infoProvider;
        urls = urlSource;
        RecordSequence.getInstance().start(application);
    }

    static void send(final String eventId, final String pSeq, final JSONArray events) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                post(eventId, pSeq, events);
            }
        });
    }

    private static void post(String eventId, String pSeq, JSONArray events) {
        try {
            JSONObject batch = new JSONObject();
            batch.put("appId", info.getAppId());
            batch.put("chanId", info.getChannelId());
            batch.put("lang", info.getLanguage());
            // putOpt leaves wkid out of the batch when it is null.
            batch.putOpt("wkid", info.getWkid());
            batch.put("manuf", info.getManufacturer());
            batch.put("model", info.getModel());
            batch.put("sdkVer", info.getSdkVersion());
            batch.put("device", info.getDeviceJson());
            batch.put("version", info.getVersionJson());
            batch.put("funId", eventId);
            batch.put("pSeq", pSeq);
            batch.put("events", events);
            String text = AESUtils.encrypt(batch.toString(), info.getAesKey(), info.getAesIv());
            EventSender request = new EventSender(urls.getDcmdaaUrl(), text.getBytes("UTF-8"));
            request.headers.put("appId", info.getAppId());
            Event event = new Event();
            // Batch ids count from 1 in each process and start over when the process restarts.
            event.id = batches.incrementAndGet();
            EventSender.SendTracker tracker = new EventSender.SendTracker(request);
            tracker.callback = new SendResultListener(tracker, event);
            // The request runs on this worker thread, so the next batch waits for this one's
            // result.
            tracker.run();
        } catch (Throwable t) {
            Logger.logError(t);
        }
    }
}
