/*
 * Checks how NdAction reads links and how it maps an action name to a class. NdActionUrl.parse
 * lowercases the action name and reads key=value arguments joined by & or by commas. It maps the
 * two-value readonline form onto args and chapterindex, splits off a TrackPosition argument with +
 * read as a space, and returns null for a link outside the ndaction: scheme. The second test
 * builds a link with ReadOnLineNdAction.create, parses it and passes the name to createNdAction.
 */
package com.tormelin.commonlib.ndaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tormelin.reader.ndaction.ReadOnLineNdAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NdActionTest {

    @Test
    public void linkGivesItsLowerCaseNameAndParameters() {
        NdAction.NdActionUrl link = NdAction.NdActionUrl.parse("ndaction:ReadOnline(bookid=101&chapterindex=3)");
        assertEquals("readonline", link.getAction());
        assertEquals("101", link.getParam("bookid"));
        assertEquals("3", link.getParam("chapterindex"));

        // The old "book,chapter" form of readonline.
        NdAction.NdActionUrl old = NdAction.NdActionUrl.parse("ndaction:readonline(101,1012)");
        assertEquals("101", old.getArgs());
        assertEquals("1012", old.getParam("chapterindex"));

        // A track position after the arguments is split off.
        NdAction.NdActionUrl tracked = NdAction.NdActionUrl.parse("ndaction:tobookstore(id=5,TrackPosition=a+b)");
        assertEquals("5", tracked.getParam("id"));
        assertEquals("a b", tracked.getTrackPosition());

        assertNull(NdAction.NdActionUrl.parse("http://127.0.0.1/readonline(1)"));
    }

    @Test
    public void actionNameIsDispatchedToTheClassTheActionTableNames() throws Throwable {
        String name = NdAction.NdActionUrl.parse(ReadOnLineNdAction.create("101", "1")).getAction();

        // The first argument is null; only the class of the returned action is checked.
        NdAction action = NdAction.createNdAction(null, name);

        assertTrue(action instanceof ReadOnLineNdAction);
        assertFalse(NdAction.isSupportNdAction("nosuchaction"));
    }
}
