package com.tormelin.reader.account;

import static com.tormelin.reader.account.AccountSteps.find;
import static com.tormelin.reader.account.AccountSteps.text;
import static com.tormelin.reader.account.AccountSteps.type;
import static com.tormelin.reader.account.AccountSteps.waitFor;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.bookread.text.ReaderSteps;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.CommentActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import reader.changdu.com.reader.R;
import server.UserActions;

/** A book's detail screen from the bookstore: its share, its comment list, a comment and a reply posted. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest extends AccountSteps {

    /** Taps the view a user sees with that text: the row or button around it that answers taps. */
    private static void tapText(Activity activity, String shown) throws Exception {
        View view = text(activity, shown);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Drags the detail's page (it scrolls) up a third at a time until the text is shown whole, as a user does: each drag
     * holds still before the finger lifts, so the page stops where it was let go and the next touch reaches the row.
     */
    private static void scrollDetail(Activity detail, String shown) throws Exception {
        View page = ((ViewGroup) detail.findViewById(R.id.content_group)).getChildAt(0);
        ScreenTestHost.awaitLaidOut(() -> {
            TextView found = ScreenTestHost.text(page, shown);
            if (found != null && ScreenTestHost.shownWhole(found)) {
                return found;
            }
            ScreenTestHost.drag(page, 0.7f, 0.3f);
            return null;
        });
    }

    /** A finger's touch on the view at this fraction of its width, at its middle height, sent through its window. */
    private static void touchAt(View view, float x) throws Exception {
        Rect at = ScreenTestHost.shownRect(view);
        float fx = at.left + at.width() * x, fy = at.exactCenterY();
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fx, fy, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, fx, fy, 0));
        StartApp.idle(200);
    }

    /** The colour the rating bar draws at the middle of this star (1 to 5). */
    private static int starColour(View bar, int star) {
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        return drawn.getPixel(bar.getWidth() * (2 * star - 1) / 10, bar.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailSharesTheBookAndItsCommentsTakeACommentAndAReply() throws Exception {
        MainActivity main = AccountSteps.startAtMain();
        tap(main.findViewById(R.id.store_tab));
        tapText(main, "Ranking");
        tapText(main, "The Lantern Keeper");
        Activity detail = follow(main);

        tapText(detail, "Share");
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://127.0.0.1:18080/share.html?bookId=101", share.getStringExtra(Intent.EXTRA_TEXT));

        text(detail, "Write a comment");
        scrollDetail(detail, "The chapter with the moving tide gave me chills.");
        tapText(detail, "The chapter with the moving tide gave me chills.");
        Activity thread = follow(detail);
        // The thread's comment shows the commenter's avatar, sized, apart from the text.
        View said = text(thread, "The chapter with the moving tide gave me chills.");
        assertFalse(Rect.intersects(ScreenTestHost.shownRect(thread.findViewById(R.id.head_ico)), ScreenTestHost.shownRect(said)));
        TextView writeBar = thread.findViewById(R.id.edit_view);
        assertEquals("Write a comment", writeBar.getHint().toString());
        tap(writeBar);
        assertEquals(CommentActivity.class, follow(thread).getClass());
        scrollDetail(detail, "All comments");
        tapText(detail, "All comments");
        Activity comments = follow(detail);
        text(comments, "The chapter with the moving tide gave me chills.");

        tap(comments.findViewById(R.id.emptyBtn));
        Activity write = follow(comments);
        assertFalse(write.findViewById(R.id.send_btn).isEnabled());
        type(write.findViewById(R.id.sms_edit), "The lamp scene is the best part.");
        // The finger on the second star, then on the fourth: so many stars are chosen and the score beside reads whole.
        MaterialRatingBar rating = write.findViewById(R.id.rating);
        for (int stars : new int[]{2, 4}) {
            touchAt(rating, (stars - 0.5f) / 5);
            assertEquals(stars, rating.getRating(), 0);
            assertEquals(starColour(rating, 1), starColour(rating, stars));
            assertNotEquals(starColour(rating, stars), starColour(rating, stars + 1));
            TextView score = (TextView) text(write, stars + ".0");
            assertTrue(ScreenTestHost.shownWhole(score) && score.getWidth() >= score.getPaint().measureText(stars + ".0"));
        }
        tapText(write, "Send");
        JSONObject posted = waitFor(() -> {
            JSONArray all = UserActions.list("comments");
            return all.size() == 3 ? all.getJSONObject(2) : null;
        });
        assertEquals("The lamp scene is the best part.", posted.getString("content"));
        assertEquals(101, posted.getIntValue("bookId"));
        assertEquals(4, posted.getIntValue("score"));

        tapText(comments, "The chapter with the moving tide gave me chills.");
        Activity reply = follow(comments);
        type(reply.findViewById(R.id.sms_edit), "It came back to me in chapter 4 too.");
        // Typing takes the user a while: the send button's guard against double taps has let go.
        StartApp.idle(1000);
        tapText(reply, "Send");
        JSONArray replies = waitFor(() -> {
            JSONArray r = UserActions.list("comments").getJSONObject(0).getJSONArray("replies");
            return r.size() == 2 ? r : null;
        });
        assertEquals("It came back to me in chapter 4 too.", replies.getJSONObject(1).getString("content"));
    }

    /** The reader menu's comments button: the comments screen names itself and its bottom bar offers a worded "Write a comment". */
    @Test
    public void theReaderMenusCommentsScreenShowsItsTitleAndWriteBar() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(startAtMain(), "The Lantern Keeper"));
        ReaderSteps.tapPage(reader, 0.5f, 0.5f);
        View comments = ReaderSteps.await(() -> ReaderSteps.shownView(R.id.read_comment_rl));
        tap(comments);
        Activity screen = follow(reader);
        assertEquals("All comments", ((TextView) waitFor(() -> ReaderSteps.shownView(R.id.topBarTitle))).getText().toString());
        View write = screen.findViewById(R.id.edit_group);
        TextView word = ReaderSteps.find(write, "Write a comment");
        assertTrue(write.getHeight() > 0 && word.getWidth() > 0 && word.getHeight() > 0);
        tap(ReaderSteps.clickable(word));
        Activity writer = follow(screen);
        assertEquals(CommentActivity.class, writer.getClass());
        // Its close image, at the panel's top corner, closes it.
        tap(writer.findViewById(R.id.close));
        assertTrue(writer.isFinishing());
    }

    /** A comment row of the all-comments screen shows the commenter's avatar, the text and the report button, each sized, none over another. */
    @Test
    public void allCommentsRowShowsAvatarTextAndReportApart() throws Exception {
        Activity detail = ReaderSteps.openDetail(AccountSteps.startAtMain(), "The Lantern Keeper");
        scrollDetail(detail, "All comments");
        tapText(detail, "All comments");
        Activity comments = follow(detail);
        View content = text(comments, "The chapter with the moving tide gave me chills.");
        View row = (View) content.getParent();
        Rect avatar = ScreenTestHost.shownRect(row.findViewById(R.id.head_ico));
        Rect words = ScreenTestHost.shownRect(content);
        Rect report = ScreenTestHost.shownRect(row.findViewById(R.id.more_view));
        assertFalse(Rect.intersects(avatar, words) || Rect.intersects(avatar, report) || Rect.intersects(words, report));
    }
}
