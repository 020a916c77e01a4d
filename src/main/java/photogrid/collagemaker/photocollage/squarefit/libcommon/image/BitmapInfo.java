package photogrid.collagemaker.photocollage.squarefit.libcommon.image;

/**
 * What is known of a bitmap handed to a BitmapCallback.
 */
public class BitmapInfo {
}
