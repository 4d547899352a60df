package com.tormelin.bookread.common.statusbar;

/**
 * Whether the sign-in lottery prompt was dismissed, which the weekly sign-in strip reads before
 * shaking today's icon. The prompt that dismisses it is not in the tree, so it stays false.
 */
public class StatusBarHelper {
    private static boolean lotteryDismissed;

    public static boolean isLotteryDismissed() {
        return lotteryDismissed;
    }
}
