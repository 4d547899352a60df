/*
 * Stand-in for the app's backend (which can't be had here): the user's purchase records (chapters
 * bought with coins), reward records (tips and gifts), and the books whose next chapters are bought
 * without asking (auto-buy), which the reader's auto-buy report (ActType 19) turns on or off, and
 * the gift coins credited (each valid giftMoneyValidDays days from its credit); and the Me tab's user
 * centre that leads to them. Field names are those the app's answer beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.AccountActions.obj;

final class PaymentActions {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern(StubState.TIME_PATTERN);
    private final StubState state;
    /** Books with auto-buy on, in the order it was turned on. */
    private final Set<Long> autoBuy = new LinkedHashSet<>();

    private PaymentActions(StubState state) {
        this.state = state;
        for (Object id : state.data.getJSONArray("autoBuyBooks")) {
            autoBuy.add(((Number) id).longValue());
        }
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        PaymentActions a = new PaymentActions(state);
        actions.put("buyRecords", a::buyRecords);
        actions.put("rewardRecords", a::rewardRecords);
        actions.put("autoBuyList", a::autoBuyList);
        actions.put("bookState", a::bookState);
        actions.put("giftMoneyRecords", a::giftMoneyRecords);
        actions.put("userCenter", a::userCenter);
        actions.put("pointRecords", a::pointRecords);
    }

    /**
     * The Me tab's user centre (1201): the coins, gift coins and points held, each with the screen it opens, and the
     * entries to the records.
     */
    private JSONObject userCenter(StubRequest r) {
        JSONObject u = state.user;
        JSONArray assets = new JSONArray();
        assets.add(obj("num", u.getIntValue("money"), "url", ""));
        assets.add(obj("num", u.getIntValue("giftMoney"), "url", "ndaction:togiftmoney()"));
        assets.add(obj("num", u.getIntValue("point"), "url", "ndaction:toexchange()"));
        JSONArray buttons = new JSONArray();
        buttons.add(obj("btnType", 0, "unRead", 0, "url", "ndaction:topayrecord()", "text", "Records", "imgUrl", ""));
        buttons.add(obj("btnType", 0, "unRead", 0, "url", "ndaction:togiftmoney()", "text", "Gift coins", "imgUrl", ""));
        return StubServer.ok(obj("langListIsShow", state.data.getJSONArray("languages").size() > 1,
                "assetItems", assets, "btnItems", buttons));
    }

    /** Page pi (from 1; 0 reads as 1) of ps entries, newest first, with the page info. */
    private static JSONArray page(List<JSONObject> log, StubRequest r, JSONObject pageInfo) {
        int size = r.getInt("ps", 20) > 0 ? r.getInt("ps", 20) : 20;
        int index = Math.max(1, r.getInt("pi", 1));
        JSONArray items = new JSONArray();
        for (int i = log.size() - 1 - (index - 1) * size; i >= 0 && items.size() < size; i--) {
            items.add(log.get(i));
        }
        pageInfo.put("pageIndex", index);
        pageInfo.put("pageSize", size);
        pageInfo.put("pageNum", (log.size() + size - 1) / size);
        pageInfo.put("recordNum", log.size());
        return items;
    }

    private JSONObject buyRecords(StubRequest r) {
        JSONObject pageInfo = new JSONObject(true);
        JSONArray items = new JSONArray();
        for (Object o : page(state.buys, r, pageInfo)) {
            JSONObject buy = (JSONObject) o;
            JSONObject book = state.book(buy.getLongValue("bookId"));
            JSONArray chapters = StubState.chapters(book);
            String chapter = chapters.getJSONObject(StubState.chapterIndex(book, buy.getLongValue("chapterId"))).getString("name");
            items.add(obj("bookName", book.getString("name"), "subName", chapter, "priceString", "",
                    "orderPrice", String.valueOf(buy.getIntValue("price")), "payTime", buy.getString("time"), "actionUrl", ""));
        }
        return StubServer.ok(obj("pageinfo", pageInfo, "items", items));
    }

    private JSONObject rewardRecords(StubRequest r) {
        JSONObject pageInfo = new JSONObject(true);
        JSONArray content = new JSONArray();
        for (Object o : page(state.tipLog, r, pageInfo)) {
            JSONObject tip = (JSONObject) o;
            content.add(obj("resName", state.book(tip.getLongValue("bookId")).getString("name"),
                    "rewardNum", String.valueOf(tip.getIntValue("amount")), "addTime", tip.getString("time"), "actionUrl", ""));
        }
        return StubServer.ok(obj("pageinfo", pageInfo, "content", content));
    }

    private JSONObject autoBuyList(StubRequest r) {
        JSONArray items = new JSONArray();
        for (long bookId : autoBuy) {
            JSONObject book = state.book(bookId);
            items.add(obj("BookId", bookId, "BookName", book.getString("name"), "AuthorName", book.getString("author"),
                    "BookImg", StubFiles.coverUrl(r, bookId), "ActionUrl", ""));
        }
        return StubServer.ok(obj("items", items));
    }

    /** Every gift-coin credit, newest first, and the gift coins the user holds. */
    private JSONObject giftMoneyRecords(StubRequest r) {
        int days = state.data.getIntValue("giftMoneyValidDays");
        JSONArray gifts = new JSONArray();
        for (int i = state.giftLog.size() - 1; i >= 0; i--) {
            JSONObject g = state.giftLog.get(i);
            LocalDateTime end = LocalDateTime.parse(g.getString("time"), TIME).plusDays(days);
            gifts.add(obj("source", g.getString("source"), "gainTime", g.getString("time"),
                    "endTime", end.format(TIME), "num", g.getIntValue("num")));
        }
        return StubServer.ok(obj("gifts", gifts, "total", state.user.getIntValue("giftMoney")));
    }

    /** Page pi of the points gained and spent, newest first, with the sums of all gained and all spent. */
    private JSONObject pointRecords(StubRequest r) {
        JSONObject pageInfo = new JSONObject(true);
        JSONArray items = new JSONArray();
        for (Object o : page(state.pointLog, r, pageInfo)) {
            JSONObject p = (JSONObject) o;
            items.add(obj("logTitle", p.getString("source"), "dateTimeStr", p.getString("time"), "gainNum", p.getIntValue("num")));
        }
        int gained = 0;
        int spent = 0;
        for (JSONObject p : state.pointLog) {
            if (p.getIntValue("num") > 0) gained += p.getIntValue("num");
            else spent -= p.getIntValue("num");
        }
        return StubServer.ok(obj("pageinfo", pageInfo, "logItems", items, "sumAdd", String.valueOf(gained),
                "sumConsume", String.valueOf(spent)));
    }

    /** A book state report; ActType 19 turns the book's auto-buy on (StateType 1) or off. */
    private JSONObject bookState(StubRequest r) {
        JSONObject book = state.book(r.get("ID"));
        if (book == null || r.getInt("ActType", 0) != 19) {
            return StubServer.fail(10002, book == null ? "No such book" : "Unknown ActType");
        }
        if (r.getInt("StateType", 0) == 1) {
            autoBuy.add(book.getLongValue("bookId"));
        } else {
            autoBuy.remove(book.getLongValue("bookId"));
        }
        return StubServer.ok();
    }
}
