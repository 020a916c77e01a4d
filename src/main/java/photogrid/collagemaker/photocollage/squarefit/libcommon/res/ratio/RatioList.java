/*
 * Builds the fixed, ordered list of aspect-ratio choices for a ratio picker. Each choice pairs a
 * ratio with a normal and a selected icon from the app's assets and an icon size given in dp,
 * converted to pixels with the supplied Context. The constructor fills the list at once, and
 * getRatios hands out that same list. Position, not ratio value, identifies a choice, because
 * several values appear twice: 4/3, 2/3, 9/16 and 16/9.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.res.ratio;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photogrid.collagemaker.photocollage.squarefit.libcommon.res.RatioItem;
import photogrid.collagemaker.photocollage.squarefit.libcommon.util.DimenUtil;

public class RatioList
{
    private List<RatioItem> ratios;

    public RatioList(Context context)
    {
        loadRatios(context);
    }
    
    /**
     * Sizes arrive in dp and are stored after DimenUtil.dp2px, so the pixel values depend on the
     * device behind the Context. The ratio is stored exactly as given.
     */
    private RatioItem createRatio(Context context, String normalUrl, String selectedUrl, float ratio, int width, int height)
    {
        RatioItem ratioIcon = new RatioItem();
        ratioIcon.setNormalIconPath(normalUrl);
        ratioIcon.setSelectedIconPath(selectedUrl);
        ratioIcon.setRatio(ratio);
        ratioIcon.setIconWidth(DimenUtil.dp2px(context, width));
        ratioIcon.setIconHeight(DimenUtil.dp2px(context, height));
        return ratioIcon;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes are seen by every other holder
     * until loadRatios runs again.
     */
    public List<RatioItem> getRatios()
    {
        return ratios;
    }

    /**
     * Assigns a new list rather than clearing the old one, so a list obtained earlier from
     * getRatios keeps its old entries.
     */
    public void loadRatios(Context context)
    {
        // Index 0 holds the full-size entry, the only one with a negative ratio. Like the 1:1
        // entry, it uses a 48 by 48 dp icon.
        ratios = new ArrayList<>();
        // A ratio of -1 stands for the full (unconstrained) size
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_full_n.png", "file:///android_asset/ratio/ratio_full_s.png", -1, 48, 48));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_1_1_n.png", "file:///android_asset/ratio/ratio_1_1_s.png", 1, 48, 48));
        // The f suffix forces float division: 4 / 5f is 0.8, while 4 / 5 would be integer 0. Icon
        // sizes follow the ratio as width over height. Here 42 by 48 dp is about 0.875, so the
        // icon is narrower than it is tall, while 16 / 9f gets a wide 48 by 28 dp icon.
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_4_5_n.png", "file:///android_asset/ratio/ratio_4_5_s.png", 4 / 5f, 42, 48));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_ins_story_n.png", "file:///android_asset/ratio/ratio_ins_story_s.png", 9 / 16f, 28, 48));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_5_4_n.png", "file:///android_asset/ratio/ratio_5_4_s.png", 5 / 4f, 48, 42));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_3_4_n.png", "file:///android_asset/ratio/ratio_3_4_s.png", 3 / 4f, 38, 48));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_4_3_n.png", "file:///android_asset/ratio/ratio_4_3_s.png", 4 / 3f, 48, 42));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_poto_post_n.png", "file:///android_asset/ratio/ratio_poto_post_s.png", 2 / 3f, 42, 48));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_fb_post_n.png", "file:///android_asset/ratio/ratio_fb_post_s.png", 4 / 3f, 48, 34));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_2_3_n.png", "file:///android_asset/ratio/ratio_2_3_s.png", 2 / 3f, 30, 48));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_3_2_n.png", "file:///android_asset/ratio/ratio_3_2_s.png", 3 / 2f, 48, 30));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_9_16_n.png", "file:///android_asset/ratio/ratio_9_16_s.png", 9 / 16f, 28, 48));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_16_9_n.png", "file:///android_asset/ratio/ratio_16_9_s.png", 16 / 9f, 48, 28));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_twitter_post_n.png", "file:///android_asset/ratio/ratio_twitter_post_s.png", 2 / 1f, 48, 26));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_twitter_header_n.png", "file:///android_asset/ratio/ratio_twitter_header_s.png", 3 / 1f, 48, 24));
        ratios.add(createRatio(context, "file:///android_asset/ratio/ratio_youtube_conver_n.png", "file:///android_asset/ratio/ratio_youtube_conver_s.png", 16 / 9f, 48, 30));
    }
}
