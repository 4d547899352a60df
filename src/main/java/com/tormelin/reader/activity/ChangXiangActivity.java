/*
 * Drives a VIP membership page: a vertical pager of membership cards, with a reward-task panel, an
 * icon grid, category and book grids, a banner and a bottom purchase button that fades in as the
 * page scrolls. VipViewModel supplies two streams. The VIP info response feeds bindVipData, which
 * builds the cards and fills every panel, and later card swipes re-read that cached response to
 * switch the task, icons and button to the selected card's type. The rights response opens
 * VipChargePopup. A payment that reports code 10000 dismisses the popup and, after one second,
 * fetches the VIP info again, so bindVipData runs once more.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import app.imageload.ImageLoader;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.beandata.vip.ChangxiangCard;
import com.tormelin.beandata.vip.IconTextItem;
import com.tormelin.beandata.vip.Response_10301;
import com.tormelin.beandata.vip.Response_33001;
import com.tormelin.beandata.vip.UserInfo1;
import com.tormelin.beandata.vip.VipRewardTask;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.NestedScrollListenerView;
import com.tormelin.reader.adapter.CardPageAdapter2;
import com.tormelin.reader.adapter.ChangxiangVipAdapter;
import com.tormelin.reader.adapter.IconTextAdapter;
import com.tormelin.reader.adapter.VipBookAdapter;
import com.tormelin.reader.adapter.VipCateBannerAdapter;
import com.tormelin.reader.pop.VipChargePopup;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.tormelin.reader.viewmodel.VipViewModel;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActivityChangXiangBinding;

/**
 * Handles clicks for the task panel, both "more" links, the banner and the bottom button through
 * one switch on the view id; grid and card clicks use their own listeners set in initViews.
 */
public class ChangXiangActivity extends BaseViewModelActivity<ActivityChangXiangBinding> implements View.OnClickListener {

    ChangxiangVipAdapter vipAdapter;
    CardPageAdapter2 cardAdapter;
    IconTextAdapter iconAdapter;
    VipBookAdapter vipBookAdapter;
    VipCateBannerAdapter vipCateAdapter;
    VipChargePopup payPopup;
    /**
     * Passed to ViewPager2.setOffscreenPageLimit, so up to 3 pages on each side of the current
     * card stay laid out.
     */
    private final int cardPageLimit = 3;
    /**
     * Starts at 0 and is set in initViews to a quarter of the screen height in pixels; the bottom
     * button stays hidden until the page scrolls past it.
     */
    private int scrollThreshold = 0;
    /**
     * Pixel distance past scrollThreshold over which the bottom button's alpha climbs from 0 to 1.
     */
    private int fadeDistance = DimenUtils.dipToPx(70.0F);

    /**
     * Filled in onPay with money, shop item id, item id, pay type and pay source, in that order,
     * then lowercased as a whole.
     */
    private String checkInActionFormat = "ndaction:tocheckincard(money=%d&shopItemId=%s&itemId=%s&payType=%d&paysource=%s)";

    public static void start(Activity act) {
        Intent starter = new Intent(act, ChangXiangActivity.class);
        act.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chang_xiang;
    }

