package app.core.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import lib.share.client.app.util.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote-config registry: each config bean is registered under its key, and read back from the config stored for
 * that key (a JSON object handed to the bean's constructor). Nothing stored gives null. Each registration fetches its
 * key from the config server named by the system property "fastshare.config.url" (GET &lt;url&gt;/&lt;key&gt;, on a
 * thread of its own) and stores the answer; with no server set or reachable, what is stored stays.
 */
public final class ConfigManager {

    static final String PREFS = "remote_config";

    private static ConfigManager instance;

    private final Context context;
    private final Map<Class<?>, String> keys = new HashMap<Class<?>, String>();

    private ConfigManager(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept; contexts passed later are ignored.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public synchronized void register(String key, Class<?> bean) {
        // A bean registered again takes the new key, since lookups go by class.
        keys.put(bean, key);
        String url = System.getProperty("fastshare.config.url");
        if (url != null && !url.isEmpty()) {
            // The fetch finishes after register returns, so getConfig right after may still see
            // the earlier stored value or null.
            new Thread(new FetchTask(url + "/" + key, key), "config-" + key).start();
        }
    }

    /** Stores the server's answer for one key when it is a JSON object. */
    private final class FetchTask implements Runnable {
        private final String url;
        private final String key;

        FetchTask(String url, String key) {
            this.url = url;
            this.key = key;
        }

        @Override
        public void run() {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                if (connection.getResponseCode() == 200) {
                    // Parsing and writing back lets only JSON objects through; other answers throw
                    // and are caught below.
                    String json = new JSONObject(StringUtils.readStream(connection.getInputStream())).toString();
                    // commit writes synchronously, on this worker thread.
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, json).commit();
                }
                connection.disconnect();
            } catch (Exception e) {
                // no server or no config for this key: what is stored stays
            }
        }
    }

    public synchronized <T> T getConfig(Class<T> bean) {
        String key = keys.get(bean);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // An unregistered class or nothing stored gives null.
        String json = key == null ? null : prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // The bean needs a public constructor taking a JSONObject; a missing one, or one that
            // throws, gives null.
            return bean.getConstructor(JSONObject.class).newInstance(new JSONObject(json));
        } catch (JSONException | ReflectiveOperationException e) {
            return null;
        }
    }
}
