/*
 * Shows a bottom sheet where the reader picks a batch-purchase option for a book's chapters, then
 * buys it or goes to a charge page first. A server response passed to setBatchResponse is turned
 * by the holder into the option list, the balances, the auto-buy switch and the button text. The
 * adapter's current selection, read through getFirstBatchInfo, is what both the button text and
 * the purchase use. Click handlers are wired in the constructor and reach views through the
 * holder, so the holder must already be bound when super returns. Successful purchases are
 * forwarded to the listener set by setBatchBuyListener, and failures are not.
 */
package com.tormelin.reader.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config3.ApiRequest;
import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ExposureTracker2;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.read.ReadSettingPanel;
import com.tormelin.bookread.text.BatchBuyHelper;
import com.tormelin.bookread.text.BatchBuyStub;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.beandata.batchchapter.MulityCore2Info;
import com.tormelin.beandata.batchchapter.Response_10112;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.extend.HttpHelper;
import com.tormelin.local.price.button.BatchChapterPriceItem;
import com.tormelin.net.JsonResolver;
import com.tormelin.pay.PriceTextUtils;
import com.tormelin.reader.batch.ChapterBatchAdapter;

import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.PopChapterBatchBuyV2Binding;

public class ChapterBatchBuyPopup extends BottomPopup<ChapterBatchBuyPopup.BatchBuyHolder> {
    /**
     * Both ids go into every purchase request, and bookId also goes into the auto-buy report.
     */
    private String chapterId;
    private String bookId;
    /**
     * Receives only successful purchases. It may stay null, in which case a success is dropped.
     */
    private BatchBuyHelper.BatchBuyListener batchBuyListener;
    private Response_10112 batchResponse;

    public ChapterBatchBuyPopup(Context context, String bookId, String chapterId) {
        super(context);
        this.bookId = bookId;
        this.chapterId = chapterId;
        // Must run after super(context), because every handler reaches its view through
        // getViewHolder().binding.
        bindClickListeners();
    }

    /**
     * Starts an asynchronous purchase of the option currently selected in the list. The remember
     * flag becomes afterPay: false for a direct purchase, true when the purchase follows the
     * charge flow. Nothing is sent if the context is finishing, the holder is gone or no option is
     * selected.
     */
    private void requestBatchBuy(boolean remember) {
        if (CommonUtils.isContextFinishing(context) || getViewHolder() == null) {
            return;
        }

        MulityCore2Info info = getViewHolder().getFirstBatchInfo();

        if (info == null) {
            return;
        }

        BatchBuyHelper.BatchBuyInfo bi = new BatchBuyHelper.BatchBuyInfo();
        bi.afterPay = remember;
        bi.bookId = bookId;
        bi.chapterId = chapterId;
        // The selected option's value is what distinguishes one batch choice from another in the
        // request.
        bi.typeValue = info.value;
        BatchBuyHelper.checkBuyAsync(findActivity(context), bi, new BatchBuyHelper.BatchBuyListener() {
            @Override
            public void onBuySucceeded(BatchBuyHelper.BatchBuyInfo bi, String filePath) {
                if (batchBuyListener != null) {
                    batchBuyListener.onBuySucceeded(bi, filePath);
                }
            }

            @Override
            public void onBuyFailed(BatchBuyHelper.BatchBuyInfo bi) {
                // Failures are handed to BatchBuyStub and never reach batchBuyListener.
                BatchBuyStub.ignoreBuyResult(this, bi);
            }
        });
    }

