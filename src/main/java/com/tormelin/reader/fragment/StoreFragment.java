/*
 * Builds the book store screen: a tab strip bound to a ViewPager of child pages that cannot be
 * swiped, a search bar, a gender switch that updates the user profile and reloads store data, and
 * a floating last-read banner. The banner path runs from refreshLastReadEntry through
 * showLastReadIfNeeded, which queries recent reads asynchronously, to showLastReadIfAbsent and
 * inflateLastRead, which inflates a ViewStub and schedules hideLastReadTask on the
 * application-wide main handler. inflateLastRead and hideLastReadTask keep showingLastRead and the
 * suspension manager's enabled flag in step, and onPause and onDestroy cancel the pending hide. A
 * resume observer opens the teen mode tip when both teen-mode flags allow it.
 */
package com.tormelin.reader.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.Trackable;
import com.tormelin.beandata.response.Response_12041;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.AppSettings;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.activity.FragmentWrapperActivity;
import com.tormelin.reader.activity.TeenModeTipActivity;
import com.tormelin.reader.adapter.StorePagerAdapter;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.suspension.SuspensionManager;
import com.tormelin.reader.view.tab.ScaleTransitionPagerTitleView;
import com.tormelin.reader.view.widget.DrawablePagerIndicator;
import com.tormelin.reader.viewmodel.ClassifyViewModel;
import com.tormelin.reader.viewmodel.StoreIndexViewModel;
import com.tormelin.reader.viewmodel.StoreRankViewModel;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.jr.cdxs.idreader.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.imageload.ImageLoader;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.readdata.ReadData;

import reader.changdu.com.reader.databinding.StoreLayoutBinding;
import reader.changdu.com.reader.databinding.StoreReadLastLayoutBinding;

/**
 * Click positions reported here are offsets from getTrackBasePosition: a tab click adds 10000 ×
 * (index + 1), so tab 1 reports 30000000 + 20000 = 30020000, and the search bar adds 70000.
 */
public class StoreFragment extends BaseFragment<StoreLayoutBinding> implements View.OnClickListener, Trackable {
    /**
     * Root of the included search layout; its clicks go to this fragment's onClick, which matches
     * them by the to_search id.
     */
    View searchBar;
    private StorePagerAdapter pagerAdapter;
    /**
     * Stays null until the last-read stub is inflated, so a non-null value marks the banner as
     * already inflated and blocks a second inflate.
     */
    StoreReadLastLayoutBinding lastReadBinding;
    /**
     * Set from the first query result even when that entry later fails the text or file checks;
     * onLastReadClick opens the reader from it.
     */
    private ReadEntry lastReadEntry;
    /**
     * Once true, the resume observer no longer opens the teen mode tip; setHasPoppedTeenMode can
     * clear it.
     */
    private boolean hasPoppedTeenMode = false;
    /**
     * True from inflateLastRead until hideLastReadTask runs; onPause uses it to decide whether to
     * run that task.
     */
    private boolean showingLastRead = false;

