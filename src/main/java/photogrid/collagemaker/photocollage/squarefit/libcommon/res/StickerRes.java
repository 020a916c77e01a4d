/*
 * Pairs a sticker name with its asset path. createSticker decodes the image anew through
 * ImageRes.decodeAsset on each call, so every call returns a separate bitmap, or null when the
 * asset is missing or unreadable.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A sticker whose image is in the assets.
 */
public class StickerRes extends ImageRes {
    private final String assetPath;

    public StickerRes(String name, boolean vip, String assetPath) {
        super(name, name, vip);
        this.assetPath = assetPath;
    }

    public String getAssetPath() {
        return assetPath;
    }

    /** The sticker's bitmap, or null when its image cannot be read. */
    public Bitmap createSticker(Context context) {
        return decodeAsset(context, assetPath);
    }
}
