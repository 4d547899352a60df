/*
 * Shows the VIP purchase page of the recharge screen. It asks PayViewModel to load VIP data, then
 * rebuilds the user header, the VIP and SVIP tier lists, the tip labels and the rule list each
 * time the view model's VIP info LiveData emits. Tapping a tier stores it in the view model as the
 * selected charge item and re-posts the current VIP info, so the same observer redraws the
 * selection and tells a hosting RechargeActivity to refresh its pay buttons. At payment time
 * buildPayParameterData reads the selection and the cached response back from the view model. The
 * view model is the only state shared between these paths.
 */
package com.tormelin.reader.pay.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.pay.base.data.PayParameterData;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.beandata.vip.Response_10301;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.pay.RechargeActivity;
import com.tormelin.reader.pay.adapter.RuleAdapter;
import com.tormelin.reader.pay.adapter.VipCardAdapter;
import com.tormelin.reader.pay.viewmodel.PayViewModel;
import com.tormelin.reader.viewmodel.UserViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.VipCardFragmentLayoutBinding;

public class VipCardFragment extends PayBaseFragment<VipCardFragmentLayoutBinding> implements View.OnClickListener {

    /**
     * VIP 档位列表
     */
    VipCardAdapter vipCardAdapter;
    /**
     * SVIP 档位列表
     */
    VipCardAdapter svipCardAdapter;
    /**
     * 规则列表
     */
    RuleAdapter ruleAdapter;
    /**
     * Reassigned in initViews; bindResponse, applyChargeItem and the VIP info observer all read
     * this field.
     */
    PayViewModel payViewModel = getViewModel(PayViewModel.class);