    /**
     * Acts only when user info exists and its default page is 2. Before the banner is inflated it
     * starts the async query; after that, the same call hides the banner instead of querying
     * again, so the banner is never shown a second time.
     */
    private void showLastReadIfNeeded() {
        UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
        if (userInfoData == null) {
            return;
        }

        if (userInfoData.getDefaultPage() != 2) {
            return;
        }

        if (lastReadBinding == null) {
            // The query completes asynchronously, so the fragment may be gone by the time it
            // returns; isDestroyed() guards every view access below.
            DatabaseExecutor.getInstance().queryRecentReadEntries(new DbResultCallback<List<ReadEntry>>() {

                @Override
                public void onComplete(List<ReadEntry> data) {

                    // The callback can arrive after the fragment is destroyed; this check stops it
                    // touching views then.
                    if (isDestroyed()) return;

                    if (data != null && !data.isEmpty()) {

                        // Only the first entry in the returned list is used.
                        ReadEntry entry = data.get(0);

                        lastReadEntry = entry;

                        String chapterName = entry.chapterName;
                        String bookCoverUrl = entry.bookCoverUrl;
                        String bookName = entry.bookName;

                        // All three of chapter name, cover URL and book name must be non-empty, or
                        // no banner is shown.
                        if (TextUtils.isEmpty(chapterName) || TextUtils.isEmpty(bookCoverUrl) || TextUtils.isEmpty(bookName)) {
                            return;
                        }

                        // The reader opens the book by local file path, so the banner appears only
                        // when that file exists on disk.
                        if (!TextUtils.isEmpty(entry.filePath)) {
                            if (new File(entry.filePath).exists()) {
                                showLastReadIfAbsent(bookCoverUrl, bookName, chapterName);
                            }
                        }
                    }
                }
            });
        } else {
            lastReadBinding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner and schedules its auto-hide; showLastReadIfAbsent must gate this call,
     * because a ViewStub can be inflated only once.
     */
    private void inflateLastRead(String bookCoverUrl, String bookName, String chapterName) {
        if (binding == null || isDestroyed()) return;
        showingLastRead = true;
        // The suspension view stays disabled while the banner is up; hideLastReadTask re-enables
        // it.
        SuspensionManager.getInstance().setEnabled(false);
        AnalyticsFacade.reportExposure(30100000L, null);
        // After this call the stub is replaced in the layout, so lastReadBinding becomes the only
        // handle to the banner.
        View view = binding.lastReadStub.inflate();
        view.setOnClickListener(this::onLastReadClick);

        lastReadBinding = StoreReadLastLayoutBinding.bind(view);
        GradientDrawable toReadDrawable = DrawableUtils.createRoundDrawable(getContext(), Color.parseColor("#fc5959"), DimenUtils.dp2px(12));
        ViewStyleHelper.setBackground(lastReadBinding.toRead, toReadDrawable);

        GradientDrawable bgDrawable = DrawableUtils.createRoundDrawable(getContext(), Color.parseColor("#f7514f4f"), DimenUtils.dp2px(12));
        ViewStyleHelper.setBackground(lastReadBinding.bg, bgDrawable);

        ImageLoader.getInstance().pullForImageView(bookCoverUrl, lastReadBinding.bookCover);
        lastReadBinding.bookName.setText(bookName);
        lastReadBinding.chapterName.setText(chapterName.trim());
        SuspensionManager.getInstance().setEnabled(false);
        // bookstorewintime is a delay in seconds. A value of 0 is replaced by 20 in the config
        // object itself, so the banner hides after 20 × 1000 = 20000 ms.
        Response_12041 localStartConfig = RemoteConfig.getInstance().getLocalStartConfig();
        if(ApplicationReader.mainHandler!=null){
            if(localStartConfig.bookstorewintime==0){
                localStartConfig.bookstorewintime = 20;
            }

            // A negative time keeps the banner up with no auto-hide; the close button listener
            // below is still attached.
            if(localStartConfig.bookstorewintime >= 0) {
                ApplicationReader.mainHandler.postDelayed(hideLastReadTask, localStartConfig.bookstorewintime*1000L);
            }
        }
        // Closing runs the hide task at once and then removes the pending timed run, so the task
        // does not run a second time later.
        lastReadBinding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AnalyticsFacade.reportClickPositionValue(30100001L);
                if (hideLastReadTask != null) {
                    hideLastReadTask.run();
                }
                ApplicationReader.mainHandler.removeCallbacks(hideLastReadTask);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SensorsDataInstrumented
    private void onLastReadClick(View view) {
        // Continues only when ClickUtils.isFastClick returns true for this view's hash and a 1000
        // ms window; otherwise the click is only tracked.
        if (!ClickUtils.isFastClick(view.hashCode(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (lastReadEntry != null) {
            AnalyticsFacade.reportClickPositionValue(30100000L);
            ReadEntry entry = lastReadEntry;
            // Rebuilds reader parameters from the stored entry, including chapter index, chapter
            // id and offset, so the reader resumes at the saved place.
            ReadData params = new ReadData(entry.filePath, entry.chapterName, entry.chapterIndex, null, false, entry.bookId, entry.chapterId, entry.offset);
            TextViewerActivity.openFromFile(getActivity(), params, false);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Undoes what inflateLastRead set up: hides the banner, clears showingLastRead and re-enables
     * the suspension view. It runs from the timer, the close button and onPause, and when nothing
     * was inflated it only resets the flags.
     */
    Runnable hideLastReadTask = new Runnable() {
        @Override
        public void run() {
            if (lastReadBinding != null) {
                lastReadBinding.getRoot().setVisibility(View.GONE);
            }

            showingLastRead = false;

            SuspensionManager.getInstance().setEnabled(true);
        }
    };

    /**
     * 确保不重复插入上次阅读的view
     */
    private void showLastReadIfAbsent(String bookCoverUrl, String bookName, String chapterName) {
        // The null check is what keeps the one-shot stub inflate from being called twice.
        if (lastReadBinding == null) {
            inflateLastRead(bookCoverUrl, bookName, chapterName);
        }
    }

    protected boolean isLoadOnCreate() {
        return false;
    }

    @Override
    protected void initViews() {

        UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
        if (userInfoData != null && userInfoData.isEnableTeenMode()) {
            binding.storeTab.setVisibility(View.GONE);
        } else {
            binding.storeTab.setVisibility(View.VISIBLE);
        }

        searchBar = binding.toSearch.getRoot();
        View searchBg = searchBar.findViewById(R.id.search_bg);

        GradientDrawable searchBgDrawable = DrawableUtils.createRoundDrawable(searchBg.getContext(), Color.parseColor("#f1f1f1"), DimenUtils.dp2px(5));
        ViewStyleHelper.setBackground(searchBg, searchBgDrawable);

        // Tab titles come from the store_index_tab string array, and the pager adapter supplies
        // both the pages and the tab labels.
        pagerAdapter = new StorePagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setTabTitles(getActivity().getResources().getStringArray(R.array.store_index_tab));
        // Swiping is turned off, so pages change only through tab clicks or the pending tab index
        // in onResume.
        binding.pager.setTouchDraggable(false);
        binding.pager.setAdapter(pagerAdapter);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page that is Trackable reports its own exposure.
                if (pagerAdapter == null) return;
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment != null && fragment instanceof Trackable) {
                    ((Trackable) fragment).trackPageExposure();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(DimenUtils.dp2px(5));
        commonNavigator.setRightPadding(DimenUtils.dp2px(5));
        commonNavigator.setAdapter(new app.widget.pager.PagerAdapterBase() {
            @Override
            public int getCount() {
                // The navigator reads its count through pagerAdapter, so it shows no tabs while
                // that adapter is null.
                return pagerAdapter == null ? 0 : pagerAdapter.getCount();
            }

            @Override
            public float getPageWidth(Context context, int index) {
                try {
                    CharSequence title = pagerAdapter.getPageTitle(index);
                    // Titles longer than 10 characters get width 1.2. Any exception here, such as
                    // a null title, is logged and the default width is used.
                    if (title.length() > 10) {
                        return 1.2f;
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                return super.getPageWidth(context, index);
            }

            @Override
            public app.widget.pager.PageChangeListener createPageChangeListener(Context context) {
                // The indicator draws the tab_select_indicator drawable, matched to the tab edges
                // and shifted 8 dp.
                DrawablePagerIndicator linePagerIndicator = new DrawablePagerIndicator(context);
                linePagerIndicator.setMode(DrawablePagerIndicator.MODE_MATCH_EDGE);
                linePagerIndicator.setXOffset(DimenUtils.dp2px(8));
                linePagerIndicator.setDrawableRes(R.drawable.tab_select_indicator);
                return linePagerIndicator;
            }

            @Override
            public app.widget.pager.PageIndicator createIndicator(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context) {
                    @Override
                    public void onReset(int index, int totalCount) {
                        super.onReset(index, totalCount);
                        // The selected tab is drawn in fake bold; reset tabs go back to normal
                        // weight.
                        getPaint().setFakeBoldText(false);
                    }

                    @Override
                    public void onSelect(int index, int totalCount) {
                        super.onSelect(index, totalCount);
                        getPaint().setFakeBoldText(true);
                    }
                };
                scaleTransitionPagerTitleView.setNormalColor(ResourceUtil.getColor(com.fenberen.pay.base.R.color.uniform_text_21));
                scaleTransitionPagerTitleView.setSelectedColor(ResourceUtil.getColor(com.fenberen.pay.base.R.color.uniform_text_1));
                scaleTransitionPagerTitleView.setText(pagerAdapter.getPageTitle(index));
                scaleTransitionPagerTitleView.setTextSize(ResourceUtil.getInteger(R.integer.store_tab_text_size).intValue());
                scaleTransitionPagerTitleView.setGravity(Gravity.TOP | Gravity.LEFT);
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Example: clicking index 2 reports 30000000 + 10000 × 3 = 30030000.
                        AnalyticsFacade.reportClickPositionValue(getTrackBasePosition() + 10000L * (index + 1));
                        try {
                            binding.pager.setCurrentItem(index);
                            // The gender switch is shown only while the first tab is selected from
                            // the strip.
                            binding.sexChange.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        binding.storeTab.setNavigator(commonNavigator);
        ViewPagerHelper.bind(binding.storeTab, binding.pager);
        searchBar.setOnClickListener(this);

        // On each resume, opens the teen mode tip only if the user data observer has armed
        // canPopTeenMode, it has not popped yet, and the user info asks for it. Both flags are
        // then flipped so it does not open again on later resumes.
        resumeObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

                if (event == Lifecycle.Event.ON_RESUME) {

                    UserInfoData userInfoData = UserManager.getInstance().getUserInfo();

                    if (canPopTeenMode && !hasPoppedTeenMode && userInfoData != null && userInfoData.needPopTeenMode()) {
                        hasPoppedTeenMode = true;
                        canPopTeenMode = false;
                        //弹出青少年模式弹窗
                        TeenModeTipActivity.start(getActivity());
                    }
                }
            }
        };

        getLifecycle().addObserver(resumeObserver);


        UserViewModel userViewModel = getViewModel(UserViewModel.class);
        userViewModel.getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfoData) {
                // sex 1 picks the male icon and any other value picks the female one. Each new
                // user data value also re-arms canPopTeenMode.
                boolean male = userInfoData.sex == 1;
                binding.sexChange.setImageResource(male ? R.drawable.store_sex_man : R.drawable.store_sex_woman);
                canPopTeenMode = true;
            }
        });
        binding.sexChange.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showWait();
                UserViewModel userViewModel = getViewModel(UserViewModel.class);
                //开始请求
                UserInfoData userInfoData = userViewModel.getUserData().getValue();
                int resultSex = 0; // male-1 female-2
                // With no user info, the loading indicator shown above is hidden again at once.
                if (userInfoData != null) {
                    // Toggles the stored value: 2 becomes 1, and any other value, including 1 or
                    // 0, becomes 2.
                    resultSex = userInfoData.sex == 2 ? 1 : 2;
                    HashMap<String, String> params = new HashMap<>();
                    params.put(UserViewModel.SEX_KEY, String.valueOf(resultSex));
                    userViewModel.updateProfileWithCallback(params, new com.tormelin.reader.viewmodel.ActionCallback() {
                        @Override
                        public void onSuccess() {

                            //需要清理Fragment之外的缓存
                            getViewModel(StoreRankViewModel.class).refresh();
                            getViewModel(ClassifyViewModel.class).getClassifyList().setValue(null);
                            getViewModel(ClassifyViewModel.class).refresh();
                            getViewModel(StoreIndexViewModel.class).loadIndex();

                            hideWait();
                        }

                        @Override
                        public void onError(String errMsg) {
                            hideWait();
                        }
                    });
                } else {
                    hideWait();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    LifecycleEventObserver resumeObserver;
    /**
     * Starts true, and the user data observer sets it true again on every change; the resume
     * observer clears it after showing the tip.
     */
    private boolean canPopTeenMode = true;

    public boolean hasPoppedTeenMode() {
        return hasPoppedTeenMode;
    }

    public boolean isShowingLastRead() {
        return showingLastRead;
    }

    /**
     * Clearing the flag lets the resume observer show the teen mode tip again.
     */
    public void setHasPoppedTeenMode(boolean flag) {
        hasPoppedTeenMode = flag;
    }

    public void setShowingLastRead(boolean showingLastRead) {
        this.showingLastRead = showingLastRead;
    }

    /**
     * Public entry point for the banner. It does nothing without user info or while teen mode is
     * on, and the showLastRead argument does not affect the result.
     */
    public void refreshLastReadEntry(boolean showLastRead) {
        UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
        if (userInfoData != null && !userInfoData.isEnableTeenMode()) {
            showLastReadIfNeeded();
        }
    }

    @Override
    public long getTrackBasePosition() {
        return 30000000L;
    }

    /**
     * Forwards exposure to the page now shown. Exceptions, such as a call made before initViews
     * set up the adapter, are logged.
     */
    @Override
    public void trackPageExposure() {
        try {
            Fragment currentFragment = pagerAdapter.getItem(binding.pager.getCurrentItem());
            if(currentFragment instanceof Trackable){
                ((Trackable)currentFragment).trackPageExposure();
            }
        }catch (Exception e){
            Logger.logException(e);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.to_search) {
            // The search page receives the same position, 30000000 + 70000 = 30070000, under the
            // "TrackPosition" key.
            long position = getTrackBasePosition() + 70000L;
            AnalyticsFacade.reportClickPositionValue(position);
            Bundle bundle = new Bundle();
            bundle.putLong("TrackPosition", position);
            FragmentWrapperActivity.startWithArgs(getActivity(), SearchFragment.class, bundle);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The main handler outlives this fragment and holds hideLastReadTask, which refers to this
     * fragment, so the task is removed here. The pager is detached before the adapter's child
     * fragments are cleared.
     */
    @Override
    public void onDestroy() {
        if (resumeObserver != null) {
            getLifecycle().removeObserver(resumeObserver);
            resumeObserver = null;
        }

        if (ApplicationReader.mainHandler != null) {
            ApplicationReader.mainHandler.removeCallbacks(hideLastReadTask);
        }

        if(binding!=null) {
            binding.pager.setAdapter(null);
        }

        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_layout;
    }

    @Override
    public void onPause() {
        // The banner is removed on pause and not shown again on resume; showingLastRead is
        // cleared and the suspension view enabled again here.
        if (ApplicationReader.mainHandler != null) {
            ApplicationReader.mainHandler.removeCallbacks(hideLastReadTask);
        }

        if (lastReadBinding != null && lastReadBinding.getRoot().getVisibility() != View.GONE) {
            lastReadBinding.getRoot().setVisibility(View.GONE);
        }

        if (showingLastRead) {
            hideLastReadTask.run();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ImmersionBar.with(this).titleBar(R.id.my_top).statusBarDarkFont(true).init();

        // A pending tab index is used once and then reset to -1. An index out of range is ignored
        // and left pending: with 3 tabs, a value of 3 stays stored.
        int pendingTabIndex = AppSettings.getInstance().getPendingTabIndex();
        if (pendingTabIndex >= 0 && pendingTabIndex < pagerAdapter.getCount()) {
            AppSettings.getInstance().setPendingTabIndex(-1);
            binding.pager.setCurrentItem(pendingTabIndex, false);
        }
    }

    @Override
    public boolean isDelayedInit() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setStatusBarStyle() {
        // Applies the same status bar style as onResume: a title bar offset for my_top and dark
        // status bar icons.
        ImmersionBar.with(this).titleBar(R.id.my_top).statusBarDarkFont(true).init();
    }
}
