package photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback;

/**
 * A list whose locked items send the user to the VIP tip.
 */
public interface VipCallback {
}
