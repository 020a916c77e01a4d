/*
 * Sets up the app process when it starts. Remote configuration is initialised first, then ads,
 * both with the application as their context.
 */
package photogrid.collagemaker.photocollage.squarefit;

import android.app.Application;

import photogrid.collagemaker.photocollage.squarefit.libcommon.ads.AdInitializer;
import photogrid.collagemaker.photocollage.squarefit.libcommon.ads.RemoteConfigManager;

public class CollageApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfigManager.getInstance().init(this);
        AdInitializer.init(this);
    }
}
