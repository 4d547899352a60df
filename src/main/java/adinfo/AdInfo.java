package adinfo;

import org.json.JSONObject;

/**
 * One ad rule from the monitoring server's ad status list: a fun ad (which stops ads while it runs)
 * or a normal ad, its status (1 = active) and whether it has finished.
 */
public class AdInfo {
    public boolean isFunAd;
    public boolean isFinished;
    public int status;
    /**
     * The rule as received, for reports.
     */
    public String funInfoJson;

    public void parseFrom(JSONObject obj) {
        isFunAd = obj.optInt("isFun") == 1;
        isFinished = obj.optInt("finished") == 1;
        status = obj.optInt("status");
        funInfoJson = obj.toString();
    }

    public int funAdStatus() {
        return isFunAd ? status : 0;
    }

    public int normalAdStatus() {
        return isFunAd ? 0 : status;
    }
}
