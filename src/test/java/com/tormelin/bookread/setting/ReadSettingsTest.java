package com.tormelin.bookread.setting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadSettingsTest {

    /** The page-turn panel's choice is kept, and read back as the page view reads it (0 scrolls, 1 turns pages). */
    @Test
    public void thePageTurnChoiceIsKeptAsTheModeThePageViewReads() {
        ReadSettings.reload();
        ReadSettings.getInstance().setTurnIndex(ReadSettings.TURN_SCROLL);
        ReadSettings.reload();
        assertEquals(0, ReadSettings.getInstance().getTurnMode());
        assertEquals(ReadSettings.TURN_SCROLL, ReadSettings.getInstance().getTurnIndex());

        ReadSettings.getInstance().setTurnIndex(ReadSettings.TURN_SLIDE);
        ReadSettings.reload();
        assertEquals(1, ReadSettings.getInstance().getTurnMode());
        assertEquals(1, ReadSettings.getInstance().getTurnEffect());
        // The slide goes through the page controller in its own (slide) style.
        assertEquals(1, ReadSettings.getInstance().getCurlStyle());
    }
}
