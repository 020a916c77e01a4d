/*
 * Static access to VIP status, purchases and prices, all backed by AppStore. A purchase calls its
 * callback on the calling thread, first start and then success or failure. loadPrices asks
 * AppStore for both prices on AsyncExecutor, caches each non-null one in the private vip_prices
 * preferences keyed by product id, and then tells the last registered listener. The price getters
 * read only that cache.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import photogrid.collagemaker.photocollage.squarefit.libcommon.util.AsyncExecutor;

import store.AppStore;

/**
 * The VIP state and the store's products: the subscriptions and the one-time purchase. Prices
 * the store gave are kept, so a page shows them before the next answer.
 */
public class VipManager {
    /**
     * Both the product bought by purchaseOneTime and the preferences key its cached price is
     * stored under.
     */
    public static final String ONE_TIME_PRODUCT_ID = "collagemaker_vip_forever";

    public interface PurchaseCallback {
        void onPurchaseStart();

        void onPurchaseSuccess();

        void onPurchaseFailed();
    }

    public interface PriceListener {
        default void onOneTimePriceLoaded() {
        }

        void onSubscriptionPriceLoaded(String price);
    }

    /**
     * Only the latest loadPrices caller is kept; after release() a running load still caches
     * prices but reports to nobody.
     */
    private static PriceListener priceListener;

    public static boolean isVip() {
        return AppStore.ownsAny();
    }

    public static void showVipPage(Activity activity) {
        activity.startActivity(new Intent(activity, PAVipActivity2.class));
    }

    public static void subscribe(Activity activity, String productId, PurchaseCallback callback) {
        purchase(productId, callback);
    }

    public static void purchaseOneTime(Activity activity, PurchaseCallback callback) {
        purchase(ONE_TIME_PRODUCT_ID, callback);
    }

    /**
     * Synchronous: AppStore.purchase's boolean alone picks success or failure, and exactly one of
     * the two follows start.
     */
    private static void purchase(String productId, PurchaseCallback callback) {
        callback.onPurchaseStart();
        if (AppStore.purchase(productId)) {
            callback.onPurchaseSuccess();
        } else {
            callback.onPurchaseFailed();
        }
    }

    public static String getSubscriptionPrice(Context context, String productId) {
        // Returns an empty string until a load has cached a price for this id.
        return prices(context).getString(productId, "");
    }

    public static String getOneTimePrice(Context context) {
        return getSubscriptionPrice(context, ONE_TIME_PRODUCT_ID);
    }

    /**
     * Asks the store for both prices off the UI thread; the listener hears of each one it gives,
     * until release().
     */
    public static void loadPrices(Context context, String productId, PriceListener listener) {
        priceListener = listener;
        AsyncExecutor.execute(() -> {
            // A null answer leaves the cached price for that product as it was.
            String oneTime = AppStore.getPrice(ONE_TIME_PRODUCT_ID);
            String subscription = AppStore.getPrice(productId);
            if (oneTime != null) prices(context).edit().putString(ONE_TIME_PRODUCT_ID, oneTime).apply();
            if (subscription != null) prices(context).edit().putString(productId, subscription).apply();
            // The listener is read once into a local, so a release() between the two calls below
            // cannot null it midway.
            PriceListener current = priceListener;
            if (current == null) return;
            // This call carries no price; getOneTimePrice can read it, because apply() has already
            // put it into the in-memory preferences.
            if (oneTime != null) current.onOneTimePriceLoaded();
            if (subscription != null) current.onSubscriptionPriceLoaded(subscription);
        });
    }

    public static void release() {
        priceListener = null;
    }

    private static SharedPreferences prices(Context context) {
        return context.getSharedPreferences("vip_prices", Context.MODE_PRIVATE);
    }
}
