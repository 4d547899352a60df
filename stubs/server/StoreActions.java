/*
 * Stand-in for the app's backend (which can't be had here): the bookshelf, bookstore channels,
 * ranks, categories, search, book detail, comments and reading history. Field names are those
 * the app's answer beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.AccountActions.obj;

final class StoreActions {
    private static final int PAGE_SIZE = 10;
    /** Book lists (sections) answered per channel page. */
    private static final int SECTIONS_PER_PAGE = 2;

    private final StubState state;
    /** The shelf's books whose new chapters the user is told of. */
    private final Set<Long> pushBooks = new HashSet<>();

    private StoreActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        StoreActions a = new StoreActions(state);
        actions.put("shelfList", a::shelfList);
        actions.put("shelfRemove", a::shelfRemove);
        actions.put("shelfAdd", a::shelfAdd);
        actions.put("shelfPushList", a::shelfPushList);
        actions.put("shelfPush", a::shelfPush);
        actions.put("storeTabs", a::storeTabs);
        actions.put("storeChannel", a::storeChannel);
        actions.put("storeBookList", a::storeBookList);
        actions.put("rankModules", a::rankModules);
        actions.put("rankMore", a::rankMore);
        actions.put("classify", a::classify);
        actions.put("bookList", a::bookList);
        actions.put("search", a::search);
        actions.put("searchTip", a::searchTip);
        actions.put("bookDetail", a::bookDetail);
        actions.put("bookBasicInfo", a::bookBasicInfo);
        actions.put("commentPost", a::commentPost);
        actions.put("commentReply", a::commentReply);
        actions.put("commentReplies", a::commentReplies);
        actions.put("historyList", a::historyList);
        actions.put("historyDelete", a::historyDelete);
    }

    static String readHref(long bookId) {
        return "ndaction:readonline(bookid=" + bookId + ")";
    }

    /** The app's link to a book list of the given type (1 rank, 2 bookstore list, 3 category) and id. */
    static String listHref(String title, int type, int id) {
        return "ndaction:tobooklist(title=" + URLEncoder.encode(title, StandardCharsets.UTF_8).replace("+", "%20")
                + "&id=" + id + "&type=" + type + ")";
    }

    static String readNumText(JSONObject book) {
        int n = book.getIntValue("readCount");
        return (n >= 1000 ? String.format("%.1fk", n / 1000.0) : String.valueOf(n)) + " reads";
    }

    private String categoryName(JSONObject book) {
        JSONArray categories = state.data.getJSONArray("categories");
        for (int i = 0; i < categories.size(); i++) {
            if (categories.getJSONObject(i).getIntValue("id") == book.getIntValue("category")) {
                return categories.getJSONObject(i).getString("name");
            }
        }
        return "";
    }

    private static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private List<JSONObject> allBooks() {
        return state.books().toJavaList(JSONObject.class);
    }

    // ---- bookshelf ----

    private JSONObject shelfList(StubRequest r) {
        JSONArray books = new JSONArray();
        for (Long id : state.shelf()) {
            JSONObject book = state.book(id);
            if (book == null) continue;
            JSONArray chapters = StubState.chapters(book);
            JSONObject last = state.lastRead(id);
            int index = last == null ? 0 : Math.max(0, StubState.chapterIndex(book, last.getLongValue("chapterId")));
            books.add(obj(
                    "BookId", String.valueOf(id),
                    "Name", book.getString("name"),
                    "authorName", book.getString("author"),
                    "Cover", StubFiles.coverUrl(r, id),
                    "Index", index,
                    "totalChapterNum", chapters.size(),
                    "NewChapterNum", 0,
                    "Type", 0,
                    "updateChapterName", chapters.getJSONObject(chapters.size() - 1).getString("name"),
                    "readNumText", readNumText(book),
                    "bookFullText", book.getBooleanValue("finished") ? "Completed" : "Ongoing",
                    "isPush", pushBooks.contains(id)));
        }
        return StubServer.ok(obj(
                "BookSelves", books,
                "Tops", new JSONArray(),
                "langListIsShow", state.data.getJSONArray("languages").size() > 1));
    }

    private JSONObject shelfRemove(StubRequest r) {
        List<Long> ids = new ArrayList<>();
        for (String id : r.get("bookIds").split(",")) {
            if (!id.trim().isEmpty()) ids.add(Long.parseLong(id.trim()));
        }
        if (ids.isEmpty()) {
            return StubServer.fail(10001, "No book given");
        }
        state.removeFromShelf(ids);
        return StubServer.ok();
    }

    /** Adds the book to the shelf; a chapter id, when sent, is kept as the book's reading place. */
    private JSONObject shelfAdd(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        long bookId = book.getLongValue("bookId");
        state.addToShelf(bookId);
        String chapterId = r.get("chapterid");
        if (!chapterId.isEmpty() && StubState.chapterIndex(book, Long.parseLong(chapterId)) >= 0) {
            state.recordRead(bookId, Long.parseLong(chapterId));
        }
        return StubServer.ok();
    }

    private JSONObject shelfPushList(StubRequest r) {
        JSONArray list = new JSONArray();
        for (Long id : state.shelf()) {
            list.add(obj("bookID", String.valueOf(id), "status", pushBooks.contains(id) ? 1 : 0));
        }
        return StubServer.ok(obj("bookPushInfoList", list));
    }

    /** StateType 1 turns a book's update alerts on, 0 off. */
    private JSONObject shelfPush(StubRequest r) {
        JSONObject book = state.book(r.get("BookIDS"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        if (r.getInt("StateType", 0) == 1) {
            pushBooks.add(book.getLongValue("bookId"));
        } else {
            pushBooks.remove(book.getLongValue("bookId"));
        }
        return StubServer.ok();
    }

    // ---- bookstore ----

    private JSONObject storeTabs(StubRequest r) {
        JSONArray channels = new JSONArray();
        JSONArray list = state.data.getJSONArray("channels");
        for (int i = 0; i < list.size(); i++) {
            JSONObject c = list.getJSONObject(i);
            channels.add(obj(
                    "channelId", c.getIntValue("channelId"),
                    "title", c.getString("title"),
                    "channelType", c.getIntValue("channelType"),
                    "extData", ""));
        }
        return StubServer.ok(obj("schemeId", state.data.getIntValue("schemeId"), "channels", channels));
    }

    private JSONObject bookInfo(StubRequest r, JSONObject book) {
        long id = book.getLongValue("bookId");
        JSONArray tags = new JSONArray();
        tags.add(obj("tagName", categoryName(book)));
        return obj(
                "bookId", id,
                "title", book.getString("name"),
                "author", book.getString("author"),
                "introduce", book.getString("introduce"),
                "img", StubFiles.coverUrl(r, id),
                "tags", tags,
                "readNum", readNumText(book),
                "href", readHref(id),
                "isInShelf", state.onShelf(id));
    }

    private JSONObject section(StubRequest r, JSONObject section) {
        JSONArray books = new JSONArray();
        JSONArray ids = section.getJSONArray("books");
        for (int i = 0; i < ids.size(); i++) {
            JSONObject book = state.book(ids.getLongValue(i));
            if (book != null) books.add(bookInfo(r, book));
        }
        return obj(
                "header", obj("id", section.getIntValue("id"), "title", section.getString("title"), "style", "A1", "buttonText", "More",
                        "buttonHref", listHref(section.getString("title"), 2, section.getIntValue("id"))),
                "books", books);
    }

    private JSONObject channel(int channelId) {
        JSONArray list = state.data.getJSONArray("channels");
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getIntValue("channelId") == channelId) return list.getJSONObject(i);
        }
        return null;
    }

    /** One page of a channel's book lists; skip is where the next page starts, -1 at the end. */
    private JSONObject storeChannel(StubRequest r) {
        JSONObject channel = channel(r.getInt("channelId", 0));
        if (channel == null || channel.getJSONArray("sections") == null) {
            return StubServer.fail(10001, "No such channel");
        }
        JSONArray sections = channel.getJSONArray("sections");
        int skip = Math.max(0, r.getInt("skip", 0));
        JSONArray bookList = new JSONArray();
        for (int i = skip; i < Math.min(sections.size(), skip + SECTIONS_PER_PAGE); i++) {
            bookList.add(section(r, sections.getJSONObject(i)));
        }
        int next = skip + SECTIONS_PER_PAGE;
        return StubServer.ok(obj("bookList", bookList, "skip", next >= sections.size() ? -1 : next, "skipBooks", 0));
    }

    private JSONObject storeBookList(StubRequest r) {
        JSONArray channels = state.data.getJSONArray("channels");
        for (int i = 0; i < channels.size(); i++) {
            JSONArray sections = channels.getJSONObject(i).getJSONArray("sections");
            for (int j = 0; sections != null && j < sections.size(); j++) {
                if (sections.getJSONObject(j).getIntValue("id") == r.getInt("listId", 0)) {
                    return StubServer.ok(obj("bookList", section(r, sections.getJSONObject(j))));
                }
            }
        }
        return StubServer.fail(10001, "No such book list");
    }

    // ---- ranks, categories and lists ----

    private JSONObject rank(int rankId) {
        JSONArray ranks = state.data.getJSONArray("ranks");
        for (int i = 0; i < ranks.size(); i++) {
            if (ranks.getJSONObject(i).getIntValue("id") == rankId) return ranks.getJSONObject(i);
        }
        return null;
    }

    private List<JSONObject> ranked(JSONObject rank) {
        List<JSONObject> books = allBooks();
        String key = rank.getString("sort");
        books.sort(Comparator.comparingDouble((JSONObject b) -> b.getDoubleValue(key)).reversed());
        return books;
    }

    private JSONObject rankData(StubRequest r, JSONObject rank, int pageIndex) {
        JSONArray items = new JSONArray();
        for (JSONObject book : page(ranked(rank), pageIndex, PAGE_SIZE)) {
            long id = book.getLongValue("bookId");
            items.add(obj(
                    "BookId", id,
                    "Name", book.getString("name"),
                    "Author", book.getString("author"),
                    "Cover", StubFiles.coverUrl(r, id),
                    "introduce", book.getString("introduce"),
                    "readNumText", readNumText(book),
                    "href", ""));
        }
        return obj(
                "id", rank.getIntValue("id"),
                "name", rank.getString("name"),
                "rankText", rank.getString("name"),
                "rankExplain", rank.getString("explain"),
                "moreId", String.valueOf(rank.getIntValue("id")),
                "moreType", 1,
                "channel", 0,
                "href", "",
                "pageIndex", pageIndex,
                "itemList", items);
    }

    private JSONObject rankModules(StubRequest r) {
        JSONArray module = new JSONArray();
        JSONArray ranks = state.data.getJSONArray("ranks");
        for (int i = 0; i < ranks.size(); i++) {
            module.add(rankData(r, ranks.getJSONObject(i), 1));
        }
        return StubServer.ok(obj("module", module));
    }

    private JSONObject rankMore(StubRequest r) {
        JSONObject rank = rank(r.getInt("id", 0));
        if (rank == null) {
            return StubServer.fail(10001, "No such rank");
        }
        JSONArray module = new JSONArray();
        module.add(rankData(r, rank, r.getInt("pageIndex", 1)));
        return StubServer.ok(obj("module", module));
    }

    private JSONObject classify(StubRequest r) {
        JSONArray module = new JSONArray();
        JSONArray groups = state.data.getJSONArray("classifyGroups");
        JSONArray categories = state.data.getJSONArray("categories");
        for (int g = 0; g < groups.size(); g++) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < categories.size(); i++) {
                JSONObject c = categories.getJSONObject(i);
                if (c.getIntValue("group") != g) continue;
                JSONObject first = null;
                for (JSONObject book : allBooks()) {
                    if (book.getIntValue("category") == c.getIntValue("id")) {
                        first = book;
                        break;
                    }
                }
                items.add(obj(
                        "name", c.getString("name"),
                        "cover2", first == null ? "" : StubFiles.coverUrl(r, first.getLongValue("bookId")),
                        "categoryUrl", listHref(c.getString("name"), 3, c.getIntValue("id"))));
            }
            module.add(obj("name", groups.getString(g), "itemList", items));
        }
        return StubServer.ok(obj("module", module));
    }

    /** A bookstore list's books, in its order. */
    private List<JSONObject> sectionBooks(int listId) {
        JSONArray channels = state.data.getJSONArray("channels");
        for (int i = 0; i < channels.size(); i++) {
            JSONArray sections = channels.getJSONObject(i).getJSONArray("sections");
            for (int j = 0; sections != null && j < sections.size(); j++) {
                if (sections.getJSONObject(j).getIntValue("id") == listId) {
                    List<JSONObject> books = new ArrayList<>();
                    for (Object id : sections.getJSONObject(j).getJSONArray("books")) {
                        books.add(state.book(((Number) id).longValue()));
                    }
                    return books;
                }
            }
        }
        return null;
    }

    /** The full list behind a rank (type 1), a bookstore list (type 2) or a category (type 3), a page at a time. */
    private JSONObject bookList(StubRequest r) {
        int id = r.getInt("id", 0);
        List<JSONObject> list = null;
        switch (r.getInt("type", 0)) {
            case 1:
                list = rank(id) == null ? null : ranked(rank(id));
                break;
            case 2:
                list = sectionBooks(id);
                break;
            case 3:
                list = new ArrayList<>();
                for (JSONObject book : allBooks()) {
                    if (book.getIntValue("category") == id) list.add(book);
                }
                break;
        }
        if (list == null) {
            return StubServer.fail(10001, "No such list");
        }
        JSONArray items = new JSONArray();
        for (JSONObject book : page(list, r.getInt("pageIndex", 1), PAGE_SIZE)) {
            long bookId = book.getLongValue("bookId");
            items.add(obj(
                    "bookId", String.valueOf(bookId),
                    "name", book.getString("name"),
                    "author", book.getString("author"),
                    "cover", StubFiles.coverUrl(r, bookId),
                    "introduce", book.getString("introduce"),
                    "category", categoryName(book),
                    "score", book.getString("score"),
                    "readNum", readNumText(book),
                    "href", ""));
        }
        return StubServer.ok(obj("module", obj("itemList", items)));
    }

    // ---- search ----

    private List<JSONObject> matches(String keyword) {
        List<JSONObject> result = new ArrayList<>();
        String k = keyword.toLowerCase();
        for (JSONObject book : allBooks()) {
            if (book.getString("name").toLowerCase().contains(k) || book.getString("author").toLowerCase().contains(k)) {
                result.add(book);
            }
        }
        return result;
    }

    /** With no keyword it answers the hot list; with one, a page of matching books. */
    private JSONObject search(StubRequest r) {
        String keyword = r.get("keyword");
        if (keyword.isEmpty()) {
            JSONArray tags = new JSONArray();
            List<JSONObject> hot = ranked(state.data.getJSONArray("ranks").getJSONObject(0));
            for (int i = 0; i < hot.size(); i++) {
                JSONObject book = hot.get(i);
                long id = book.getLongValue("bookId");
                tags.add(obj(
                        "index", i + 1,
                        "bookName", book.getString("name"),
                        "author", book.getString("author"),
                        "coverUrl", StubFiles.coverUrl(r, id),
                        "readerNumString", readNumText(book),
                        "hotImgUrl", "",
                        "url", readHref(id)));
            }
            return StubServer.ok(obj("module", obj("tagBookList", tags)));
        }
        JSONArray books = new JSONArray();
        for (JSONObject book : page(matches(keyword), r.getInt("pageIndex", 1), r.getInt("pageSize", PAGE_SIZE))) {
            long id = book.getLongValue("bookId");
            books.add(obj(
                    "bookId", id,
                    "name", book.getString("name"),
                    "author", book.getString("author"),
                    "cover", StubFiles.coverUrl(r, id),
                    "introduce", book.getString("introduce"),
                    "score", book.getString("score"),
                    "otherInfo", new JSONArray(List.<Object>of(obj("name", categoryName(book), "icon", "")))));
        }
        return StubServer.ok(obj("module", obj(
                "searchBookList", obj("bookList", books, "trackPosition", 0),
                "topBookList", obj("bookList", new JSONArray(), "trackPosition", 0))));
    }

    private JSONObject searchTip(StubRequest r) {
        JSONArray tips = new JSONArray();
        String keyword = r.get("keyword");
        if (!keyword.isEmpty()) {
            for (JSONObject book : matches(keyword)) {
                tips.add(obj("name", book.getString("name"), "icon", StubFiles.coverUrl(r, book.getLongValue("bookId"))));
            }
        }
        return StubServer.ok(obj("searchData", tips));
    }

    // ---- book detail and comments ----

    static JSONObject commentData(JSONObject c) {
        return obj(
                "CommentId", c.getLongValue("commentId"),
                "SenderId", c.getLongValue("senderId"),
                "SenderName", c.getString("senderName"),
                "HeadUrl", "",
                "Content", c.getString("content"),
                "Score", c.getIntValue("score"),
                "SendTime", c.getString("time"),
                "SupportNum", c.getIntValue("support"),
                "HasSupport", false,
                "CommentNum", c.getJSONArray("replies").size(),
                "ChapterName", c.getString("chapterName") == null ? "" : c.getString("chapterName"));
    }

    private JSONObject bookDetail(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        long id = book.getLongValue("bookId");
        JSONArray chapters = StubState.chapters(book);
        JSONObject last = state.lastRead(id);
        JSONObject current = last == null ? chapters.getJSONObject(0) : chapters.getJSONObject(Math.max(0, StubState.chapterIndex(book, last.getLongValue("chapterId"))));
        JSONArray comments = new JSONArray();
        List<JSONObject> all = state.comments(id);
        for (JSONObject c : all.subList(0, Math.min(3, all.size()))) {
            comments.add(commentData(c));
        }
        int words = 0;
        for (int i = 0; i < chapters.size(); i++) words += chapters.getJSONObject(i).getString("text").split("\\s+").length;
        JSONObject detail = obj(
                "bookId", String.valueOf(id),
                "name", book.getString("name"),
                "author", book.getString("author"),
                "cover", StubFiles.coverUrl(r, id),
                "introduce", book.getString("introduce"),
                "category", categoryName(book),
                "score", book.getString("score"),
                "wordCount", String.valueOf(words),
                "readNumStr", readNumText(book),
                "chapterId", current.getString("id"),
                "index", StubState.chapterIndex(book, current.getLongValue("id")),
                "latestChapter", chapters.getJSONObject(chapters.size() - 1).getString("name"),
                "latestChapterIndex", chapters.size() - 1,
                "update", book.getBooleanValue("finished") ? "Completed" : "Ongoing",
                "isMulti", 0,
                "bookShareLink", r.baseUrl + "/share.html?bookId=" + id);
        return StubServer.ok(obj("module", obj(
                "book", detail,
                "hasCollect", state.onShelf(id),
                "fansBar", obj("topFansRank", RewardActions.topFansRank(RewardActions.fans(state, id)), "RewardUrl", RewardActions.rewardUrl(book), "AddMoreUrl", ""),
                "commentCount", all.size(),
                "commentList", comments)));
    }

    /** A book's name, author and cover (resId: the book), which the reader keeps in its reading record. */
    private JSONObject bookBasicInfo(StubRequest r) {
        JSONObject book = state.book(r.get("resId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        return StubServer.ok(obj("bookName", book.getString("name"), "authorName", book.getString("author"),
                "imgUrl", StubFiles.coverUrl(r, book.getLongValue("bookId"))));
    }

    private JSONObject commentPost(StubRequest r) {
        JSONObject book = state.book(r.get("bookId"));
        String content = r.get("content");
        if (book == null || content.isEmpty()) {
            return StubServer.fail(10001, book == null ? "No such book" : "Empty comment");
        }
        state.addComment(book.getLongValue("bookId"), content, r.getInt("score", 0));
        return StubServer.ok();
    }

    private JSONObject commentReply(StubRequest r) {
        JSONObject comment;
        try {
            comment = state.comment(Long.parseLong(r.get("commentId")));
        } catch (NumberFormatException e) {
            comment = null;
        }
        String content = r.get("content");
        if (comment == null || content.isEmpty()) {
            return StubServer.fail(10001, comment == null ? "No such comment" : "Empty reply");
        }
        state.addReply(comment, content, r.get("toName"));
        return StubServer.ok();
    }

    /** pageIndex counts from 0 here, as the app sends it. */
    private JSONObject commentReplies(StubRequest r) {
        JSONObject comment;
        try {
            comment = state.comment(Long.parseLong(r.get("commentId")));
        } catch (NumberFormatException e) {
            comment = null;
        }
        if (comment == null) {
            return StubServer.fail(10001, "No such comment");
        }
        JSONArray replies = new JSONArray();
        List<JSONObject> all = comment.getJSONArray("replies").toJavaList(JSONObject.class);
        for (JSONObject reply : page(all, r.getInt("pageIndex", 0) + 1, r.getInt("pageSize", 20))) {
            replies.add(obj(
                    "ReplyId", reply.getLongValue("replyId"),
                    "SenderName", reply.getString("senderName"),
                    "ToName", reply.getString("toName"),
                    "Content", reply.getString("content"),
                    "HeadUrl", "",
                    "ReplyTime", reply.getString("time")));
        }
        return StubServer.ok(obj("comment", commentData(comment), "replyList", replies));
    }

    // ---- reading history ----

    private JSONObject historyList(StubRequest r) {
        JSONArray items = new JSONArray();
        for (JSONObject e : page(state.lastReads(), r.getInt("pi", 1), r.getInt("ps", 20))) {
            JSONObject book = state.book(e.getLongValue("bookId"));
            if (book == null) continue;
            items.add(obj(
                    "bookId", book.getLongValue("bookId"),
                    "bookName", book.getString("name"),
                    "authorName", book.getString("author"),
                    "bookCover", StubFiles.coverUrl(r, book.getLongValue("bookId")),
                    "chapterId", e.getLongValue("chapterId"),
                    "updateTime", e.getString("time"),
                    "isBookShelf", state.onShelf(book.getLongValue("bookId")) ? 1 : 0));
        }
        return StubServer.ok(obj("readingHistorys", items));
    }

    /** Type 1 deletes one book's history, type 2 all of it. */
    private JSONObject historyDelete(StubRequest r) {
        int type = r.getInt("Type", 0);
        if (type == 2) {
            state.deleteHistory(null);
        } else if (type == 1 && state.book(r.get("BookId")) != null) {
            state.deleteHistory(state.book(r.get("BookId")).getLongValue("bookId"));
        } else {
            return StubServer.fail(10001, "Nothing to delete");
        }
        return StubServer.ok();
    }
}
