/*
 * Static accessors for IActive2 values that ignore their argument: ordering and priority come back
 * as 0, visibility as false, the pop value as null, and prepare does nothing.
 */
package app.active;

import com.tormelin.beandata.response.LimitTimePopVo;
import com.tormelin.beandata.response.active.IActive2;

public final class Active2Helper {
    public static int getSortOrder(IActive2 on){return 0;}
    public static boolean isShown(IActive2 on) {
        return false;
    }
    public static int getPriority(IActive2 on) {
        return 0;
    }
    public static void prepare(IActive2 on) {

    }

    public static LimitTimePopVo getLimitTimePop(IActive2 on) {
        return null;
    }
}
