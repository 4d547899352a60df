/*
 * Stand-in for the app's backend (which can't be had here): a book's chapter list, chapter
 * purchases with coins, bought chapters, chapter previews (with the batch choices of BatchActions)
 * and the chapter-end info. Field names are those the app's answer beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import static server.AccountActions.obj;

final class ReadingActions {
    private final StubState state;

    private ReadingActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        ReadingActions a = new ReadingActions(state);
        actions.put("chapterList", a::chapterList);
        actions.put("buyChapter", a::buyChapter);
        actions.put("boughtChapters", a::boughtChapters);
        actions.put("chapterPreview", a::chapterPreview);
        actions.put("chapterEndInfo", a::chapterEndInfo);
        actions.put("readerMenu", a::readerMenu);
        actions.put("readBackgrounds", a::readBackgrounds);
        actions.put("readFonts", a::readFonts);
        actions.put("readEnd", a::readEnd);
        actions.put("readEndBooks", a::readEndBooks);
    }

    /**
     * A page of the book's chapters (pi counts from 1). A chapter's name starts with its number ("0001 "), which the
     * app strips (ReaderUtils.stripNumberPrefix, the chapter list). A free chapter has no coin price (the app's
     * isFree()) and is fetched from normalBaseUrl; paid ones are bought through vipBaseUrl.
     */
    private JSONObject chapterList(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        long bookId = book.getLongValue("bookId");
        JSONArray chapters = StubState.chapters(book);
        int pageSize = r.getInt("ps", 100) > 0 ? r.getInt("ps", 100) : 100;
        int pageIndex = Math.max(1, r.getInt("pi", 1));
        JSONArray notes = new JSONArray();
        StringBuilder ids = new StringBuilder();
        int fullPrice = 0;
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject c = chapters.getJSONObject(i);
            ids.append(c.getLongValue("id")).append(',');
            fullPrice += state.price(i);
            if (i >= (pageIndex - 1) * pageSize && i < pageIndex * pageSize) {
                notes.add(obj(
                        "id", String.valueOf(c.getLongValue("id")),
                        "name", String.format("%04d %s", i + 1, c.getString("name")),
                        "url", StubFiles.chapterPath(bookId, c.getLongValue("id")),
                        "coin", state.isFree(i) ? "" : String.valueOf(state.price(i)),
                        "iconType", 0));
            }
        }
        int buyCode = state.data.getJSONObject("codes").getJSONArray("buyChapter").getIntValue(0);
        return StubServer.ok(obj(
                "pandanotes", notes,
                "pageinfo", obj(
                        "pageIndex", pageIndex,
                        "pageSize", pageSize,
                        "pageNum", (chapters.size() + pageSize - 1) / pageSize,
                        "recordNum", chapters.size()),
                "normalBaseUrl", r.baseUrl + "/files/chapter/",
                "vipBaseUrl", r.baseUrl + "/api.aspx?actionid=" + buyCode,
                "bookInfoDetail", obj("bookName", book.getString("name"), "bookAuthor", book.getString("author"), "bookImg", StubFiles.coverUrl(r, bookId)),
                "md5", Integer.toHexString(ids.toString().hashCode()),
                "fullPrice", fullPrice,
                "isfull", "0"));
    }

    private String downloadUrl(StubRequest r, long bookId, int index, long chapterId) {
        String url = r.baseUrl + "/files/chapter/" + StubFiles.chapterPath(bookId, chapterId);
        return state.isFree(index) ? url : url + "?key=" + state.downloadKey(bookId, chapterId);
    }

    /** What the reader shows of a chapter that is not bought: its first line and the price. */
    private JSONObject notBought(JSONObject book, int index) {
        JSONObject chapter = StubState.chapters(book).getJSONObject(index);
        String firstLine = chapter.getString("text").split("\n")[0];
        int price = state.price(index);
        return obj(
                "money", state.user.getIntValue("money"),
                "giftMoney", state.user.getIntValue("giftMoney"),
                "downloadUrl", "",
                "isShowAutoBuyNext", 1,
                "message", "This chapter costs " + price + " coins; you have " + state.balance() + ".",
                "forAmountNotEnough", obj(
                        "fewLines", chapter.getString("name") + "\n" + firstLine,
                        "chargeTip", "Top up to keep reading",
                        "chargeDesc", "Top up",
                        "chargeUrl", "ndaction:openhalfcharge(bookid=" + book.getLongValue("bookId") + "&chapterid="
                                + chapter.getLongValue("id") + "&channelid=1)"));
    }

    /**
     * Buys the chapter with coins unless it is free or already bought, and answers where to fetch
     * it; a short balance answers 10011 (need charge) and buys nothing.
     */
    private JSONObject buyChapter(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        int index = book == null ? -1 : chapterIndex(book, r.get("ChapterId"));
        if (index < 0) {
            return StubServer.fail(10001, "No such chapter");
        }
        long bookId = book.getLongValue("bookId");
        long chapterId = StubState.chapters(book).getJSONObject(index).getLongValue("id");
        if (!state.buy(bookId, index, chapterId)) {
            return StubServer.fail(10011, "Not enough coins", notBought(book, index));
        }
        return StubServer.ok(obj(
                "downloadUrl", downloadUrl(r, bookId, index, chapterId),
                "money", state.user.getIntValue("money"),
                "giftMoney", state.user.getIntValue("giftMoney")));
    }

    private JSONObject boughtChapters(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        JSONArray items = new JSONArray();
        items.addAll(state.bought(book.getLongValue("bookId")));
        JSONArray adItems = new JSONArray();
        for (long id : state.adUnlocked(book.getLongValue("bookId"))) {
            adItems.add(obj("chapterId", String.valueOf(id), "unlockType", 1, "bInvalid", false,
                    "unlockExpireDays", state.data.getJSONObject("adUnlock").getIntValue("expireDays")));
        }
        return StubServer.ok(obj("items", items, "adItems", adItems));
    }

    /** An owned chapter answers its file; any other answers its preview lines. */
    private JSONObject chapterPreview(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        int index = book == null ? -1 : chapterIndex(book, r.get("ChapterId"));
        if (index < 0) {
            return StubServer.fail(10001, "No such chapter");
        }
        long bookId = book.getLongValue("bookId");
        long chapterId = StubState.chapters(book).getJSONObject(index).getLongValue("id");
        if (!state.owns(bookId, index, chapterId)) {
            JSONObject preview = notBought(book, index);
            preview.put("hasBought", false);
            preview.put("isMoneyEnough", state.balance() >= state.price(index));
            preview.put("pandaMulityWMLInfoList", BatchActions.offers(state, r, book, r.get("ChapterId")));
            if (book.getBooleanValue("wholeBook")) {
                preview.put("wholeBookBuyInfo", obj("price", String.valueOf(state.unownedPrice(book)), "description", "", "originalPrice", ""));
            }
            JSONObject ad = state.data.getJSONObject("adUnlock");
            if (ad.getJSONArray("books").contains(book.getIntValue("bookId"))) {
                // The pay section's ad item: its rewarded ad's reward (1033) unlocks this chapter.
                preview.put("admobAdNew", obj("watchable", true, "showType", 1, "maxWatchNum", 1,
                        "titleFirstLine", ad.getString("title"),
                        "ndactionLink", "ndaction:requestadvertise(advertise=" + ad.getString("advertise")
                                + "&afterViewObtainType=3&bookId=" + bookId + "&chapterId=" + chapterId + ")"));
            }
            return StubServer.ok(preview);
        }
        return StubServer.ok(obj(
                "hasBought", true,
                "downloadUrl", downloadUrl(r, bookId, index, chapterId),
                "money", state.user.getIntValue("money"),
                "giftMoney", state.user.getIntValue("giftMoney")));
    }

    /** The user's own review of the book, shown at a chapter's end. */
    private JSONObject chapterEndInfo(StubRequest r) {
        JSONObject book = state.book(r.get("bookid"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        int score = 0;
        boolean commented = false;
        for (JSONObject c : state.comments(book.getLongValue("bookId"))) {
            if (c.getLongValue("senderId") == state.user.getLongValue("userId")) {
                commented = true;
                score = c.getIntValue("score");
                break;
            }
        }
        return StubServer.ok(obj("Score", score, "HasComment", commented, "Tabs", new JSONArray()));
    }

    /** What the reader's menu offers for a book: its chapters can be bought and downloaded together. */
    private JSONObject readerMenu(StubRequest r) {
        if (state.book(r.get("bookid")) == null) {
            return StubServer.fail(10001, "No such book");
        }
        return StubServer.ok(obj("disCount", "", "hasBatchDown", true, "hasScreenReward", false));
    }

    /** The reading backgrounds the user bought beside the app's own: none are sold here. */
    private JSONObject readBackgrounds(StubRequest r) {
        return StubServer.ok(obj("hasBuyReadBackList", new JSONArray()));
    }

    /** The fonts offered for download beside the system's (20008): none are served here. */
    private JSONObject readFonts(StubRequest r) {
        return StubServer.ok(obj("fonts", new JSONArray()));
    }

    /** The end of a book: whether more is to come, and the channel of books recommended after it (147). */
    private JSONObject readEnd(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        return StubServer.ok(obj(
                "bookRemark", book.getBooleanValue("finished") ? "The End" : "To be continued",
                "shareLink", "",
                "schemeId", state.data.getIntValue("schemeId"),
                "channel", obj("channelId", book.getLongValue("bookId"), "title", book.getString("name"), "channelType", 1, "extData", "")));
    }

    /** The books recommended at a book's end (its read-end channel): the other books, in one list. */
    private JSONObject readEndBooks(StubRequest r) {
        long bookId = r.getInt("channelId", 0);
        JSONArray books = new JSONArray();
        for (Object o : state.books()) {
            JSONObject book = (JSONObject) o;
            long id = book.getLongValue("bookId");
            if (id != bookId) {
                books.add(obj("bookId", id, "title", book.getString("name"), "author", book.getString("author"),
                        "introduce", book.getString("introduce"), "img", StubFiles.coverUrl(r, id),
                        "readNum", StoreActions.readNumText(book), "href", StoreActions.readHref(id)));
            }
        }
        JSONObject list = obj("header", obj("id", 90, "title", "Readers also enjoyed", "style", "A1", "buttonText", ""), "books", books);
        return StubServer.ok(obj("bookList", new JSONArray(List.of(list)), "skip", -1, "skipBooks", 0));
    }

    private static int chapterIndex(JSONObject book, String chapterId) {
        try {
            return StubState.chapterIndex(book, Long.parseLong(chapterId));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