    /**
     * Wires listeners and adapters first, then the card pager and scroll listener, and only then
     * starts the VIP info fetch, so the observers find every view ready; the wait indicator shown
     * here is hidden by the first VIP info update.
     */
    @Override
    public void initViews() {
        scrollThreshold = getResources().getDisplayMetrics().heightPixels / 4;
        binding.panelTask.setOnClickListener(this);
        binding.vipMore.setOnClickListener(this);
        binding.banner.setOnClickListener(this);
        binding.bookMore.setOnClickListener(this);
        binding.bottomOpen.setOnClickListener(this);

        iconAdapter = new IconTextAdapter(this);
        binding.panelIcons.setAdapter(iconAdapter);
        binding.panelIcons.setExpanded(true);

        vipCateAdapter = new VipCateBannerAdapter(this);
        binding.panelVipCard.setNumColumns(2);
        binding.panelVipCard.setAdapter(vipCateAdapter);
        binding.panelVipCard.setTouchable(true);
        binding.panelVipCard.setExpanded(true);
        binding.panelVipCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any failure, such as no VIP info loaded yet or a position outside vipCates,
                    // is caught and the click does nothing.
                    String nd = getViewModel(VipViewModel.class).getVipInfoLiveData().getValue().cateForm.vipCates.get(position).url;
                    executeNdAction(nd);
                } catch (Exception e) {
                }
            }
        });

        vipBookAdapter = new VipBookAdapter(this);
        binding.bookVipCard.setNumColumns(3);
        binding.bookVipCard.setAdapter(vipBookAdapter);
        binding.bookVipCard.setTouchable(true);
        binding.bookVipCard.setExpanded(true);
        binding.bookVipCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String nd = "";
                try {
                    // Same pattern as the category grid: the url comes from the book at this
                    // position in the cached response, and any exception makes the click a no-op.
                    nd = getViewModel(VipViewModel.class).getVipInfoLiveData().getValue().bookForm.books.get(position).url;
                    executeNdAction(nd);
                } catch (Exception e) {
                }
            }
        });

        cardAdapter = new CardPageAdapter2(this);
        cardAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ClickUtils decides, keyed by this view's hash and an interval of 1000, whether
                // the click proceeds; otherwise it is dropped.
                if (!ClickUtils.isClickAllowed(v.hashCode(), 1000)) {
                    return;
                }

                // The card view carries its UserInfo1 under tag_info; a non-blank showVipNdaction
                // wins, and only without one does the click go on to fetch rights and open the
                // charge popup.
                UserInfo1 userInfo = (UserInfo1) v.getTag(R.id.tag_info);
                if (!StringUtils.isBlank(userInfo.showVipNdaction)) {
                    executeNdAction(userInfo.showVipNdaction);
                } else {
                    // Stores the inherited trackPosition plus 400 as the temporary track path,
                    // which showCheckInPopup reads back for the popup; unlike the bottom button,
                    // this path does not report to AnalyticsFacade.
                    long position = trackPosition + 400L;
                    saveTempTrackPath(position);
                    getViewModel(VipViewModel.class).fetchRights();
                }
            }
        });
        cardAdapter.setLoopEnabled(true);

        binding.cards.setAdapter(cardAdapter);
        // Card width is the screen width minus 13dp on each side, and the height keeps the
        // vip_card_bg drawable's aspect ratio; for example, a width of 1002 with a 600 by 360
        // drawable gives 1002 * 360 / 600 = 601.
        int cardWidth = getResources().getDisplayMetrics().widthPixels - DimenUtils.dipToPx(13.0F) * 2;
        Drawable drawable = ResourceUtil.getDrawable(R.drawable.vip_card_bg);
        int cardHeight = cardWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        // When both cards are shown each card is drawn at 90% height (601 becomes 540), leaving
        // room in the pager for the next card to peek out.
        cardAdapter.setCardHeight(ResourceUtil.getBoolean(R.bool.is_all_cards_show) ? (int) (cardHeight * 0.90F) : cardHeight);
        // The pager is 120% of the full card height (601 becomes 721); bindVipData later sets this
        // again from the adapter's card height.
        binding.cards.getLayoutParams().height = (int) (cardHeight * 1.20F);
        binding.cards.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        binding.cards.setOffscreenPageLimit(cardPageLimit);
        binding.cards.setPageTransformer(cardAdapter);
        binding.cards.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                //state==0 的时候说明滑动停止

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A swipe re-applies the panels for the new card's viewType (0 is the VIP card, 1
                // the regular user card), passing null so that each helper reads the cached VIP
                // info.
                ChangxiangCard card = cardAdapter.getItem(position);
                if (card != null) {
                    applyRewardTask(null, card.viewType);
                    applyIconPanel(null, card.viewType);
                    applyBottomOpen(null, card.viewType);
                }
            }
        });

        bindScrollListener();

        showWait();
        VipViewModel viewModel = getViewModel(VipViewModel.class);
        viewModel.fetchVipInfo();
        viewModel.getVipInfoLiveData().observe(this, new Observer<Response_33001>() {
            @Override
            public void onChanged(Response_33001 data) {
                hideWait();
                bindVipData(data);
            }
        });

        viewModel.getRightsLiveData().observe(this, new Observer<Response_10301>() {
            @Override
            public void onChanged(Response_10301 data) {
                // Takes the current pager index modulo the card count, so it needs at least one
                // bound card; for example, index 501 with 2 cards gives 1.
                int targetVipType = binding.cards.getCurrentItem() % cardAdapter.getItems().size();

                // Type 0 is moved to 2 when the rights response says an upgrade to the higher tier
                // is possible, and the popup is then opened with that index.
                if (targetVipType == 0 && data.canUpSvip()) {
                    targetVipType = 2;
                }

                showCheckInPopup(data, targetVipType);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String nd = "";
        switch (v.getId()) {

            case R.id.book_more:
            case R.id.vip_more:
                // The tag holds the moreUrl that bindVipData stored for this link.
                nd = (String) v.getTag();
                executeNdAction(nd);
                break;

            case R.id.panel_task:

                Response_33001 data = getViewModel(VipViewModel.class).getVipInfoLiveData().getValue();
                if (data != null) {
                    // Uses the link of the task shown for the current card, as in applyRewardTask.
                    // An empty string is still passed to executeNdAction.
                    ChangxiangCard card = cardAdapter.getItem(binding.cards.getCurrentItem());
                    VipRewardTask task = card != null && card.viewType == 0 ? data.rewardTaskVip : data.rewardTask;
                    nd = task != null ? task.link : "";
                    executeNdAction(nd);
                }
                break;

            case R.id.banner: {
                // The banner's jump url is stored under a key equal to its own id; a missing or
                // non-String tag makes the click do nothing.
                Object tagObj = v.getTag(v.getId());
                if (tagObj instanceof String) {
                    executeNdAction((String) tagObj);
                }
            }
            break;

            // Both ids report the offset track position, save it for the popup and fetch rights;
            // the popup opens from the rights observer in initViews.
            case R.id.bottom_open:
            case R.id.buy_vip:
                long position = trackPosition + 400L;
                AnalyticsFacade.reportClickPositionValue(position);
                saveTempTrackPath(position);
                getViewModel(VipViewModel.class).fetchRights();
                break;
        }
    }

    /**
     * Runs on each VIP info update, including the refetch after a successful payment, and rebuilds
     * the card list each time; the category, banner and book sections update only when their parts
     * of the response are present, except the banner, which is hidden when absent.
     */
    public void bindVipData(Response_33001 data) {
        UserInfo1 uInfo = data.uInfo;

        List<ChangxiangCard> cards = new ArrayList<>();
        // With the all-cards flag the VIP card (viewType 0) comes first and the regular user card
        // (viewType 1) second; otherwise only the VIP card is shown.
        if (ResourceUtil.getBoolean(R.bool.is_all_cards_show)) {
            ChangxiangCard card = new ChangxiangCard();
            card.userInfo1 = data.vipUInfo;
            card.viewType = 0;
            cards.add(card);

            card = new ChangxiangCard();
            card.userInfo1 = data.uInfo;
            card.viewType = 1;
            cards.add(card);
        } else {
            ChangxiangCard card = new ChangxiangCard();
            card.userInfo1 = data.vipUInfo;
            card.viewType = 0;
            cards.add(card);
        }

        cardAdapter.setDataList(cards);
        // Looping, the page transformer and the taller pager apply only with more than one card.
        boolean endlessScroll = cards.size() > 1;

        // With looping, the card height is scaled back by 1.2 / 0.9, so a 540 card height gives a
        // pager of about 720; a single card gets a pager exactly its own height.
        binding.cards.getLayoutParams().height = (int) (cardAdapter.getCardHeight() * (endlessScroll ? 1.20F / 0.90F : 1));
        binding.cards.setPageTransformer(endlessScroll ? cardAdapter : null);
        cardAdapter.setLoopEnabled(endlessScroll);
        // Starts near the middle of the adapter's item count; for example, 1000 items and 2 cards
        // give 500, plus showVipView, so 1 selects index 501.
        int centerIndex = cardAdapter.getItemCount() / cards.size();
        binding.cards.setCurrentItem(centerIndex + data.showVipView, false);

        // The same showVipView value chooses the start page and the panel content, so the first
        // layout matches the selected card before any swipe.
        applyRewardTask(data, data.showVipView);
        applyIconPanel(data, data.showVipView);
        applyBottomOpen(data, data.showVipView);

        if (data.cateForm != null) {
            binding.vipTitle.setText(data.cateForm.title);
            binding.vipMore.setText(data.cateForm.moreText);
            binding.vipMore.setTag(data.cateForm.moreUrl);

            vipCateAdapter.setItems(data.cateForm.vipCates);
        }

        try {
            if (data.banner != null) {
                binding.bannerLine.setVisibility(View.VISIBLE);
                binding.banner.setVisibility(View.VISIBLE);
                // Keyed by the banner's id so the onClick banner case can read it back; any
                // exception while loading the image is logged, not thrown.
                binding.banner.setTag(binding.banner.getId(), data.banner.jumpUrl);
                ImageLoader.getInstance().pullForImageView(data.banner.imgUrl, R.drawable.card_bg, binding.banner);
            } else {
                binding.banner.setVisibility(View.GONE);
                binding.bannerLine.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        if (data.bookForm != null) {
            binding.bookTitle.setText(data.bookForm.title);
            binding.bookMore.setText(data.bookForm.moreText);
            binding.bookMore.setTag(data.bookForm.moreUrl);
            vipBookAdapter.setItems(data.bookForm.books);
        }
    }

    /**
     * Keeps the bottom button's fade in step with scrolling for whichever card is current.
     */
    private void bindScrollListener() {
        binding.scrollView.setOnScrollListener(new NestedScrollListenerView.OnScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                int currentItem = binding.cards.getCurrentItem();
                ChangxiangCard card = null;
                try {
                    // A Throwable from the lookup leaves card null, and the scroll then changes
                    // nothing.
                    card = cardAdapter.getItem(currentItem);
                } catch (Throwable e) {
                }

                // The fade-in logic only runs for a card whose button is enabled and that has no
                // expiry text, or when only one card is shown, which matches applyBottomOpen.
                if (card != null && card.userInfo1 != null && card.userInfo1.isShowVipBtn
                        && (TextUtils.isEmpty(card.userInfo1.expireTimeStr) || !ResourceUtil.getBoolean(R.bool.is_all_cards_show))) {
                    // For example, a 2000px screen gives a threshold of 500; with a fadeDistance
                    // of 210px, a scrollY of 605 gives an alpha of 105 / 210 = 0.5.
                    if (scrollY > scrollThreshold) {
                        // 按超出阈值的滚动距离计算透明度
                        float alpha = (float) (scrollY - scrollThreshold) / fadeDistance;
                        // 更新 bottom_open 的透明度
                        binding.bottomOpen.setAlpha(alpha);
                        if (binding.bottomOpen.getVisibility() != View.VISIBLE) {
                            binding.bottomOpen.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 在阈值内时隐藏 bottom_open
                        if (binding.bottomOpen.getVisibility() != View.GONE) {
                            binding.bottomOpen.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
    }

    /**
     * Posts the refetch on the bottom button with a delay of 1000 and skips it if binding is null
     * by the time the runnable runs; the resulting update re-runs bindVipData.
     */
    private void refreshVipDataDelayed() {
        if (binding != null) {
            binding.bottomOpen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding != null) {
                        getViewModel(VipViewModel.class).fetchVipInfo();
                    }
                }
            }, 1000);
        }
    }

    /**
     * A null data falls back to the cached VIP info, and nothing happens if that is also null or
     * the chosen user info is missing.
     */
    private void applyBottomOpen(Response_33001 data, int viewType) {
        if (data == null) {
            data = getViewModel(VipViewModel.class).getVipInfoLiveData().getValue();
        }

        if (data == null) return;
        // viewType 0 picks the VIP user info; any other value picks the regular one.
        UserInfo1 userInfo1 = viewType == 0 ? data.vipUInfo : data.uInfo;
        if (userInfo1 == null) return;

        // Only a card without expiry text, or any card when just one card is shown, takes part in
        // the scroll fade; such a card's user info is also stored on the button under tag_info.
        if (TextUtils.isEmpty(userInfo1.expireTimeStr) || !ResourceUtil.getBoolean(R.bool.is_all_cards_show)) {
            binding.bottomOpen.setTag(R.id.tag_info, userInfo1);
            if (userInfo1.isShowVipBtn) {
                // Sets the alpha from the current scroll position at once, so after a swipe the
                // button matches the scroll without waiting for the next scroll event.
                boolean atBottom = binding.scrollView.getScrollY() > scrollThreshold;
                if (atBottom) {
                    int scrollY = binding.scrollView.getScrollY() - scrollThreshold;
                    if (scrollY > 0) {
                        // 按超出阈值的滚动距离计算 alpha
                        float alpha = (float) scrollY / (float) fadeDistance;
                        // 设置 bottom_open 的透明度
                        binding.bottomOpen.setAlpha(alpha);
                    }
                }
            }
        }
        // Visibility is set after the alpha; the button stays hidden while the scroll is still
        // under the threshold.
        boolean belowThreshold = (TextUtils.isEmpty(userInfo1.expireTimeStr) || !ResourceUtil.getBoolean(R.bool.is_all_cards_show))
                && binding.scrollView.getScrollY() <= scrollThreshold;
        // A card with expiry text while both cards are shown never counts as below the threshold,
        // so its button shows whenever isShowVipBtn is true, whatever the scroll.
        binding.bottomOpen.setVisibility(userInfo1.isShowVipBtn && !belowThreshold ? View.VISIBLE : View.GONE);
        binding.bottomOpen.setText(userInfo1.btnTitle);
    }

    /**
     * Shows the VIP or regular icon items for the card type and sizes the grid to match.
     */
    private void applyIconPanel(Response_33001 data, int viewType) {
        if (data == null) {
            data = getViewModel(VipViewModel.class).getVipInfoLiveData().getValue();
        }

        if (data == null) return;
        ArrayList<IconTextItem> items = viewType == 0 ? data.iconVipTextItems : data.iconTextItems;
        iconAdapter.setItems(items);

        // Uses one column per item up to three; for example, 2 items give 2 columns, 5 items give
        // 3, and a null list gives 3.
        binding.panelIcons.setNumColumns(items != null && items.size() <= 3 ? items.size() : 3);
    }

    /**
     * Hides the task panel when the chosen card type has no reward task, otherwise fills its title
     * and subtitle.
     */
    private void applyRewardTask(Response_33001 data, int viewType) {
        if (data == null) {
            data = getViewModel(VipViewModel.class).getVipInfoLiveData().getValue();
        }

        if (data == null) return;
        VipRewardTask rewardTask = viewType == 0 ? data.rewardTaskVip : data.rewardTask;
        binding.panelTask.setVisibility(rewardTask == null ? View.GONE : View.VISIBLE);
        if (rewardTask != null) {
            // An empty _title falls back to getTitle().
            if (TextUtils.isEmpty(rewardTask._title)) {
                binding.taskTitle.setText(rewardTask.getTitle());
            } else {
                binding.taskTitle.setText(rewardTask._title);
            }

            // An empty subtitle leaves whatever text the view already had, for example from the
            // other card.
            if (!TextUtils.isEmpty(rewardTask.subTitle)) {
                binding.taskSubTitle.setText(Html.fromHtml(rewardTask.subTitle));
            }
        }
    }

    /**
     * The pay listener reads payPopup again when a result arrives, so a later popup replaces the
     * one that handler dismisses.
     */
    public void showCheckInPopup(final Response_10301 checkInData, int targetVipIndex) {
        // Returns while a popup is still showing, so repeated rights updates do not stack popups.
        if (payPopup != null && payPopup.isShowing())
            return;

        UserInfoData userData = getViewModel(UserViewModel.class).getUserData().getValue();
        payPopup = new VipChargePopup(this, checkInData, userData != null ? userData.vip : null, targetVipIndex);
        payPopup.setTrackPath(getTempTrackPath());
        // The popup is built and given its track path in every case, but it is shown only while
        // the activity is neither finishing nor destroyed.
        if (!isFinishing() && !isDestroyed()) {
            payPopup.showPopup();
        }
        payPopup.setPayListener(new VipChargePopup.PayListener() {
            @Override
            public void onPay(int payType, String shopItemId, String itemId, int money, String oldItemId, String paySource) {
                // Builds the check-in action from the chosen item and pay details; oldItemId is
                // not part of it.
                String finalNd = StringFormatter.format(checkInActionFormat, money, shopItemId, itemId, payType, paySource).toLowerCase();
                executeNdAction(finalNd, new NdActionHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Only result code 10000 dismisses the popup and schedules the refetch;
                        // other messages are ignored.
                        if (msg.what == 10000) {
                            if (payPopup != null) {
                                payPopup.dismiss();
                            }

                            refreshVipDataDelayed();
                        }
                    }
                });
            }

            @Override
            public void onClose() {
            }
        });
    }

}
