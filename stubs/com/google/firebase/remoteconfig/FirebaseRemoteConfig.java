// Stand-in for Firebase Remote Config (Firebase is not served). Defaults are read for real from
// the app's XML resource (<defaultsMap><entry><key/><value/></entry>...); there is no server, so a
// fetch fails and the defaults stay in force.
package com.google.firebase.remoteconfig;

import android.app.AppGlobals;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * The settings are ignored here and success is reported at once; the real call applies them.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = AppGlobals.getInitialApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlResourceParser.TEXT && "value".equals(tag) && key != null) {
                    read.put(key, parser.getText().trim());
                } else if (event == XmlResourceParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            return new Task<>(false);
        }
        synchronized (defaults) {
            defaults.putAll(read);
        }
        return new Task<>(true);
    }

    /** No server here: the fetch fails. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return new Task<>(false);
    }

    /**
     * This stub gives an unsuccessful task, whereas Firebase completes activate successfully with
     * a false result when there is nothing new to activate.
     */
    public Task<Boolean> activate() {
        return new Task<>(false);
    }

    /** The default for the key, or "" as Firebase answers for an unknown key. */
    public String getString(String key) {
        synchronized (defaults) {
            String value = defaults.get(key);
            return value == null ? "" : value;
        }
    }
}
