/*
 * Checks JsonUtils.parseKeyValueJson on a |-separated string. Each piece splits at its first
 * colon, so "a:b:c" gives a = "b:c". The piece "broken" has no colon and ends the parse, so the
 * f:g after it is never added.
 */
package com.tormelin.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    @Test
    public void keyValuePiecesSplitAtTheirFirstColonAndStopAtOneWithout() throws Exception {
        JSONObject json = JsonUtils.parseKeyValueJson("a:b:c|d:e|broken|f:g", "\\|");

        assertEquals("b:c", json.getString("a"));
        assertEquals("e", json.getString("d"));
        assertFalse(json.has("f"));
    }
}
