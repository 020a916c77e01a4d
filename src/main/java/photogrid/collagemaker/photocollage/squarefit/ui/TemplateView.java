/*
 * A FuncView showing CollageData's templates in a horizontal RecyclerView through a
 * TemplateAdapter; the selection listener lives on the adapter.
 */
package photogrid.collagemaker.photocollage.squarefit.ui;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogrid.collagemaker.photocollage.squarefit.R;
import photogrid.collagemaker.photocollage.squarefit.data.CollageData;
import photogrid.collagemaker.photocollage.squarefit.libcommon.editor.FuncView;
import photogrid.collagemaker.photocollage.squarefit.ui.templates.TemplateAdapter;

/**
 * The templates for the photos, each a small preview; a tap picks one.
 */
@SuppressLint("ViewConstructor")
public class TemplateView extends FuncView {
    private final TemplateAdapter adapter;

    public TemplateView(Context context, CollageData collageData) {
        super(context);
        adapter = new TemplateAdapter(context, collageData);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_list;
    }

    public void setOnTemplateListener(TemplateAdapter.OnTemplateSelectListener listener) {
        // Forwarded to the adapter; this view keeps no copy.
        adapter.setListener(listener);
    }
}
