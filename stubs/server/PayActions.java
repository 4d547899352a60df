/*
 * Stand-in for the app's backend (which can't be had here): the detail of a subscription offer
 * (a coin card) and the whole-book offer with its purchase, which the reader's pay links open.
 * The recharge screen's check-in card and VIP tabs list the same data set's cards and VIP items.
 * Field names are those the app's answer beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static server.AccountActions.obj;

final class PayActions {
    private final StubState state;

    private PayActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        PayActions a = new PayActions(state);
        actions.put("subscriptionDetail", a::subscriptionDetail);
        actions.put("wholeBookPrice", a::wholeBookPrice);
        actions.put("buyWholeBook", a::buyWholeBook);
        actions.put("halfScreenRecharge", a::halfScreenRecharge);
        actions.put("signCards", a::signCards);
        actions.put("vipCards", a::vipCards);
    }

    /** What a card gives, as its detail and the check-in cards tab tell it. */
    private static String explain(JSONObject c) {
        return c.getIntValue("atOnceGetMoney") + " coins at once and " + c.getIntValue("atOnceGetGift")
                + " gift coins a day for " + c.getIntValue("canSignDays") + " days";
    }

    /** The recharge screen's check-in cards (1030): the coin cards; the user holds none, as no purchase is verified. */
    private JSONObject signCards(StubRequest r) {
        JSONArray items = new JSONArray();
        JSONArray cards = state.data.getJSONArray("cards");
        for (int i = 0; i < cards.size(); i++) {
            JSONObject c = cards.getJSONObject(i);
            items.add(obj("NeedMoney", c.getIntValue("price"), "Title", c.getString("title"), "ShowCorner", 0,
                    "bookMoney", c.getIntValue("atOnceGetMoney"), "giftMoney", c.getIntValue("atOnceGetGift"),
                    "ItemId", c.getString("itemId"), "cardType", c.getIntValue("cardType"), "Tip", explain(c),
                    "ShopItem", String.valueOf(c.getIntValue("cardId")), "allItemIdList", new JSONArray()));
        }
        return StubServer.ok(obj("chargeItems", items, "Rules", new JSONArray(), "paySource", r.get("pageSource"),
                "SignCard", obj("HasMonthCard", false, "ExpireDate", "", "plusExpireDate", "",
                        "noMonthCardRemark", "No check-in card yet")));
    }

    /** The recharge screen's VIP tab (10301): the data set's VIP and SVIP items; the user is neither. */
    private JSONObject vipCards(StubRequest r) {
        JSONObject vip = state.data.getJSONObject("vip");
        JSONArray vipItems = new JSONArray();
        JSONArray svipItems = new JSONArray();
        JSONArray list = vip.getJSONArray("items");
        for (int i = 0; i < list.size(); i++) {
            JSONObject v = list.getJSONObject(i);
            ("svip".equals(v.getString("tier")) ? svipItems : vipItems).add(obj("title", v.getString("title"),
                    "subTitle", "", "showCorner", 0, "needMoney", v.getIntValue("price"),
                    "originMoney", v.getIntValue("originPrice"), "tip", v.getString("welfare"),
                    "itemWelfare", v.getString("welfare"), "itemId", v.getString("itemId"),
                    "shopItem", String.valueOf(i + 1), "allItemIdList", new JSONArray()));
        }
        return StubServer.ok(obj("vipItems", vipItems, "items", svipItems, "vipTitle", vip.getString("title"),
                "svipTitle", vip.getString("svipTitle"), "rules", new JSONArray(), "paySource", r.get("pageSource"),
                "userVipInfo", obj("nick", state.user.getString("nickName"), "isVipOrSvip", false, "headImg", "",
                        "toVipUrl", "", "vipEndDate", "", "svipEndDate", "", "noVipRemark", vip.getString("noVipRemark")),
                "vipBtnInfo", obj("vipIsBuy", true, "svipIsBuy", true, "upSvipIsBuy", false),
                "lastBuyItemId", "", "lastBuyToken", "", "upVipItems", new JSONArray()));
    }

    /** The card the id names: its title, what it gives and the link that buys it. */
    private JSONObject subscriptionDetail(StubRequest r) {
        JSONArray cards = state.data.getJSONArray("cards");
        for (int i = 0; i < cards.size(); i++) {
            JSONObject c = cards.getJSONObject(i);
            if (c.getIntValue("cardId") == r.getInt("id", -1)) {
                return StubServer.ok(obj(
                        "title", c.getString("title"),
                        "SignExplain", explain(c),
                        "btnName", "Subscribe",
                        "imgUrl", new JSONArray(),
                        "link", "ndaction:rechargecoin(itemid=" + c.getString("itemId") + "&code=12)"));
            }
        }
        return StubServer.fail(10001, "No such subscription");
    }

    /** The whole-book offer (40122): the price of the chapters not owned and the balance; status 0 buys. */
    private JSONObject wholeBookPrice(StubRequest r) {
        JSONObject book = state.book(r.get("bookid"));
        int price = state.unownedPrice(book);
        if (price < 0) {
            return StubServer.fail(10001, "No such book");
        }
        return StubServer.ok(obj(
                "tips", "Unlock every remaining chapter of " + book.getString("name"),
                "coins", price,
                "origin_coin", String.valueOf(price),
                "discountstr", "",
                "btnstr", "Buy the whole book",
                "href", "",
                "tochargelink", "",
                "status", 0,
                "usercoins", String.valueOf(state.user.getIntValue("money")),
                "giftmoney", String.valueOf(state.user.getIntValue("giftMoney"))));
    }

    /** Buys every chapter not owned (20011) when the balance covers them all; else 10011 and nothing is bought. */
    private JSONObject buyWholeBook(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        int price = state.unownedPrice(book);
        if (price < 0) {
            return StubServer.fail(10001, "No such book");
        }
        if (state.balance() < price) {
            return StubServer.fail(10011, "Not enough coins");
        }
        JSONArray chapters = StubState.chapters(book);
        for (int i = 0; i < chapters.size(); i++) {
            state.buy(book.getLongValue("bookId"), i, chapters.getJSONObject(i).getLongValue("id"));
        }
        return StubServer.ok(obj("money", state.user.getIntValue("money"), "giftMoney", state.user.getIntValue("giftMoney")));
    }

    /** The half-screen recharge (200182): the balance, what the chapter (or a batch's choice) costs and the coin cards (as cards and as the monthly bonuses) with the pay ways. */
    private JSONObject halfScreenRecharge(StubRequest r) {
        JSONObject book = state.book(r.get("bookid"));
        int index = book == null ? -1 : StubState.chapterIndex(book, r.getInt("chapterid", -1));
        JSONArray cards = new JSONArray();
        JSONArray bonuses = new JSONArray();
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
                    "atOnceGetGift", c.getIntValue("atOnceGetGift"),
                    "canSignDays", c.getIntValue("canSignDays")));
            bonuses.add(obj(
                    "id", c.getIntValue("cardId"),
                    "itemId", c.getString("itemId"),
                    "price", c.getIntValue("price"),
                    "code", 12,
                    "atOnceGet", String.valueOf(c.getIntValue("atOnceGetMoney")),
                    "dailyGet", String.valueOf(c.getIntValue("atOnceGetGift")),
                    "allGetCoins", String.valueOf(c.getIntValue("atOnceGetMoney") + c.getIntValue("atOnceGetGift") * c.getIntValue("canSignDays"))));
        }
        JSONArray payWays = new JSONArray();
        JSONArray ways = state.data.getJSONArray("payWays");
        for (int i = 0; i < ways.size(); i++) {
            payWays.add(obj("code", ways.getJSONObject(i).getIntValue("code"), "imgUrl", "", "payUrl", ""));
        }
        return StubServer.ok(obj(
                "newShopScreen", obj("payInfoList", payWays, "paySource", r.get("pageSource"), "newChargeBonusList", cards, "chargeBonusList", bonuses),
                "money", state.user.getIntValue("money"),
                "giftMoney", state.user.getIntValue("giftMoney"),
                "balanceNotEnough", "Not enough coins",
                "lockNeedCoins", r.get("typevalue").isEmpty() ? "This chapter needs " + (index < 0 ? 0 : state.price(index)) + " coins"
                        : "These chapters need " + BatchActions.price(state, book, BatchActions.range(book, r.get("chapterid"), r.getInt("typevalue", 0))) + " coins",
                "userGroup", 0));
    }
}
