/*
 * Drives the filter picker: a horizontal thumbnail list and an indicator list built over one
 * shared item list, plus a strength seek bar and a contrast button. Picking a thumbnail sets
 * curFilter, resets its progress to 90, shows the bar and tells the listener. Picking an indicator
 * selects the matching thumbnail, and picking a thumbnail moves the indicator to the same
 * position. Seek bar drags write progress into curFilter before forwarding it. Callers push a new
 * preview bitmap and selection through setFilterWithBitmap or its animated variant, which reselect
 * the thumbnail without calling the listener.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcommon.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.filter.FilterItem;
import photogrid.collagemaker.photocollage.squarefit.libcommon.filter.FilterRepository;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback.FilterAdapter;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.vipcallback.FilterIndicatorAdapter;
import photogrid.collagemaker.photocollage.squarefit.libcommon.res.FilterRes;
import photogrid.collagemaker.photocollage.squarefit.libcommon.widget.PACountSingleDirectShadowSeekBar;

@SuppressLint("ViewConstructor")
public class FilterPanel extends FuncView {

    /**
     * Preview bitmap the thumbnails are drawn from; each setFilterWithBitmap call replaces it
     * before its early-return check.
     */
    private Bitmap srcIcon;
    private RecyclerView filterList;
    private FilterAdapter filterAdapter;
    private FilterIndicatorAdapter indicatorAdapter;
    /**
     * Currently chosen filter, or null for none; the seek bar writes progress into it and stays
     * hidden while it is null.
     */
    private FilterRes curFilter;
    private PACountSingleDirectShadowSeekBar contrastSeekBar;
    private View contrastButton;
    /**
     * Optional; every dispatch checks it for null, so events raised before setOnFilterListener are
     * dropped.
     */
    private FilterListener filterListener;

    public interface FilterListener {
        void onFilterSelected(FilterRes filter);
        void onFilterProgressChanged(FilterRes filter, int progress);
        void onFilterProgressStopped(FilterRes filter, int progress);
        void onContrastTouch(MotionEvent event);
    }

    public FilterPanel(@NonNull Context context, Bitmap srcIcon) {
        super(context);
        this.srcIcon = srcIcon;
        // initViews runs after srcIcon is stored because setupFilterList hands srcIcon to the
        // thumbnail adapter.
        initViews();
    }

    /**
     * Posted to the list from setFilterWithBitmap, so the animating flag is cleared on a later
     * main-loop pass, after the refresh it was raised for has been queued.
     */
    private void resetFilterAnimating() {
        filterAdapter.setAnimating(false);
    }

    /**
     * Same effect as resetFilterAnimating; posted by the animated path.
     */
    private void resetFilterAnimatingDelayed() {
        filterAdapter.setAnimating(false);
    }

    /**
     * Run 420 ms after an animated update, with animate false and the bitmap captured by that
     * call.
     */
    private void applyBitmapToAdapter(Bitmap bitmap) {
        filterAdapter.setBitmap(bitmap, false);
        filterAdapter.notifyDataSetChanged();
    }

    private void showSeekBar() {
        // Progress is synced even when the bar is already visible, so switching filters moves the
        // bar to the new filter's value; curFilter must be non-null here.
        contrastSeekBar.setProgress(curFilter.getProgress());
        // The bar's visibility alone decides; the contrast button is shown and hidden together
        // with it.
        if (contrastSeekBar.getVisibility() == View.VISIBLE) {
            return;
        }

        contrastSeekBar.setVisibility(View.VISIBLE);
        contrastButton.setVisibility(View.VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        contrastSeekBar = findViewById(R.id.seekbar_adjust_filter_progress);
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser test filters out the programmatic setProgress in showSeekBar, so
                // syncing the bar never writes back into curFilter or fires the listener.
                if (fromUser && filterListener != null && curFilter != null) {
                    curFilter.setProgress(progress);
                    filterListener.onFilterProgressChanged(curFilter, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No fromUser test here: the final position is written and reported once per drag,
                // even if it equals the last change event.
                if (filterListener != null && curFilter != null) {
                    curFilter.setProgress(seekBar.getProgress());
                    filterListener.onFilterProgressStopped(curFilter, seekBar.getProgress());
                }
            }
        });

        contrastButton = findViewById(R.id.btn_contrast);
        // Returning true consumes every touch, so the button keeps receiving the whole gesture and
        // each event reaches the listener.
        contrastButton.setOnTouchListener((v, event) -> onContrastTouch(v, event));

        setupFilterList();
    }

    private void hideSeekBar() {
        if (contrastSeekBar.getVisibility() != View.VISIBLE) {
            return;
        }

        // GONE removes the bar and button from layout, whereas FramePanel and GlitchPanel use
        // INVISIBLE.
        contrastSeekBar.setVisibility(View.GONE);
        contrastButton.setVisibility(View.GONE);
    }

    private void setupFilterList() {
        // Both adapters get this same list, so a position in one names the same filter in the
        // other.
        List<FilterItem> items = FilterRepository.getAll();

        filterList = findViewById(R.id.pager_filter);
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(getContext(), items);
        indicatorAdapter = new FilterIndicatorAdapter(getContext(), items);

        filterAdapter.setBitmap(srcIcon, false);
        filterAdapter.setListener(new FilterAdapter.Listener() {
            @Override
            public void onItemClicked(FilterAdapter adapter, FilterItem item, int position) {
                // Moves the indicator to the position of the clicked thumbnail.
                indicatorAdapter.setSelectedIndex(position);
            }

            @Override
            public void onFilterSelected(FilterAdapter adapter, FilterRes res) {
                curFilter = res;
                if (res != null) {
                    // Every selection resets strength to 90, discarding any value set earlier for
                    // this filter.
                    curFilter.setProgress(90);
                    showSeekBar();

                } else {
                    hideSeekBar();
                }

                // notifyFuncChanged runs before the listener, and runs for a null selection too.
                notifyFuncChanged();
                if (filterListener != null) {
                    filterListener.onFilterSelected(res);
                }
            }

            @Override
            public void onFilterInfoClicked(FilterAdapter adapter, FilterRes res) {
                showInfoDialog(res, adapter, "Filters");
            }
        });

        filterList.setAdapter(filterAdapter);

        RecyclerView pageIndicator = findViewById(R.id.filter_pager_indicator);
        // Turning off change animations stops indicator items from cross-fading each time the
        // selected index changes.
        if (pageIndicator.getItemAnimator() instanceof SimpleItemAnimator) {
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) pageIndicator.getItemAnimator();
            itemAnimator.setSupportsChangeAnimations(false);
        }

        pageIndicator.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        pageIndicator.setAdapter(indicatorAdapter);
        // An indicator click selects the same item in the thumbnail adapter; with onItemClicked
        // above, this keeps the two lists in step.
        indicatorAdapter.setOnItemClickListener((item, position) -> onFilterItemClick(item, position));
    }

    private boolean onContrastTouch(View v, MotionEvent event) {
        if (filterListener != null) {
            filterListener.onContrastTouch(event);
        }
        return true;
    }

    private void onFilterItemClick(FilterItem item, int position) {
        filterAdapter.selectItem(item);
    }

    /**
     * Does nothing until both adapters exist. srcIcon is replaced before the identity check, so
     * passing the same bitmap object with the filter already selected returns at once. A null
     * filter selects position 0 and hides the bar.
     */
    public void setFilterWithBitmap(Bitmap bitmap, FilterRes curFilter) {
        if (filterAdapter == null || indicatorAdapter == null) {
            return;
        }

        Bitmap oldBitmap = srcIcon;
        srcIcon = bitmap;
        if (oldBitmap == bitmap && this.curFilter == curFilter) {
            return;
        }

        this.curFilter = curFilter;
        // indexOf uses the list's equality test; a filter absent from the list yields -1, which is
        // passed straight to setSelectedPosition.
        int selectedItemIndex = curFilter == null ? 0 : filterAdapter.getItems().indexOf(curFilter);

        if (curFilter == null) {
            hideSeekBar();
        } else {
            // Unlike adapter selection, this keeps the filter's stored progress instead of
            // resetting it to 90, and does not call the listener.
            showSeekBar();
        }

        filterAdapter.setBitmap(bitmap, false);
        // The animating flag is raised before the refresh and lowered by the runnable posted
        // below, after this refresh has been queued.
        filterAdapter.setAnimating(true);
        filterAdapter.setSelectedPosition(selectedItemIndex);
        filterAdapter.notifyDataSetChanged();

        filterList.post(() -> resetFilterAnimating());
    }

    /**
     * Like setFilterWithBitmap but passes animate true to the adapter and reloads the thumbnails
     * without animation afterwards; it checks only filterAdapter for null.
     */
    public void setFilterWithBitmapAnimated(Bitmap bitmap, FilterRes curFilter) {
        if (filterAdapter == null) {
            return;
        }

        Bitmap oldBitmap = srcIcon;
        srcIcon = bitmap;
        if (oldBitmap == bitmap && this.curFilter == curFilter) {
            return;
        }

        this.curFilter = curFilter;
        int selectedItemIndex = curFilter == null ? 0 : filterAdapter.getItems().indexOf(curFilter);

        if (curFilter == null) {
            hideSeekBar();
        } else {
            showSeekBar();
        }

        filterAdapter.setBitmap(bitmap, true);
        filterAdapter.setAnimating(true);
        filterAdapter.setSelectedPosition(selectedItemIndex);
        filterAdapter.notifyDataSetChanged();

        // The runnable delayed by 420 ms captures this call's bitmap, so it reapplies that bitmap
        // even if another call replaced srcIcon meanwhile; new Handler() binds to the calling
        // thread's looper.
        filterList.post(() -> resetFilterAnimatingDelayed());
        // Reload the thumbnails without animation once the transition has run.
        new Handler().postDelayed(() -> applyBitmapToAdapter(bitmap), 420);
    }

    /**
     * Null when no filter is selected.
     */
    public FilterRes getCurSelectedFilterRes() {
        return curFilter;
    }

    public Bitmap getFilterSrcIcon() {
        return srcIcon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_filter;
    }

    @Override
    public void refreshList() {
        if (indicatorAdapter != null) {
            indicatorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The thumbnail adapter is released when the panel leaves the window; the indicator
        // adapter gets no such call.
        if (filterAdapter != null) {
            filterAdapter.release();
        }
    }

    /**
     * Passing null stops all callbacks; each dispatch site checks for it.
     */
    public void setOnFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }
}
