package com.tormelin.reader.ndaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ListView;

import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.FragmentWrapperActivity;
import com.tormelin.reader.fragment.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import reader.changdu.com.reader.R;
import server.StubServer;

/** A link the server hands a screen, clicked: the ndaction reaches its NdAction subclass, which opens the book. */
@RunWith(RobolectricTestRunner.class)
public class ReadOnlineLinkTest {

    @Before
    public void startServer() throws Exception {
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        StubServer.start(18080);
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("nothing within 10 s", done.getAsBoolean());
    }

    @Test
    public void hotSearchLinkOpensTheBookInTheReader() throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), FragmentWrapperActivity.class)
                .putExtra("frag_key", SearchFragment.class);
        ActivityController<FragmentWrapperActivity> controller = Robolectric.buildActivity(FragmentWrapperActivity.class, search).create();
        FragmentWrapperActivity screen = controller.get();
        // As in StartApp: the wrapped Resources load framework drawables through the sandbox's class loader.
        ReflectionHelpers.setField(Resources.class, screen.getResources(), "mClassLoader", Resources.class.getClassLoader());
        controller.start().postCreate(null).resume().visible();

        ListView hot = screen.findViewById(R.id.hot_search_list);
        await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        // The hot list's first book; its link is ndaction:readonline(bookid=...).
        String bookId = ReflectionHelpers.getField(hot.getAdapter().getItem(0), "url").toString().replaceAll("\\D", "");
        // No place kept in the book (an earlier run may have read it): the reader opens its first chapter.
        DatabaseExecutor.getInstance().deleteByBookId(bookId);
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);

        AtomicReference<Intent> reader = new AtomicReference<>();
        await(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && TextViewerActivity.class.getName().equals(next.getComponent().getClassName())) {
                reader.set(next);
            }
            return reader.get() != null;
        });
        assertEquals(bookId, reader.get().getStringExtra(TextViewerActivity.KEY_BOOK_ID));
        assertEquals(0, reader.get().getIntExtra(TextViewerActivity.KEY_CHAPTER_INDEX, -1));
    }
}
