/*
 * Adds a black shadow with radius 3, offset 1 pixel downward, to the inherited count paint; all
 * drawing stays in the parent.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A count seek bar whose number has a shadow, to read over a photo.
 */
public class PACountSingleDirectShadowSeekBar extends PACountSingleDirectSeekBar {
    public PACountSingleDirectShadowSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        countPaint.setShadowLayer(3, 0, 1, Color.BLACK);
    }
}
