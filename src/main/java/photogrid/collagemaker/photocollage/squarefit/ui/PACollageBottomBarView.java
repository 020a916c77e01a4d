/*
 * Inflates the bar layout into this scroll view and gives every child of its first child a click
 * listener that reports the clicked view and its index.
 */
package photogrid.collagemaker.photocollage.squarefit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import photogrid.collagemaker.photocollage.squarefit.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.BottomBarListener;

/**
 * The editor's tool bar: one button a tool; a tap tells the listener which button, and its place.
 */
public class PACollageBottomBarView extends HorizontalScrollView {
    private BottomBarListener.FuncBarListener listener;

    public PACollageBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.abc_view_bottom_bar, this, true);
        // The inflated layout's single child is taken as the row of buttons, and each button's
        // index is its order in that row.
        ViewGroup buttons = (ViewGroup) getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Copied into a final local, so each lambda keeps its own index rather than the loop's
            // last value.
            int position = i;
            buttons.getChildAt(i).setOnClickListener(v -> {
                // The listener is read at click time, so one set after construction still hears
                // clicks; with none set, clicks are dropped.
                if (listener != null) listener.onBottomBarItemClick(v, position);
            });
        }
    }

    public void setOnBottomBarListener(BottomBarListener.FuncBarListener listener) {
        this.listener = listener;
    }
}
