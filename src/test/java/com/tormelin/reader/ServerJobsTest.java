/*
 * Runs the user's jobs against StubServer through the app's own request code: loading user info,
 * buying chapters, the daily sign-in, the start and end callbacks of a request and of a download,
 * and host remapping. Each helper starts an asynchronous request whose callback stores either the
 * answer or an error text in a shared holder. The helper then polls with await until the holder
 * fills and asserts the answer's type, so a failed request fails the test with its error text
 * shown. Each test starts the server and the network setup before it runs and stops the server
 * after.
 */
package com.tormelin.reader;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.beandata.sign.Response_6001;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.text.PreviewCache;
import com.tormelin.chapter.ChapterDownloadHelper;
import com.tormelin.commonlib.common.BookShelfRepository;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.content.response.BuyResponse;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.UrlHostMapper;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.viewmodel.BookShelfViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.config3.ApiRequest;
import app.config3.ResultCodes;
import app.response.Cancelable;
import server.StubServer;

/** The user's jobs against the server stand-in, through the app's own request code. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void userInfoLoads() throws Exception {
        UserManager users = UserManager.getInstance();
        // await compares by identity, so it waits for fetchUserInfo to store a new object, not for
        // changed fields.
        UserInfoData before = users.getUserInfo();

        users.fetchUserInfo();
        await(() -> users.getUserInfo() != before ? true : null);

        UserInfoData user = users.getUserInfo();
        assertEquals(10001L, user.userId);
        assertEquals("Reader", user.nickName);
        assertEquals(100, user.money);
    }

    /** Buys a chapter the way ChapterDownloadHelper.purchaseChapter asks for it. */
    private static BuyResponse buy(String vipBaseUrl, String bookId, String chapterId) throws Exception {
        ApiRequest request = new ApiRequest(false);
        request.addParam("BookId", bookId);
        request.addParam("ChapterId", chapterId);
        // The base URL comes from a chapter page answer, which is why the buy test loads a page
        // first.
        request.setBaseUrl(vipBaseUrl);
        AtomicReference<Object> answer = new AtomicReference<>();
        ChapterDownloadHelper.requestBuy(request.buildDefaultUrl(), PreviewCache.getAmountFilePath(bookId, chapterId),
                new HttpCallback<BuyResponse>() {
                    @Override
                    public void onPulled(BuyResponse data) {
                        answer.set(data);
                    }

                    @Override
                    public void onError(int code, Throwable t) {
                        // The error is stored as text, so the assertion below prints it when the
                        // answer is not a BuyResponse.
                        answer.set("error " + code + " " + t);
                    }
                });
        await(answer::get);
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof BuyResponse);
        return (BuyResponse) answer.get();
    }

    @Test
    public void chapterBuyIsPaidFromTheBalanceUntilItNeedsACharge() throws Exception {
        AtomicReference<ContentResponse> page = new AtomicReference<>();
        // Page 0 of book 101's chapter list supplies vipBaseUrl, the base that each buy below is
        // sent to.
        ChapterDownloadHelper.requestChapterPage("101", 0, new ChapterDownloadHelper.ChapterPageCallback() {
            @Override
            public void onPageLoaded(ContentResponse response, int position, int pageSize) {
                page.set(response);
            }

            @Override
            public void onError(String message) {
            }
        });
        await(page::get);

        // data.json: 100 coins and 20 gift coins; the first two chapters of a book are free, the others cost 30.
        String[][] paid = {{"101", "1013"}, {"101", "1014"}, {"102", "1023"}, {"102", "1024"}};
        // Four paid chapters at 30 coins each cost 120, exactly the 100 coins plus 20 gift coins
        // held, so each of these buys succeeds.
        for (String[] chapter : paid) {
            BuyResponse bought = buy(page.get().vipBaseUrl, chapter[0], chapter[1]);
            assertEquals(10000, bought.resultState);
            assertTrue(bought.downloadUrl, bought.downloadUrl.contains("key="));
        }
        // The balance is now 0, so this fifth chapter is refused with 10011 and the answer carries
        // forAmountNotEnough.
        BuyResponse refused = buy(page.get().vipBaseUrl, "103", "1033");
        assertEquals(10011, refused.resultState);
        assertNotNull(refused.forAmountNotEnough);
    }

    /** The sign-in request as UserViewModel.signIn builds it. */
    private static BaseData<Response_6001> signIn() throws Exception {
        return signIn(new ApiRequest(ApplicationReader.appContext, true).buildUrl(ResultCodes.SIGN_IN));
    }

    /** Sends a sign-in request to this URL as UserViewModel.signIn sends it. */
    @SuppressWarnings("unchecked")
    public static BaseData<Response_6001> signIn(String url) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        HttpHelper.Companion.getInstance().newRequest()
                .responseClass(Response_6001.class)
                .url(url)
                .requestCode(ResultCodes.SIGN_IN)
                .useCache(true)
                .callback(new HttpCallback<BaseData<Response_6001>>() {
                    @Override
                    public void onPulled(BaseData<Response_6001> data) {
                        answer.set(data);
                    }

                    @Override
                    public void onError(int code, Throwable t) {
                        answer.set("error " + code + " " + t);
                    }
                }).get();
        await(answer::get);
        // Only the type is checked, so a refused sign-in with status 10001 is still returned for
        // the caller to assert.
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof BaseData);
        return (BaseData<Response_6001>) answer.get();
    }

    @Test
    public void dailySignInSucceedsOnceAndIsRefusedTheSecondTime() throws Exception {
        BaseData<Response_6001> first = signIn();
        assertEquals(10000, first.StatusCode);
        assertTrue(first.get().msg, first.get().msg.startsWith("Signed in"));

        assertEquals(10001, signIn().StatusCode);
    }

    /** A callback that writes down what it is told: the request's start and end, and its answer. */
    private static HttpCallback<Object> recorder(List<String> told) {
        // Records only the order of the callbacks, which the test below compares against start,
        // answer, end.
        return new HttpCallback<Object>() {
            @Override
            public void onRequestStart(Cancelable call) {
                told.add("start");
            }

            @Override
            public void onRequestEnd(Cancelable call) {
                told.add("end");
            }

            @Override
            public void onPulled(Object data) {
                told.add("answer");
            }

            @Override
            public void onError(int code, Throwable t) {
                told.add("error " + code);
            }
        };
    }

    /** Downloads this URL into the app's cache the way ChapterFetcher does, and waits for the answer. */
    private static List<String> download(String url) throws Exception {
        // The waiting test thread reads this list while the callbacks add to it; a
        // CopyOnWriteArrayList gives each read a consistent snapshot.
        List<String> told = new CopyOnWriteArrayList<>();
        HttpHelper.Companion.getInstance().newRequest()
                .url(url)
                .setFilePath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png").getPath())
                .callback(recorder(told)).downLoad();
        await(() -> told.size() > 1 ? true : null);
        return told;
    }

    @Test
    public void aRequestAndADownloadAreToldTheirStartThenTheirEnd() throws Exception {
        List<String> told = new CopyOnWriteArrayList<>();
        HttpHelper.Companion.getInstance().newRequest()
                .responseClass(UserInfoData.class)
                .url(new ApiRequest(ApplicationReader.appContext, true).buildUrl(ResultCodes.USER_INFO))
                .requestCode(ResultCodes.USER_INFO)
                .callback(recorder(told)).get();
        // Three entries means start, answer and end have all arrived before the order is compared.
        await(() -> told.size() > 2 ? true : null);
        assertEquals(Arrays.asList("start", "answer", "end"), told);

        // The download goes to the loopback address on port 18080, the same host and port the next
        // test maps its made-up host to.
        assertEquals(Arrays.asList("start", "answer", "end"), download("http://127.0.0.1:18080/files/cover/101.png"));
    }

    @Test
    public void aHostConfigOfOnePairSendsThatHostsRequestsToItsMappedHost() throws Exception {
        UrlHostMapper.loadHostConfig("one-host.example=127.0.0.1:18080");
        try {
            assertTrue(download("http://one-host.example/files/cover/101.png").contains("answer"));
        } finally {
            // Reloads the app's own domains string, so later tests are not left with the one-pair
            // mapping.
            UrlHostMapper.loadHostConfig(RuntimeEnvironment.getApplication().getString(R.string.domains));
        }
    }
}
