package com.tormelin.bookread.text;

import static com.tormelin.bookread.text.ReaderSteps.await;
import static com.tormelin.bookread.text.ReaderSteps.clickable;
import static com.tormelin.bookread.text.ReaderSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.batch.WholeBookBuyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import reader.changdu.com.reader.R;
import server.StubServer;

/** A locked chapter of a book sold whole: its pay section's whole-book choice opens the dialog that buys the book. */
@RunWith(RobolectricTestRunner.class)
public class WholeBookPurchaseTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The locked chapter is reached by turning pages, as a reader reading on meets it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the dialog's words are read against the dialog as drawn
    public void theWholeBookChoiceBuysTheBookAndOpensTheChapter() throws Exception {
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "Salt and Starlight");
        TextViewerActivity reader = ReaderSteps.read(detail);
        ReaderSteps.turnToChapter(reader, 2);
        View pay = await(() -> reader.isPageLoaded() ? ReaderSteps.payView(reader.getCurrentPage()) : null);
        ScreenTestHost.tap(clickable(await(() -> find(pay, "Buy the whole book"))));

        WholeBookBuyDialog dialog = await(() -> (WholeBookBuyDialog) reader.getSupportFragmentManager()
                .findFragmentByTag(WholeBookBuyDialog.class.getName()));
        // Book 103: chapters 3 and 4 not owned, 30 coins each; the reader holds 100 coins and 20 gift coins.
        TextView price = await(() -> dialog.getView() == null ? null : dialog.requireView().findViewById(R.id.coinTv));
        assertEquals("60", price.getText().toString());
        // Every word reads; the one on the red button is white.
        ReaderSteps.assertReadable(dialog.requireView());
        assertEquals(Color.WHITE, ((TextView) dialog.requireView().findViewById(R.id.do_btn)).getCurrentTextColor());
        ScreenTestHost.tap(dialog.requireView().findViewById(R.id.do_btn));

        // Gift coins first: 20 of them and 40 coins.
        JSONObject user = await(() -> {
            try {
                JSONObject now = ScreenTestHost.server(1002);
                return now.getIntValue("money") < 100 ? now : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(60, user.getIntValue("money"));
        assertEquals(0, user.getIntValue("giftMoney"));
        await(() -> reader.isPageLoaded() && ReaderSteps.payView(reader.getCurrentPage()) == null ? true : null);
        assertEquals("Chapter 3 The Fixed Star", reader.getCurrentPage().getText(0, 0));
        assertEquals("There was one star that did not move, low in the south.", reader.getCurrentPage().getText(1, 0));

        // Pages turned forward: the next chapter, bought with the book, shows its text.
        ReaderSteps.turnToChapter(reader, 3);
        assertNull(ReaderSteps.payView(reader.getCurrentPage()));
        assertEquals("Chapter 4 A Map of Two Hands", reader.getCurrentPage().getText(0, 0));
    }
}
