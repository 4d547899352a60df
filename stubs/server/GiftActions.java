/*
 * Stand-in for the app's backend (which can't be had here): a book's gift page and sending a
 * gift. A gift costs its price in coins (gift coins first) and counts to the user's fans value of
 * the book, as a tip does. Field names are those the app's answer beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.AccountActions.obj;

final class GiftActions {
    private final StubState state;
    /** bookId -> gifts sent to the book, newest last: {nick, giftTitle, giftIcon}. */
    private final Map<Long, List<JSONObject>> sent = new HashMap<>();

    private GiftActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        GiftActions a = new GiftActions(state);
        actions.put("giftPage", a::giftPage);
        actions.put("giftSend", a::giftSend);
    }

    private JSONObject gift(int giftId) {
        for (Object g : state.data.getJSONArray("gifts")) {
            if (((JSONObject) g).getIntValue("giftId") == giftId) return (JSONObject) g;
        }
        return null;
    }

    /** A gift's icon: one-colour, data.json's "rewardColors" names it as gift<giftId>. */
    private static String icon(StubRequest r, JSONObject gift) {
        return StubFiles.rewardIconUrl(r, "gift" + gift.getIntValue("giftId"));
    }

    /** The gifts to choose from, the gifts sent to the book lately (newest first) and the balances. */
    private JSONObject giftPage(StubRequest r) {
        JSONObject book = state.book(r.get("bookid"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        JSONArray gifts = new JSONArray();
        for (Object o : state.data.getJSONArray("gifts")) {
            JSONObject g = (JSONObject) o;
            gifts.add(obj("giftId", g.getIntValue("giftId"), "title", g.getString("title"), "giftIcon", icon(r, g),
                    "giftEffect", "", "isDefault", g.getBooleanValue("isDefault"),
                    "tipStr", g.getIntValue("price") + " coins", "btnTitle", "Send", "btnTitleIsPrice", false,
                    "btnNdaction", ""));
        }
        JSONArray records = new JSONArray();
        List<JSONObject> list = sent.getOrDefault(book.getLongValue("bookId"), new ArrayList<>());
        for (int i = list.size() - 1; i >= 0; i--) {
            records.add(list.get(i));
        }
        return StubServer.ok(obj("gifts", gifts, "records", records,
                "coin", state.balance(), "point", state.user.getIntValue("point")));
    }

    /** Sends the gift from the balance; 10001 when it is short. */
    private JSONObject giftSend(StubRequest r) {
        JSONObject book = state.book(r.get("bookid"));
        JSONObject gift = gift(r.getInt("giftId", 0));
        if (book == null || gift == null) {
            return StubServer.fail(10002, book == null ? "No such book" : "No such gift");
        }
        long bookId = book.getLongValue("bookId");
        int price = gift.getIntValue("price");
        if (!state.tip(bookId, price)) {
            return StubServer.fail(10001, "Not enough coins to send " + gift.getString("title"));
        }
        sent.computeIfAbsent(bookId, k -> new ArrayList<>()).add(obj("nick", state.user.getString("nickName"),
                "giftTitle", gift.getString("title"), "giftIcon", icon(r, gift)));
        JSONObject reply = StubServer.ok(obj("giftEffect", "", "giftIcon", icon(r, gift), "authorImg", "",
                "authorNick", book.getString("author"),
                "authorThankRemark", "Thank you for the " + gift.getString("title") + "!",
                "fanValueStr", "+" + price));
        reply.put("Description", "Sent " + gift.getString("title"));
        return reply;
    }
}
