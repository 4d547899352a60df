package action;

/**
 * Request code of the pay screens started through PayInstanceManager.startPay; the hosting
 * activity knows a pay result by it in onActivityResult.
 */
public final class NdActionHelper {
    public static final int REQUEST_CODE_PAY = 99;

    public static final int payCallback = REQUEST_CODE_PAY;

    private NdActionHelper() {
    }
}
