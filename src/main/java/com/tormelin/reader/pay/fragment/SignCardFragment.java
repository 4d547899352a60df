/*
 * Shows the sign card purchase page: it asks PayViewModel for product info, splits the returned
 * charge items into a normal list and a plus list, marks the selected card and shows its tip, the
 * rules and the user's current card expiry text. Card clicks store the choice in PayViewModel and
 * re-post the same response, so the one product-info observer redraws everything. It also builds
 * the PayParameterData for the selected card, blocking a repeat purchase of a held card type
 * unless multiple cards are allowed. The support rows dial a number or copy text to the clipboard.
 */
package com.tormelin.reader.pay.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenberen.pay.base.data.PayParameterData;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.pay.Response_1030;
import com.tormelin.beandata.response.ChargeItemOther;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DateUtils2;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.reader.pay.RechargeActivity;
import com.tormelin.reader.pay.adapter.RuleAdapter;
import com.tormelin.reader.pay.adapter.SignCardAdapter;
import com.tormelin.reader.pay.viewmodel.PayViewModel;
import com.tormelin.reader.viewmodel.UserViewModel;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.SignCardFragmentLayoutBinding;

/**
 * 签约服
 */
public class SignCardFragment extends PayBaseFragment<SignCardFragmentLayoutBinding> implements View.OnClickListener {

