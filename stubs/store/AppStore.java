// Stand-in for the app store's billing service (billing is not rebuilt here). It lists prices,
// and it answers every purchase unpaid and owns nothing, unless a test's own call to
// setPurchased says that a product was bought.
package store;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AppStore {
    private static final Map<String, String> PRICES = Map.of(
            "collage_week_sub", "$1.99",
            "collagemaker_year_sub_7", "$19.99",
            "collagemaker_vip_forever", "$29.99");
    private static final Set<String> owned = ConcurrentHashMap.newKeySet();

    /** The product's price text, or null for a product the store does not list. */
    public static String getPrice(String productId) {
        return PRICES.get(productId);
    }

    /** True when the store charged for the product: only for one a test set. */
    public static boolean purchase(String productId) {
        return owned.contains(productId);
    }

    public static boolean ownsAny() {
        return !owned.isEmpty();
    }

    /** For tests only: the product counts as bought. */
    public static void setPurchased(String productId, boolean purchased) {
        if (purchased) owned.add(productId);
        else owned.remove(productId);
    }
}
