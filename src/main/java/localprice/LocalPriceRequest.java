/*
 * Describes a local price request by availability, title, subtitle and discount.
 * PriceSourceDefaults gives implementers fallback values of false, empty and zero, ignoring the
 * request passed in.
 */
package localprice;

import org.jetbrains.annotations.NotNull;

public interface LocalPriceRequest {
    boolean isAvailable();

    @NotNull
    String getTitle();

    @NotNull
    String getSubtitle();

    float getDiscount();

    /**
     * Default implementations as nested class
     */
    final class PriceSourceDefaults {
        public static float discountDefault(@NotNull LocalPriceRequest request) {
            return 0f;
        }

        public static boolean isAvailableDefault(@NotNull LocalPriceRequest request) {
            return false;
        }

        @NotNull
        public static String titleDefault(@NotNull LocalPriceRequest request) {
            return "";
        }
    }
}
