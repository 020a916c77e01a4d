/*
 * Callback for a tap on a bottom-bar item, giving its view and position.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import android.view.View;

public interface BottomBarListener {
    interface FuncBarListener {
        void onBottomBarItemClick(View view, int position);
    }
}
