package com.tormelin.reader.shelf;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static com.tormelin.reader.bookstore.StoreJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tormelin.bookread.text.ReaderSteps;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.desk.BookShelfAppWidgetProvider;
import com.tormelin.desk.DeskConstants;
import com.tormelin.desk.appwidget.AppWidgetApi;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.GuideActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The home-screen bookshelf widget, as the system places and updates it after the app has shown its shelf. */
@RunWith(RobolectricTestRunner.class)
public class ShelfWidgetTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theWidgetListsTheShelfsBooksAndOpensOne() throws Exception {
        ScreenTestHost.online();
        MainActivity main = ScreenTestHost.startAtMain();
        tap(main.findViewById(R.id.shelf_tab));
        await(() -> find(main.findViewById(R.id.my_list), "The Lantern Keeper"));

        // The widget's manager is kept for the process; an earlier test of this JVM left its own.
        ReflectionHelpers.setField(AppWidgetApi.INSTANCE, "cachedManager", null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The user places the widget: the system calls the provider's onUpdate with its id.
        int id = widgets.createWidget(BookShelfAppWidgetProvider.class, R.layout.layout_appwidget);
        // (The widget's views are the host's, in no window of the app: read them by id.)
        TextView name = await(() -> {
            TextView first = widgets.getViewFor(id).findViewById(R.id.tv_name1);
            return first != null && first.getText().length() > 0 ? first : null;
        });
        assertEquals("The Lantern Keeper", name.getText().toString());
        assertEquals("", ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_name2)).getText().toString());
        assertEquals("Check in", ((TextView) widgets.getViewFor(id).findViewById(R.id.btn_signin)).getText().toString());

        // Its book opens the app with the book's reading link.
        name.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ndaction:readonline(bookid=101)", open.getStringExtra(DeskConstants.URI_KEY));
    }

    @Test
    public void aBookReadShowsInTheWidgetByItsName() throws Exception {
        ScreenTestHost.online();
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "Salt and Starlight"));
        // The user leaves the reader: its place in the book is kept as a reading record, which the widget lists.
        reader.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(reader);

        ReflectionHelpers.setField(AppWidgetApi.INSTANCE, "cachedManager", null);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(BookShelfAppWidgetProvider.class, R.layout.layout_appwidget);
        TextView read = await(() -> {
            TextView second = widgets.getViewFor(id).findViewById(R.id.tv_name2);
            return second != null && second.getText().length() > 0 ? second : null;
        });
        assertEquals("Salt and Starlight", read.getText().toString());
    }

    @Test
    public void aBookAddedFromItsDetailShowsOnTheShelfAndInTheWidgetAndARemovedOneGoes() throws Exception {
        ScreenTestHost.online();
        MainActivity main = ScreenTestHost.startAtMain();
        BookDetail2Activity detail = ReaderSteps.openDetail(main, "Salt and Starlight");
        tap(detail.findViewById(R.id.add_shelf_im));
        await(() -> detail.findViewById(R.id.add_shelf_im).getAlpha() < 1f ? true : null);
        // Back at the shelf (a user takes the shelf's 2 s between loads): it lists the book, and so does the widget.
        StartApp.idle(2000);
        tap(main.findViewById(R.id.shelf_tab));
        View cover = ((View) await(() -> find(main.findViewById(R.id.my_list), "Salt and Starlight")).getParent())
                .findViewById(R.id.icCover);
        assertEquals("[Salt and Starlight, The Lantern Keeper]", placeWidget());

        // A long press on it, "Remove (1)", confirmed, back: it leaves the shelf, also when the shelf loads again, and the widget.
        cover.performLongClick();
        Activity manage = follow(main);
        tap(manage.findViewById(R.id.del_book));
        tap(manage.findViewById(R.id.del_confirm));
        await(() -> manage.findViewById(R.id.del_frame).isShown() ? null : true);
        tap(manage.findViewById(R.id.go_back));
        shadowOf(main).receiveResult(manage.getIntent(), shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        StartApp.idle(2000);
        tap(main.findViewById(R.id.user_tab));
        tap(main.findViewById(R.id.shelf_tab));
        assertEquals("[The Lantern Keeper]", placeWidget());
        assertNull(find(main.findViewById(R.id.my_list), "Salt and Starlight"));
    }

    @Test
    public void aBookAddedFromItsDetailShowsTheAddedToast() throws Exception {
        ScreenTestHost.online();
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "Salt and Starlight");
        tap(detail.findViewById(R.id.add_shelf_im));
        View toast = await(() -> ShadowToast.getLatestToast() != null ? ShadowToast.getLatestToast().getView() : null);
        assertEquals("[Added to your bookshelf]", textsOf(toast, new ArrayList<>()).toString());
    }

    /** The words a view shows, in order. */
    private static List<String> textsOf(View view, List<String> into) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            textsOf(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The user places a widget (the system calls the provider's onUpdate with its id): its one panel's book names. */
    private static String placeWidget() throws InterruptedException {
        ReflectionHelpers.setField(AppWidgetApi.INSTANCE, "cachedManager", null);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(BookShelfAppWidgetProvider.class, R.layout.layout_appwidget);
        View widget = await(() -> widgets.getViewFor(id).findViewById(R.id.tv_name1) != null ? widgets.getViewFor(id) : null);
        assertEquals(1, ((ViewGroup) widget.findViewById(R.id.book_list)).getChildCount());
        List<String> names = new ArrayList<>();
        for (int name : new int[] {R.id.tv_name1, R.id.tv_name2, R.id.tv_name3, R.id.tv_name4}) {
            CharSequence text = ((TextView) widget.findViewById(name)).getText();
            if (text.length() > 0) {
                names.add(text.toString());
            }
        }
        return names.toString();
    }
}
