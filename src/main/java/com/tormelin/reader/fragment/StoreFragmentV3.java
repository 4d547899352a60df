/*
 * Runs the book store screen: a search entry, a tab strip over a pager of channel fragments, and a
 * "last read" card laid over them. Channel data comes from the StoreTabDataRefreshHelper singleton
 * through dataListener, which initView registers right after asking for a load. setupTabs then
 * builds one tab per channel and picks the fragment class from the channel type. The card appears
 * only when a caller invokes checkLastRead and the user's default page is 2; it turns the
 * suspension manager off while shown, and hideLastReadTask turns it back on. Pausing hides the
 * card, and onDestroyView detaches the observer and releases the adapter.
 */
package com.tormelin.reader.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.readdata.ReadData;
import app.imageload.ImageLoader;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.response.Response_12041;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.analytics.AnalyticsConstants;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.db.execute.DbResultCallback;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.activity.FragmentWrapperActivity;
import com.tormelin.reader.activity.TeenModeTipActivity;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.suspension.SuspensionManager;
import com.tormelin.reader.tab.FragmentParam;
import com.tormelin.reader.tab.TabFragmentParamsBuilder;
import com.tormelin.reader.tab.StoreTabViewHolder;
import com.tormelin.reader.tab.TabFragmentAdapter;
import com.tormelin.reader.tab.TabPagerLayout;
import com.tormelin.store.BookStoreCallback;
import com.tormelin.store.StoreTabDataRefreshHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreLayoutV3Binding;
import reader.changdu.com.reader.databinding.StoreReadLastLayoutBinding;

/**
 * Also acts as a CompleteCallback by passing onComplete2 on to whichever tab fragment is current.
 */
public class StoreFragmentV3 extends BaseFragment<StoreLayoutV3Binding> implements View.OnClickListener, CompleteCallback {

    View searchView;
    StoreReadLastLayoutBinding lastReadBinding;
    /**
     * Shared by the timed hide, the close button and the cancels in onPause and onDestroy. It
     * turns suspension back on even when no card was ever inflated.
     */
    Runnable hideLastReadTask = new Runnable() {
        @Override
        public void run() {
            if (lastReadBinding != null) {
                lastReadBinding.getRoot().setVisibility(View.GONE);
            }
            SuspensionManager.getInstance().setEnabled(true);
        }
    };
    /**
     * Set from the first history entry before that entry is checked, so it can hold a record whose
     * card was never shown. Only the card's click handler reads it.
     */
    private ReadEntry lastReadRecord;
    private TabFragmentAdapter tabAdapter;
    /**
     * Last response applied to the tabs; setupTabs compares against it so that the same object
     * delivered again does not rebuild the pager.
     */
    private Response140 storeResponse = null;
    private boolean teenModePopped = false;
    /**
     * Starts true so that the first onResume may show the teen mode tip.
     */
    private boolean hasNewUserData = true;

    private void setupTabs(Response140 response) {
        if (response == null) {
            return;
        }

        // This compares references, so a new response object with equal content still rebuilds
        // every tab.
        if (this.storeResponse == response) {
            return;
        }

        this.storeResponse = response;

        // The scheme id goes both to the shared helper and into each tab's arguments under
        // schemeIdKey.
        StoreTabDataRefreshHelper.INSTANCE.updateSchemeId(response.schemeId);

        List<FragmentParam> fragments = new ArrayList<>();
        if (response.channels != null) {
            for (Response140.ChannelDto channel : response.channels) {
                Bundle data = new Bundle();
                data.putSerializable(StoreTabBaseFragment.channelKey, channel);
                data.putInt(StoreTabBaseFragment.schemeIdKey, response.schemeId);
                // Channel type 3 opens a rank page, 2 a classify page, and any other value a
                // normal page. Each tab gets its own StoreTabViewHolder bound to the same tab
                // strip.
                if (channel.channelType == 3) {
                    fragments.add(TabFragmentParamsBuilder.builder().fragmentClass(StoreRankFragment.class).title(channel.title).viewHolder(new StoreTabViewHolder(mBinding.storeTab)).arguments(data).build());
                } else if (channel.channelType == 2) {
                    fragments.add(TabFragmentParamsBuilder.builder().fragmentClass(StoreClassifyFragment.class).title(channel.title).viewHolder(new StoreTabViewHolder(mBinding.storeTab)).arguments(data).build());
                } else {
                    fragments.add(TabFragmentParamsBuilder.builder().fragmentClass(StoreNormalFragment.class).title(channel.title).viewHolder(new StoreTabViewHolder(mBinding.storeTab)).arguments(data).build());
                }
            }
        }

        // Uses tabAdapter without a null check. This holds because initView creates the adapter
        // before registering the observer, and onDestroyView removes the observer before nulling
        // it.
        tabAdapter.setItemList(0, fragments);

        // Links the strip to the pager only after the new list is set, so the strip takes its tabs
        // from the updated adapter.
        mBinding.storeTab.setupWithViewPager(mBinding.pager);
    }

