/*
 * Static accessors for TopGroupData that ignore their argument: enabled reads as false, the
 * description as an empty string, and both the straight-down and third-seal values as null.
 */
package app.active;

import com.tormelin.beandata.response.StraightDownDto;
import com.tormelin.beandata.response.ThirdSealVo;
import com.tormelin.beandata.response.active.TopGroupData;

public final class TopGroupHelper {
    public static boolean isEnabled(TopGroupData t) {
        return false;
    }
    public static String getDesc(TopGroupData t) {
        return "";
    }
    public static StraightDownDto getStraightDown(TopGroupData t) {
        return null;
    }

    public static ThirdSealVo getThirdSeal(TopGroupData t) {
        return null;
    }
}
