/*
 * Opens the system picker for several images, collects the uris it returns, and starts
 * CollageActivity with them under key_selected_media_items. When started with KEY_SAVED_PATH, it
 * also shows that path.
 */
package photogrid.collagemaker.photocollage.squarefit.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import photogrid.collagemaker.photocollage.squarefit.R;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.AppNavigator;

/**
 * The start: the user picks photos and the collage editor opens with them. After a save the
 * editor comes back here with the saved image's path.
 */
public class MainActivity extends Activity {
    /**
     * Lets onActivityResult tell the picker's answer apart from any other result.
     */
    private static final int REQUEST_PHOTOS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_main);
        findViewById(R.id.btn_pick_photos).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true),
                REQUEST_PHOTOS));
        String savedPath = getIntent().getStringExtra(AppNavigator.KEY_SAVED_PATH);
        // A normal launch has no saved path, so the text is left as the layout set it.
        if (savedPath != null) {
            ((TextView) findViewById(R.id.txt_saved_path)).setText(getString(R.string.saved_to, savedPath));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request, or an empty result is ignored.
        if (requestCode != REQUEST_PHOTOS || resultCode != RESULT_OK || data == null) return;
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // A multiple pick arrives as ClipData, while a single pick may come only through getData,
        // so both are read.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // With no uris the editor is not opened.
        if (!uris.isEmpty()) {
            startActivity(new Intent(this, CollageActivity.class).putParcelableArrayListExtra("key_selected_media_items", uris));
        }
    }
}
