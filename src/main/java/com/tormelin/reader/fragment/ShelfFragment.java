/*
 * Shows the user's bookshelf as a three-column grid, together with a header that switches between
 * a video-task ad, a welfare bundle and the weekly reading time, plus sign-in, credit, message,
 * language and shelf-menu entry points. initView wires the adapter, layout, decorations and
 * LiveData observers from BookShelfViewModel, UserViewModel and MainViewModel, and onResume
 * reloads the shelf and popup info, so the view model pushes data and the observers only redraw.
 * Clicks on the header and the menu all go through onClick, and touches outside an open shelf menu
 * are consumed by dispatchTouchEvent to close it. Listeners added to the ShelfManager and
 * UmpHelper singletons are removed again in onDestroy and onDestroyView.
 */
package com.tormelin.reader.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.advertise.app.AdCoolingManager;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.ReportCDData;
import com.tormelin.beandata.response.Response_12041;
import com.tormelin.beandata.shelf.BookShelfData;
import com.tormelin.beandata.shelf.Response_9071;
import com.tormelin.beandata.shelf.ShelfAdInfo;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.beandata.sign.Response_6001;
import com.tormelin.beandata.sign.Response_6002;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.analytics.AnalyticsConstants;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.frame.RtlUtils;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.ChangeLanguageActivity;
import com.tormelin.reader.activity.FragmentWrapperActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.MessageListActivity;
import com.tormelin.reader.activity.ReadHistoryActivity;
import com.tormelin.reader.activity.ShelfChangeActivity;
import com.tormelin.reader.adapter.BookShelfAdapter;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.common.DeepLinkHelper2;
import com.tormelin.reader.pop.WeekSignPopup;
import com.tormelin.reader.shelf.ShelfAdHelper;
import com.tormelin.reader.shelf.ShelfAdViewHolder;
import com.tormelin.reader.shelf.ShelfManager;
import com.tormelin.reader.shelf.ShelfTouchFragment;
import com.tormelin.reader.suspension.SuspensionReceiver;
import com.tormelin.reader.view.decoration.ShelfItemDecoration;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.BookShelfViewModel;
import com.tormelin.reader.viewmodel.MainViewModel;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.shelf.ShelfBundleView;
import com.tormelin.ump.ConsentListener;
import com.tormelin.ump.UmpHelper;
import com.tormelin.widgets.ImageMirrorDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.readdata.ReadData;
import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ShelfLayoutBinding;

/**
 * 书架页面
 * ShelfFragment
 */
public class ShelfFragment extends BaseFragment<ShelfLayoutBinding> implements View.OnClickListener, ShelfTouchFragment {

    private BookShelfAdapter bookShelfAdapter;
    private WeekSignPopup shelfPopup;

    private ShelfAdViewHolder adViewHolder;
    private ShelfBundleView shelfBundleController;
    private ConsentListener consentCallback;

    /**
     * Held while the adapter row and the local database record of a deleted book are removed
     * together in the delete success callback.
     */
    private final Object dataLock = new Object();
    /**
     * Number of grid columns; the span lookup returns it for full-row items, and the offset
     * decoration assumes span indexes 0, 1 and 2.
     */
    private int spanCount = 3;

    /**
     * Set in both onCreate and onViewCreated, so the later value, taken when the view is created,
     * is the start of the first-show timing sent from onResume.
     */
    private long createTime = 0;

