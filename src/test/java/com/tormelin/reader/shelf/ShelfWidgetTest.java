package com.tormelin.reader.shelf;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static com.tormelin.reader.bookstore.StoreJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tormelin.bookread.text.ReaderSteps;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.desk.BookShelfAppWidgetProvider;
import com.tormelin.desk.DeskConstants;
import com.tormelin.desk.appwidget.AppWidgetApi;
import com.tormelin.reader.activity.GuideActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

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
}
