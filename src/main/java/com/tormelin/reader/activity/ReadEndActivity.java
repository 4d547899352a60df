/*
 * Chapter-end screen for a book. The static openReadEnd requests the tag-145 API for a book, then
 * either follows a changeBook reading link or starts this activity with the Response145 as a
 * serializable extra. initView hands that cached response to ReadEndViewModel, observes the
 * resulting LiveData, and hosts a ReadEndFragment. The fragment's scroll listeners drive the title
 * bar's background alpha and switch the title and bottom bars between states. The fields
 * scrollOffset and scrollY carry scroll position between the fragment listeners, the title bar's
 * onReadEnd callback and onBookInfoScrolled.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.config3.ApiRequest;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.readend.Response145;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.readEnd.BottomMenuHolder;
import com.tormelin.readEnd.ReadEndListener;
import com.tormelin.readEnd.ReadEndTitleHolder;
import com.tormelin.reader.fragment.ReadEndFragment;
import com.tormelin.reader.fragment.StoreNormalFragment;
import com.tormelin.reader.fragment.StoreTabBaseFragment;
import com.tormelin.reader.viewmodel.BookDetailViewModel;
import com.tormelin.reader.viewmodel.ReadEndViewModel;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActReadEndLayout360Binding;

public class ReadEndActivity extends BaseViewModelActivity<ActReadEndLayout360Binding> {
    /**
     * Intent extra keys written by openReadEnd when it builds the intent and read by initView and
     * getBookId.
     */
    public static String KEY_BOOK_ID = "book_id";
    public static String KEY_BOOK_CACHE_DATA = "BOOK_CACHE_DATA_KEY";

    /**
     * Set in onCreate before super.onCreate, so the reported timing covers everything from
     * onCreate up to the first onResume.
     */
    private long startTime = 0;

    ReadEndFragment readEndFragment;

    private ReadEndTitleHolder topBarHolder;
    private BottomMenuHolder bottomMenuHolder;
    /**
     * Accumulated vertical scroll of the fragment's main list in pixels, and it can go negative
     * after onReadEnd subtracts from it.
     */
    private int scrollOffset = 0;

    /**
     * Scroll distance of 160dp converted to pixels, over which the title bar's background alpha
     * moves from 0 to 1.
     */
    private float scrollThreshold = DimenUtils.dipToPx(160);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_read_end_layout_360;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isUpLoadTime guards the timing report, so later resumes skip it while the flag stays
        // true.
        if (!isUpLoadTime) {
            isUpLoadTime = true;
            AnalyticsFacade.reportTiming(50000010L, 7, System.currentTimeMillis() - startTime);
        }
    }

    @Override
    public void initView() {
        showWait();

        readEndFragment = new ReadEndFragment();

        topBarHolder = new ReadEndTitleHolder(this, binding.topBarGroup.getRoot(), new ReadEndListener() {
            @Override
            public void onReadEnd() {
                // Read at callback time so the scroll target accounts for the title bar's current
                // height.
                int titleBarHeight = binding.topBarGroup.getRoot().getHeight();
                if (readEndFragment != null) {
                    readEndFragment.scrollToFirstH7Item(titleBarHeight);
                }
                // Uses the scrollY field, which is the last position passed to onBookInfoScrolled,
                // so for example a scrollY of 900 and a 150px bar remove 1050 from scrollOffset.
                int overlap = scrollY + titleBarHeight; // 可以减去的偏移量

                scrollOffset -= overlap;

                // Passing null and 0 resets scrollY, clears the bar book info, hides the bottom
                // menu and returns the title bar to its default state.
                onBookInfoScrolled(null, 0);
            }
        });
        bottomMenuHolder = new BottomMenuHolder(this, binding.bottomGroup.getRoot());

        readEndFragment.setH7ScrollListener(new StoreNormalFragment.H7ScrollListener() {
            @Override
            public void onH7Scrolled(Response145.EndChapterBookInfoDto bookInfoViewDto, int scrollY, int maxScrollY) {
                onBookInfoScrolled(bookInfoViewDto, scrollY);
            }
        });

        readEndFragment.setMainScrollListener(new StoreNormalFragment.MainScrollListener() {
            @Override
            public void onMainScrolled(int dx, int dy) {
                // 滚了多少？
                scrollOffset += dy;

                // 占总滚动距离的比例（0~1之间）
                float ratio = Math.max(scrollOffset / scrollThreshold, 0);
                // scrollOffset is divided as a float by the threshold and clamped to 0..1, so with
                // a 480px threshold an offset of 240 gives 0.5, a negative offset gives 0 and 960
                // gives 1.
                ratio = Math.min(ratio, 1f);
                topBarHolder.setBackgroundAlpha(ratio);
            }
        });

        // The cached response passed in by openReadEnd, which is cast to Response145 before it is
        // posted to the ViewModel.
        Serializable data = getIntent().getSerializableExtra(KEY_BOOK_CACHE_DATA);

        ReadEndViewModel viewModel = getViewModel(ReadEndViewModel.class);
        viewModel.postReadEnd((Response145) data);

        final WeakReference<BaseActivity> activityRef = new WeakReference<>(this);
        viewModel.getReadEnd().observe(this, new Observer<Response145>() {
            @Override
            public void onChanged(Response145 response145) {
                BaseActivity activity = activityRef.get();
                // Skipped when the activity is finishing or the response is null, so a null value
                // builds no fragment.
                if (CommonUtils.isActivityFinishing(activity) || response145 == null) return;

                topBarHolder.setShareData(response145);

                // The fragment receives the read-end data, the book id, and a Bundle carrying the
                // response's channel and scheme id under StoreTabBaseFragment's keys.
                Bundle bd = new Bundle();
                readEndFragment.setArguments(bd);

                readEndFragment.setReadEndData(response145);
                readEndFragment.setBookId(getBookId());

                bd.putSerializable(StoreTabBaseFragment.channelKey, response145.channel);
                bd.putInt(StoreTabBaseFragment.schemeIdKey, response145.schemeId);

                FragmentManager fragmentManager = activity.getSupportFragmentManager();

                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // Each LiveData change replaces the container content with the same
                // ReadEndFragment instance.
                transaction.replace(R.id.fmt_read_end, readEndFragment);//替换Fragment
                transaction.commit();//提交任务
            }
        });
    }

    /**
     * Last scrollY from onBookInfoScrolled, read by onReadEnd to work out how far to rewind
     * scrollOffset.
     */
    private int scrollY = 0;

    private void onBookInfoScrolled(Response145.EndChapterBookInfoDto bookInfoViewDto, int scrollY) {
        this.scrollY = scrollY;
        // 同步顶部栏书籍信息
        topBarHolder.setBookInfo(bookInfoViewDto);
        // 底部栏
        bottomMenuHolder.updateBookInfo(bookInfoViewDto);
        // The bottom menu and the alternate title state appear only with book info and a scroll
        // past a third of the screen height, so on a 1920px-high display scrollY must exceed 640.
        boolean lastBook = bookInfoViewDto != null && scrollY > Resources.getSystem().getDisplayMetrics().heightPixels / 3;
        bottomMenuHolder.setVisible(lastBook);

        if (lastBook) {
            topBarHolder.showAlternateState();
        } else {
            topBarHolder.showDefaultState();
        }
    }

    private String getBookId() {
        String bookId = getIntent().getStringExtra(KEY_BOOK_ID);
        // In debug builds a fixed id replaces the one from the intent.
        if (AppContext.DEBUG) {
            bookId = "17900322";
        }

        return bookId;
    }

    @Override
    public String getPageId() {
        return "100364";
    }

    /**
     * 打开章末页工具类
     */
    public static void openReadEnd(Activity act, final String bookId) {
        // Callers that are not a BaseActivity return at once, because the wait indicator and the
        // result launch both use BaseActivity.
        if (!(act instanceof BaseActivity)) return;

        final WeakReference<BaseActivity> activityRef = new WeakReference<>((BaseActivity) act);
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        // The API tag 145 matches the Response145 type the response is parsed into.
        String openEndUrl = request.buildUrlForTag(145);

        BaseActivity baseActivity = activityRef.get();
        baseActivity.showWait();

        final BaseActivity callerActivity = (BaseActivity) act;
        HttpHelper.Companion.getInstance().newBuilder()
                .responseType(Response145.class)
                .url(openEndUrl)
                .callback(new HttpCallback<BaseData<Response145>>() {
                    @Override
                    public void onPulled(BaseData<Response145> response145BaseData) {
                        BaseActivity activity = activityRef.get();
                        if (CommonUtils.isActivityFinishing(activity)) return;

                        activity.hideWait();
                        // Only a non-null payload whose StatusCode equals BaseData.SUCCESS
                        // continues, and other responses just hide the wait indicator.
                        if (response145BaseData != null && response145BaseData.get() != null && response145BaseData.StatusCode == BaseData.SUCCESS) {
                            // A changeBook payload redirects to its startReadingHref, and an empty
                            // href does nothing; otherwise this screen opens with the response
                            // cached so initView need not fetch it again.
                            if (response145BaseData.get().changeBook != null) {
                                String url = response145BaseData.get().changeBook.startReadingHref;
                                if (!TextUtils.isEmpty(url)) {
                                    UrlActionDispatcher.openUrl(activity, url);
                                }
                            } else {
                                Intent intent = new Intent(callerActivity, ReadEndActivity.class);
                                intent.putExtra(ReadEndActivity.KEY_BOOK_ID, bookId);
                                intent.putExtra(KEY_BOOK_CACHE_DATA, response145BaseData.get());
                                activity.startActivityForResult(intent, 12377);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable e) {
                        // On failure the wait indicator is hidden only if the caller still exists.
                        BaseActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.hideWait();
                        }
                    }
                })
                .request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for RewardChapterActivity's request code triggers
        // refreshTeamAddMore on the BookDetailViewModel.
        if (requestCode == RewardChapterActivity.rewardRequestCode && resultCode == RESULT_OK) {
            BookDetailViewModel bookDetailViewModel = getViewModel(BookDetailViewModel.class);
            bookDetailViewModel.refreshTeamAddMore();
        }
    }
}
