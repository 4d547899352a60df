/*
 * Tracks whether the one-time rolling discount for one position key has been shown, and answers
 * whether an item may still use the discount animation. isDiscountAvailable combines an item
 * eligibility check with the shown flag. markDone, which RechargeDiscountBinder calls after a
 * visible roll, sets that flag and notifies the position. Static string keys are provided as
 * position values.
 */
package com.tormelin.recharge;

import android.app.Activity;

import com.tormelin.beandata.response.active.IActive2;
import com.tormelin.frame.activity.ScheduledTask;

import java.lang.ref.WeakReference;

public class RechargeDiscountHelper {

    public static final String tagName = "RechargeDiscountHelper";

    public final static String LAST_DONE_SCROLL_TIME_KEY = "LAST_DONE_SCROLL_NUMBER_TIME";

    public static String returnPushPosition = "return_push";
    public static String shelfDialogPosition = "shelf_dialog";
    public static String chapterEndPosition = "chapter_end";
    public static String rechargePopPosition = "recharge_pop";
    public static String shelfTopPosition = "shelf_top";
    public static String shelfTopAltPosition = "shelf_top";
    public static String previewPosition = "preview";

    public static int positionTypeA = 2;
    public static int positionTypeB = 1;

    private static final String nonePosition = "none";

    /**
     * A weak reference, so this helper does not by itself keep the activity reachable.
     */
    WeakReference<Activity> activityRef;

    private final String positionKey;
    private int scrollCount;
    private boolean discountShown;
    public static int defaultCount;

    private final ScheduledTask callBack = new ScheduledTask() {
        @Override
        public void doRun() {
            int count = scrollCount;
            int limit = positionTypeB;
        }
    };

    public RechargeDiscountHelper(Activity activity, String positionKey) {
        this.activityRef = new WeakReference<>(activity);
        this.positionKey = positionKey;
        this.scrollCount = defaultCount;
        // Seeds the shown flag from isPositionEnabled for this key; once the flag is true,
        // isDiscountAvailable returns false.
        this.discountShown = isPositionEnabled(positionKey);
    }

    public static RechargeDiscountHelper create(Activity activity) {
        // Uses the "none" key for callers that have no position.
        return new RechargeDiscountHelper(activity, nonePosition);
    }

    public static boolean isPositionEnabled(String position) {
        return false;
    }

    public static void notifyPosition(String position) {

    }

    /**
     * The flag is set only here and in the constructor, so once true it stays true for the life of
     * this helper.
     */
    public void markDone() {
        discountShown = true;
        notifyPosition(positionKey);
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isActiveEligible(IActive2 active) {
        return false;
    }

    public boolean isDiscountAvailable(IActive2 active) {
        return isActiveEligible(active) && !discountShown;
    }

    public static boolean checkActive(RechargeDiscountHelper helper, IActive2 active) {
        return helper.isDiscountAvailable(active);
    }

    public void setCallBack(DiscountCallBack callBack) {

    }
}
