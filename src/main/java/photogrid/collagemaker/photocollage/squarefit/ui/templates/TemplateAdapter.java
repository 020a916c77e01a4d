/*
 * Lists collage templates in a RecyclerView, each row drawing a PACollageView preview from the
 * shared source bitmaps, tinted with the selected color for the chosen row and gray for the
 * others. A tap on a row's touch mask calls selectPosition, which rebinds the old and new rows and
 * scrolls to the new one, then passes that template to the listener. The RecyclerView reference is
 * only captured when the first view holder is created.
 */
package photogrid.collagemaker.photocollage.squarefit.ui.templates;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.data.CollageData;
import photogrid.collagemaker.photocollage.squarefit.libcollage.R;
import photogrid.collagemaker.photocollage.squarefit.libcollage.data.model.CollageRes;
import photogrid.collagemaker.photocollage.squarefit.libcollage.core.view.PACollageView;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.RecyclerHelper;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    /**
     * Starts at 0, so the first template shows as selected before any tap; selectPosition skips
     * rebinding the previous row when this is negative.
     */
    private int selectedIndex = 0;
    private Context context;
    private List<CollageRes> templates;
    private List<CollageRes> visibleTemplates;
    private List<Bitmap> bitmaps;
    private int unselectedColor;
    private int selectedColor;
    private RecyclerView recyclerView;
    private OnTemplateSelectListener listener;

    public TemplateAdapter(Context context, CollageData collageData) {
        this.context = context;
        templates = collageData.getCollageResList();
        visibleTemplates = collageData.getCollageResList();
        bitmaps = collageData.getSrcBitmaps();
        // gray for templates that are not selected
        unselectedColor = 0xFF999999;
        selectedColor = context.getResources().getColor(R.color.main_color_red);
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent passed here is the RecyclerView itself; it is stored once and later used by
        // selectPosition to scroll.
        if (recyclerView == null && parent instanceof RecyclerView) {
            this.recyclerView = (RecyclerView) parent;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.abc_item_template_list, parent, false);
        return new TemplateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        CollageRes res = visibleTemplates.get(position);
        // With selectedIndex 2, row 2 is drawn with selectedColor and every other row with
        // 0xFF999999.
        holder.preview.updateCollage(res, position == selectedIndex ? selectedColor : unselectedColor);
    }

    public void selectPosition(int position) {
        // Both indices are notified so that the old row repaints gray and the new row repaints in
        // the selected color, e.g. moving from 1 to 4 rebinds rows 1 and 4.
        int lastSelectedIndex = selectedIndex;
        selectedIndex = position;
        if (lastSelectedIndex >= 0) {
            notifyItemChanged(lastSelectedIndex);
        }
        notifyItemChanged(selectedIndex);
        RecyclerHelper.scrollToPosition(recyclerView, position);
    }

    public void setListener(OnTemplateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when there is no list, so an empty or missing template list shows no rows.
        return visibleTemplates != null ? visibleTemplates.size() : 0;
    }

    public interface OnTemplateSelectListener {
        void onTemplateSelected(CollageRes res);
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        private PACollageView preview;

        public TemplateViewHolder(@NonNull View v) {
            super(v);
            preview = v.findViewById(R.id.icon);
            // Every preview gets the same bitmap list, so rows differ only by the CollageRes bound
            // to them.
            preview.setSrcBitmaps(bitmaps);
            preview.getCollageImageView().setBackgroundColor(context.getResources().getColor(R.color.main_color_black));
            v.findViewById(R.id.touch_mask_view).setOnClickListener(this::handleTouch);
        }

        private void handleTouch(View v) {
            // The position is read at click time, so it follows the adapter's current data rather
            // than the position at bind time.
            int pos = getAdapterPosition();
            selectPosition(pos);
            if (listener != null) {
                listener.onTemplateSelected(visibleTemplates.get(pos));
            }
        }
    }
}
