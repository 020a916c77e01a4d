/*
 * Changes only getCount, so the inherited shadowed label reads relative to the middle of the
 * range.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A count seek bar centred on 0: its middle counts 0, its ends -50 and 50.
 */
public class PACountDoubleDirectShadowSeekBar extends PACountSingleDirectShadowSeekBar {
    public PACountDoubleDirectShadowSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getCount() {
        // Max 100: progress 0 gives -50, 50 gives 0, 100 gives 50; with max 101, integer halving
        // gives -50 to 51.
        return getProgress() - getMax() / 2;
    }
}
