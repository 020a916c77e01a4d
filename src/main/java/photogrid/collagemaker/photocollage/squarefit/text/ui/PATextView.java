/*
 * Inflates the editor layout and starts hidden. showEditor hides the VIP tip, clears the field,
 * and opens the keyboard. Done trims the text, closes the editor, renders the text onto a bitmap
 * sized to fit it, and hands that bitmap to the StickerView given through setStickerView.
 */
package photogrid.collagemaker.photocollage.squarefit.text.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import photogrid.collagemaker.photocollage.squarefit.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.PAVipTipView;
import photogrid.collagemaker.photocollage.squarefit.sticker.StickerView;

/**
 * The text editor over the collage: done turns the text into a sticker on the sticker canvas,
 * cancel drops it. Empty text adds nothing.
 */
public class PATextView extends FrameLayout {
    private final EditText editText;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PAVipTipView vipTipView;
    private StickerView stickerView;

    public PATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.abc_view_text_editor, this, true);
        editText = findViewById(R.id.edit_text);
        findViewById(R.id.btn_text_done).setOnClickListener(v -> done());
        findViewById(R.id.btn_text_cancel).setOnClickListener(v -> hideEditor());
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(48 * getResources().getDisplayMetrics().scaledDensity);
        // Hidden views take no space and get no touches until showEditor.
        setVisibility(GONE);
    }

    public void setVipTipView(PAVipTipView vipTipView) {
        this.vipTipView = vipTipView;
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    public void showEditor() {
        if (vipTipView != null) vipTipView.hide();
        // Cleared on every opening, so earlier text does not come back.
        editText.setText("");
        setVisibility(VISIBLE);
        editText.requestFocus();
        keyboard().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideEditor() {
        keyboard().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        setVisibility(GONE);
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void done() {
        String text = editText.getText().toString().trim();
        // Closed before the checks below, so done always hides the editor even when nothing is
        // added.
        hideEditor();
        if (text.isEmpty() || stickerView == null) return;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Width is the measured text and height runs from the font's top to its bottom; max(1, …)
        // keeps createBitmap from getting a zero size.
        int width = Math.max(1, (int) Math.ceil(textPaint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.bottom - metrics.top));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // metrics.top is negative, so a top of −50 puts the baseline at y 50 and the tallest glyph
        // starts at row 0.
        new Canvas(bitmap).drawText(text, 0, -metrics.top, textPaint);
        stickerView.addSticker(bitmap);
    }
}