    /**
     * 普通会员Adapter
     */
    SignCardAdapter cardAdapter;
    /**
     * vip会员Adapter
     */
    SignCardAdapter plusCardAdapter;
    /**
     * 规则Adapter
     */
    private RuleAdapter ruleAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.sign_card_fragment_layout;
    }

    @Override
    protected void initView() {
        // The support contact labels are HTML string resources. The domestic and overseas support
        // groups are each shown only when their feature flag is on.
        binding.kfGroup.copyQqNum.setText(Html.fromHtml(getString(R.string.ag_qq_number)));
        binding.kfGroup.kfEmail.setText(Html.fromHtml(getString(R.string.mail)));
        binding.kfGroup.kfPhone.setText(Html.fromHtml(getString(R.string.phone_number)));
        binding.kfGroup.inlandKfGroup.setVisibility(ResourceUtil.isFeatureEnabled(R.bool.feat_support_cn_svc) ? View.VISIBLE : View.GONE);
        binding.kfGroup.abroadKfGroup.setVisibility(ResourceUtil.isFeatureEnabled(R.bool.feat_support_int_svc) ? View.VISIBLE : View.GONE);
        // The subtitle's selected state is set later from HasMonthCard, so the color pair given to
        // ColorUtils.selectedColors follows whether a card is held.
        binding.subTitle.setTextColor(ColorUtils.selectedColors(Color.parseColor("#666666"),Color.parseColor("#ffffff")));
        binding.title.setTextColor(ColorUtils.selectedColors(Color.parseColor("#666666"),Color.parseColor("#ffffff")));
        // Both tip boxes get the same rounded, light background. Only one of them is made visible,
        // in the observer.
        ViewCompat.setBackground(binding.signCardsDesc, DrawableUtils.createRoundRectWithStroke(getContext(), Color.parseColor("#f3f3f3"),0,0, DimenUtils.dipToPx(2.0f)));
        ViewCompat.setBackground(binding.signCardsPlusDesc, DrawableUtils.createRoundRectWithStroke(getContext(), Color.parseColor("#f3f3f3"),0,0, DimenUtils.dipToPx(2.0f)));

        // The load starts before the observers exist, but LiveData hands its latest value to an
        // observer when it is attached, so an early result is not lost. initCardLists must run
        // before observeViewModels because the observer uses both card adapters without null
        // checks.
        requestData();
        initRuleList();
        initCardLists();
        observeViewModels();

        binding.kfGroup.kfPhone.setOnClickListener(this);
        binding.kfGroup.copyQqNum.setOnClickListener(this);
        binding.kfGroup.kfEmail.setOnClickListener(this);
    }

    /**
     * Adds nothing; it only defers to the base class.
     */
    @Override
    protected void onInitData() {
        super.onInitData();
    }

    /**
     * 规则列表
     */
    private void initRuleList() {
        ruleAdapter = new RuleAdapter(getActivity());
        binding.ruleList.setAdapter(ruleAdapter);
        binding.ruleList.setExpanded(true);
    }

    /**
     * A horizontal manager whose default item params use MATCH_PARENT height, so each card
     * stretches to the list's height. Each list needs its own instance, because a RecyclerView
     * LayoutManager can be attached to only one RecyclerView.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams params = super.generateDefaultLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                return params;
            }
        };
    }


    /**
     * 初始化卡片列表
     */
    private void initCardLists() {
        // The normal and plus lists share the same click handling and differ only in item type and
        // in which list the cards go to.
        cardAdapter = new SignCardAdapter<>(getActivity());
        cardAdapter.setItemType(SignCardAdapter.TYPE_NORMAL);
        cardAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked card view carries its charge item as a tag under bound_entry_tag.
                Response_1030.Response_1030_ChargeItem item = (Response_1030.Response_1030_ChargeItem) v.getTag(R.id.bound_entry_tag);
                applyChargeItem(item);
                AnalyticsFacade.reportClickValue(TrackPositionHelper.buildItemJson( TrackPositionHelper.getViewTrackPosition(v)+5,item.ItemId));
            }
        });
        binding.signCards.setAdapter(cardAdapter);
        binding.signCards.setLayoutManager(createLayoutManager());

        plusCardAdapter = new SignCardAdapter<>(getActivity());
        plusCardAdapter.setItemType(SignCardAdapter.TYPE_PLUS);
        plusCardAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Response_1030.Response_1030_ChargeItem item = (Response_1030.Response_1030_ChargeItem) v.getTag(R.id.bound_entry_tag);
                applyChargeItem(item);
                AnalyticsFacade.reportClickValue(TrackPositionHelper.buildItemJson( TrackPositionHelper.getViewTrackPosition(v)+5,item.ItemId));
            }
        });
        binding.signCardsPlus.setAdapter(plusCardAdapter);
        binding.signCardsPlus.setLayoutManager(createLayoutManager());
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The wait indicator stays up until the product-info observer runs, which calls hideWait
        // on every change, including a null response.
        showWait();
        PayViewModel payViewModel = getViewModel(PayViewModel.class);
        payViewModel.loadProductInfo(getBookId(), getPaySource());
    }

    /**
     * Setting the LiveData to the value it already holds exists only to fire the observer again.
     * The lists then re-mark the selection, the tip boxes switch and the host's pay buttons
     * refresh. This goes through setValue, so it must run on the main thread, as click handlers
     * do.
     */
    private void applyChargeItem(Response_1030.Response_1030_ChargeItem chargeItem) {
        PayViewModel payViewModel = getViewModel(PayViewModel.class);
        payViewModel.setSelectedChargeItem(chargeItem);
        Response_1030 response = payViewModel.getProductInfo().getValue();
        payViewModel.getProductInfo().setValue(response);
    }

    /**
     * ViewModel 监听数据
     */
    private void observeViewModels() {
        PayViewModel payViewModel = getViewModel(PayViewModel.class);
        payViewModel.getProductInfo().observe(this, new Observer<Response_1030>() {
            @Override
            public void onChanged(Response_1030 response) {
                hideWait();
                // With a null response the page is left as it was, and the code only hides the
                // wait indicator and updates the pay buttons.
                if (response != null) {
                    List<Response_1030.Response_1030_ChargeItem> cards = new ArrayList<>();
                    List<Response_1030.Response_1030_ChargeItem> plusCards = new ArrayList<>();
                    // Only cardType 1 goes to the plus list, and every other value goes to the
                    // normal list. For example, types [0, 1, 2] give normal = [0, 2] and plus =
                    // [1].
                    for (Response_1030.Response_1030_ChargeItem item : response.getChargeItems()) {
                        if (item.cardType == 1) {
                            plusCards.add(item);
                        } else {
                            cards.add(item);
                        }
                    }
                    // The same selected item is passed to both adapters, although it can belong to
                    // at most one of them.
                    Response_1030.Response_1030_ChargeItem item = payViewModel.getSelectedChargeItem();
                    //普通 Item
                    cardAdapter.setDataList(cards);
                    cardAdapter.setSelectedItem(item);
                    //plus Item
                    plusCardAdapter.setDataList(plusCards);
                    plusCardAdapter.setSelectedItem(item);
                    //普通会员计时卡说明配置
                   boolean isCard= cardAdapter.getItemCount() > 0;
                    binding.signCardTitle.setVisibility(isCard ? View.VISIBLE : View.GONE);
                    //vip会员计时卡说明配置
                   boolean isPlusCard=plusCardAdapter.getItemCount() > 0;
                    binding.signCardPlusTitle.setVisibility(isPlusCard? View.VISIBLE: View.GONE);
                    //只在选中项所在的列表下显示说明
                    boolean isCardIconTip = cards.indexOf(item) > -1;
                    binding.signCardsDesc.setVisibility(isCardIconTip ? View.VISIBLE : View.GONE);
                    boolean isPlusCardIconTip = plusCards.indexOf(item) > -1;
                    binding.signCardsPlusDesc.setVisibility(isPlusCardIconTip ? View.VISIBLE : View.GONE);
                    if(item!=null){
                       // Both boxes get the same tip, and only the visible one matters. Literal
                       // backslash-n sequences in the tip become br tags before HTML parsing.
                       // toString then drops the markup, leaving plain text for colorNumbersMain.
                       binding.signCardsDesc.setText(HtmlLinkHelper.colorNumbersMain(getContext(),Html.fromHtml(item.Tip.replace("\\n", "<br>")).toString()));
                       binding.signCardsPlusDesc.setText(HtmlLinkHelper.colorNumbersMain(getContext(),Html.fromHtml(item.Tip.replace("\\n", "<br>")).toString()));
                    }

                    //规则
                    ArrayList<Response_1030.Response_1030_Rule> rules = response.Rules;
                    // Rules are replaced on every change, even when only the selection moved.
                    ruleAdapter.setItems(rules);
                    //额外数据
                    if (response.SignCard != null) {
                        // When SignCard is absent, the subtitle, vipType and selected states keep
                        // their earlier values.
                        binding.tipViewGroup.setSelected(response.SignCard.HasMonthCard);
                        binding.cardType.setVisibility(View.GONE);
                        String time = "";
                        //辅助文案说
                        Response_1030.Response_1030_SignCard card = response.SignCard;
                        // With a card held, the text joins the formatted normal and plus expiry
                        // dates. For example, ExpireDate A and plusExpireDate B give timeycs(A) +
                        // " | " + timeycs(B). With only B you get just timeycs(B), and with
                        // neither the result is an empty string.
                        if (card.HasMonthCard) {
                            if (!TextUtils.isEmpty(card.ExpireDate)) {
                                // When this feature flag is on, the date goes through
                                // DateUtils2.formatWithTime first. When it is off, the raw server
                                // string is inserted.
                                if (ResourceUtil.isFeatureEnabled(R.bool.feat_is_time_display_switch_on)) {
                                    time += StringFormatter.format(ResourceUtil.getString(R.string.timeycs),DateUtils2.formatWithTime(response.SignCard.ExpireDate,false));
                                } else {
                                    time += StringFormatter.format(ResourceUtil.getString(R.string.timeycs),response.SignCard.ExpireDate);
                                }

                            }
                            boolean hasPlusCard = !TextUtils.isEmpty(response.SignCard.plusExpireDate);
                            if (hasPlusCard) {
                                if (!TextUtils.isEmpty(time)) {
                                    time += " | ";
                                }
                                if (ResourceUtil.isFeatureEnabled(R.bool.feat_is_time_display_switch_on)) {
                                    time += StringFormatter.format(ResourceUtil.getString(R.string.timeycs),DateUtils2.formatWithTime(response.SignCard.plusExpireDate,false));
                                } else {
                                    time += StringFormatter.format(ResourceUtil.getString(R.string.timeycs),response.SignCard.plusExpireDate);
                                }
                            }
                            // vipType depends only on a non-empty plus expiry date. In the no-card
                            // branch it is not touched.
                            binding.vipType.setVisibility(hasPlusCard ? View.VISIBLE : View.GONE);
                        } else {
                            // Without a card, the server-supplied remark replaces the expiry text.
                            time = card.noMonthCardRemark;
                        }
                        binding.subTitle.setText(time);
                        binding.subTitle.setSelected(response.SignCard.HasMonthCard);
                    }
                }
                // Runs on every product-info change, so the host's pay buttons always reflect the
                // current selection and data.
                if(getActivity() instanceof RechargeActivity) {
                    ((RechargeActivity)getActivity()).updatePayButtons();
                }
            }
        });
        UserViewModel userViewModel = getViewModel(UserViewModel.class);
        userViewModel.getUserData().observe(this, new Observer<UserInfoData>() {
            @Override
            public void onChanged(UserInfoData userInfoData) {
                // A null user leaves the header as it is.
                if (userInfoData != null) {
                    binding.header.setHeadUrl(userInfoData.userHeadImg);
                    binding.header.setVipFrame(userInfoData.isVip,userInfoData.headFrameUrl);
                    binding.title.setText(userInfoData.nickName);
                }
            }
        });
    }

    @Override
    public void scheduleAutoRequest() {
        return;
    }

    @Override
    public PayParameterData getPayParameterData(boolean checkRepeatPay) {
        // payCode 0 keeps the card's own ItemId. See the allItemIdList lookup below.
        return buildPayParameterData(checkRepeatPay,0);
    }

    @Override
    public PayParameterData buildPayParameterData(boolean checkRepeatPay,int payCode) {
        PayViewModel payViewModel = getViewModel(PayViewModel.class);
        if (payViewModel == null) {
            return null;
        }
        Response_1030.Response_1030_ChargeItem item = payViewModel.getSelectedChargeItem();
        if (item != null) {
            Response_1030 response_1030 = payViewModel.getProductInfo().getValue();
            if (response_1030 != null) {
                Response_1030.Response_1030_SignCard card = response_1030.SignCard;
                // Holding a card here means its expiry date string is non-empty; HasMonthCard is
                // not consulted.
                boolean hasNormalCard = card != null && !TextUtils.isEmpty(card.ExpireDate);
                boolean hasPlusCard = card != null && !TextUtils.isEmpty(card.plusExpireDate);
                //不支持多卡并存时，拦截重复购买同类卡
                if(!ResourceUtil.isFeatureEnabled(R.bool.is_multiple_card_authentication_supported) && checkRepeatPay){
                    // cardType 1 is blocked when a plus date exists, and cardType 0 when a normal
                    // date exists. Any other cardType is never blocked. The check runs only when
                    // the multiple-card flag is off and the caller passes checkRepeatPay.
                    boolean isRepeatPay = item.cardType == 1 ? hasPlusCard : (item.cardType == 0 && hasNormalCard);
                    if (isRepeatPay) {
                        ToastUtil.showResIdDefault(R.string.IDS_ONLY_BUY_ONE_SAME_CARD);
                        return null;
                    }
                }
            }
            PayParameterData payParameterData = new PayParameterData();
            payParameterData.shopItemId = item.ShopItem;
            payParameterData.itemId = item.ItemId;
            // The amount is sent as the decimal string of NeedMoney.
            payParameterData.payMoney =item.NeedMoney+"";
            // The first entry whose code equals payCode supplies the itemId. For example, with
            // entries coded 3 and 7 and payCode 7, the second entry's itemId is used. With no
            // match, the card's own ItemId stays.
            if(payCode != 0 && null != item.allItemIdList) {
                int len = item.allItemIdList.size();
                ChargeItemOther entryTemp = null;
                for(int i = 0; i < len; i ++) {
                    entryTemp = item.allItemIdList.get(i);
                    if(payCode == entryTemp.code) {
                        payParameterData.itemId = entryTemp.itemId;
                        break;
                    }
                }
            }
            // paySource is copied only when a product response exists; otherwise PayParameterData
            // keeps its default.
            if (response_1030 != null) {
                payParameterData.paySource = response_1030.paySource;
            }
            return payParameterData;
        }
        return null;
    }


    /**
     * The dialed and copied values come from kf_phone, qq_service_number and email_address, which
     * are separate from the display strings set in initView. ACTION_DIAL only opens the dialer
     * with the number filled in. The copy cases show a toast only when copyToClipboard reports
     * success.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.kf_phone:
                intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + getString(R.string.kf_phone));
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.copy_qq_num:
                if (copyToClipboard(getString(R.string.qq_service_number))) {
                    ToastUtil.showTextDefault(ResourceUtil.getString(R.string.copy_success_format, getString(R.string.qq_service_number)));
                }
                break;
            case R.id.kf_email:
                if (copyToClipboard(getString(R.string.email_address))) {
                    ToastUtil.showTextDefault(ResourceUtil.getString(R.string.copy_success_format, getString(R.string.email_address)));
                }
                break;
        }
    }
}