    private BookStoreCallback dataListener = new BookStoreCallback() {
        @Override
        public void onResponse(@NonNull Response140 response) {
            setupTabs(response);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.store_layout_v3;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.title;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initView() {
        UserInfoData data = UserManager.getInstance().getUserInfo();
        // In teen mode the strip is hidden but the tabs are still built, so only the first channel
        // page can be reached.
        if (data != null && data.isEnableTeenMode()) {
            mBinding.storeTab.setVisibility(View.GONE);
        } else {
            mBinding.storeTab.setVisibility(View.VISIBLE);
        }

        mBinding.storeTab.setOnScrollListener(new TabPagerLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(int state) {

            }
        });

        searchView = mBinding.toSearch.getRoot();
        View searchTip = searchView.findViewById(R.id.search_tip);
        ViewStyleHelper.setBackgroundDrawableKeepPadding(searchTip, DrawableUtils.createRoundRect(searchTip.getContext(), Color.parseColor("#f1f1f1"), DimenUtils.dipToPx(5.0F)));

        // Must exist before addObserver below, since a delivered response goes straight into
        // setupTabs.
        tabAdapter = new TabFragmentAdapter(StoreFragmentV3.this, mBinding.pager);
        // Swiping is off, so pages change only through the tab strip or clickTab in onResume.
        mBinding.pager.setUserInputEnabled(false);

        searchView.setOnClickListener(this);

        StoreTabDataRefreshHelper helper = StoreTabDataRefreshHelper.INSTANCE;

        helper.loadStoreTabData();
        helper.addObserver(dataListener);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 加载上次阅读
     */
    private void loadLastRead() {
        UserInfoData data = UserManager.getInstance().getUserInfo();
        if (data == null) {
            return;
        }
        // Only users whose default page is 2 get the card; all others return here with nothing
        // queried.
        int defaultPage = data.getDefaultPage();
        if (defaultPage != 2) {
            return;
        }
        // Once a card has been inflated, later calls only hide it and never query or show it again
        // for this view.
        if (lastReadBinding == null) {
            DatabaseExecutor.getInstance().queryReadHistory(new DbResultCallback<List<ReadEntry>>() {
                @Override
                public void onComplete(List<ReadEntry> data) {
                    if (data == null || data.isEmpty()) {
                        return;
                    }

                    // The first entry of the history is used; it is stored even if the checks
                    // below reject it.
                    ReadEntry rec = data.get(0);
                    lastReadRecord = rec;
                    String chapterNameToShow = rec.chapterName;
                    String bookCoverUrl = rec.bookCoverUrl;
                    String bookName = rec.bookName;
                    String bookId = rec.bookId;
                    // An empty chapter, cover, name or id, or a missing local file, means no card
                    // is shown.
                    if (TextUtils.isEmpty(chapterNameToShow) || TextUtils.isEmpty(bookCoverUrl)
                            || TextUtils.isEmpty(bookName) || TextUtils.isEmpty(bookId)) {
                        return;
                    }

                    if (TextUtils.isEmpty(rec.filePath) || !new File(rec.filePath).exists()) {
                        return;
                    }

                    showLastReadIfNeeded(bookCoverUrl, bookName, chapterNameToShow, bookId);
                }
            });
        } else {
            lastReadBinding.getRoot().setVisibility(View.GONE);
        }
    }

    private void showLastReadIfNeeded(String bookCoverUrl, String bookName, String chapterNameToShow, String bookId) {
        // Checked again because the query answers later, and an earlier call may have inflated the
        // card in the meantime.
        if (lastReadBinding == null) {
            inflateLastReadCard(bookCoverUrl, bookName, chapterNameToShow, bookId);
        }
    }

    private void inflateLastReadCard(String bookCoverUrl, String bookName,
                                     String chapterNameToShow, String bookId) {
        // The query callback can arrive after the view is gone, so it must not touch the stub
        // then.
        if (mBinding == null || isDestroyed()) {
            return;
        }

        // A ViewStub inflates only once; a non-null lastReadBinding is what keeps this from being
        // called a second time on the same view.
        View lastReadCardView = mBinding.lastReadStub.inflate();
        lastReadCardView.setOnClickListener(v -> openLastRead(v));

        lastReadBinding = StoreReadLastLayoutBinding.bind(lastReadCardView);

        GradientDrawable btnGd = DrawableUtils.createRoundRect(getContext(), Color.parseColor("#fc5959"), DimenUtils.dipToPx(12.0F));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(lastReadBinding.toRead, btnGd);

        GradientDrawable bgGd = DrawableUtils.createRoundRect(getContext(), Color.parseColor("#f7514f4f"), DimenUtils.dipToPx(12.0F));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(lastReadBinding.bg, bgGd);

        ImageLoader.getInstance().pullForImageView(bookCoverUrl, lastReadBinding.bookCover);
        lastReadBinding.bookName.setText(bookName);
        lastReadBinding.chapterName.setText(chapterNameToShow.trim());

        // Suspension stays off while the card is up. hideLastReadTask and restoreSuspension are
        // the paths that turn it back on.
        SuspensionManager.getInstance().setEnabled(false);

        Response_12041 response = RemoteConfig.getInstance().getResponse();
        if (ApplicationReader.instance != null) {
            // A remote time of 0 is written back as 20 into the shared config object, so 20 gives
            // a delay of 20 × 1000 = 20000 ms. When ApplicationReader.instance is null, no timed
            // hide is set up at all.
            if (response.bookstorewintime == 0) {
                response.bookstorewintime = 20;
            }

            // A negative remote time keeps the card up until it is closed, the fragment pauses or
            // it is hidden elsewhere. No timed hide is posted in that case.
            if (response.bookstorewintime >= 0) {
                UiTasks.postDelayedGlobal(hideLastReadTask, response.bookstorewintime * 1000L);
            }
        }

        lastReadBinding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the card at once and then drops the pending timed hide so it does not run
                // a second time.
                if (hideLastReadTask != null) {
                    hideLastReadTask.run();
                }
                UiTasks.cancel(hideLastReadTask);
            }
        });
    }

    private void openLastRead(View view) {
        // Clicks on the same view within 1000 ms of each other are ignored.
        if (!ClickUtils.isValidClick(view.hashCode(), 1000)) {
            return;
        }

        if (lastReadRecord != null) {
            // Reopens the local file at the stored chapter, chapter id and offset, with auto
            // scroll turned on.
            ReadData data = new ReadData(lastReadRecord.filePath, lastReadRecord.chapterName, lastReadRecord.chapterIndex, null, false, lastReadRecord.bookId, lastReadRecord.chapterId, lastReadRecord.offset);
            data.autoScroll = true;
            TextViewerActivity.openFromFile(getActivity(), data, false);
        }
    }

    @Override
    public int getPageType() {
        return 6;
    }

    @Override
    public long getTrackPosition() {
        return 30000000L;
    }

    @Override
    public CharSequence getTitle() {
        return AnalyticsConstants.EventIds.PAGE_BOOK_STORE_NAME;
    }

    @Override
    public String getPageId() {
        return "10001";
    }

    @Override
    public void onComplete2() {
        try {
            // Looks up the fragment at the pager's current index. Any exception, such as a null
            // adapter after onDestroyView, is logged and swallowed.
            Fragment currentFragment = tabAdapter.getFragmentAt(mBinding.pager.getCurrentItem());
            if (currentFragment instanceof CompleteCallback) {
                CompleteCallback listener = (CompleteCallback) currentFragment;
                listener.onComplete2();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.to_search) {
            // The store position 30000000 plus 70000 gives 30070000, which is passed to the search
            // page as TrackPosition.
            long trackPosition = getTrackPosition() + 70000L;
            Bundle data = new Bundle();
            data.putLong("TrackPosition", trackPosition);
            FragmentWrapperActivity.startWithArgs(getActivity(), SearchFragment.class, data);
        }
    }

    public void restoreSuspension() {
        boolean show = true;
        // While the card is visible suspension stays off, so this does not undo what
        // inflateLastReadCard set.
        if (lastReadBinding != null && lastReadBinding.getRoot().getVisibility() == View.VISIBLE) {
            show = false;
        }

        if (show) {
            SuspensionManager.getInstance().setEnabled(true);
        }
    }

    public boolean isTeenModePopped() {
        return teenModePopped;
    }

    public boolean isLastReadVisible() {
        return lastReadBinding != null && lastReadBinding.getRoot().getVisibility() == View.VISIBLE;
    }

    public void setHasNewUserData(boolean hasNewUserData) {
        this.hasNewUserData = hasNewUserData;
    }

    public void setTeenModePopped(boolean show) {
        this.teenModePopped = show;
    }

    public void checkLastRead(boolean show) {
        UserInfoData data = UserManager.getInstance().getUserInfo();
        // There is no card without user info, and none in teen mode.
        if (data == null || data.isEnableTeenMode()) {
            return;
        }
        loadLastRead();
    }

    @Override
    public void onResume() {
        super.onResume();

        UserInfoData userInfoData = UserManager.getInstance().getUserInfo();

        // Shows the tip once: both flags flip, so it comes back only after callers reset
        // hasNewUserData to true and teenModePopped to false.
        if (hasNewUserData && !teenModePopped && userInfoData != null && userInfoData.needPopTeenMode()) {
            this.teenModePopped = true;
            this.hasNewUserData = false;
            TeenModeTipActivity.start(getActivity());
        }

        // A stored tab index is used once and then reset to -1; for example, 2 with four tabs
        // clicks the third tab. An index out of range stays stored.
        int eventFragmentIndex = PreferenceStore.getInstance().getShelfIndex();
        if (eventFragmentIndex >= 0 && eventFragmentIndex < tabAdapter.getItemCount()) {
            PreferenceStore.getInstance().setShelfIndex(-1);
            mBinding.storeTab.clickTab(eventFragmentIndex);
        }

        // If no tabs have arrived yet, the load is asked for again on each resume until the
        // channels arrive.
        if (isViewCreated && tabAdapter.getItemCount() == 0) {
            StoreTabDataRefreshHelper.INSTANCE.loadStoreTabData();
        }
    }

    @Override
    public void onPause() {
        // Hiding here does not turn suspension back on, unlike hideLastReadTask.
        UiTasks.cancel(hideLastReadTask);
        if (lastReadBinding != null && lastReadBinding.getRoot().getVisibility() != View.GONE) {
            lastReadBinding.getRoot().setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        StoreTabDataRefreshHelper helper = StoreTabDataRefreshHelper.INSTANCE;
        // The observer is removed before the adapter is nulled, so a late response cannot reach
        // setupTabs with no adapter.
        helper.removeObserver(dataListener);

        if (tabAdapter != null) {
            tabAdapter.clearFragments();
            tabAdapter.release();
            tabAdapter = null;
        }
        // Cleared so that the next view can inflate its own stub and show a card again.
        lastReadBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The posted task holds a reference to this fragment, so it is cancelled here to keep it
        // from running after the fragment is destroyed.
        UiTasks.cancel(hideLastReadTask);
        super.onDestroy();
    }
}
