/*
 * Stand-in for the app's backend (which can't be had here): the user's operations — profile,
 * start-up configuration, daily sign-in and welfare tasks, messages, coin shop lists and
 * languages. Field names are those the app's answer beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

final class AccountActions {
    private final StubState state;

    private AccountActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        AccountActions a = new AccountActions(state);
        actions.put("userInfo", r -> userInfo(state));
        actions.put("splashAd", r -> StubServer.ok(obj("adInfos", new JSONArray())));
        actions.put("splashAdvConfig", r -> StubServer.ok(obj("pandaAdvInfoList", new JSONArray())));
        actions.put("remoteConfig", r -> StubServer.ok(state.data.getJSONObject("config")));
        actions.put("mainConfig", r -> StubServer.ok());
        actions.put("signIn", a::signIn);
        actions.put("signInfo", a::signInfo);
        actions.put("welfarePage", a::welfarePage);
        actions.put("welfareSign", a::welfareSign);
        actions.put("welfareMakeUp", r -> StubServer.ok(obj("extRewardData", a.makeUp(r))));
        actions.put("welfareHeader", r -> StubServer.ok(obj("header", a.header())));
        actions.put("welfareTaskReward", a::taskReward);
        actions.put("messageList", a::messageList);
        actions.put("messageSend", a::messageSend);
        actions.put("chargeList", a::chargeList);
        actions.put("coinShop", a::coinShop);
        actions.put("coinBundles", a::coinBundles);
        actions.put("languageList", a::languageList);
        actions.put("languageResource", a::languageResource);
    }

    /** Builds an ordered object from name/value pairs. */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** The device's current account, with the session that names it. */
    static JSONObject userInfo(StubState state) {
        JSONObject u = state.user;
        JSONObject info = obj(
                "userId", u.getLongValue("userId"),
                "account", u.getString("account"),
                "nickName", u.getString("nickName"),
                "sex", u.getIntValue("sex"),
                "defalutSexy", u.getIntValue("sex"),
                "money", u.getIntValue("money"),
                "giftMoney", u.getIntValue("giftMoney"),
                "userHeadImg", u.getString("userHeadImg"),
                "phone", u.getString("phone"),
                "eMail", u.getString("eMail"),
                "isAutoAccount", u.getString("password") == null,
                "emailBoundStatus", u.getBooleanValue("emailBound"),
                "teenMode", u.getIntValue("teenMode"),
                "isOpenSignPush", u.getIntValue("signPush") == 1,
                "defaultPage", u.getIntValue("defaultPage"),
                "signIn", state.signedToday(),
                "readTimeStrV2", String.valueOf(state.minutesReadThisWeek()),
                "isVip", false,
                "hasRealName", true,
                "adInitType", u.getIntValue("adInitType"));
        JSONObject reply = StubServer.ok(info);
        reply.put("St", "stub-session-" + u.getLongValue("userId"));
        return reply;
    }

    // ---- daily sign-in ----

    private JSONObject signIn(StubRequest r) {
        JSONObject reward = state.signIn();
        if (reward == null) {
            return StubServer.fail(10001, "Already signed in today");
        }
        return StubServer.ok(obj(
                "isSign", true,
                "msg", "Signed in: +" + reward.getIntValue("giftMoney") + " gift coins, +" + reward.getIntValue("point") + " points"));
    }

    private JSONObject signInfo(StubRequest r) {
        JSONArray items = new JSONArray();
        int today = state.signDayIndex();
        boolean signedToday = state.signedToday();
        JSONArray days = state.signDays();
        for (int i = 0; i < days.size(); i++) {
            JSONObject day = days.getJSONObject(i);
            items.add(obj(
                    "title", "Day " + (i + 1),
                    "isToday", i == today,
                    "hasSigned", i < today || (i == today && signedToday),
                    "gainGift", day.getIntValue("giftMoney"),
                    "gainJiFen", day.getIntValue("point"),
                    "gainMoney", 0));
        }
        return StubServer.ok(obj("hasSigned", signedToday, "items", items));
    }

    // ---- welfare centre ----

    private JSONObject header() {
        return obj(
                "coin", state.user.getIntValue("money"),
                "gift", state.user.getIntValue("giftMoney"),
                "point", state.user.getIntValue("point"),
                "content", state.data.getJSONObject("sign").getString("rules"),
                "coinNdAction", state.data.getString("coinPageAction"),
                "giftNdAction", "ndaction:togiftmoney()",
                "pointNdAction", "ndaction:toexchange()");
    }

    private JSONObject signModule(StubRequest r) {
        JSONArray dateInfos = new JSONArray();
        int today = state.signDayIndex();
        boolean signedToday = state.signedToday();
        JSONArray days = state.signDays();
        for (int i = 0; i < days.size(); i++) {
            JSONObject day = days.getJSONObject(i);
            boolean signed = i < today || (i == today && signedToday);
            dateInfos.add(obj(
                    "days", "Day " + (i + 1),
                    "isToday", i == today,
                    "stat", signed ? 1 : 0,
                    "rewardList", rewards(r, day.getIntValue("giftMoney"), day.getIntValue("point"))));
        }
        boolean reSign = !state.missedDay().isEmpty();
        return obj(
                "signId", 1,
                "taskId", 0,
                "taskType", 0,
                "hasSignToday", signedToday,
                "hasReSign", reSign,
                "title", state.data.getJSONObject("sign").getString("title"),
                "subTitle", reSign ? "You missed " + state.missedDay() : "",
                "btnInfo", obj("btnType", !signedToday ? 1 : reSign ? 2 : 0,
                        "btnTitle", !signedToday ? "Sign in" : reSign ? "Make up" : "Signed in"),
                "signGetReward", reSign ? makeUp(r) : null,
                "dateInfos", dateInfos);
    }

    /**
     * The make-up of the day missed since the last sign-in (none when no day was missed): that day's reward, paid with
     * a rewarded ad (its link; 1033 counts it), after which the app makes the day up (5302, checkType 1).
     */
    private JSONObject makeUp(StubRequest r) {
        String missed = state.missedDay();
        JSONObject day = state.missedDayReward();
        boolean paid = state.makeUpPaid();
        return obj("hasGet", paid, "stauts", paid ? 0 : 1, "btnEnable", !missed.isEmpty(), "title", missed.isEmpty() ? "" : "Make up " + missed,
                "btnTitle", paid ? "Make up" : "Watch a video", "btnLink", "ndaction:requestadvertise(advertise=7|3|ca-app-pub-0000000000000000/0000000000&adpositionid=6&afterViewObtainType=3&makeUp=1)",
                "remark", state.data.getJSONObject("sign").getString("remark"),
                "rewardList", missed.isEmpty() ? new JSONArray() : rewards(r, day.getIntValue("giftMoney"), day.getIntValue("point")));
    }

    private static JSONArray rewards(StubRequest r, int giftMoney, int point) {
        JSONArray list = new JSONArray();
        if (giftMoney > 0) list.add(obj("img", StubFiles.rewardIconUrl(r, "giftMoney"), "numStr", "+" + giftMoney, "rType", 0, "title", "+" + giftMoney + " gift coins"));
        if (point > 0) list.add(obj("img", StubFiles.rewardIconUrl(r, "point"), "numStr", "+" + point, "rType", 0, "title", "+" + point + " points"));
        return list;
    }

    private JSONArray tasks() {
        JSONArray list = new JSONArray();
        JSONArray tasks = state.data.getJSONArray("tasks");
        for (int i = 0; i < tasks.size(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            int status = state.taskStatus(t);
            list.add(obj(
                    "taskId", t.getIntValue("taskId"),
                    "taskType", t.getIntValue("taskType"),
                    "taskStyleType", Math.max(1, t.getIntValue("taskStyleType")),
                    "btnNdaction", status == 0 ? t.getString("ndaction") : "",
                    "title", t.getString("title"),
                    "name", t.getString("title"),
                    "subhead", rewardText(t),
                    "taskConditionValue", t.getIntValue("target"),
                    "taskProgress", Math.min(state.taskProgress(t), t.getIntValue("target")),
                    "taskStatus", status,
                    "btnText", status == 0 ? t.getString("goText") : status == 1 ? "Claim" : "Done",
                    "sort", i));
        }
        return list;
    }

    private static String rewardText(JSONObject t) {
        return t.getIntValue("giftMoney") > 0 ? "+" + t.getIntValue("giftMoney") + " gift coins" : "+" + t.getIntValue("point") + " points";
    }

    private JSONObject welfarePage(StubRequest r) {
        JSONArray modules = new JSONArray();
        modules.add(obj("moduleType", 6102, "sort", 1, "signInfo", signModule(r)));
        modules.add(obj("moduleType", 6103, "sort", 2, "num", 3, "tasks", tasks()));
        return StubServer.ok(obj("data", obj(
                "header", header(),
                "modules", modules,
                "taskListId", 1,
                "watchVideoTaskNdaction", watchVideo())));
    }

    /** The ad task's link while its ad is still to be watched today, offered again after the sign-in. */
    private String watchVideo() {
        for (Object o : state.data.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("taskStyleType") == 6 && state.taskStatus(t) == 0) return t.getString("ndaction");
        }
        return "";
    }

    /**
     * checkType 0 signs in for today when not yet done, 1 makes up the missed day once paid; any check answers the
     * current calendar.
     */
    private JSONObject welfareSign(StubRequest r) {
        JSONArray got = new JSONArray();
        int type = r.getInt("checkType", 1);
        JSONObject reward = type == 0 ? state.signIn() : type == 1 ? state.makeUp() : null;
        if (reward != null) got = rewards(r, reward.getIntValue("giftMoney"), reward.getIntValue("point"));
        return StubServer.ok(obj("welfareCenterSignInfo", signModule(r), "checkInRewardList", got));
    }

    private JSONObject taskReward(StubRequest r) {
        int taskId = r.getInt("taskId", 0);
        JSONObject task = state.task(taskId);
        if (task == null || !state.claimTask(task)) {
            return StubServer.ok(obj("data", obj("taskId", taskId, "taskType", r.getInt("taskType", 0), "dataType", 1)));
        }
        JSONArray items = new JSONArray();
        items.add(obj("img", StubFiles.rewardIconUrl(r, task.getIntValue("giftMoney") > 0 ? "giftMoney" : "point"), "rewardText", rewardText(task)));
        return StubServer.ok(obj("data", obj(
                "taskId", taskId,
                "taskType", task.getIntValue("taskType"),
                "dataType", 2,
                "rewardPopup", obj("title", task.getString("title"), "btnText", "OK", "rewards", items))));
    }

    // ---- messages ----

    /**
     * The messages new for the device (3011): those addressed to the user not yet handed out, each marked "handed" as
     * it goes; the app keeps every message it is given (and its own sent ones) in its chat, so none is given twice.
     */
    private JSONObject messageList(StubRequest r) {
        long self = state.user.getLongValue("userId");
        JSONArray list = new JSONArray();
        JSONArray messages = state.messages();
        for (int i = 0; i < messages.size(); i++) {
            JSONObject m = messages.getJSONObject(i);
            if (m.getLongValue("to") != self || m.getBooleanValue("handed")) continue;
            m.put("handed", true);
            list.add(obj(
                    "msgid", m.getLongValue("msgid"),
                    "uid", m.getLongValue("uid"),
                    "nick", m.getString("nick"),
                    "head", "",
                    "msg", m.getString("msg"),
                    "ts", m.getString("ts"),
                    "ts2", i + 1,
                    "type", 0,
                    "act", "",
                    "isvip", 0));
        }
        return StubServer.ok(obj("msgList", list));
    }

    private JSONObject messageSend(StubRequest r) {
        String text = r.get("Message");
        if (text.isEmpty() && r.files.containsKey("Image")) {
            text = "[image]";
        }
        if (text.isEmpty()) {
            return StubServer.fail(10001, "Empty message");
        }
        JSONObject m = state.addMessage(r.getInt("ToUserId", 10000), text);
        return StubServer.ok(obj("ts", m.getString("ts"), "ts2", state.messages().size()));
    }

    // ---- coin shop (prices only; store payments stay unpaid) ----

    private JSONArray payWays() {
        JSONArray list = new JSONArray();
        JSONArray ways = state.data.getJSONArray("payWays");
        for (int i = 0; i < ways.size(); i++) {
            JSONObject w = ways.getJSONObject(i);
            list.add(obj("code", w.getIntValue("code"), "imgUrl", "", "payUrl", ""));
        }
        return list;
    }

    /**
     * The coin items; ids are numbers, as the app's charge item beans read them. A pack's card shows its title as the
     * price ("$0.99", as the check-in cards show theirs), its detail as the coins and its extStr as the bonus.
     */
    private JSONArray chargeItems() {
        JSONArray list = new JSONArray();
        JSONArray items = state.data.getJSONArray("chargeItems");
        for (int i = 0; i < items.size(); i++) {
            JSONObject c = items.getJSONObject(i);
            list.add(obj(
                    "id", i + 1,
                    "itemId", c.getString("itemId"),
                    "title", "$" + c.getString("price"),
                    "price", c.getString("price"),
                    "detail", c.getString("title"),
                    "extStr", c.getIntValue("bonus") > 0 ? "+" + c.getIntValue("bonus") + " gift coins" : ""));
        }
        return list;
    }

    private JSONObject chargeList(StubRequest r) {
        return StubServer.ok(obj("items", chargeItems(), "remainingTime", 0, "paySource", r.get("pageSource")));
    }

    private JSONObject coinShop(StubRequest r) {
        JSONArray area = new JSONArray();
        JSONArray items = chargeItems();
        for (int i = 0; i < items.size(); i++) {
            JSONObject data = state.data.getJSONArray("chargeItems").getJSONObject(i);
            JSONObject chargeItem = items.getJSONObject(i);
            chargeItem.put("shopItemId", chargeItem.getIntValue("id"));
            chargeItem.put("sumCoin", data.getIntValue("coins") + data.getIntValue("bonus"));
            area.add(obj("style", 0, "chargeItem", chargeItem));
        }
        JSONArray groups = new JSONArray();
        groups.add(obj("type", 0, "title", "Coins", "mixingArea", area));
        return StubServer.ok(obj("rechargeGroups", groups, "payInfoList", payWays(), "paySource", r.get("pageSource")));
    }

    private JSONObject coinBundles(StubRequest r) {
        JSONArray cards = new JSONArray();
        JSONArray list = state.data.getJSONArray("cards");
        for (int i = 0; i < list.size(); i++) {
            JSONObject c = list.getJSONObject(i);
            cards.add(obj(
                    "cardId", c.getIntValue("cardId"),
                    "itemId", c.getString("itemId"),
                    "title", c.getString("title"),
                    "price", c.getIntValue("price"),
                    "code", 12,
                    "atOnceGetMoney", c.getIntValue("atOnceGetMoney"),
                    "atOnceGetMoneyStr", String.valueOf(c.getIntValue("atOnceGetMoney")),
                    "atOnceGetGift", c.getIntValue("atOnceGetGift"),
                    "atOnceGetGiftStr", String.valueOf(c.getIntValue("atOnceGetGift")),
                    "totalStr", String.valueOf(c.getIntValue("atOnceGetMoney") + c.getIntValue("atOnceGetGift") * c.getIntValue("canSignDays")),
                    "canSignDays", c.getIntValue("canSignDays")));
        }
        return StubServer.ok(obj(
                "payInfoList", payWays(),
                "rules", new JSONArray(),
                "chargeBonusList", new JSONArray(),
                "isNewResponse", true,
                "newResponse3708", obj("cards", cards)));
    }

    // ---- languages ----

    private JSONObject languageList(StubRequest r) {
        JSONArray list = new JSONArray();
        JSONArray languages = state.data.getJSONArray("languages");
        for (int i = 0; i < languages.size(); i++) {
            JSONObject l = languages.getJSONObject(i);
            list.add(obj("langId", l.getIntValue("langId"), "langName", l.getString("langName")));
        }
        return StubServer.ok(obj("langInfoList", list));
    }

    private JSONObject languageResource(StubRequest r) {
        int langId = r.getInt("LangId", 0);
        JSONObject language = StubFiles.language(state, langId);
        if (language == null) {
            return StubServer.fail(10001, "Unknown language " + langId);
        }
        return StubServer.ok(obj(
                "resourceUrl", StubFiles.langUrl(r, langId),
                "fileMD5", md5(StubFiles.langFile(language)),
                "picResourceUrl", "",
                "picFileMD5", ""));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
