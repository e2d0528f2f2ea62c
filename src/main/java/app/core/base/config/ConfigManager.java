package app.core.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote-config registry: each config bean is registered under its key, and read back from the config stored for
 * that key (a JSON object handed to the bean's constructor). Nothing stored gives null.
 */
public final class ConfigManager {

    static final String PREFS = "remote_config";

    private static ConfigManager instance;

    private final Context context;
    private final Map<Class<?>, String> keys = new HashMap<Class<?>, String>();

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public synchronized void register(String key, Class<?> bean) {
        keys.put(bean, key);
    }

    public synchronized <T> T getConfig(Class<T> bean) {
        String key = keys.get(bean);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = key == null ? null : prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return bean.getConstructor(JSONObject.class).newInstance(new JSONObject(json));
        } catch (JSONException | ReflectiveOperationException e) {
            return null;
        }
    }
}
