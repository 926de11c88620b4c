/*
 * Stand-in for Firebase Remote Config. It keeps defaults, fetched and activated values; the
 * getters read activated values, then defaults. Its server is a local JSON file of key to value
 * whose path the system property "remote.config" names: fetch reads it, unless the last fetch is
 * younger than the cache window given in seconds, and returns a succeeded task, or a failed one
 * when the property is unset or the file unreadable. Activate makes fetched values live.
 */
package com.google.firebase.b;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class a_2 {
    private static a_2 instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private Map<String, Object> activated = new HashMap<>();
    private Map<String, Object> fetched;
    private long lastFetchMillis;
    private f settings = new f.a_2().a();

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(f settings) {
        this.settings = settings;
    }

    public void a(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    public d c() {
        return new d(settings);
    }

    public Task<Void> a(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        if (lastFetchMillis > 0 && now - lastFetchMillis < cacheExpirationSeconds * 1000) {
            return Tasks.forResult(null);
        }
        String path = System.getProperty("remote.config");
        if (path == null) {
            return Tasks.forException(new IllegalStateException("remote.config is not set"));
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            Map<String, Object> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key));
            }
            fetched = values;
            lastFetchMillis = now;
            return Tasks.forResult(null);
        } catch (Exception ex) {
            return Tasks.forException(ex);
        }
    }

    public boolean b() {
        if (fetched == null) {
            return false;
        }
        activated = fetched;
        fetched = null;
        return true;
    }

    public boolean b(String key) {
        return Boolean.parseBoolean(String.valueOf(value(key)));
    }

    public long a(String key) {
        Object value = value(key);
        return value == null ? 0 : Long.parseLong(String.valueOf(value));
    }

    private Object value(String key) {
        return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
    }
}
