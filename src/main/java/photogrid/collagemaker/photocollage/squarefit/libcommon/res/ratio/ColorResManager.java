/*
 * A singleton built eagerly, holding the palette as ColorRes items in a fixed order with white and
 * black first. getColorList returns the internal list itself, so all callers share one list, and
 * any change to it is seen by every caller.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res.ratio;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ColorRes;

/**
 * The colours the editor offers for drawing and backgrounds.
 */
public class ColorResManager {
    private static final ColorResManager instance = new ColorResManager();
    private final List<ColorRes> colors = new ArrayList<>();

    private ColorResManager() {
        // Opaque ARGB values; each one becomes a ColorRes named by its hex value.
        int[] values = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50,
                0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63, 0xFF795548, 0xFF9E9E9E};
        for (int value : values) {
            colors.add(new ColorRes(value));
        }
    }

    public static ColorResManager getInstance() {
        return instance;
    }

    public List<ColorRes> getColorList() {
        return colors;
    }
}
