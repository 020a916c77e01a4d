/*
 * Sets up Firebase Remote Config from bundled XML defaults, then fetches server values and
 * activates them, which AdPriority reads on each check.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.ads;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager() {
        // Private constructor to prevent instantiation
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * from each creating one.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * applyDefaults must run first because it assigns remoteConfig, which fetchConfig uses.
     */
    public void init(Context context) {
        applyDefaults();
        fetchConfig(context);
    }

    private void applyDefaults() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults give getString a value before any fetch is activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    private void fetchConfig(Context context) {
        try {
            int hours = 2;
            // 2 * 60 * 60 = 7200 seconds, so values cached less than two hours ago are reused
            // instead of fetched again.
            long fetchIntervalSeconds = hours * 60 * 60;
            Task<Void> task = remoteConfig.fetch(fetchIntervalSeconds);
            task.addOnCompleteListener(task1 -> onFetchComplete(task1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFetchComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // Fetched values become visible to getString only after activate; a failed fetch
            // leaves the earlier values in place.
            remoteConfig.activate();
        }
    }
}