    /**
     * 本地书架数据变化时，切换书架列表与空数据视图
     */
    Observer shelfDataObserver = new Observer() {

        @Override
        public void update(Observable o, Object arg) {
            // Driven by the local ShelfManager count rather than the LiveData list. When the shelf
            // becomes empty it also leaves edit mode, so the empty view never shows with delete
            // controls still active.
            if (ShelfManager.getInstance().getBookCount() > 0) {
                if (binding != null) {
                    binding.myList.setVisibility(View.VISIBLE);
                    binding.shelfNoData.setVisibility(View.GONE);
                }
            } else {
                if (binding != null) {
                    binding.managerBtnBlack.setSelected(false);
                    bookShelfAdapter.setEditMode(false);
                    binding.myList.setVisibility(View.GONE);
                    binding.shelfNoData.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    private void bindClickListeners() {
        // Ids not found in the inflated layout are skipped by the null check below, so the same
        // list works whether or not a given entry point is present.
        int[] ids = {
                R.id.manager_group,
                R.id.btn_creit,
                R.id.to_search,
                R.id.btn_search,
                R.id.shelf_creit,
                R.id.language_group,
                R.id.creit_group,
                R.id.sign_group,
                R.id.shelf_message,
                R.id.to_message_shelf,
                R.id.to_store_view,
                R.id.reading_record,
                R.id.to_charge_shelf,
                R.id.to_view_history
        };

        for (int id : ids) {
            if (binding.getRoot().findViewById(id) != null) {
                binding.getRoot().findViewById(id).setOnClickListener(this);
            }
        }
    }

    private void openSearch() {
        // With the fixed page position of 20000000 this passes 20010000 to the search page.
        long position = getTrackPosition() + 10000L;

        Bundle args = new Bundle();
        args.putLong("TrackPosition", position);

        FragmentWrapperActivity.startWithArgs(getActivity(), SearchFragment.class, args);
    }

    private void registerConsentRefresh() {
        // Nothing is registered when consent is not required, which leaves consentCallback null
        // and makes the removal in onDestroyView a no-op.
        if (!UmpHelper.INSTANCE.needsConsent()) {
            return;
        }

        // The listener is held by the UmpHelper singleton, so it reaches the fragment only through
        // a weak reference and does nothing once the fragment is collected.
        final WeakReference<Fragment> fragmentRef = new WeakReference<>(this);
        ConsentListener callback = new ConsentListener() {

            @Override
            public void onConsentChanged() {
                ShelfFragment fragment = (ShelfFragment) fragmentRef.get();
                if (fragment != null && !CommonUtils.isActivityFinishing(fragment.requireActivity())) {
                    // A consent change reloads the shelf only while the page is resumed; otherwise
                    // the reload in onResume covers it on return.
                    if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        fragment.getViewModel(BookShelfViewModel.class).loadBookshelf();
                    }
                }
            }
        };
        consentCallback = callback;
        UmpHelper.INSTANCE.addEventListener(callback);
    }

    private void toggleShelfMenu() {
        int visibility = binding.shelfMenu.getVisibility();
        // Hiding is immediate; only the showing branch below runs the scale animation.
        int targetVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        binding.shelfMenu.setVisibility(targetVisibility);

        if (targetVisibility == View.VISIBLE) {
            // In left-to-right layouts the menu grows from 80% of its measured width, so a 300px
            // wide menu pivots at x = 240 and y = 0, the top edge.
            float pivotX = RtlUtils.isRtl() ? 0.2F : binding.shelfMenu.getMeasuredWidth() * 0.8F;
            binding.shelfMenu.setPivotX(pivotX);
            binding.shelfMenu.setPivotY(0);

            // Both axes scale from 0 to 1 over 200 ms and play together in one AnimatorSet.
            float[] values = {0, 1};
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(binding.shelfMenu, "scaleX", values);
            animatorX.setDuration(200);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(binding.shelfMenu, "scaleY", values);
            animatorY.setDuration(200);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animatorX).with(animatorY);
            animatorSet.start();
        }
    }

    @Override
    protected int getToolbarId() {
        return R.id.shelf_toolbar;
    }

    public void clearAdapterSelection() {
        // Clears the adapter's ad info by passing null; the null check makes it a no-op before
        // initView has built the adapter.
        if (bookShelfAdapter != null) {
            bookShelfAdapter.setAdInfo(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shelf_layout;
    }

    @Override
    public long getTrackPosition() {
        return 20000000L;
    }

    public void removeBooksFromShelf(String bookids) {
        // Null or empty input returns before the view model is touched, so no LiveData update is
        // sent.
        if (TextUtils.isEmpty(bookids)) {
            return;
        }

        BookShelfViewModel viewModel = getViewModel(BookShelfViewModel.class);
        List<ShelfDataWrapper> dataItems = viewModel.getShelfItems().getValue();

        // Ids come as one comma-separated string, e.g. "12,34" becomes ["12", "34"], and each
        // shelf item whose BookId equals one of them is removed.
        List<String> selectedBookIds = Arrays.asList(bookids.split(","));
        if (dataItems != null) {
            // The loop walks backwards so that removing index i only shifts items already checked;
            // a forward loop would skip the item after each removal.
            for (int i = dataItems.size() - 1; i >= 0; i--) {
                ShelfDataWrapper wrapper = dataItems.get(i);
                BookShelfData shelfData = wrapper.bookShelfData;
                if (shelfData != null && selectedBookIds.contains(shelfData.BookId)) {
                    dataItems.remove(i);
                }
            }
        }

        // The same list object, changed in place or null, is set back so the shelf observer
        // redraws the adapter.
        viewModel.getShelfItems().setValue(dataItems);
    }

    public void setEditMode(boolean editMode) {
        if (bookShelfAdapter != null) {
            bookShelfAdapter.setEditMode(editMode);
        }
    }

    @Override
    protected void initView() {
        // The ad holder and the bundle controller are built first, because the popup-info observer
        // registered below uses both.
        adViewHolder = new ShelfAdViewHolder(binding.adGroup);
        shelfBundleController = new ShelfBundleView(binding.shelfBundleStub);

        adViewHolder.setReloadCallback(new ShelfAdViewHolder.ReloadCallback() {

            // A reload from the ad holder fetches popup info again; failures are logged instead of
            // being thrown into the holder's callback.
            @Override
            public void onReload() {
                try {
                    getViewModel(BookShelfViewModel.class).loadPopupInfo();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

        });

        bookShelfAdapter = new BookShelfAdapter(getActivity());
        bookShelfAdapter.setItemListener(new BookShelfAdapter.ItemActionListener() {

            @Override
            public void onBookClick(BookShelfData bookShelfData) {
                // Taps are throttled per item by its hashCode with a 1500 ms window, so a double
                // tap opens a book only once.
                if (bookShelfData == null || !ClickUtils.isValidClick(bookShelfData.hashCode(), 1500)) {
                    return;
                }

                // The add placeholder leads to the store: it switches to tab 1 when hosted in
                // MainActivity, otherwise it sets the show-store preference and starts
                // MainActivity.
                if (bookShelfData.isAddType) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).switchTab(1);
                    } else {
                        PreferenceStore.getInstance().setShowStore(true);
                        MainActivity.startMainActivity(getActivity());
                    }
                } else {
                    openBook(bookShelfData);
                }
            }

            @Override
            public void onCheckChanged(BookShelfData data) {
                // This throttle uses one fixed key for every item, so within 1000 ms only the
                // first change on any book goes ahead.
                if (!ClickUtils.isValidClick(1122867, 1000)) {
                    return;
                }

                showWait();
                final BookShelfViewModel viewModel = getViewModel(BookShelfViewModel.class);
                // The server delete runs first; the adapter row and the local database record are
                // removed only on success, and an error just shows the message and closes the wait
                // dialog.
                viewModel.deleteBooks(data.BookId, new ActionCallback() {

                    @Override
                    public void onError(String errMsg) {
                        ToastUtil.showTextDefault(errMsg);
                        hideWait();
                    }

                    @Override
                    public void onSuccess() {
                        synchronized (dataLock) {
                            bookShelfAdapter.removeBook(data);
                            DatabaseExecutor.getInstance().deleteByBookId(data.BookId);
                            hideWait();
                        }
                    }

                });
            }

            @Override
            public void onAdClick(ShelfDataWrapper shelfDataWrapper, int itemPosition) {
                // itemPosition indexes the wrapper's Recoms list, and the detail page opens for
                // the book at that index.
                BookDetail2Activity.startFromFragment(ShelfFragment.this, shelfDataWrapper.Recoms.get(itemPosition).BookId);
            }

            @Override
            public void onAdDelete(String action) {
                executeNdAction(action);
            }

            @Override
            public void onBookLongClick(BookShelfData bookShelfData) {
                // The change screen gets the whole current shelf list plus the long-pressed book's
                // id to start with.
                ShelfChangeActivity.startWithSelection(getActivity(), bookShelfAdapter.getShelfData(), bookShelfData.BookId);
            }

            @Override
            public void onFooterClick() {
                openSearch();
            }

        });

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Until the adapter has data every position takes one span.
                if (bookShelfAdapter == null || bookShelfAdapter.getAllItems() == null) {
                    return 1;
                }

                // 这几类条目占满整行
                if (bookShelfAdapter.getAllItems().get(position).clientType == BookShelfAdapter.ViewType.TYPE_BOOK_DETAIL ||
                        bookShelfAdapter.getAllItems().get(position).clientType == BookShelfAdapter.ViewType.TYPE_RECOMMEND ||
                        bookShelfAdapter.getAllItems().get(position).clientType == BookShelfAdapter.ViewType.TYPE_SPACE) {
                    // Book detail, recommend and space rows take all three columns; every other
                    // item takes one cell.
                    return spanCount;
                }

                return 1;
            }

        });
        binding.myList.setLayoutManager(layoutManager);
        binding.myList.setAdapter(bookShelfAdapter);

        ShelfItemDecoration shelfItemDecoration = new ShelfItemDecoration(false, DimenUtils.dipToPx(14));
        binding.myList.addItemDecoration(shelfItemDecoration);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The span size from the lookup stands in for the item type here: only single-span
                // grid cells get horizontal insets, while full-row items keep the default zero
                // offsets. The lookup reads the adapter's current list, so it takes the adapter
                // position; a view that has none (an item being removed) keeps zero offsets.
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int itemViewType = layoutManager.getSpanSizeLookup().getSpanSize(position);
                int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
                // Outer edges get 15dp and inner edges 7.5dp on each side, so the gap between two
                // neighbouring cells is also 7.5 + 7.5 = 15dp, matching the outer margins across
                // the three columns.
                if (itemViewType == 1) {
                    if (spanIndex == 0) {
                        outRect.set(DimenUtils.dipToPx(15), 0, DimenUtils.dipToPx(7.5f), 0);
                    }

                    if (spanIndex == 1) {
                        outRect.set(DimenUtils.dipToPx(7.5f), 0, DimenUtils.dipToPx(7.5f), 0);
                    }

                    if (spanIndex == 2) {
                        outRect.set(DimenUtils.dipToPx(7.5f), 0, DimenUtils.dipToPx(15), 0);
                    }
                }

            }
        };
        binding.myList.addItemDecoration(itemDecoration);

        binding.myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every change of scroll state, including the return to idle, asks the suspension
                // receiver to show.
                SuspensionReceiver.sendShow();
            }
        });

        binding.shelfMenu.setBackground(new ImageMirrorDrawable(getContext(), ResourceUtil.getDrawable(R.drawable.shelf_toobar_dot)));

        final BookShelfViewModel viewModel = getViewModel(BookShelfViewModel.class);
        viewModel.getPopupInfo().observe(this, new androidx.lifecycle.Observer<Response_9071>() {
            @Override
            public void onChanged(Response_9071 data) {
                // A null value is ignored, so the header and the cooling rule keep their previous
                // state.
                if (null == data) {
                    return;
                }

                // Exactly one header is shown: the video-task ad when showVideo is set and task
                // info exists, else the welfare bundle when present, else the weekly reading time.
                if (data.showVideo && null != data.videoTaskInfo) {
                    shelfBundleController.hide();
                    adViewHolder.bindData(data);

                    binding.readTimeWeek.setVisibility(View.GONE);
                    binding.adGroup.getRoot().setVisibility(View.VISIBLE);
                } else if (data.welfarePackageInfo != null) {
                    shelfBundleController.bindBundle(data.welfarePackageInfo);

                    binding.readTimeWeek.setVisibility(View.GONE);
                    binding.adGroup.getRoot().setVisibility(View.GONE);
                } else {
                    shelfBundleController.hide();

                    binding.readTimeWeek.setVisibility(View.VISIBLE);
                    binding.adGroup.getRoot().setVisibility(View.GONE);
                }

                // The cooling rule is applied for every non-null response, whichever header was
                // chosen.
                AdCoolingManager.bookShelfManager.setCoolingRule(data.coolingRule);
            }
        });
        viewModel.getShelfItems().observe(this, new androidx.lifecycle.Observer<List<ShelfDataWrapper>>() {
            @Override
            public void onChanged(final List<ShelfDataWrapper> bookShelfData) {
                // The list is applied once the main looper is idle; returning false removes each
                // handler after it runs, and each emission queues its own handler with its own
                // list.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

                    @Override
                    public boolean queueIdle() {
                        if (bookShelfAdapter != null) {
                            bookShelfAdapter.setShelfData(bookShelfData);
                        }

                        return false;
                    }

                });
            }
        });
        viewModel.getShelfAdInfo().observe(this, new androidx.lifecycle.Observer<ShelfAdInfo>() {
            @Override
            public void onChanged(ShelfAdInfo shelfAdInfo) {
                if (bookShelfAdapter != null) {
                    // New ad info is stored in the adapter before ShelfAdHelper loads the ads for
                    // it.
                    bookShelfAdapter.setAdInfo(shelfAdInfo);

                    ShelfAdHelper.loadAds(getActivity(), bookShelfAdapter);
                }
            }
        });
        viewModel.getLoading().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOperation) {
                // The loading flag is what drives edit mode here: it selects the manager button
                // and turns the adapter's edit mode on or off.
                binding.managerBtnBlack.setSelected(isOperation);
                bookShelfAdapter.setEditMode(isOperation);
            }
        });
        viewModel.getChapterInfo().observe(this, new androidx.lifecycle.Observer<ReadData>() {
            @Override
            public void onChanged(ReadData data) {
                if (data != null) {
                    // The reader opens when no file path is given or the file at that path exists;
                    // otherwise the value is left as it is.
                    if (TextUtils.isEmpty(data.filePath) || new File(data.filePath).exists()) {
                        if (!DeepLinkHelper2.isBookOpened()) {
                            DeepLinkHelper2.setBookOpened(true);
                        }

                        TextViewerActivity.openFromFile(getActivity(), data, false);
                        // Clearing the value after opening keeps a later re-delivery to an
                        // observer from opening the reader again.
                        viewModel.getChapterInfo().setValue(null);
                    }
                }
            }
        });
        viewModel.getBookEntries().observe(this, new androidx.lifecycle.Observer<List<ReadEntry>>() {
            @Override
            public void onChanged(List<ReadEntry> infoList) {
                if (bookShelfAdapter != null) {
                    bookShelfAdapter.setReadHistory(infoList);
                }
            }
        });

        bindClickListeners();

        // This observer stays registered past onDestroyView and is removed only in onDestroy.
        ShelfManager.getInstance().addObserver(shelfDataObserver);

        View reloadBtn = binding.shelfNoData.findViewById(R.id.reading_record);
        if (reloadBtn != null) {
            // The empty view's button gets a rounded #f1f1f1 background with a 5dp radius, keeping
            // its padding.
            ViewStyleHelper.setBackgroundDrawableKeepPadding(reloadBtn,
                    DrawableUtils.createRoundRect(getContext(), Color.parseColor("#f1f1f1"), DimenUtils.dipToPx(5)));
        }

        // The store button uses a rounded background with a 2-wide stroke and a 15dp radius, built
        // from the main and purple colours.
        GradientDrawable gradientDrawable = DrawableUtils.createRoundRectWithStroke(getContext(),
                ResourceUtil.getColor(R.color.main_color),
                ResourceUtil.getColor(R.color.purple),
                2,
                DimenUtils.dipToPx(15));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.toStoreView, gradientDrawable);

        UserViewModel userViewModel = getViewModel(UserViewModel.class);
        userViewModel.getUserData().observe(this, new androidx.lifecycle.Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData data) {
                if (data != null) {
                    String readTime = data.readTimeStrV2;
                    // An empty read time counts as "0" minutes.
                    if (TextUtils.isEmpty(readTime)) {
                        readTime = "0";
                    }

                    try {
                        // A numeric value such as "12" fills the string's number slot directly; a
                        // non-numeric value falls to the catch below, where %d becomes %s and the
                        // raw text is inserted as it is.
                        int mins = Integer.parseInt(readTime);
                        // In both paths the formatted text goes through
                        // HtmlLinkHelper.proportionNumbers with 1.3f.
                        binding.readTimeWeek.setText(HtmlLinkHelper.proportionNumbers(getContext(), ResourceUtil.formatString(R.string.sign_read_time_week, mins), 1.3f));
                    } catch (NumberFormatException ex) {
                        String text = ResourceUtil.getString(R.string.sign_read_time_week).replace("%d", "%s");
                        binding.readTimeWeek.setText(HtmlLinkHelper.proportionNumbers(getContext(), StringFormatter.format(text, readTime), 1.3f));
                    }

                    // Sign-in and credit entries are mutually exclusive: before signing in the
                    // sign group shows, afterwards the credit group shows.
                    binding.signGroup.setVisibility(data.signIn ? View.GONE : View.VISIBLE);
                    binding.creitGroup.setVisibility(data.signIn ? View.VISIBLE : View.GONE);
                }
            }
        });

        // The credit button starts selected when the preference store reports today as a credit
        // day; tapping it records the day.
        binding.shelfCreit.setSelected(isShelfCreditEnabled());

        userViewModel.getTalkList().observe(this, new androidx.lifecycle.Observer<List<TalkEntry>>() {
            @Override
            public void onChanged(List<TalkEntry> talkEntries) {
                int talkSize = 0;
                if (talkEntries != null) {
                    talkSize = talkEntries.size();
                }

                // Both the message dot and the manager-button dot show whenever there is at least
                // one talk entry, and a null list counts as zero.
                binding.messagePoint.setVisibility(talkSize > 0 ? View.VISIBLE : View.GONE);
                binding.managerPoint.setVisibility(talkSize > 0 ? View.VISIBLE : View.GONE);
            }
        });

        userViewModel.getSignResult().observe(this, new androidx.lifecycle.Observer<Response_6001>() {
            @Override
            public void onChanged(Response_6001 data) {
                if (data != null && data.isSign) {
                    // The result is cleared before the popup is updated, so a signed-in result is
                    // handled only once.
                    getViewModel(UserViewModel.class).getSignResult().setValue(null);
                    if (shelfPopup != null) {
                        shelfPopup.markTodaySigned(data);
                    }
                }
            }
        });

        viewModel.getLangListIsShow().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showLangList) {
                binding.languageGroup.setVisibility(showLangList ? View.VISIBLE : View.GONE);
            }
        });
        getViewModel(MainViewModel.class).getLanguagePointShow().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showLanguagePoint) {
                binding.languagePoint.setVisibility(showLanguagePoint ? View.VISIBLE : View.GONE);
            }
        });

        viewModel.getReportData().observe(this, new androidx.lifecycle.Observer<ReportCDData>() {
            @Override
            public void onChanged(ReportCDData data) {
                if (data == null) {
                    return;
                }

                AnalyticsFacade.reportTiming(data.position, data.type, data.time);
            }
        });

        // Registered last, after all observers exist, so a consent change can only trigger a
        // reload once the page is fully wired.
        registerConsentRefresh();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only an open menu takes part; in every other case false is returned and the event goes
        // on as normal.
        if (binding != null) {
            if (binding.shelfMenu.getVisibility() == View.VISIBLE) {
                // Raw screen coordinates are tested against the menu's global visible rectangle.
                float x = ev.getRawX();
                float y = ev.getRawY();

                Rect rect = new Rect();
                binding.shelfMenu.getGlobalVisibleRect(rect);

                // 此处不仅仅是判断是否在shelfMenu内，如果是在shelfMenu外消费掉事件
                if (!rect.contains((int) x, (int) y)) {
                    binding.shelfMenu.setVisibility(View.GONE);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        return false;
    }

    @Override
    public String getPageId() {
        return "10005";
    }

    @Override
    public CharSequence getTitle() {
        return AnalyticsConstants.EventIds.PAGE_BOOK_SHELF_NAME;
    }

    @Override
    public int getSceneType() {
        return 2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        // The analytics auto-track call is made once on every exit path, including each early
        // return below.
        boolean intercept;

        switch (viewId) {
            case R.id.manager_group:
                toggleShelfMenu();
                break;

            case R.id.reading_record:
            case R.id.to_search:
            case R.id.btn_search:
                openSearch();
                break;
            case R.id.to_message_shelf:
            case R.id.shelf_message:
                MessageListActivity.launch(getActivity());
                break;
            case R.id.sign_group:
            case R.id.creit_group:
                AnalyticsFacade.reportClickPositionValue(20050000);
                UserInfoData infoData = UserManager.getInstance().getUserInfo();
                // Sign-in first tries the bonus-link action from the cached user info, then the
                // remote-config point-center action; if either action reports it handled the
                // click, nothing else runs.
                if (infoData != null && infoData.bonusLink != null && !TextUtils.isEmpty(infoData.bonusLink.bookshelfActionSignIn)) {
                    intercept = executeNdAction(infoData.bonusLink.bookshelfActionSignIn);
                    if (intercept) {
                        // 被拦截
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }

                Response_12041 data = RemoteConfig.getInstance().getResponse();
                intercept = false;
                if (data != null && !TextUtils.isEmpty(data.bookshelfActionPointCenter)) {
                    intercept = executeNdAction(data.bookshelfActionPointCenter);
                    if (intercept) {
                        // 被拦截
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }

                final UserViewModel userViewModel = getViewModel(UserViewModel.class);
                UserInfoData userInfo = userViewModel.getUserData().getValue();
                // Users who have already signed in get no popup; the click is only tracked.
                if (userInfo != null && userInfo.signIn) {
                    // 已签到
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // One-shot observer: it removes itself and clears the value on the first change,
                // so a later click does not replay an old result. It is registered before
                // loadSignInfo so the response cannot be missed.
                userViewModel.getSignInfo().observe(this, new androidx.lifecycle.Observer<Response_6002>() {
                    @Override
                    public void onChanged(Response_6002 ret) {
                        userViewModel.getSignInfo().removeObserver(this);
                        userViewModel.getSignInfo().setValue(null);

                        if (ret == null) {
                            return;
                        }

                        // Any earlier popup is dismissed before a new one replaces it, and the new
                        // one is shown only while the activity is neither finishing nor destroyed.
                        if (shelfPopup != null) {
                            shelfPopup.dismiss();
                        }
                        shelfPopup = new WeekSignPopup(getActivity());
                        if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            shelfPopup.show();
                        }

                        shelfPopup.bindData(ret);
                        shelfPopup.setSignClickListener(new WeekSignPopup.SignClickListener() {

                            @Override
                            public void onSignClick() {
                                // Signing in from the popup calls the view model; the result comes
                                // back through the sign-result observer in initView, which marks
                                // today as signed.
                                userViewModel.signIn();
                            }

                            @Override
                            public void onLinkClick(String action) {
                                executeNdAction(action);
                            }

                        });
                    }
                });
                userViewModel.loadSignInfo();

                break;

            case R.id.shelf_creit:
            case R.id.btn_creit:
                // The button is marked selected and the credit day recorded before any action
                // runs, so isShelfCreditEnabled reads true afterwards.
                v.setSelected(true);

                PreferenceStore.getInstance().setCreditDay();

                // 获取 签到
                intercept = false;
                UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
                if (userInfoData != null && userInfoData.bonusLink != null && !TextUtils.isEmpty(userInfoData.bonusLink.bookshelfActionSigned)) {
                    // The bonus-link action is tried first; when it does not handle the click, the
                    // remote-config task action is tried, and only if neither handles it does the
                    // welfare page open with can_back set.
                    intercept = executeNdAction(userInfoData.bonusLink.bookshelfActionSigned);
                    if (intercept) {
                        // 被拦截
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }

                Response_12041 res = RemoteConfig.getInstance().getResponse();
                if (res != null && !TextUtils.isEmpty(res.bookshelfActionPointTask)) {
                    intercept = executeNdAction(res.bookshelfActionPointTask);
                }

                //跳转活动页面
                if (!intercept) {
                    Bundle args = new Bundle();
                    args.putBoolean("can_back", true);
                    FragmentWrapperActivity.startWithArgs(getActivity(), WelfareFragmentImpl.class, args);
                }
                break;

            case R.id.language_group:
                {
                    getViewModel(MainViewModel.class).clearLanguagePoint();
                    ChangeLanguageActivity.start(getActivity());
                }
                break;

            case R.id.to_store_view:
                // Outside MainActivity this entry does nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).selectStoreTab();
                }
                break;

            case R.id.to_view_history:
                ReadHistoryActivity.start(getActivity());
                break;

            case R.id.to_charge_shelf:
            {
                // The change screen gets the current shelf list, which may be null, and the menu
                // is closed so it is not still open on return.
                final List<ShelfDataWrapper> shelfData = getViewModel(BookShelfViewModel.class).getShelfItems().getValue();
                ShelfChangeActivity.start(getActivity(), shelfData);

                binding.shelfMenu.setVisibility(View.GONE);
            }
                break;

            default:
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Start of the first-show timing; onViewCreated sets it again.
        createTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (binding != null) {
            // The adapter is detached from the list before it is destroyed and its pending ads are
            // cleared.
            binding.myList.setAdapter(null);
        }
        if (bookShelfAdapter != null) {
            bookShelfAdapter.destroy();
        }

        if (bookShelfAdapter != null) {
            bookShelfAdapter.clearPendingAds();
        }

        // Matches the ShelfManager registration made in initView.
        ShelfManager.getInstance().deleteObserver(shelfDataObserver);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (adViewHolder != null) {
            adViewHolder.release();
        }

        if (consentCallback != null) {
            // The consent listener is unregistered and the field cleared, so a second call does
            // nothing.
            UmpHelper.INSTANCE.removeEventListener(consentCallback);
            consentCallback = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        BookShelfViewModel bookShelfViewModel = getViewModel(BookShelfViewModel.class);
        // Shelf and popup info are reloaded on every resume; a failure in the popup load is logged
        // and does not cancel the shelf load already started.
        bookShelfViewModel.loadBookshelf();
        try {
            bookShelfViewModel.loadPopupInfo();
        } catch (Exception e) {
            Logger.logException(e);
        }

        // The timing from view creation to first resume is reported only while the first-show flag
        // is unset, which here means once per fragment instance.
        if (!firstShowReported) {
            firstShowReported = true;

            AnalyticsFacade.reportTiming(20000010L, 7, System.currentTimeMillis() - createTime);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
    }

    @Override
    public boolean onBackPressed() {
        try {
            BookShelfViewModel viewModel = getViewModel(BookShelfViewModel.class);
            // Returns false when back was handled here, by leaving edit mode or by closing the
            // menu, and true when neither applied or an exception was logged.
            Boolean isLoading = viewModel.getLoading().getValue();
            if (isLoading != null && isLoading) {
                viewModel.getLoading().setValue(false);
                return false;
            }

            if (binding.shelfMenu.getVisibility() == View.VISIBLE) {
                binding.shelfMenu.setVisibility(View.GONE);
                return false;
            }

        } catch (Exception e) {
            Logger.logException(e);
        }

        return true;
    }

    public boolean isShelfCreditEnabled() {
        // True when the preference store says the credit day recorded by the credit button is
        // today.
        return PreferenceStore.getInstance().isCreditDayToday();
    }

    public boolean isAllBooksSelected() {
        // Reports the adapter's edit-mode state; false before initView has created the adapter.
        return bookShelfAdapter != null ? bookShelfAdapter.isEditMode() : false;
    }

    private void openBook(BookShelfData shelfData) {
        final BookShelfViewModel viewModel = getViewModel(BookShelfViewModel.class);
        // The view model decides when loading starts and ends, and the wait dialog follows its
        // onStart and onFinish calls.
        viewModel.openBook(shelfData, new BookShelfViewModel.LoadCallback() {

            @Override
            public void onFinish() {
                hideWait();
            }

            @Override
            public void onStart() {
                showWait();
            }

        });
    }

}