    private void bindClickListeners() {
        // Flips the auto-buy mark on the view first, then reports the new state as 1 for on or 0
        // for off. Repeat taps on the same view within 500 ms are ignored. The request's outcome
        // is not read here, so the view keeps the new state.
        getViewHolder().binding.autoBuy.setOnClickListener(v -> {
            if (ClickUtils.isValidClick(v.getId(), 500)) {
                boolean selected = !v.isSelected();
                v.setSelected(selected);
                reportAutoBuyState(bookId, selected ? 1 : 0);
            }
        });
        // Acts on the selected option's batchBuyStatus. A value of 2 buys at once, 3 opens the
        // option's chargeUrl first, and any other value does nothing. Taps within 1000 ms are
        // dropped.
        getViewHolder().binding.bottomViewBg.setOnClickListener(v -> {
            if (ClickUtils.isValidClick(v.getId(), 1000)) {
                MulityCore2Info info = getViewHolder().getFirstBatchInfo();

                if (info == null) {
                    return;
                }

                if (info.batchBuyStatus == 2) {
                    requestBatchBuy(false);
                } else if (info.batchBuyStatus == 3) {
                    UrlActionDispatcher.openViewUrlWithHandler(v, info.chargeUrl, new NdActionHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Only message code 10000 from the charge page starts the purchase,
                            // with afterPay set to true. Other messages are ignored.
                            if (msg.what == 10000) {
                                requestBatchBuy(true);
                            }
                        }
                    });
                }
            }
        });

        getViewHolder().binding.close.setOnClickListener(v -> {
            dismiss();
        });

        // Exposure is reported again each time scrolling stops, in addition to the report made
        // when data is bound.
        getViewHolder().binding.batchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ExposureTracker2.exposeViewDelayed(recyclerView, TrackPositionHelper.buildPositionModuleJson(50600400L, ""));
                }
            }
        });
    }

    /**
     * Bars are hidden only when the popup sits over TextViewerActivity and the reader is set to
     * full screen. Over any other activity the bars are left alone.
     */
    private boolean shouldHideSystemBars() {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity instanceof TextViewerActivity) {
            return ReadSettings.getInstance().isFullScreen();
        }
        return false;
    }

    @Override
    public void show() {
        super.show();

        // The controller is looked up after super.show(), and both the content view and the
        // controller are null-checked, so a popup without them simply keeps its bars.
        if (shouldHideSystemBars()) {
            View contentView = getContentView();
            if (contentView != null) {
                WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(contentView);
                if (windowInsetsController != null) {
                    // A swipe brings the bars back briefly without leaving full-screen mode.
                    windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
                }
            }
        }
    }

    @Override
    protected BatchBuyHolder createViewHolder() {
        return new BatchBuyHolder();
    }

    public void setBatchBuyListener(BatchBuyHelper.BatchBuyListener batchBuyListener) {
        this.batchBuyListener = batchBuyListener;
    }

    /**
     * Stores the response and rebinds the holder at once. A null response leaves the current views
     * unchanged.
     */
    public void setBatchResponse(Response_10112 data) {
        this.batchResponse = data;
        this.getViewHolder().bindData(data);
    }

    /**
     * Sends the auto-buy state for a book as a fire-and-forget request: the response type is Void
     * and nothing reads the result. The same code, 7001, builds the URL and serves as the request
     * code.
     */
    public void reportAutoBuyState(String bookId, int stateType) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("ID", bookId);
        apiRequest.addParam("ActType", 19);
        apiRequest.addParam("StateType", stateType);
        String url = apiRequest.buildUrlForTag(7001);

        HttpHelper.Companion.getHttpClient().newBuilder()
                .setResponseType(Void.class)
                .setFlag(true)
                .setUrl(url)
                .setRequestCode(7001)
                .setResolver(JsonResolver.class)
                .request();
    }

    @Override
    protected View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the XML root's layout parameters are not applied at this
        // point.
        return inflater.inflate(R.layout.pop_chapter_batch_buy_v2, null);
    }

    /**
     * Holds the view binding and the option adapter. bind must run before bindData, bindBuyInfo or
     * getFirstBatchInfo, since all of them dereference these fields.
     */
    public static class BatchBuyHolder extends ReadSettingPanel {

        PopChapterBatchBuyV2Binding binding;
        ChapterBatchAdapter adapter;

        /**
         * Refreshes the purchase button from the selected option. It does nothing when no option
         * is selected.
         */
        private void bindBuyInfo() {
            MulityCore2Info info = getFirstBatchInfo();

            if (info != null) {
                // 按钮文案
                String firstLine = info.btnTextFirstLine;
                // The first line becomes a formatted price only when the option flags it as a
                // price and the built price item has a non-empty id. Otherwise the raw text is
                // kept.
                if (info.btnTextFirstLineIsPrice) {
                    BatchChapterPriceItem priceItem = new BatchChapterPriceItem(info);
                    if (!TextUtils.isEmpty(priceItem.getItemId())) {
                        firstLine = PriceTextUtils.formatPriceAble(priceItem);
                    }
                }

                binding.btnFirstText.setText(firstLine);
                // Visibility follows the raw btnTextFirstLine, not the formatted text. An empty
                // raw line therefore hides the first line even if a price could have been
                // formatted.
                binding.btnFirstText.setVisibility(TextUtils.isEmpty(info.btnTextFirstLine) ? View.GONE : View.VISIBLE);
                binding.btnSecondText.setText(info.btnTextSecondText);
                binding.btnSecondText.setVisibility(TextUtils.isEmpty(info.btnTextSecondText) ? View.GONE : View.VISIBLE);
                // 配置约束：根据是否有第二行文字决定 firstText 的下边约束
                ConstraintSet constraintSet = new ConstraintSet();
                // Cloned from the current root, so only the bottom anchor of btnFirstText changes
                // and every other constraint stays as laid out.
                constraintSet.clone(binding.getRoot());
                if (TextUtils.isEmpty(info.btnTextSecondText)) {
                    // 没有第二行文字：第一行底部对齐按钮底部
                    constraintSet.connect(binding.btnFirstText.getId(), ConstraintSet.BOTTOM,
                            binding.bottomViewBg.getId(), ConstraintSet.BOTTOM);
                } else {
                    // 有第二行文字：第一行位于第二行上方
                    constraintSet.connect(binding.btnFirstText.getId(), ConstraintSet.BOTTOM,
                            binding.btnSecondText.getId(), ConstraintSet.TOP);
                }
                constraintSet.applyTo(binding.getRoot());

                binding.hot.setVisibility(info.isHot ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void bind(View contentView) {
            super.bind(contentView);

            // A tap on an option selects it, redraws the whole list and refreshes the button, so
            // the button tracks the latest tap. Taps within 500 ms on the same id are dropped, and
            // item views whose tag is not an option do nothing.
            adapter = new ChapterBatchAdapter(contentView.getContext());
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isValidClick(v.getId(), 500)) {
                        Object tag = v.getTag(R.id.tag);

                        if (tag instanceof MulityCore2Info) {
                            MulityCore2Info info = (MulityCore2Info) tag;
                            AnalyticsFacade.reportClickValue(info.trackPosition);
                            adapter.setSelectItem(info);
                            adapter.notifyDataSetChanged();

                            bindBuyInfo();
                        }
                    }
                }
            });

            binding = PopChapterBatchBuyV2Binding.bind(contentView);
            binding.batchList.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
            binding.batchList.setAdapter(adapter);

            GradientDrawable bg;
            // This flag picks between two fixed palettes for every background, tint and alpha
            // built below.
            boolean nightMode = ReaderUtils.isReaderOptionEnabled(contentView);
            int radius = DimenUtils.dipToPx(12);
            int solidColor = nightMode ? Color.WHITE : Color.parseColor("#252525");
            // The radii array rounds the first two corner pairs by 12 dp and leaves the last two
            // square.
            bg = DrawableUtils.createRadiiRect(binding.getRoot().getContext(), solidColor, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

            ViewCompat.setBackground(binding.getRoot(), bg);

            radius = DimenUtils.dipToPx(12);
            // With the flag off, both gradient stops are transparent, so the top strip shows the
            // sheet's own background.
            int[] solidColors = new int[2];
            if (nightMode) {
                solidColors[0] = Color.parseColor("#FFEDE4");
                solidColors[1] = Color.WHITE;
            } else {
                solidColors[0] = Color.TRANSPARENT;
                solidColors[1] = Color.TRANSPARENT;
            }
            bg = DrawableUtils.createRadiiGradient(binding.topViewBg.getContext(), solidColors, GradientDrawable.Orientation.TOP_BOTTOM, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            ViewCompat.setBackground(binding.topViewBg, bg);

            radius = DimenUtils.dipToPx(24);
            // 创建从左到右的线性渐变
            solidColors = nightMode ? new int[]{Color.parseColor("#f52e69"), Color.parseColor("#ff2120")} :
                    new int[]{Color.parseColor("#931C3F"), Color.parseColor("#991413")};
            // All eight radii are 24 dp, so every corner of the button is rounded.
            bg = DrawableUtils.createRadiiGradient(binding.bottomViewBg.getContext(), solidColors, GradientDrawable.Orientation.LEFT_RIGHT, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            ViewCompat.setBackground(binding.bottomViewBg, bg);

            int iconColor = Color.parseColor(nightMode ? "#cb6767" : "#deffffff");
            Drawable drawable = DrawableUtils.tintDrawableFromResource(binding.getRoot().getContext(), iconColor, R.drawable.icon_window_close);
            binding.close.setImageDrawable(drawable);

            radius = DimenUtils.dipToPx(11);
            // 创建从左到右的线性渐变
            solidColors = nightMode ? new int[]{Color.parseColor("#ffe3b9"), Color.parseColor("#ffc684")} :
                    new int[]{Color.parseColor("#b2a083"), Color.parseColor("#a9804f")};
            // Six radii of 11 dp and two zeros round three corners of the hot badge and leave one
            // square.
            bg = DrawableUtils.createRadiiGradient(binding.hot.getContext(), solidColors, GradientDrawable.Orientation.LEFT_RIGHT, new float[]{radius, radius, radius, radius, radius, radius, 0, 0});
            ViewCompat.setBackground(binding.hot, bg);

            binding.noDateImg.setAlpha(nightMode ? 1f : 0.5f);

            // Pairs a normal icon with a selected icon. Both the auto-buy click handler and
            // bindData drive autoBuy's selected state.
            Drawable drawableRight = DrawableUtils.createSelectedStateDrawable(ResourceUtil.getDrawable(nightMode ? R.drawable.icon_batch_none_stroke_brown : R.drawable.icon_batch_none_stroke_white),
                    ResourceUtil.getDrawable(nightMode ? R.drawable.icon_batch_none_stroke_brown_selected : R.drawable.icon_batch_none_stroke_white_seleted));
            binding.autoBuy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);
            binding.autoBuy.setCompoundDrawablePadding(DimenUtils.dipToPx(7));

            // Called last, after all the explicit backgrounds and tints above, with the inverse of
            // the flag.
            ThemeTagApplier.applyToTree(binding.getRoot(), !nightMode);
        }

        public void bindData(Response_10112 data) {
            if (data == null) {
                return;
            }

            // 显示或隐藏自动购买
            boolean showAutoBuy = data.status != 2;
            binding.autoBuy.setVisibility(showAutoBuy ? View.VISIBLE : View.GONE);
            binding.autoBuy.setSelected(data.status == 1);
            binding.balanceCoinTv.setText(String.valueOf(data.userCoins));
            binding.balanceGiftMoneyTv.setText(String.valueOf(data.giftMoney));

            // The option list appears only when freeMessage is empty and at least one option
            // exists. Otherwise the no-data group shows freeMessage, which can be empty when the
            // list is missing.
            if (TextUtils.isEmpty(data.freeMessage) && data.batchBuyTypeList != null && !data.batchBuyTypeList.isEmpty()) {
                showBuyGroup(true);

                // 按钮组
                int visibleRows = data.batchBuyTypeList.size() == 1 ? 3 : 5;
                binding.batchList.getLayoutParams().height = DimenUtils.dipToPx(73) * visibleRows;

                // The first option flagged isDefault wins. With none flagged, the first option is
                // used, so a non-empty list always ends up with a selection.
                MulityCore2Info firstDefaultBatchInfo = null;
                for (MulityCore2Info c : data.batchBuyTypeList) {
                    if (c.isDefault) {
                        firstDefaultBatchInfo = c;
                        break;
                    }
                }

                if (firstDefaultBatchInfo == null) {
                    firstDefaultBatchInfo = data.batchBuyTypeList.get(0);
                }

                // bindBuyInfo, called below, reads this selection back through getFirstBatchInfo.
                adapter.setSelectItem(firstDefaultBatchInfo);
                adapter.setDataList(data.batchBuyTypeList);
                ExposureTracker2.exposeViewDelayed(binding.batchList, TrackPositionHelper.buildPositionModuleJson(50600400L, ""));

                bindBuyInfo();
            } else {
                showBuyGroup(false);
                binding.noDateTitle.setText(data.freeMessage);
            }
        }

        public void showBuyGroup(boolean show) {
            binding.batchGroup.setVisibility(show ? View.VISIBLE : View.GONE);
            binding.noDataGroup.setVisibility(show ? View.GONE : View.VISIBLE);
        }

        /**
         * Returns the first selected option, or null when the adapter has no selection. Every
         * caller treats null as nothing to show or buy.
         */
        public MulityCore2Info getFirstBatchInfo() {
            List<MulityCore2Info> arrayList = adapter.getSelectItems();
            if (arrayList == null || arrayList.isEmpty()) {
                return null;
            }

            return arrayList.get(0);
        }
    }
}
