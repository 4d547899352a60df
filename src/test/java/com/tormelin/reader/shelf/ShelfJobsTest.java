package com.tormelin.reader.shelf;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static com.tormelin.reader.bookstore.StoreJobsTest.find;
import static com.tormelin.reader.bookstore.StoreJobsTest.firstLineOf;
import static com.tormelin.reader.bookstore.StoreJobsTest.follow;
import static com.tormelin.reader.bookstore.StoreJobsTest.nextStarted;
import static com.tormelin.reader.activity.ScreenTestHost.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.shelf.BookShelfData;
import com.tormelin.beandata.shelf.ShelfAdInfo;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.reader.activity.ChangeLanguageActivity;
import com.tormelin.reader.activity.FragmentWrapperActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.MessageListActivity;
import com.tormelin.reader.activity.ReadHistoryActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.activity.ShelfChangeActivity;
import com.tormelin.reader.adapter.BookShelfAdapter;
import com.tormelin.reader.bookstore.StoreJobsTest;
import com.tormelin.reader.fragment.SearchFragment;
import com.tormelin.reader.fragment.StoreFragmentV3;
import com.tormelin.reader.fragment.WelfareFragmentImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.config3.ResultCodes;

import java.util.ArrayList;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The bookshelf's jobs, from the start of the program and the taps of its user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

    private MainActivity main;

    @Before
    public void startAtTheShelf() throws Exception {
        ScreenTestHost.online();
        // A new install: its own reading database; an earlier test of this JVM left the one it read into, which
        // would open the book without asking the server.
        ReflectionHelpers.setStaticField(DatabaseExecutor.class, "instance", null);
        main = ScreenTestHost.startAtMain();
        tap(main.findViewById(R.id.shelf_tab));
        // The shelf lists the server's shelf (data.json: book 101).
        await(() -> find(main.findViewById(R.id.my_list), "The Lantern Keeper"));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The fragment a FragmentWrapperActivity shows. */
    private static Fragment shownIn(Activity host) {
        return ((FragmentWrapperActivity) host).getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void aShelfBookOpensTheReaderAtItsChapterAndTheHistoryListsIt() throws Exception {
        View row = (View) find(main.findViewById(R.id.my_list), "The Lantern Keeper").getParent();
        tap(row.findViewById(R.id.icCover));
        assertEquals("Chapter 1 The Inheritance", firstLineOf((TextViewerActivity) follow(main)));

        // Back on the shelf, the menu's reading history lists the book read; clearing it empties the server's too.
        tap(main.findViewById(R.id.manager_group));
        tap(main.findViewById(R.id.to_view_history));
        Activity history = follow(main);
        assertTrue(history instanceof ReadHistoryActivity);
        assertEquals("Reading history", ((android.widget.TextView) history.findViewById(R.id.topBarTitle)).getText().toString());
        TextView title = await(() -> find(history.findViewById(R.id.read_history), "The Lantern Keeper"));
        // The title takes one line, ended by an ellipsis where it does not fit beside the row's buttons.
        assertEquals(1, title.getLineCount());
        assertTrue(title.getLayout().getEllipsisCount(0) > 0 || title.getPaint().measureText("The Lantern Keeper") <= title.getWidth());
        tap(history.findViewById(R.id.right_view));
        tap(history.findViewById(R.id.del_confirm));
        await(() -> find(history.findViewById(R.id.none_date), "Go to bookstore"));
        assertEquals("[]", server(8102).getJSONArray("readingHistorys").toString());
    }

    /** Two shelf ads load, the reading history arriving between them: the grid holds each ad once. */
    @Test
    public void eachLoadedShelfAdShowsOnceWhenTheReadingHistoryComesBetween() throws Exception {
        BookShelfAdapter shelf = (BookShelfAdapter) ((RecyclerView) main.findViewById(R.id.my_list)).getAdapter();
        ShelfAdInfo ads = new ShelfAdInfo();
        ads.positionIndex = 1;
        shelf.setAdInfo(ads);
        ShelfDataWrapper first = new ShelfDataWrapper(), second = new ShelfDataWrapper();
        first.clientType = second.clientType = BookShelfAdapter.ViewType.TYPE_AD;
        shelf.addPendingAd(first);
        shelf.setReadHistory(new ArrayList<>());
        shelf.addPendingAd(second);
        assertEquals(2, shelf.getAllItems().stream().filter(w -> w.clientType == BookShelfAdapter.ViewType.TYPE_AD).count());
    }

    /** A book removed from the shelf stays off it when a shelf ad loads afterwards. */
    @Test
    public void aRemovedBookStaysOffTheShelfWhenAnAdLoadsAfter() throws Exception {
        BookShelfAdapter shelf = (BookShelfAdapter) ((RecyclerView) main.findViewById(R.id.my_list)).getAdapter();
        BookShelfData book = shelf.getAllItems().stream().filter(w -> w.bookShelfData != null && !w.bookShelfData.isAddType)
                .findFirst().get().bookShelfData;
        shelf.removeBook(book);
        ShelfDataWrapper ad = new ShelfDataWrapper();
        ad.clientType = BookShelfAdapter.ViewType.TYPE_AD;
        shelf.addPendingAd(ad);
        assertFalse(shelf.getAllItems().stream().anyMatch(w -> w.bookShelfData == book));
    }

    @Test
    public void theSearchButtonOpensSearch() throws Exception {
        tap(main.findViewById(R.id.to_search));
        assertTrue(shownIn(follow(main)) instanceof SearchFragment);
    }

    @Test
    public void theMenuOpensMessagesAndLanguage() throws Exception {
        View menu = main.findViewById(R.id.shelf_menu);
        tap(main.findViewById(R.id.manager_group));
        assertEquals(View.VISIBLE, menu.getVisibility());

        // The message list and the language list are screens of their own jobs: the menu opens them.
        tap(main.findViewById(R.id.to_message_shelf));
        assertEquals(MessageListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(main.findViewById(R.id.language_group));
        assertEquals(ChangeLanguageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void removingTheOnlyBookLeavesAnEmptyShelfThatLeadsToTheBookstore() throws Exception {
        tap(main.findViewById(R.id.manager_group));
        tap(main.findViewById(R.id.to_charge_shelf));
        assertEquals(View.GONE, main.findViewById(R.id.shelf_menu).getVisibility());
        Activity manage = follow(main);
        assertTrue(manage instanceof ShelfChangeActivity);
        // Its bottom bar shows whole at the foot of the screen.
        assertTrue(ScreenTestHost.shownWhole(manage.findViewById(R.id.del_book)));

        // Nothing selected: removing asks nothing. Then the book is selected, removed and the removal confirmed.
        tap(manage.findViewById(R.id.del_book));
        assertEquals(View.GONE, manage.findViewById(R.id.del_frame).getVisibility());
        tap(manage.findViewById(R.id.main_group));
        assertEquals("Remove (1)", ((android.widget.TextView) manage.findViewById(R.id.del_book)).getText().toString());
        tap(manage.findViewById(R.id.del_book));
        tap(manage.findViewById(R.id.del_confirm));
        await(() -> manage.isFinishing() ? true : null);
        assertEquals("[]", server(ResultCodes.BOOKSHELF).getJSONArray("BookSelves").toString());
        // The system hands the closed screen's result back to the shelf.
        shadowOf(main).receiveResult(manage.getIntent(), shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());

        // The empty shelf offers the bookstore.
        // The shelf takes the new list when the main looper goes idle; Robolectric's looper calls idle handlers only
        // after it has run a message, as a device's does when its queue empties: it is given one.
        new Handler(Looper.getMainLooper()).post(() -> { });
        View toStore = await(() -> main.findViewById(R.id.to_store_view).isShown() ? main.findViewById(R.id.to_store_view) : null);
        tap(toStore);
        await(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StoreFragmentV3 && f.isVisible()).findFirst().orElse(null));
    }

    @Test
    public void checkingInFromTheShelfThenItsCreditButtonOpensTheRewardsPage() throws Exception {
        tap(main.findViewById(R.id.sign_group));
        // The check-in pop-up comes once the server's calendar is in; an earlier pop-up (the start's) is long closed.
        PopupWindow popup = await(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest.isShowing() ? latest : null;
        });
        tap(StoreJobsTest.rowOf(await(() -> find(popup.getContentView(), "Day 1"))));
        await(() -> find(popup.getContentView(), "Checked in 1 days in a row"));
        assertTrue(server(ResultCodes.SIGN_INFO).getBooleanValue("hasSigned"));

        // Checked in: the shelf shows the credit button in place of check-in, and it opens the rewards page.
        popup.dismiss();
        assertFalse(main.findViewById(R.id.sign_group).isShown());
        tap(main.findViewById(R.id.shelf_creit));
        assertTrue(shownIn(follow(main)) instanceof WelfareFragmentImpl);
    }

    @Test
    public void theTabsLieSideBySideUnderThePage() throws Exception {
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.shelf_tab).getParent();
        int pageBottom = main.findViewById(R.id.activity_content).getBottom();
        int right = 0;
        for (int id : new int[] {R.id.shelf_tab, R.id.store_tab, R.id.welfare_tab, R.id.user_tab}) {
            View tab = null;
            for (int i = 0; i < bar.getChildCount(); i++) {
                tab = bar.getChildAt(i).getId() == id ? bar.getChildAt(i) : tab;
            }
            int[] at = new int[2];
            tab.getLocationInWindow(at);
            assertTrue(tab + " lies under the page, beside the tab before", tab.getWidth() > 0 && at[1] >= pageBottom && at[0] >= right);
            right = at[0] + tab.getWidth();
        }
    }
}
