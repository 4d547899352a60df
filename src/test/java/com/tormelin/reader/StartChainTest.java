package com.tormelin.reader;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.tormelin.reader.fragment.MyFragment;
import com.tormelin.reader.fragment.ShelfFragment;
import com.tormelin.reader.fragment.StoreFragmentV3;
import com.tormelin.reader.fragment.WelfareFragmentImpl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

/** The program's start: the launcher through the privacy dialog and splash to MainActivity, then each tab. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void launcherReachesMainActivityAndEachTabShowsItsFragment() throws Exception {
        List<Fragment> tabs = StartApp.walk(false);
        assertEquals(ShelfFragment.class, tabs.get(0).getClass());
        assertEquals(StoreFragmentV3.class, tabs.get(1).getClass());
        assertEquals(WelfareFragmentImpl.class, tabs.get(2).getClass());
        assertEquals(MyFragment.class, tabs.get(3).getClass());
    }
}
