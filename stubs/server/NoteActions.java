/*
 * Stand-in for the app's backend (which can't be had here): notes on a chapter's paragraphs.
 * A note is added (31001), a chapter's paragraphs with notes are listed (31002), one paragraph's
 * notes are paged (31003) and a note is voted up or the vote taken back (31004). Field names are
 * those the app's Response_3100x beans read; the notes live as long as the server.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.AccountActions.obj;

final class NoteActions {
    private final StubState state;
    /** Newest first: {bookId, chapterId, pIndex, note}. */
    private final List<JSONObject> notes = new ArrayList<>();

    private NoteActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        NoteActions a = new NoteActions(state);
        actions.put("paraNoteAdd", a::add);
        actions.put("chapterParaNotes", a::chapterNotes);
        actions.put("paraNotes", a::paraNotes);
        actions.put("paraNoteVote", a::vote);
    }

    private JSONObject add(StubRequest r) {
        String content = r.get("Content");
        if (state.book(r.get("BookId")) == null || content.isEmpty()) {
            return StubServer.fail(10001, content.isEmpty() ? "Empty note" : "No such book");
        }
        JSONObject note = obj(
                "pCommentId", notes.size() + 1,
                "content", content,
                "nick", state.user.getString("nickName"),
                "headImgUrl", "",
                "headFrameUrl", "",
                "dateTimeStr", StubState.now(),
                "upCount", "0",
                "hasUpVote", 0,
                "IsSecret", r.getInt("IsSecret", 0),
                "IsVip", 0,
                "IconList", new JSONArray());
        notes.add(0, obj("bookId", r.get("BookId"), "chapterId", r.get("ChapterId"), "pIndex", r.getInt("PIndex", -1), "note", note));
        return StubServer.ok(obj("commentData", new JSONArray(List.of(note))));
    }

    private List<JSONObject> find(StubRequest r, int pIndex) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject n : notes) {
            if (n.getString("bookId").equals(r.get("BookId")) && n.getString("chapterId").equals(r.get("ChapterId"))
                    && (pIndex < 0 || n.getIntValue("pIndex") == pIndex)) {
                found.add(n);
            }
        }
        return found;
    }

    private JSONObject chapterNotes(StubRequest r) {
        Map<Integer, JSONObject> items = new LinkedHashMap<>();
        for (JSONObject n : find(r, -1)) {
            JSONObject item = items.computeIfAbsent(n.getIntValue("pIndex"),
                    p -> obj("pIndex", p, "commentData", new JSONArray(), "HasSecret", 0, "commentCount", 0));
            JSONObject note = n.getJSONObject("note");
            item.getJSONArray("commentData").add(note);
            item.put("commentCount", item.getIntValue("commentCount") + 1);
            if (note.getIntValue("IsSecret") == 1) {
                item.put("HasSecret", 1);
            }
        }
        return StubServer.ok(obj("items", new JSONArray(new ArrayList<>(items.values()))));
    }

    /** pi counts from 1. */
    private JSONObject paraNotes(StubRequest r) {
        List<JSONObject> found = find(r, r.getInt("PIndex", -1));
        int size = Math.max(1, r.getInt("ps", 20));
        int from = Math.min(found.size(), (Math.max(1, r.getInt("pi", 1)) - 1) * size);
        JSONArray page = new JSONArray();
        for (JSONObject n : found.subList(from, Math.min(found.size(), from + size))) {
            page.add(n.getJSONObject("note"));
        }
        return StubServer.ok(obj("commentData", page));
    }

    /** DoType 0 votes the note up, 1 takes the vote back; the note's like count follows. */
    private JSONObject vote(StubRequest r) {
        for (JSONObject n : notes) {
            JSONObject note = n.getJSONObject("note");
            if (note.getIntValue("pCommentId") == r.getInt("CommentId", 0)) {
                int vote = r.getInt("DoType", 0) == 0 ? 1 : 0;
                note.put("upCount", String.valueOf(Math.max(0, note.getIntValue("upCount") + vote - note.getIntValue("hasUpVote"))));
                note.put("hasUpVote", vote);
                return StubServer.ok();
            }
        }
        return StubServer.fail(10001, "No such note");
    }
}
