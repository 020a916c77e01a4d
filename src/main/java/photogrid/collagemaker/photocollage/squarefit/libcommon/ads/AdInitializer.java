/*
 * Starts the Audience Network SDK once and logs the result message it reports back.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.ads;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import photogrid.collagemaker.photocollage.squarefit.libcommon.util.Logger;

public class AdInitializer implements AudienceNetworkAds.InitListener{
    public static void init(Context context) {
        // Repeated calls do nothing once the SDK reports itself initialized, so init may be called
        // from several entry points.
        if (!AudienceNetworkAds.isInitialized(context)){
            if (AdConfig.DEBUG)
                AdSettings.turnOnSDKDebugger(context);
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AdInitializer())
                    .initialize();
        }

    }

    /**
     * A new instance serves only as this listener.
     */
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        Logger.log("AD_TEST", initResult.getMessage());
    }

}
