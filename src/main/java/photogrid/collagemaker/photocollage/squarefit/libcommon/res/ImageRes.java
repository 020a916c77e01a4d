package photogrid.collagemaker.photocollage.squarefit.libcommon.res;

/**
 * A named item the editor offers: a filter, effect, frame, background, sticker or colour. A VIP
 * item is locked for users who are not VIP.
 */
public class ImageRes {
    private final String name;
    private final String displayName;
    private final boolean vip;
    private ImageRes groupRes;

    public ImageRes(String name, String displayName, boolean vip) {
        this.name = name;
        this.displayName = displayName;
        this.vip = vip;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isVip() {
        return vip;
    }

    /** The group the item belongs to, as the VIP tip names it; null for none. */
    public ImageRes getGroupRes() {
        return groupRes;
    }

    public ImageRes setGroupRes(ImageRes groupRes) {
        this.groupRes = groupRes;
        return this;
    }
}
