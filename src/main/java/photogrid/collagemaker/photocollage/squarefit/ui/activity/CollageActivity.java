/*
 * Gives its base editor MainActivity as the target class; all editing behaviour comes from
 * PAAbsCollageActivity.
 */
package photogrid.collagemaker.photocollage.squarefit.ui.activity;

/**
 * The collage editor; a save goes back to the start.
 */
public class CollageActivity extends PAAbsCollageActivity {
    @Override
    protected Class getTargetClass() {
        return MainActivity.class;
    }
}
