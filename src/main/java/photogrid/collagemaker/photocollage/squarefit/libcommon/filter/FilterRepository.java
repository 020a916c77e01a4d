/*
 * Builds the editor's filter list anew on each call: the original first, then five matrix filters,
 * the last two VIP and grouped under the shared FILM resource. FilterRes.apply reads each matrix
 * as three rows of five floats and leaves alpha unchanged.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.filter;

import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcommon.res.ImageRes;

/**
 * The filters the editor offers, the original first. Each is a colour matrix (rows R, G, B: the
 * factors of r, g, b, a and an offset).
 */
public class FilterRepository {
    public static final String ORIGINAL = "Original";
    /**
     * One group object shared by both grouped items; the VIP tip reaches it through getGroupRes.
     */
    private static final ImageRes FILM = new ImageRes("film", "Film", true);

    /**
     * Each call returns a new list of new items, so a progress set on one list's items never
     * reaches another list.
     */
    public static List<FilterItem> getAll() {
        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem(ORIGINAL, false, null));
        // All three rows are equal, so every output channel gets the same weighted sum. The
        // weights add up to 1, so white (255, 255, 255) stays 255.
        items.add(new FilterItem("Mono", false, new float[]{
                0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0}));
        items.add(new FilterItem("Sepia", false, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0}));
        items.add(new FilterItem("Warm", false, new float[]{
                1.1f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, 0.85f, 0, 0}));
        items.add(new FilterItem("Cool", false, new float[]{
                0.85f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.15f, 0, 10}));
        // The cast is needed because setGroupRes returns ImageRes, and it holds because that
        // method returns the same object. Fade traced: 0.7 * 0 + 50 = 50 and 0.7 * 255 + 50 =
        // 228.5, so blacks lift and whites dim.
        items.add((FilterItem) new FilterItem("Fade", true, new float[]{
                0.7f, 0, 0, 0, 50, 0, 0.7f, 0, 0, 50, 0, 0, 0.7f, 0, 50}).setGroupRes(FILM));
        // Each channel becomes 255 - c, so 0 gives 255 and 200 gives 55.
        items.add((FilterItem) new FilterItem("Invert", true, new float[]{
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255}).setGroupRes(FILM));
        return items;
    }
}
