package photogrid.collagemaker.photocollage.squarefit.libcommon.callback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photogrid.collagemaker.photocollage.squarefit.libcommon.image.BitmapInfo;

/**
 * The tag may be null; failures arrive through onFailure instead of onBitmapReady.
 */
public interface BitmapCallback {
    /**
     * 获取完成后的图片
     *
     * @param bitmap   图片
     * @param info     图片信息
     * @param filePath 图片实际文件路径
     * @param tag      标记
     */
    void onBitmapReady(@NonNull Bitmap bitmap, @NonNull BitmapInfo info, @NonNull String filePath, @Nullable String tag);

    /**
     * 获取bitmap失败
     *
     * @param e 异常信息
     */
    void onFailure(@NonNull Exception e);
}
