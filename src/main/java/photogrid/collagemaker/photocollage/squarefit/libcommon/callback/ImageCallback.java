package photogrid.collagemaker.photocollage.squarefit.libcommon.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * 图片加载回调接口
 */
public interface ImageCallback {

    /**
     * 加载完成
     *
     * @param uri        加载完成的图片uri
     * @param width      图片宽度
     * @param height     图片高度
     * @param sampleSize 压缩比
     * @param rotation   图片需要旋转的角度
     */
    void onUriReady(@NonNull Uri uri, int width, int height, int sampleSize, int rotation);

    /**
     * 加载Error
     *
     * @param e 异常信息
     */
    void onError(@NonNull Throwable e);

}
