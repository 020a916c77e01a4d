/*
 * Sends one fixed event, tag EVENT with message collage_prepared, to the debug log through Logger;
 * nothing else is recorded.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res.ratio;

import photogrid.collagemaker.photocollage.squarefit.libcommon.util.Logger;

public class EventLogger {
    /**
     * Marks that the collage data is prepared.
     */
    public static void log() {
        Logger.log("EVENT", "collage_prepared");
    }
}
