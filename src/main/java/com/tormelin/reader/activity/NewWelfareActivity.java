/*
 * Runs a three-step newcomer welfare screen: initView wires every adapter, asks
 * NewWelfareViewModel to load the welfare response, and one LiveData observer renders each step
 * whenever a new response arrives. Step one shows a first gift and, while time remains, a
 * background loop that posts a minute-by-minute countdown to the UI. Step two fills a welfare
 * grid, a looping daily-task pager and an auto-scrolling preview pager. Step three fills a looping
 * hot-book pager, whose selected page drives the book detail panel, and a category grid. Clicks
 * pass through one rate-limited onClick switch that reads data stored in view tags by the binders
 * and hands URLs to executeNdAction or tasks to the view model.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.beandata.newwelfare.BookInfo;
import com.tormelin.beandata.newwelfare.CategoryInfo;
import com.tormelin.beandata.newwelfare.CategoryInfoList;
import com.tormelin.beandata.newwelfare.DayTaskContentInfo;
import com.tormelin.beandata.newwelfare.NoviceFirstInfo;
import com.tormelin.beandata.newwelfare.Response_3901;
import com.tormelin.beandata.newwelfare.WelfareInfoList;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.reader.adapter.AbsPagerAdapter;
import com.tormelin.reader.pop.WelfarePopup;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.NewWelfareViewModel;
import com.tormelin.reader.welfare.CategoryInfoAdapter;
import com.tormelin.reader.welfare.DayTaskPageViewAdapter;
import com.tormelin.reader.welfare.HotBookViewAdapter;
import com.tormelin.reader.welfare.PreviewMessageViewAdapter;
import com.tormelin.reader.welfare.WelfareOvalAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.tormelin.bookread.common.StatusBarHelper;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActWelfareLayoutBinding;

public class NewWelfareActivity extends BaseViewModelActivity<ActWelfareLayoutBinding> implements View.OnClickListener {
    /**
     * Cancellation flag shared with the running countdown loop and its queued UI posts; setting it
     * true makes both stop, and it is null when no countdown was started since the last cancel.
     */
    private AtomicBoolean countdownFlag;

    NewWelfareViewModel viewModel = null;

    CategoryInfoAdapter categoryAdapter;

    DayTaskPageViewAdapter dayTaskAdapter;

    WelfareOvalAdapter gridAdapter;

    PreviewMessageViewAdapter previewAdapter;

    private HotBookViewAdapter bookAdapter;

    /**
     * Stays false until the first onResumeFromPause; once true, later welfare responses no longer
     * replace the hot-book list or reset its selection.
     */
    private boolean resumed;

    @Override
    public int getLayoutId() {
        return R.layout.act_welfare_layout;
    }

    @Override
    public void initView() {
        resumed = false;
        // Adapters must exist before observeData, because the observer pushes data straight into
        // them; the observer is added after the load request, which still works because LiveData
        // hands the latest value to an observer when it becomes active.
        initAdapters();

        viewModel = getViewModel(NewWelfareViewModel.class);
        loadData();

        // The icon is a selected-state drawable, so setDailyNotifyState only has to flip
        // setSelected to switch between the two images.
        binding.dailyNotifyState.setImageDrawable(DrawableUtils.createSelectedStateDrawable(ResourceUtil.getDrawable(R.drawable.daily_notify_on), ResourceUtil.getDrawable(R.drawable.daily_notify_off)));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.pickGift, DrawableUtils.createGradientWithStroke(this, new int[]{Color.parseColor("#ef563f"), Color.parseColor("#fa8944")}, GradientDrawable.Orientation.LEFT_RIGHT, 0.7f, 0.5f, 0, 0, DimenUtils.dipToPx(17)));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.bgPreview, DrawableUtils.createRoundRect(this, Color.parseColor("#fad9b6"), DimenUtils.dipToPx(6)));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.titlePreview, DrawableUtils.createRoundRect(this, Color.parseColor("#ff0000"), DimenUtils.dipToPx(6)));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.bgWelfareItems, DrawableUtils.createRoundRect(this, Color.parseColor("#fefcf6"), DimenUtils.dipToPx(6)));
        binding.gridWelfareItem.setExpanded(true);
        binding.gridWelfareItem.setTouchable(true);

        binding.categories.setExpanded(true);
        binding.categories.setTouchable(true);

        initNavigationBar();

        observeData();

        binding.pickGift.setOnClickListener(this);
        binding.dailyNotifyState.setOnClickListener(this);
        binding.addShelf.setOnClickListener(this);
        binding.readNow.setOnClickListener(this);
        binding.moreCategories.setOnClickListener(this);
    }

    // 渲染首次礼包信息
    public void bindFirstStep(NoviceFirstInfo noviceFirstInfo) {
        // Any running countdown is cancelled even when the info is null, so a refresh never leaves
        // two loops writing to remainTime; with null info the step-one views keep their old
        // content.
        boolean enable = noviceFirstInfo != null;
        cancelCountdown();
        if (enable) {
            binding.step1Title.setText(noviceFirstInfo.title);
            binding.pickGift.setText(noviceFirstInfo.getBtnName);
            binding.giftTitle.setText(noviceFirstInfo.giftName); // 设置礼包文字
            binding.remainTime.setText(noviceFirstInfo.surplusTimeStr);
            binding.remainMsg.setText(noviceFirstInfo.surplusTitle);
            app.imageload.ImageLoader.getInstance().pullForImageView(noviceFirstInfo.greetings, binding.greedImg);//设置图片
            // When time remains, the countdown replaces the server text within its first posted
            // update; otherwise the server string stays as shown.
            if (noviceFirstInfo.surplusTime > 0) {
                startCountdown(noviceFirstInfo);
            } else {
                binding.remainTime.setText(noviceFirstInfo.surplusTimeStr);
            }

            boolean isGet = noviceFirstInfo.isGet;
            // Unclaimed gifts show the button, image and gift title; once claimed these hide and
            // the remaining time and message show instead.
            binding.pickGift.setVisibility(isGet ? View.GONE : View.VISIBLE);
            binding.greedImg.setVisibility(isGet ? View.GONE : View.VISIBLE);
            binding.giftTitle.setVisibility(isGet ? View.GONE : View.VISIBLE);
            binding.remainTime.setVisibility(isGet ? View.VISIBLE : View.GONE);
            binding.remainMsg.setVisibility(isGet ? View.VISIBLE : View.GONE);

            ViewGroup.LayoutParams layoutParams = binding.bgNewerHead.getLayoutParams();
            DisplayMetrics dm = getResources().getDisplayMetrics(); // 获取屏幕尺寸的类
            // Height is scaled from a 1080-px-wide design, multiplying before dividing to keep
            // integer precision; on a 720 px wide screen this gives 420*720/1080 = 280 px
            // unclaimed or 135*720/1080 = 90 px claimed.
            layoutParams.height = (isGet ? 135 : 420) * dm.widthPixels / 1080; // 根据规定相应图片比例计算出高度
            binding.bgNewerHead.setLayoutParams(layoutParams);
            // Resource id 0 clears the header image once the gift is claimed.
            binding.bgNewerHead.setImageResource(isGet ? 0 : R.drawable.newer_welfare_head_bg);
        }
    }

    /**
     * Fills the book detail panel for the hot-book pager, called on page selection and on item
     * clicks, and leaves the BookInfo in view tags where onClick reads it back; any exception is
     * logged instead of propagating into those callbacks.
     */
    public void bindBookInfo(BookInfo data) {
        if (data == null)
            return;

        try {
            binding.bookName.setText(data.bookName);
            binding.bookNote.setText(data.cName + "•" + data.fullStat + "•" + data.sumCount);
            binding.description.setText(data.introduce);
            binding.bookName.setText(data.bookName);
            binding.bookNote.setText(data.cName + "•" + data.fullStat + "•" + data.sumCount);
            binding.description.setText(data.introduce);
            // The read_now click case opens readUrl from this tag.
            binding.readNow.setTag(R.id.function, data);
            updateAddShelf(data.isInBookShelf, data);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    public void setDailyNotifyState(boolean open) {
        binding.dailyNotifyState.setSelected(open);
    }

    private void initNavigationBar() {
        // The right-hand rules link reads the current LiveData value at click time, so it does
        // nothing until the first response has arrived.
        binding.navigationBar.setRightText(ResourceUtil.getString(R.string.welfare_rules));
        binding.navigationBar.setTitleColorRes(R.color.welfare_title_text);
        binding.navigationBar.setUpRightViewTextColorRes(R.color.welfare_title_text);
        binding.navigationBar.setUpRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Response_3901 entity = getViewModel(NewWelfareViewModel.class).getWelfareData().getValue();
                if (entity != null) {
                    executeNdAction(entity.ruleUrl);
                }
            }
        });

        // The bar starts fully transparent and its alpha then follows the scroll position.
        binding.navigationBar.setAlphaProgress(0.f, true);
        binding.scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int h = binding.navigationBar.getHeight();
                // Progress is scrollY over four bar heights, clamped to 0..0.999; with a 150 px
                // bar, scrollY 300 gives 0.5 and the cap is reached near 600 px, while a zero
                // height before layout yields 0 to avoid dividing by zero.
                float offset = h != 0 ? Math.max(Math.min((float) scrollY / (h * 4), 0.999f), 0.0f) : 0;
                binding.navigationBar.setAlphaProgress(offset, true);
            }
        });
    }

    private void updateAddShelf(boolean add, BookInfo bookInfo) {
        // A book already on the shelf gets a grey label and a null tag, so the add_shelf click
        // case finds no book and does nothing.
        binding.addShelf.setText(add ? R.string.in_shelf : R.string.add_to_shelf);
        binding.addShelf.setTextColor(Color.parseColor(add ? "#999999" : "#101010"));
        binding.addShelf.setTag(R.id.function, add ? null : bookInfo);
    }

    /**
     * Starts the screen with a plain intent and no extras; all content comes from the view model.
     */
    public static void start(Activity act) {
        Intent intent = new Intent(act, NewWelfareActivity.class);
        act.startActivity(intent);
    }

    private void observeData() {
        viewModel.getWelfareData().observe(this, new Observer<Response_3901>() {
            @Override
            public void onChanged(Response_3901 result) {
                // The wait indicator shown by loadData and by the notify toggle is hidden before
                // the null check, so even a null result dismisses it.
                hideWait();
                if (result == null)
                    return;

                // 首次礼包数据
                bindFirstStep(result.noviceFirstInfo);

                // Inside this block dayTaskCarouselInfo, its trailerRemarkInfo list and
                // dayTaskContentInfo are dereferenced without checks, so the response must supply
                // them whenever noviceSecondInfo is present.
                if (result.noviceSecondInfo != null) {

                    // 初始化数据
                    binding.step2Title.setText(result.noviceSecondInfo.title);
                    binding.step2SubTitle.setText(result.noviceSecondInfo.subTitle);
                    gridAdapter.setItems(result.noviceSecondInfo.welfareInfoList);

                    binding.dailyTitle.setText(result.noviceSecondInfo.dayTaskCarouselInfo.title);
                    setDailyNotifyState(result.noviceSecondInfo.dayTaskCarouselInfo.isOpen);
                    binding.endTip.setText(result.noviceSecondInfo.endTip);

                    binding.taskPager.setPageTransformer(false, null); // 刷新数据前先移除页面变换，刷新后再设置
                    List<DayTaskContentInfo> dayTaskContentInfo = result.noviceSecondInfo.dayTaskContentInfo;
                    dayTaskAdapter.setData(dayTaskContentInfo);
                    binding.taskPager.setPageTransformer(false, dayTaskAdapter);

                    // Selects the first page flagged isToday and stops searching; after 300 ms the
                    // pager's scroll callback is re-run for that page with zero offset, and
                    // binding is checked in case it has been cleared by then.
                    for (int i = 0; i < dayTaskContentInfo.size(); i++) {
                        if (dayTaskContentInfo.get(i).isToday) {
                            binding.taskPager.setCurrentItem(i);
                            final int index = i;
                            binding.taskPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (binding != null) {
                                        binding.taskPager.onPageScrolled(index, 0, 0);
                                    }
                                }
                            }, 300);
                            break;
                        }
                    }

                    // 刷新数据前先移除页面变换，刷新后再设置
                    binding.preAnnounce.setPageTransformer(false, null);
                    previewAdapter.setData(result.noviceSecondInfo.dayTaskCarouselInfo.trailerRemarkInfo);
                    binding.preAnnounce.setPageTransformer(false, previewAdapter);

                    // The preview title comes from the first trailer entry only; an empty list
                    // leaves the previous title in place.
                    if (result.noviceSecondInfo.dayTaskCarouselInfo.trailerRemarkInfo.size() > 0) {
                        binding.titlePreview.setText(result.noviceSecondInfo.dayTaskCarouselInfo.trailerRemarkInfo.get(0).trailerTitle);
                    }

                    // Scroll interval and velocity for this pager are configured once in
                    // initAdapters.
                    binding.preAnnounce.setAutoScroll(true);
                }

                if (result.noviceThirdInfo != null) {
                    binding.step3Title.setText(result.noviceThirdInfo.title);

                    // 页面转到后台又返回，不再更新推荐位
                    if (!resumed) {
                        // Skipping this after a resume keeps the book the user last selected
                        // instead of jumping back to the middle book.
                        List<BookInfo> bookInfoList = result.noviceThirdInfo.bookInfo;
                        if (bookInfoList != null) {
                            bookAdapter.setData(bookInfoList);

                            final int i = bookInfoList.size();
                            if (i > 0) {
                                // Posting defers the selection until the pager has taken in the
                                // new adapter data.
                                binding.bookList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (i > 0) {
                                            try {
                                                // Selects the middle book, (i+1)/2-1, so 5 books
                                                // give index 2. When the adapter loops, that index
                                                // is multiplied by 9999 to start far from either
                                                // end. With 5 books this is 19998, which is then
                                                // rounded down to a multiple of 5 and offset by the
                                                // middle index, so the middle book is selected.
                                                int middle = (i + 1) / 2 - 1;
                                                int start = middle * (bookAdapter.isLoop() ? 9999 : 1);
                                                // With 4 books the middle index is 1, the left of
                                                // the two centre books; looping gives start 9999,
                                                // rounded down to 9996, so page 9997 is chosen,
                                                // which maps back to index 1.
                                                binding.bookList.setCurrentItem(start - start % i + middle);
                                            } catch (Exception e) {
                                                Logger.logException(e);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // Category data fills a three-column grid, and moreUrl is stored as the tag
                    // read by the more_categories click case.
                    CategoryInfo categoryInfo = result.noviceThirdInfo.categoryInfo;
                    if (categoryInfo != null) {
                        binding.categoryTitle.setText(categoryInfo.title);
                        binding.categorySubTitle.setText(categoryInfo.subTitle);
                        categoryAdapter.setData(categoryInfo.categoryInfoList);
                        binding.moreCategories.setTag(R.id.function, categoryInfo.moreUrl);
                    }
                }

            }
        });
    }

    /**
     * Creates each adapter, attaches it to its view and sets its listeners; viewModel is still
     * null at this point, but the listeners only use it later on click.
     */
    private void initAdapters() {
        gridAdapter = new WelfareOvalAdapter(this);
        binding.gridWelfareItem.setAdapter(gridAdapter);
        binding.gridWelfareItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps are filtered by ClickUtils.canClick keyed on the cell view's hashCode; the
                // popup is only shown while the activity is neither finishing nor destroyed, since
                // showing a window on a dead activity can fail.
                if (ClickUtils.canClick(view.hashCode(), 1000)) {
                    WelfareInfoList item = (WelfareInfoList) parent.getItemAtPosition(position);
                    if (item != null) {
                        AbsPopupWindow<WelfarePopup.WelfarePopupHolder> window = new WelfarePopup(NewWelfareActivity.this, item);
                        if(!isFinishing() && !isDestroyed()) {
                            window.show();
                        }
                    }
                }
            }
        });

        categoryAdapter = new CategoryInfoAdapter(this);
        categoryAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The category adapter attaches each item's CategoryInfoList to its view under
                // style_click_wrap_data.
                CategoryInfoList list = (CategoryInfoList) v.getTag(R.id.style_click_wrap_data);

                if (list != null) {
                    executeNdAction(list.categoryUrl);
                }
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        final int D5 = DimenUtils.dipToPx(5);
        final int D11 = DimenUtils.dipToPx(11);
        binding.categories.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Spacing for the three-column grid: the first column gets no left offset and the
                // first row no top offset, so position 4 (column 1, row 1) gets 5 dp left and 11
                // dp top, while position 2 gets 5 dp left and none on top.
                outRect.set(position % 3 == 0 ? 0 : D5, position / 3 == 0 ? 0 : D11, 0, 0);
            }

            @Override
            public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            }
        });
        binding.categories.setLayoutManager(layoutManager);
        binding.categories.setAdapter(categoryAdapter);

        dayTaskAdapter = new DayTaskPageViewAdapter();
        // The daily-task adapter loops and is also the page transformer; both of its listeners
        // read the DayTaskContentInfo stored under style_click_wrap_tag.
        dayTaskAdapter.setLoop(true);
        dayTaskAdapter.setPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayTaskContentInfo tag = (DayTaskContentInfo) v.getTag(R.id.style_click_wrap_tag);
                if (tag != null) {
                    executeNdAction(tag.linkUrl);
                }
            }
        });
        // The pick button completes the task through the view model, while a plain page click only
        // opens linkUrl.
        dayTaskAdapter.setPickWelfareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayTaskContentInfo tag = (DayTaskContentInfo) v.getTag(R.id.style_click_wrap_tag);
                if (tag != null) {
                    viewModel.completeDayTask(tag);
                }
            }
        });
        binding.taskPager.setAdapter(dayTaskAdapter);
        // ViewPager keeps three pages on either side of the current one alive so neighbouring
        // cards stay built while swiping.
        binding.taskPager.setOffscreenPageLimit(3);
        binding.taskPager.setPageTransformer(false, dayTaskAdapter);

        previewAdapter = new PreviewMessageViewAdapter();
        previewAdapter.setLoop(true);
        binding.preAnnounce.setAdapter(previewAdapter);
        binding.preAnnounce.setPageTransformer(false, previewAdapter);
        binding.preAnnounce.setScrollInterval(10 * 1000);
        binding.preAnnounce.setScrollVelocity(100);

        StatusBarHelper.setLightStatusBar(this);

        // The hot-book adapter doubles as page transformer, and five pages on each side are kept
        // alive.
        bookAdapter = new HotBookViewAdapter();
        bookAdapter.setOnItemClickListener(new AbsPagerAdapter.OnItemClickListener<BookInfo>() {
            @Override
            public void onItemClick(View view, BookInfo data) {
                bindBookInfo(data);
            }
        });
        binding.bookList.setAdapter(bookAdapter);
        binding.bookList.setOffscreenPageLimit(5);
        binding.bookList.setPageTransformer(false, bookAdapter);
        final HotBookViewAdapter bookAdapterRef = bookAdapter;

        binding.bookList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps a looping pager position back to a real book index, for example page 9997
                // with 4 books gives 1, then binds the first item of that page.
                int index = position % bookAdapterRef.getRealCount();
                List<BookInfo> bookInfo = bookAdapter.getPageItems(index);
                if (bookInfo != null && bookInfo.size() > 0) {
                    bindBookInfo(bookInfo.get(0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every button is rate-limited by its view id through ClickUtils.canClick before the
        // switch runs.
        if (!ClickUtils.canClick(v.getId(), 1000))
            return;

        switch (v.getId()) {
            case R.id.add_shelf: {
                // The book comes from the tag that updateAddShelf sets, which is null once it is
                // on the shelf; on success the flag is set on that same object, so rebinding it
                // later keeps the in-shelf label.
                final BookInfo book = (BookInfo) v.getTag(R.id.function);
                if (book != null && !book.isInBookShelf) {
                    showWait();
                    viewModel.addToBookshelf("" + book.bookId, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            book.isInBookShelf = true;
                            updateAddShelf(true, book);
                            hideWait();
                            ToastUtil.showView(View.inflate(NewWelfareActivity.this, R.layout.add_shelf_success_toast, null));
                        }

                        @Override
                        public void onError(String msg) {
                            hideWait();
                            ToastUtil.showMessage(msg);
                        }
                    });
                }
                break;
            }
            // The book here is the one bindBookInfo stored on read_now.
            case R.id.read_now: {
                BookInfo book = (BookInfo) v.getTag(R.id.function);
                if (book != null) {
                    executeNdAction(book.readUrl);
                }
                break;
            }
            // The refreshed first-step data returns through the welfare observer, which rebinds
            // step one and restarts the countdown.
            case R.id.pick_gift: {
                viewModel.refreshNoviceFirst();
                break;
            }

            case R.id.daily_notify_state: {
                // This class calls hideWait only in the welfare observer and in the shelf
                // callbacks, not in this case.
                showWait();
                viewModel.toggleCarouselOpen();
                break;
            }

            case R.id.more_categories: {
                // The tag holds the category moreUrl set by the observer, or null if no category
                // info has arrived.
                String url = (String) v.getTag(R.id.function);
                executeNdAction(url);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super stops the background loop and makes any queued updates skip the
        // views.
        cancelCountdown();
        super.onDestroy();
    }

    private void loadData() {
        // The observer hides this indicator when the response arrives.
        showWait();
        viewModel.loadWelfare();
    }

    @Override
    protected void onResumeFromPause() {
        super.onResumeFromPause();
        // The flag is set before reloading so the resulting response leaves the hot-book pager
        // where the user left it.
        resumed = true;
        loadData();
    }

    /**
     * Setting the flag stops the old loop at its next check, and clearing the reference lets
     * startCountdown hand a fresh flag to the next loop.
     */
    private void cancelCountdown() {
        if (countdownFlag != null) {
            countdownFlag.set(true);   // 通知旧倒计时任务退出
            countdownFlag = null;
        }
    }

    private void startCountdown(NoviceFirstInfo info) {

        // Each countdown captures its own flag, so cancelling one never stops a later one; the
        // weak reference keeps the background runnable from holding the activity alive.
        AtomicBoolean cancelled = new AtomicBoolean(false);
        countdownFlag = cancelled;
        WeakReference<NewWelfareActivity> activityRef = new WeakReference<>(this);

        // Both format templates are read here, before the runnable starts, and captured by it.
        String hourMinuteTemplate = ResourceUtil.getString(R.string.countdown_hour_minute);
        String dayHourMinuteTemplate = ResourceUtil.getString(R.string.countdown_day_hour_minute);
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                long remainingSeconds = info.surplusTime;

                // Posts one update, sleeps 60 s and subtracts 60 each round; with surplusTime 150
                // updates show for 150, 90 and 30 seconds, then -30 ends the loop, and a cancel
                // takes effect only when the sleep ends, though queued updates check the flag
                // themselves.
                while (remainingSeconds > 0 && !cancelled.get()) {
                    final long current = remainingSeconds;
                    UiTasks.postIfActivityAlive(activityRef.get(), new Runnable() {
                        @Override
                        public void run() {
                            NewWelfareActivity self = activityRef.get();
                            if (self != null && !cancelled.get() && self.binding != null) {

                                // Adding 59 rounds partial minutes up: 3661 s becomes 3720, giving
                                // 1 hour and 2 minutes, while 90000 s becomes 90059, giving 25
                                // hours shown as 1 day, 1 hour and 0 minutes.
                                long roundedUpSeconds = current + 59;
                                long hours = roundedUpSeconds / 3600;
                                int days = (int) (hours / 24);
                                int hoursDisplay = (int) (hours % 24);
                                int minutes = (int) ((roundedUpSeconds / 60) % 60);

                                // The day template is used only when at least one whole day
                                // remains; otherwise hours and minutes alone are shown.
                                if(days > 0) {
                                    self.binding.remainTime.setText(StringFormatter.format(dayHourMinuteTemplate,days,hoursDisplay,minutes));
                                } else {
                                    self.binding.remainTime.setText(StringFormatter.format(hourMinuteTemplate,hoursDisplay,minutes));
                                }
                            }
                        }
                    });

                    try {
                        Thread.sleep(60_000L);
                        remainingSeconds -= 60;
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                // 倒计时结束
                if (!cancelled.get()) {
                    // When counting ends without a cancel, the server's surplusTimeStr replaces
                    // the last minute-based text.
                    UiTasks.postIfActivityAlive(activityRef.get(), new Runnable() {
                        @Override
                        public void run() {
                            NewWelfareActivity self = activityRef.get();
                            if (self != null && !cancelled.get() && self.binding != null) {
                                self.binding.remainTime.setText(info.surplusTimeStr);
                            }
                        }
                    });
                }
            }
        });
    }

}
