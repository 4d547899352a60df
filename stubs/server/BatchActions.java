/*
 * Stand-in for the app's backend (which can't be had here): buying several chapters at once. The
 * reader menu's download entry lists the choices (10112), a locked chapter's preview carries them
 * too (its pay section's batch grid), the check of a choice (20004) answers its price and the link
 * that buys it, and that purchase (20007, a code chosen here: the app's code names none) spends the
 * balance on the chapters not owned and answers where to fetch each. A choice counts its chapters
 * from the one given (typevalue, -1 for all that remain). Field names are those the app's answer
 * beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.AccountActions.obj;

final class BatchActions {
    /** The choices offered: so many chapters from the one given, -1 for all that remain. */
    private static final int[] SIZES = {3, -1};

    private final StubState state;
    /** The books with auto-buy on, as PaymentActions keeps them. */
    private final StubServer.Action autoBuyList;

    private BatchActions(StubState state, StubServer.Action autoBuyList) {
        this.state = state;
        this.autoBuyList = autoBuyList;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        BatchActions a = new BatchActions(state, actions.get("autoBuyList"));
        actions.put("batchList", a::batchList);
        actions.put("batchCheck", a::batchCheck);
        actions.put("batchBuy", a::batchBuy);
    }

    /** The chapters of a choice: from the given one (the first for an unknown id), size of them or all for -1. */
    static List<Integer> range(JSONObject book, String chapterId, int size) {
        int from;
        try {
            from = Math.max(0, StubState.chapterIndex(book, Long.parseLong(chapterId)));
        } catch (NumberFormatException e) {
            from = 0;
        }
        int count = StubState.chapters(book).size();
        int to = size < 0 ? count : Math.min(count, from + size);
        List<Integer> indexes = new ArrayList<>();
        for (int i = from; i < to; i++) {
            indexes.add(i);
        }
        return indexes;
    }

    /** What the chapters of the range not owned yet cost together. */
    static int price(StubState state, JSONObject book, List<Integer> indexes) {
        int sum = 0;
        for (int i : indexes) {
            if (!state.owns(book.getLongValue("bookId"), i, StubState.chapters(book).getJSONObject(i).getLongValue("id"))) {
                sum += state.price(i);
            }
        }
        return sum;
    }

    private static String chargeUrl(JSONObject book, String chapterId, int size) {
        return "ndaction:openhalfcharge(bookid=" + book.getLongValue("bookId") + "&chapterid=" + chapterId + "&typevalue=" + size + "&channelid=1)";
    }

    /**
     * The choices from the chapter that still cost something, as the pay section's grid reads them (MulityWMLInfo):
     * each links to its check (20004); status 2 when the balance pays it, 3 (with the top-up link) when not.
     */
    static JSONArray offers(StubState state, StubRequest r, JSONObject book, String chapterId) {
        JSONArray offers = new JSONArray();
        int checkCode = state.data.getJSONObject("codes").getJSONArray("batchCheck").getIntValue(0);
        for (int size : SIZES) {
            int price = price(state, book, range(book, chapterId, size));
            if (price > 0) {
                boolean enough = state.balance() >= price;
                offers.add(obj(
                        "name", size < 0 ? "All remaining chapters" : "Next " + size + " chapters",
                        "value", String.valueOf(size),
                        "href", r.baseUrl + "/api.aspx?actionid=" + checkCode + "&typevalue=" + size,
                        "coin", price,
                        "origin_Coin", 0,
                        "discount", "",
                        "batchBuyStatus", enough ? 2 : 3,
                        "chargeUrl", enough ? "" : chargeUrl(book, chapterId, size),
                        "btnTextFirstLine", enough ? "Buy for " + price + " coins" : "Top up to buy",
                        "btnTextSecondText", enough ? "" : price + " coins needed; you have " + state.balance(),
                        "isDefault", offers.isEmpty(),
                        "trackPosition", ""));
            }
        }
        return offers;
    }

    /** The reader's batch choices (10112): the balance, whether auto-buy is on (status 1) and the choices. */
    private JSONObject batchList(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        boolean autoBuy = false;
        JSONArray items = autoBuyList.run(r).getJSONArray("ResponseObject").getJSONObject(0).getJSONArray("items");
        for (int i = 0; i < items.size(); i++) {
            autoBuy |= items.getJSONObject(i).getLongValue("BookId") == book.getLongValue("bookId");
        }
        JSONArray offers = offers(state, r, book, r.get("ChapterId"));
        return StubServer.ok(obj(
                "status", autoBuy ? 1 : 0,
                "userCoins", String.valueOf(state.user.getIntValue("money")),
                "giftMoney", state.user.getIntValue("giftMoney"),
                "freeMessage", offers.isEmpty() ? "Every chapter from here on is yours" : "",
                "batchBuyTypeList", offers));
    }

    /** The check of a choice (20004): its price and the link that buys it; a short balance answers 10011. */
    private JSONObject batchCheck(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        int size = r.getInt("typevalue", 0);
        List<Integer> indexes = range(book, r.get("ChapterId"), size);
        int price = price(state, book, indexes);
        if (price == 0) {
            return StubServer.fail(10001, "These chapters are yours already");
        }
        if (state.balance() < price) {
            return StubServer.fail(10011, "Not enough coins: " + price + " needed, you have " + state.balance());
        }
        int buyCode = state.data.getJSONObject("codes").getJSONArray("batchBuy").getIntValue(0);
        return StubServer.ok(obj("item", obj(
                "message", "Unlock " + indexes.size() + " chapters for " + price + " coins?",
                "href", r.baseUrl + "/api.aspx?actionid=" + buyCode + "&BookId=" + book.getLongValue("bookId")
                        + "&ChapterId=" + r.get("ChapterId") + "&typevalue=" + size)));
    }

    /**
     * Buys the chapters of the choice not owned (20007), gift coins first, when the balance covers them all (else
     * 10011 and nothing is bought), and answers each paid chapter's file, named by the chapter's name as the chapter list (1007) gives it, where the reader looks for it.
     */
    private JSONObject batchBuy(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        List<Integer> indexes = range(book, r.get("ChapterId"), r.getInt("typevalue", 0));
        if (state.balance() < price(state, book, indexes)) {
            return StubServer.fail(10011, "Not enough coins");
        }
        long bookId = book.getLongValue("bookId");
        JSONArray items = new JSONArray();
        for (int i : indexes) {
            long chapterId = StubState.chapters(book).getJSONObject(i).getLongValue("id");
            state.buy(bookId, i, chapterId);
            if (!state.isFree(i)) {
                items.add(obj(
                        "name", String.format("%04d %s", i + 1, StubState.chapters(book).getJSONObject(i).getString("name")),
                        "itemId", String.valueOf(chapterId),
                        "downloadUrl", r.baseUrl + "/files/chapter/" + StubFiles.chapterPath(bookId, chapterId)
                                + "?key=" + state.downloadKey(bookId, chapterId)));
            }
        }
        return StubServer.ok(obj("items", items, "money", state.user.getIntValue("money"),
                "giftMoney", state.user.getIntValue("giftMoney")));
    }
}
