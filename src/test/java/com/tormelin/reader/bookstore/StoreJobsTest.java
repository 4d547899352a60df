package com.tormelin.reader.bookstore;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormelin.bookread.text.ReaderSteps;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.BookListActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.tab.TabPagerLayout;
import com.tormelin.store.StoreTabDataRefreshHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import server.StubServer;
import server.UserActions;

/** The bookstore tab's jobs, from the start of the program and the taps of its user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    private MainActivity main;

    @Before
    public void startAtTheBookstore() throws Exception {
        ScreenTestHost.online();
        main = ScreenTestHost.startAtMain();
        tap(main.findViewById(R.id.store_tab));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The shown text view with this text under view, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the shown views with this id under view, in screen order. */
    public static List<String> texts(View view, int id, List<String> into) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), id, into);
        }
        return into;
    }

    /**
     * The activity the app started from this screen next; the system's notification-permission request that
     * MainActivity makes at its start is answered (denied) on the way.
     */
    public static Intent nextStarted(Activity from) throws Exception {
        Intent next = StartApp.waitForNextActivity(from);
        while (next != null && PERMISSION_REQUEST.equals(next.getAction())) {
            next = StartApp.waitForNextActivity(from);
        }
        assertNotNull(from.getClass().getSimpleName() + " started no activity", next);
        return next;
    }

    /** Follows the activity the app started from this screen, as ScreenTestHost.follow does (see nextStarted). */
    public static Activity follow(Activity from) throws Exception {
        return StartApp.start(nextStarted(from));
    }

    private static final String PERMISSION_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The store's pager page that shows this text once loaded. */
    private View store() {
        return main.findViewById(R.id.pager);
    }

    private void openChannel(String title) throws InterruptedException {
        tap((View) await(() -> find(main.findViewById(R.id.activity_content), title)).getParent());
    }

    /** The row of the list (a RecyclerView) that holds this text. */
    public static View rowOf(TextView text) {
        View row = text;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The texts of the views with this id in the shown channel's list, read row by row as the user scrolls it. */
    private List<String> scrolledTexts(int id) throws InterruptedException {
        RecyclerView list = (RecyclerView) ReaderSteps.shownView(R.id.book_store_list);
        List<String> into = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            StartApp.idle(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                texts(row.itemView, id, into);
            }
        }
        list.scrollToPosition(0);
        StartApp.idle(100);
        return into;
    }

    @Test
    public void channelsListTheirModulesOnce() throws Exception {
        await(() -> find(store(), "Editor's picks"));
        // Featured (data.json): "Editor's picks" (101, 102) then "New this week" (103), each once.
        assertEquals(List.of("Editor's picks", "New this week"), scrolledTexts(R.id.title));
        assertEquals(List.of("The Lantern Keeper", "A Quiet Case in Harrow Lane", "Salt and Starlight"), scrolledTexts(R.id.name));

        openChannel("Fantasy");
        await(() -> find(store(), "Worlds to get lost in"));
        assertEquals(List.of("Worlds to get lost in"), scrolledTexts(R.id.title));
        assertEquals(List.of("The Lantern Keeper", "Salt and Starlight"), scrolledTexts(R.id.name));
    }

    /**
     * The server's store changes (a new scheme, the ranking first) and its channels come while the user is on another
     * screen: back in the store, its first page is the ranking.
     */
    @Test
    public void aNewStoreSchemeThatComesWhileAwayShowsItsOwnFirstChannel() throws Exception {
        await(() -> find(store(), "Editor's picks"));
        JSONObject data = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(UserActions.class, "running"), "data");
        JSONArray channels = data.getJSONArray("channels");
        channels.add(0, channels.remove(2));
        data.put("schemeId", 2);
        // The user goes to another screen: the main screen stops. The store asks for its channels again (as when the
        // user leaves its tab), and they come meanwhile.
        ActivityController<?> screen = ReflectionHelpers.callConstructor(ActivityController.class,
                ReflectionHelpers.ClassParameter.from(Activity.class, main), ReflectionHelpers.ClassParameter.from(Intent.class, main.getIntent()));
        screen.pause().stop();
        StoreTabDataRefreshHelper.INSTANCE.refreshCache();
        StartApp.idle(2000);
        screen.restart().resume();
        await(() -> find(store(), "By readers this month"));
    }

    @Test
    public void aBookTappedOpensTheReaderAtItsFirstChapter() throws Exception {
        tap(rowOf(await(() -> find(store(), "A Quiet Case in Harrow Lane"))));
        assertEquals("Chapter 1 Twelve Minutes Past", firstLineOf((TextViewerActivity) follow(main)));
    }

    /** The first line of the page the reader shows, once its chapter has loaded. */
    public static String firstLineOf(TextViewerActivity reader) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return reader.isPageLoaded() ? true : null;
        });
        return reader.getCurrentPage().getText(0, 0);
    }

    @Test
    public void aModulesMoreListsItsBooks() throws Exception {
        await(() -> find(store(), "Editor's picks"));
        TextView more = (TextView) ((View) find(store(), "Editor's picks").getParent()).findViewById(R.id.more);
        assertEquals("More", more.getText().toString());
        tap(more);
        Activity list = follow(main);
        assertTrue(list instanceof BookListActivity);
        // Its title bar names the module.
        assertEquals("Editor's picks", ((TextView) list.findViewById(R.id.topBarTitle)).getText().toString());
        ScreenTestHost.shownRect(list.findViewById(R.id.topBarTitle));
        await(() -> find(list.getWindow().getDecorView(), "A Quiet Case in Harrow Lane"));
        assertEquals(List.of("The Lantern Keeper", "A Quiet Case in Harrow Lane"),
                texts(list.getWindow().getDecorView(), R.id.bookstore_book_name, new ArrayList<>()));
        assertNull(find(list.getWindow().getDecorView(), "Nothing found"));
    }

    /** The names the rank list shows, read row by row as the user scrolls it. */
    private List<String> rankedNames() throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.store_rank_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            StartApp.idle(100);
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_bookname)).getText().toString());
        }
        list.scrollToPosition(0);
        StartApp.idle(100);
        return names;
    }

    @Test
    public void theRankingChannelListsTheRankedBooksAndAnotherRank() throws Exception {
        openChannel("Ranking");
        await(() -> find(store(), "By readers this month"));
        // "Most read" ranks by readCount: 101 (15,200), 103 (12,400), 102 (9,800).
        List<String> mostRead = List.of("The Lantern Keeper", "Salt and Starlight", "A Quiet Case in Harrow Lane");
        assertEquals(mostRead, rankedNames());
        assertEquals("01", ((TextView) rowOf(find(store(), "The Lantern Keeper")).findViewById(R.id.tv_rank_number)).getText().toString());

        // Pulling up for more: the server has no second page, and the three books stay.
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh_group);
        refresh.autoLoadMore();
        await(() -> find(refresh, "No more data"));
        assertEquals(mostRead, rankedNames());

        // Another rank from the picker: "Top rated" by score, 103 (8.9), 101 (8.7), 102 (8.1).
        tap(main.findViewById(R.id.rank_type_choice));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView topRated = find(picker.getContentView(), "Top rated");
        assertTrue(ScreenTestHost.shownWhole(topRated));
        tap(rowOf(topRated));
        await(() -> find(store(), "By reader score"));
        assertEquals(List.of("Salt and Starlight", "The Lantern Keeper", "A Quiet Case in Harrow Lane"), rankedNames());
    }

    @Test
    public void aCategoryOpensItsBookList() throws Exception {
        openChannel("Categories");
        await(() -> find(store(), "Mystery"));
        assertEquals(List.of("Fantasy", "Mystery"), texts(store(), R.id.class_title, new ArrayList<>()));
        tap(find(store(), "Moods"));
        assertEquals(List.of("Romance", "Adventure"), texts(store(), R.id.class_title, new ArrayList<>()));

        tap(rowOf(find(store(), "Adventure")));
        Activity list = follow(main);
        assertTrue(list instanceof BookListActivity);
        await(() -> find(list.getWindow().getDecorView(), "Salt and Starlight"));
        assertEquals(List.of("Salt and Starlight"),
                texts(list.getWindow().getDecorView(), R.id.bookstore_book_name, new ArrayList<>()));
        assertNull(find(list.getWindow().getDecorView(), "Nothing found"));
    }

    @Test
    public void searchShowsEachFoundBookWithItsScore() throws Exception {
        // The store's own search bar: the shelf, opened at the start, has a search button of the same id.
        tap(((View) store().getParent()).findViewById(R.id.to_search));
        Activity search = follow(main);
        EditText field = search.findViewById(R.id.search_et);
        field.setText("harrow");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> find(search.findViewById(R.id.search_list), "A Quiet Case in Harrow Lane"));
        View results = search.findViewById(R.id.search_list);
        assertEquals(List.of("A Quiet Case in Harrow Lane"), texts(results, R.id.name, new ArrayList<>()));
        assertEquals(List.of("8.1 points"), texts(results, R.id.score, new ArrayList<>()));
        // The row as the store's: the cover at the start; the name, author, introduction and score beside it, in order.
        View row = rowOf(find(results, "A Quiet Case in Harrow Lane"));
        int cover = ScreenTestHost.shownRect(row.findViewById(R.id.cover)).right, above = 0;
        for (int id : new int[]{R.id.name, R.id.author, R.id.desc, R.id.score}) {
            android.graphics.Rect at = ScreenTestHost.shownRect(row.findViewById(id));
            assertTrue(at.left >= cover && at.top >= above);
            above = at.bottom;
        }
        // The bar's back shows its image, and takes the user back to the store.
        TextView back = search.findViewById(R.id.common_back);
        assertTrue(back.getCompoundDrawablesRelative()[0].getBounds().width() > 0);
        tap(back);
        assertTrue(search.isFinishing());
    }

    @Test
    public void theChannelTabsLieSideBySideAndTheChosenOneIsFlagged() throws Exception {
        ViewGroup tabs = ((TabPagerLayout) ((View) store().getParent()).findViewById(R.id.store_tab)).getViewGroup();
        await(() -> find(tabs, "Categories"));
        int right = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            assertTrue("tab " + i + " is laid out beside the one before", tab.getWidth() > 0 && tab.getLeft() >= right);
            right = tab.getRight();
        }
        openChannel("Fantasy");
        List<String> flagged = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).findViewById(R.id.sel_flag).isShown()) {
                flagged.add(((TextView) tabs.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
            }
        }
        assertEquals(List.of("Fantasy"), flagged);
    }

    @Test
    public void aModulesBookShowsItsCoverBesideItsNameAndIntroduction() throws Exception {
        View row = rowOf(await(() -> find(store(), "The Lantern Keeper")));
        View cover = row.findViewById(R.id.book_cover);
        View name = row.findViewById(R.id.name);
        assertTrue(name.getLeft() >= cover.getRight());
        assertTrue(row.findViewById(R.id.desc).getTop() >= name.getBottom());
        // Its read count reads in light text on the count's dark pill.
        TextView reads = row.findViewById(R.id.read_num);
        assertEquals("15.2k reads", reads.getText().toString());
        assertTrue(android.graphics.Color.luminance(reads.getCurrentTextColor()) > 0.5f);
        // The module's heading: its title, and "More" beside it.
        View heading = (View) find(store(), "Editor's picks").getParent();
        assertTrue(heading.findViewById(R.id.title).getRight() <= heading.findViewById(R.id.more).getLeft());
    }

    /** The store's own search bar (the shelf, opened at the start, has a search button of the same id): the search page. */
    private Activity openSearch() throws Exception {
        tap(((View) store().getParent()).findViewById(R.id.to_search));
        return follow(main);
    }

    @Test
    public void anEmptySearchAsksForAWordAndOneFindingNothingSaysSo() throws Exception {
        Activity search = openSearch();
        EditText field = search.findViewById(R.id.search_et);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> "Please enter a keyword".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        field.setText("zzqx");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> find(search.getWindow().getDecorView(), "Nothing found"));
    }

    @Test
    public void theSearchFieldsClearButtonGoesBackToTheSearchHistory() throws Exception {
        Activity search = openSearch();
        View page = search.getWindow().getDecorView();
        EditText field = search.findViewById(R.id.search_et);
        field.setText("harrow");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> find(search.findViewById(R.id.search_list), "A Quiet Case in Harrow Lane"));
        // The results show in place of the search page's trending books.
        assertNull(ReaderSteps.find(page, "Trending"));
        View clear = search.findViewById(R.id.remove_tv);
        assertTrue(clear.getWidth() > 0 && clear.getHeight() > 0);
        tap(clear);
        await(() -> find(page, "Search history"));
        assertNotNull(find(search.findViewById(R.id.search_history_flex), "harrow"));
        assertNotNull(ReaderSteps.find(page, "Trending"));
        assertEquals("", field.getText().toString());
    }
}
