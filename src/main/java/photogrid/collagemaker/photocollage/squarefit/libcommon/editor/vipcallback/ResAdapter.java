/*
 * Base RecyclerView adapter for the option lists, where each row shows a name, a thumbnail and a
 * lock badge. Subclasses supply onSelected and either makeIcon or bindIcon, and may override
 * onLockedClicked and isLocked. Thumbnails are cached per item until setBitmap or release clears
 * them. Taps go through click(), which sends locked items elsewhere and otherwise updates
 * selectedIndex and calls onSelected; selectedIndex starts at 0, so the first row is highlighted
 * unless it is set to -1.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.vip.VipManager;

/**
 * A horizontal list of items, one selected. A null item is "none". A VIP item shows a lock for a
 * user who is not VIP, and a tap on it goes to onLockedClicked instead of selecting it.
 */
public abstract class ResAdapter<T extends ImageRes> extends RecyclerView.Adapter<ResAdapter.Holder> implements VipCallback {
    protected final Context context;
    protected final List<T> items;
    /**
     * -1 means nothing is selected; a row is highlighted only when its position equals this value.
     */
    protected int selectedIndex;
    /**
     * Source photo for subclasses that draw items onto it; null until setBitmap.
     */
    protected Bitmap srcIcon;
    /**
     * While true, every bound icon fades in over 300 ms.
     */
    private boolean animating;
    /**
     * Keyed by item, with null as the None key; a null thumbnail does not count as cached, so
     * makeIcon runs again for it.
     */
    private final Map<T, Bitmap> icons = new HashMap<>();

    protected ResAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final View lock;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
            lock = view.findViewById(R.id.lock);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every row so the highlight moves.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.abc_item_res, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        // A null item is the None row.
        holder.name.setText(item == null ? "None" : item.getDisplayName());
        bindIcon(holder.icon, item);
        holder.lock.setVisibility(isLocked(item) ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(position == selectedIndex);
        // The position is read at click time, so a row that has moved reports its current index.
        holder.itemView.setOnClickListener(v -> click(holder.getAdapterPosition()));
    }

    protected void bindIcon(ImageView icon, T item) {
        Bitmap bitmap = icons.get(item);
        if (bitmap == null) {
            bitmap = makeIcon(item);
            icons.put(item, bitmap);
        }
        icon.setImageBitmap(bitmap);
        icon.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        if (animating) {
            icon.setAlpha(0f);
            icon.animate().alpha(1f).setDuration(300).start();
        }
    }

    /** The item's thumbnail, or null for none. */
    protected Bitmap makeIcon(T item) {
        return null;
    }

    /** The photo the thumbnails show the items on; they are made again from it. */
    public void setBitmap(Bitmap bitmap, boolean animated) {
        // Clears the cache but does not rebind: new thumbnails show once rows are bound again, for
        // instance through setSelectedIndex, and animating stays on until setAnimating(false).
        srcIcon = bitmap;
        animating = animated;
        icons.clear();
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void release() {
        icons.clear();
    }

    protected boolean isLocked(T item) {
        // Read at each bind, so lock badges follow VipManager only after the rows rebind.
        return item != null && item.isVip() && !VipManager.isVip();
    }

    void click(int position) {
        // getAdapterPosition() returns -1 for a row that is being removed or not yet laid out.
        if (position < 0) return;
        T item = items.get(position);
        if (isLocked(item)) {
            onLockedClicked(item);
            return;
        }
        // The selection is stored before onSelected, so a listener reading getSelectedIndex sees
        // the new value.
        setSelectedIndex(position);
        onSelected(item, position);
    }

    protected abstract void onSelected(T item, int position);

    protected void onLockedClicked(T item) {
    }
}
