/*
 * The base of every offered item: a name, a display name and a VIP flag fixed at construction,
 * plus an optional group set afterwards. decodeAsset is the shared loader that subclasses use for
 * images in the assets.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A named item the editor offers: a filter, effect, frame, background, sticker or colour. A VIP
 * item is locked for users who are not VIP.
 */
public class ImageRes {
    private final String name;
    private final String displayName;
    private final boolean vip;
    /**
     * The only changeable field, set after construction; FilterRepository sets it as soon as it
     * creates an item.
     */
    private ImageRes groupRes;

    public ImageRes(String name, String displayName, boolean vip) {
        this.name = name;
        this.displayName = displayName;
        this.vip = vip;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isVip() {
        return vip;
    }

    /** The group the item belongs to, as the VIP tip names it; null for none. */
    public ImageRes getGroupRes() {
        return groupRes;
    }

    /**
     * Returns this so the call can be chained onto a constructor; a subclass caller has to cast
     * the result back.
     */
    public ImageRes setGroupRes(ImageRes groupRes) {
        this.groupRes = groupRes;
        return this;
    }

    /** The image at the path in the assets, or null when it cannot be read. */
    public static Bitmap decodeAsset(Context context, String path) {
        // try-with-resources closes the stream on success and on failure. A missing asset throws
        // IOException and gives null, and decodeStream returns null for data it cannot decode, so
        // callers must check for null either way.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
