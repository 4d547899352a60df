/*
 * Feeds JsonBaseDataResolver hand-written answers: a StatusCode, an empty Description, a session
 * in St and the object inside a one-element ResponseObject array. One test checks that the object
 * is read into BaseData and that the session is stored in PreferenceStore. The other checks
 * getNextUpdateTime: the answer's own span in seconds, a day for status 10011, and zero for 10001.
 */
package com.tormelin.net;

import static org.junit.Assert.assertEquals;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.content.response.TabRecommendResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class JsonBaseDataResolverTest {

    private final JsonBaseDataResolver resolver = new JsonBaseDataResolver();

    private <D> BaseData<D> answer(Class<D> type, int status, String object) {
        // Only the inner object text is passed in; the method wraps it in the array.
        String json = "{\"StatusCode\":" + status + ",\"Description\":\"\",\"St\":\"session-7\",\"ResponseObject\":[" + object + "]}";
        return resolver.parser(type, json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void answerIsResolvedIntoBaseDataAndItsSessionKept() {
        BaseData<UserInfoData> data = answer(UserInfoData.class, 10000, "{\"userId\":10001,\"nickName\":\"Reader\",\"money\":100}");

        assertEquals(10000, data.StatusCode);
        assertEquals(10001L, data.get().userId);
        assertEquals("Reader", data.get().nickName);
        assertEquals(100, data.get().money);
        assertEquals("session-7", PreferenceStore.getInstance().getAutoLoginSession());
    }

    @Test
    public void answersAreCachedForTheirOwnLifetimeADayOrNotAtAll() {
        // A span of 60 seconds becomes 60,000 ms, and a day is 86,400,000 ms.
        assertEquals(60_000L, resolver.getNextUpdateTime(answer(TabRecommendResponse.class, 10000, "{\"nextUpdateTimeSpan\":60}")));
        assertEquals(86_400_000L, resolver.getNextUpdateTime(answer(UserInfoData.class, 10011, "{}")));
        assertEquals(0L, resolver.getNextUpdateTime(answer(UserInfoData.class, 10001, "{}")));
    }
}