    /**
     * Fills the header card from the response's user block; a null block leaves the card as it
     * was.
     */
    private void bindUserVipInfo(Response_10301.Response_10301_UserVipInfo userVipInfo) {
        if (userVipInfo == null) {
            return;
        }
        binding.title.setText(userVipInfo.nick);
        binding.tipViewGroup.setSelected(userVipInfo.isVipOrSvip);

        binding.header.setHeadUrl(userVipInfo.headImg);
        // The upgrade URL is kept as the tag so onClick can open it; onClick only acts when the
        // tag is a String.
        binding.tipViewGroup.setTag(userVipInfo.toVipUrl);
        // The subtitle joins the VIP end prompt and the SVIP end prompt with " | ". For example,
        // with both dates set it reads "<vip prompt> | <svip prompt>"; with only svipEndDate set
        // there is no separator; with neither set it falls back to noVipRemark.
        String subtitle = "";
        if (!TextUtils.isEmpty(userVipInfo.vipEndDate)) {
            // When the R.bool.release flag is true, the date goes through DateUtils2.formatDate;
            // otherwise the raw server string is shown.
            if (ResourceUtil.getBoolean(R.bool.release)) {
                subtitle += StringFormatter.format(ResourceUtil.getString(R.string.rd_pay_vip_end_time_prompt),
                        DateUtils2.formatDate(userVipInfo.vipEndDate, false));
            } else {
                subtitle += StringFormatter.format(ResourceUtil.getString(R.string.rd_pay_vip_end_time_prompt),
                        userVipInfo.vipEndDate);
            }

        }
        if (!TextUtils.isEmpty(userVipInfo.svipEndDate)) {
            // This method only sets vipType to visible and never sets it back, so its state on a
            // rebind with no SVIP date is whatever it was before.
            binding.vipType.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subtitle)) {
                subtitle += " | ";
            }
            if (ResourceUtil.getBoolean(R.bool.release)) {
                subtitle += StringFormatter.format(ResourceUtil.getString(R.string.rd_pay_vip_end_time_prompt),
                        DateUtils2.formatDate(userVipInfo.svipEndDate, false));
            } else {
                subtitle += StringFormatter.format(ResourceUtil.getString(R.string.rd_pay_vip_end_time_prompt),
                        userVipInfo.svipEndDate);
            }
        }

        if (TextUtils.isEmpty(subtitle)) {
            subtitle = userVipInfo.noVipRemark;
        }
        binding.subTitle.setText(subtitle);
        // The card background image is chosen by the membership flag alone, not by which end dates
        // exist.
        if (userVipInfo.isVipOrSvip) {
            binding.cardType.setImageResource(R.drawable.bg_vip_state);
        } else {
            binding.cardType.setImageResource(R.drawable.bg_vip_common);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vip_card_fragment_layout;
    }

    /**
     * 创建一个横向布局管理; 主要处理ItemView高度占满
     *
     */
    private RecyclerView.LayoutManager createHorizontalLayoutManager() {
        // Default params get a MATCH_PARENT height, so cards made without their own params fill
        // the list's height. Each call builds a new manager because each RecyclerView needs its
        // own.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams params = super.generateDefaultLayoutParams();
                params.height = RecyclerView.LayoutParams.MATCH_PARENT;// 占满高度
                return params;
            }
        };
    }

    /**
     * 初始化 VIP、SVIP 档位列表及规则列表
     *
     */
    private void initCardLists() {
        vipCardAdapter = new VipCardAdapter<>(getContext());

        // Both tier lists share this decoration. The first card has no left gap, every other card
        // has an 8dp left gap, and the last card gets a 12dp right margin. For example, with three
        // cards the offsets are (0,0), (8dp,0) and (8dp,12dp); with one card it is (0,12dp). The
        // empty onDraw draws nothing.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Holds the last index, not the count, so the comparison below matches the final
                // card.
                int itemCount = parent.getAdapter().getItemCount() - 1;

                int left = DimenUtils.dpToPx(position == 0 ? 0 : 8);
                int right = position == itemCount ? DimenUtils.dpToPx(12) : 0;

                outRect.set(left, 0, right, 0);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            }
        };

        vipCardAdapter.setItemType(VipCardAdapter.TYPE_NORMAL);

        vipCardAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each card view carries its charge item under R.id.tag_view_data; the adapter is
                // expected to set it before a click can arrive.
                Response_10301.Response_10301_ChargeItem tag = (Response_10301.Response_10301_ChargeItem) v
                        .getTag(R.id.tag_view_data);
                applyChargeItem(tag);

                // The reported track position is the view's own position offset by 8.
                AnalyticsFacade.reportClickValue(TrackPositionHelper
                        .buildItemJson(TrackPositionHelper.getViewTrackPosition(v) + 8L, tag.itemId));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.signCards.setAdapter(vipCardAdapter);
        binding.signCards.setLayoutManager(createHorizontalLayoutManager());
        binding.signCards.addItemDecoration(itemDecoration);

        // Mirrors the VIP list with the SVIP item type. Both lists write to the same single
        // selection in the view model, so picking a card in one list deselects the other list on
        // the next rebind.
        svipCardAdapter = new VipCardAdapter<>(getContext());
        svipCardAdapter.setItemType(VipCardAdapter.TYPE_SVIP);
        svipCardAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Response_10301.Response_10301_ChargeItem tag = (Response_10301.Response_10301_ChargeItem) v
                        .getTag(R.id.tag_view_data);
                applyChargeItem(tag);

                AnalyticsFacade.reportClickValue(TrackPositionHelper
                        .buildItemJson(TrackPositionHelper.getViewTrackPosition(v) + 8L, tag.itemId));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.signCardsPlus.setAdapter(svipCardAdapter);
        binding.signCardsPlus.setLayoutManager(createHorizontalLayoutManager());
        binding.signCardsPlus.addItemDecoration(itemDecoration);

        ruleAdapter = new RuleAdapter(getContext());
        binding.ruleList.setAdapter(ruleAdapter);
        binding.ruleList.setExpanded(true);
    }

    @Override
    protected void initViews() {
        payViewModel = getViewModel(PayViewModel.class);

        binding.kfGroup.copyQqNum.setText(Html.fromHtml(getString(R.string.rd_customer_urgent_qq_str)));
        binding.kfGroup.kfEmail.setText(Html.fromHtml(getString(R.string.rd_customer_service_mail)));
        binding.kfGroup.kfPhone.setText(Html.fromHtml(getString(R.string.rd_customer_service_phone)));
        // Each customer-service group is shown or hidden by its own boolean resource, so both
        // groups, one, or neither may be visible.
        binding.kfGroup.inlandKfGroup.setVisibility(ResourceUtil.getBoolean(R.bool.navigation_bar_text_color) ? View.VISIBLE
                : View.GONE);
        binding.kfGroup.abroadKfGroup.setVisibility(
                ResourceUtil.getBoolean(R.bool.navigation_bar_is_top_tab_start_ui) ? View.VISIBLE : View.GONE);

        binding.subTitle.setTextColor(
                ColorUtils.pickColor(Color.parseColor("#666666"), Color.parseColor("#553016")));
        binding.title.setTextColor(
                ColorUtils.pickColor(Color.parseColor("#666666"), Color.parseColor("#553016")));

        ViewCompat.setBackground(binding.signCardsDesc, DrawableUtils
                .createRoundRectDrawable(getContext(), Color.parseColor("#f3f3f3"), 0, 0, DimenUtils.dpToPx(2)));
        ViewCompat.setBackground(binding.signCardsPlusDesc, DrawableUtils
                .createRoundRectDrawable(getContext(), Color.parseColor("#f3f3f3"), 0, 0, DimenUtils.dpToPx(2)));
        // initCardLists must run before observeViewModels. LiveData delivers any value it already
        // holds when the observer is added, and bindResponse dereferences both adapters.
        requestVipData();
        initCardLists();
        observeViewModels();
        binding.kfGroup.kfPhone.setOnClickListener(this);
        binding.kfGroup.copyQqNum.setOnClickListener(this);
        binding.kfGroup.kfEmail.setOnClickListener(this);
        binding.tipViewGroup.setOnClickListener(this);

    }

    private void requestVipData() {
        showWait();
        // This local shadows the field; it only starts the load, and results arrive through the
        // observer.
        PayViewModel payViewModel = getViewModel(PayViewModel.class);
        payViewModel.loadVipInfo(getBookId(), getPaySource());
    }

    /**
     * Rebinds both lists with the same selected item. Each description label is shown only under
     * the list that contains the selection, checked with indexOf (equals). With no selection, both
     * labels stay hidden unless a list holds a null entry.
     */
    private void bindResponse(Response_10301 response) {
        Response_10301.Response_10301_ChargeItem fromFragmentItem = payViewModel.getSelectedVipChargeItem();
        vipCardAdapter.setDataList(response.vipItems);
        vipCardAdapter.setSelectedItem(fromFragmentItem);

        svipCardAdapter.setDataList(response.getItems());
        svipCardAdapter.setSelectedItem(fromFragmentItem);

        // Counts are read from the adapters after setDataList, so an empty list also hides its
        // title.
        boolean showVipPriceList = vipCardAdapter.getItemCount() > 0;
        binding.signCardTitle.setText(response.vipTitle);
        binding.signCardTitle.setVisibility(showVipPriceList ? View.VISIBLE : View.GONE);

        boolean showSvipPriceList = svipCardAdapter.getItemCount() > 0;
        binding.signCardPlusTitle.setText(response.svipTitle);
        binding.signCardPlusTitle.setVisibility(showSvipPriceList ? View.VISIBLE : View.GONE);

        boolean showVipDesc = response.vipItems.indexOf(fromFragmentItem) > -1;
        binding.signCardsDesc.setVisibility(showVipDesc ? View.VISIBLE : View.GONE);

        boolean showSvipDesc = response.getItems().indexOf(fromFragmentItem) > -1;
        binding.signCardsPlusDesc.setVisibility(showSvipDesc ? View.VISIBLE : View.GONE);
        if (fromFragmentItem != null) {
            // Both labels get the tip text, but only the visible one is seen.
            binding.signCardsDesc.setText(fromFragmentItem.tip);
            binding.signCardsPlusDesc.setText(fromFragmentItem.tip);
        }

        if (ruleAdapter != null) {
            ruleAdapter.setItems(response.rules);
        }
    }

    /**
     * Setting the same object again still notifies LiveData observers. This forces bindResponse to
     * redraw the new selection and the pay buttons to refresh, without a new request. setValue has
     * to run on the main thread, as these click handlers do.
     */
    private void applyChargeItem(Response_10301.Response_10301_ChargeItem chargeItem) {
        payViewModel.setSelectedVipChargeItem(chargeItem);
        Response_10301 value = payViewModel.getVipInfo().getValue();
        payViewModel.getVipInfo().setValue(value);

    }

    private void observeViewModels() {
        // 订阅数据变化以更新 UI
        payViewModel.getVipInfo().observe(this, new Observer<Response_10301>() {
            @Override
            public void onChanged(Response_10301 value) {
                // The wait indicator is hidden on every emission, including a null one, so a
                // failed load does not leave it spinning.
                hideWait();
                if (value != null) {
                    bindResponse(value);
                    bindUserVipInfo(value.userVipInfo);
                    // The pay buttons are refreshed only when the host is RechargeActivity; other
                    // hosts just get the rebind.
                    if (getActivity() instanceof RechargeActivity) {
                        ((RechargeActivity) getActivity()).updatePayButtons();
                    }
                }
            }
        });

        UserViewModel userViewModel = getViewModel(UserViewModel.class);
        // Profile updates also write the header image, so whichever of this and bindUserVipInfo
        // runs later decides the avatar shown.
        userViewModel.getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfoData) {
                if (userInfoData != null) {
                    binding.header.setHeadUrl(userInfoData.userHeadImg);
                    binding.header.setVipHeadFrame(userInfoData.isVip, userInfoData.headFrameUrl);
                }
            }
        });

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kf_phone) {
            // ACTION_DIAL only opens the dialer with the number prefilled, so no call permission
            // is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + getString(R.string.rd_contact_us_phone)));
            startActivity(intent);
        } else if (id == R.id.copy_qq_num) {
            // A toast is shown only when copyToClipboard reports success; the email branch reuses
            // the same success string with the email address.
            if (copyToClipboard(getString(R.string.rd_contact_us_qq))) {
                ToastUtil.showTextDefault(ResourceUtil.formatString(R.string.contact_us_QQ_copy_success,
                        getString(R.string.rd_contact_us_qq)));
            }
        } else if (id == R.id.kf_email) {
            if (copyToClipboard(getString(R.string.rd_contact_us_email))) {
                ToastUtil.showTextDefault(ResourceUtil.formatString(R.string.contact_us_QQ_copy_success,
                        getString(R.string.rd_contact_us_email)));
            }
        } else if (id == R.id.tip_view_group) {
            Object tag = v.getTag();
            if (tag instanceof String) {
                UrlActionDispatcher.openUrl(getActivity(), (String) tag);
            }
        }
        // Runs for every click id, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public PayParameterData getPayParameterData(boolean bttSubscribe) {
        // An attachOptCode of 0 means the selected item's own itemId is used, with no lookup in
        // allItemIdList.
        return buildPayParameterData(bttSubscribe, 0);
    }

    @Override
    public PayParameterData buildPayParameterData(boolean bttSubscribe, int attachOptCode) {
        PayViewModel model = getViewModel(PayViewModel.class);
        if (model != null) {
            Response_10301.Response_10301_ChargeItem userSignItem = model.getSelectedVipChargeItem();
            if (userSignItem != null) {
                Response_10301 value = model.getVipInfo().getValue();
                if (value != null) {
                    Response_10301.Response_10301_UserVipInfo userVipInfo = value.userVipInfo;
                    Response_10301.VipBtn vipBtnInfo = value.vipBtnInfo;
                    // Both flags start true, which never blocks. vipBtnInfo takes priority over
                    // userVipInfo. Without vipBtnInfo, a non-empty vipEndDate makes noVipEndData
                    // false, while noSVipEndData takes the non-empty test of svipEndDate as it
                    // stands.
                    boolean noSVipEndData = true;
                    boolean noVipEndData = true;
                    if (vipBtnInfo != null) {
                        noSVipEndData = vipBtnInfo.svipIsBuy;
                        noVipEndData = vipBtnInfo.vipIsBuy;
                    } else if (userVipInfo != null) {
                        noVipEndData = TextUtils.isEmpty(userVipInfo.vipEndDate);
                        noSVipEndData = !TextUtils.isEmpty(userVipInfo.svipEndDate);
                    }
                    // Blocks only when the boolean resource with that id is false, bttSubscribe is
                    // true, and the selected item sits in a list whose flag is false. For example,
                    // with vipBtnInfo null, vipEndDate non-empty and the selection in vipItems,
                    // the "has been vip" toast is shown and null is returned.
                    if (!ResourceUtil.getBoolean(2131034114) && bttSubscribe &&
                            ((value.getItems().indexOf(userSignItem) != -1 && !noSVipEndData) ||
                                    (value.vipItems.indexOf(userSignItem) != -1 && !noVipEndData))) {
                        ToastUtil.showResIdDefault(R.string.has_been_vip);
                    } else {
                        PayParameterData parameterData = new PayParameterData();
                        parameterData.shopItemId = userSignItem.shopItem;
                        parameterData.itemId = userSignItem.itemId;
                        // The price is sent as the decimal string of needMoney.
                        parameterData.payMoney = userSignItem.needMoney + "";
                        parameterData.lastBuyItemId = value.lastBuyItemId;
                        parameterData.lastBuyToken = value.lastBuyToken;
                        // The first entry in allItemIdList whose code equals attachOptCode
                        // replaces itemId. For example, with attachOptCode 2 and codes [1, 2], the
                        // second entry's itemId is used; if none matches, the selected item's own
                        // itemId stays.
                        if (attachOptCode != 0 && userSignItem.allItemIdList != null) {
                            int itemSize = userSignItem.allItemIdList.size();
                            for (int i = 0; i < itemSize; i++) {
                                ChargeItemOther chargeItemOther = userSignItem.allItemIdList.get(i);
                                if (attachOptCode == chargeItemOther.code) {
                                    parameterData.itemId = chargeItemOther.itemId;
                                    break;
                                }
                            }
                        }
                        // paySource comes from the loaded response, not from the fragment's
                        // getPaySource used for the request.
                        parameterData.paySource = value.paySource;
                        return parameterData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Nothing is scheduled here; this page loads its data once through requestVipData in
     * initViews.
     */
    @Override
    public void scheduleAutoRequest() {
    }
}
