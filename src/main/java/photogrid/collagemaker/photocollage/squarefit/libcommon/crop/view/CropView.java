/*
 * Shows a photo for cropping. The constructor decodes the photo to fit the screen and inflates the
 * button layout as child 0. onSizeChanged fits the photo into the height left above that child and
 * starts the crop rect at its inner 80%. Touches move the whole rect or one corner, always kept
 * inside the image rect. Confirm hands on crop, which maps the rect back to photo pixels. Without
 * a decoded photo nothing is drawn and crop gives null.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.crop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import photogrid.collagemaker.photocollage.squarefit.data.CollageData;
import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;

/**
 * The photo at the uri with a crop rectangle: dragging inside moves it, dragging a corner resizes
 * it. Confirm hands on that part of the photo, cancel nothing.
 */
@SuppressLint("ViewConstructor")
public class CropView extends FrameLayout {
    public interface CropListener {
        void onCancel();

        void onCropped(Bitmap croppedBitmap);
    }

    private final Bitmap photo;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * 24 dp: the radius for grabbing a corner and also the smallest crop side.
     */
    private final float handle;
    private CropListener listener;
    /**
     * -1 means the whole rect moves; 0 to 3 are the top-left, top-right, bottom-right and
     * bottom-left corners.
     */
    private int corner = -1;
    private float lastX, lastY;

    public CropView(Context context, Uri uri) {
        super(context);
        photo = CollageData.decode(context, uri, DimenUtil.getScreenWidth(context), DimenUtil.getScreenHeight(context));
        handle = DimenUtil.dp2px(context, 24);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.abc_view_crop, this, true);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        findViewById(R.id.btn_crop_confirm).setOnClickListener(v -> {
            if (listener != null) listener.onCropped(crop());
        });
    }

    public void setOnCropBarClickListener(CropListener listener) {
        this.listener = listener;
    }

    /**
     * Only changes visibility; the view must already be in a hierarchy.
     */
    public void show(Activity activity) {
        setVisibility(VISIBLE);
    }

    public void dismiss(Activity activity) {
        setVisibility(GONE);
        // After hiding, it also removes itself from its parent.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    /** The part of the photo under the crop rectangle, or null without a photo. */
    Bitmap crop() {
        if (photo == null || imageRect.isEmpty()) return null;
        // s converts view pixels to photo pixels. For example, a 2000 px photo shown 1000 px wide
        // gives 2, so a crop 50 px in from the image's left edge starts at x = 100.
        float s = photo.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * s));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * s));
        // Width and height are limited to what is left of the photo after x and y, so rounding
        // cannot run past its edge; each is at least 1.
        int w = Math.max(1, Math.min(photo.getWidth() - x, Math.round(cropRect.width() * s)));
        int h = Math.max(1, Math.min(photo.getHeight() - y, Math.round(cropRect.height() * s)));
        return Bitmap.createBitmap(photo, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (photo == null) return;
        // The height left after the first child's measured height; the photo is centred in that
        // top area.
        float areaH = h - getChildAt(0).getMeasuredHeight();
        // Fit scale. For example, a 2000x1000 photo in 1000x1500 gives min(0.5, 1.5) = 0.5, so it
        // shows at 1000x500.
        float s = Math.min(w / (float) photo.getWidth(), areaH / photo.getHeight());
        float iw = photo.getWidth() * s, ih = photo.getHeight() * s;
        imageRect.set((w - iw) / 2, (areaH - ih) / 2, (w + iw) / 2, (areaH + ih) / 2);
        cropRect.set(imageRect);
        // Insets by 10% of each side, so the crop starts at 80% of the shown photo's width and
        // height.
        cropRect.inset(iw / 10, ih / 10);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Corner coordinates in the order top-left, top-right, bottom-right, bottom-left,
            // matching the indices checked below.
            float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
            corner = -1;
            for (int i = 0; i < 4; i++) {
                // If several corners are in reach, as on a small rect, the last one found wins.
                if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) < handle) corner = i;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX, dy = y - lastY;
            if (corner < 0) {
                // The move is limited so the rect stays inside the image. For example, with 5 px
                // left of the crop, a 20 px drag to the left moves only 5 px.
                dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
                dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
            } else {
                // Corners 0 and 3 move the left edge, the others the right; corners 0 and 1 move
                // the top edge, the others the bottom. The opposite edge stays at least handle
                // away.
                if (corner == 0 || corner == 3) cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - handle);
                else cropRect.right = clamp(cropRect.right + dx, cropRect.left + handle, imageRect.right);
                if (corner < 2) cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - handle);
                else cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + handle, imageRect.bottom);
            }
            invalidate();
        }
        // Updated on every event, including down, so the first move's delta is measured from the
        // down point.
        lastX = x;
        lastY = y;
        return true;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photo == null) return;
        canvas.drawBitmap(photo, null, imageRect, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four dark bands cover the image outside the crop rect: full width above and below, side
        // pieces only at the crop's height, so no area is darkened twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, paint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(cropRect, paint);
        paint.setStyle(Paint.Style.FILL);
        // A dot of radius handle/3 marks each of the four corners.
        for (float cx : new float[]{cropRect.left, cropRect.right}) {
            for (float cy : new float[]{cropRect.top, cropRect.bottom}) canvas.drawCircle(cx, cy, handle / 3, paint);
        }
    }
}
