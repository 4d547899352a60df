/*
 * Builds a holder for the my_layout screen, whose root is a ScrollListenerView, with final fields
 * for thirty-nine views found by id plus the root a second time as main. Code gets an instance
 * from inflate, which creates the tree, or from bind on an existing root, and both paths end in
 * bind. bind resolves each child id in field order and stops at the first one that is absent,
 * throwing with that id's resource name, so a returned binding never holds a null view. References
 * are set once in the constructor and never reassigned.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.tormelin.commonlib.view.ScrollListenerView;
import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class MyLayoutBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; the public field main refers to the same object.
   */
  @NonNull
  private final ScrollListenerView rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final LinearLayout bannerGroup;

  @NonNull
  public final TextView bindEmail;

  @NonNull
  public final TextView bindPhone;

  @NonNull
  public final RecyclerView btns;

  @NonNull
  public final LinearLayout changeLanguageGroup;

  @NonNull
  public final LinearLayout changeLanguageLl;

  @NonNull
  public final ImageView chargeArrow;

  @NonNull
  public final TextView chargeLabel;

  @NonNull
  public final LinearLayout chargeLeftGroup;

  @NonNull
  public final ConvenientBanner convenientBanner;

  @NonNull
  public final TextView credit;

  @NonNull
  public final LinearLayout creditLabelLl;

  @NonNull
  public final TextView giftMoney;

  @NonNull
  public final LinearLayout giftMoneyLl;

  @NonNull
  public final LinearLayout giftRemarkLl;

  @NonNull
  public final UserHeadView header;

  @NonNull
  public final ImageView invitationIcon;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView languagePoint;

  /**
   * Not looked up by id: bind passes the root view itself for this parameter, so main and
   * getRoot() are the same instance for every binding built through bind.
   */
  @NonNull
  public final ScrollListenerView main;

  @NonNull
  public final LinearLayout modelCommon;

  @NonNull
  public final TextView money;

  @NonNull
  public final LinearLayout moneyLl;

  @NonNull
  public final RelativeLayout myInvitationCodeRl;

  @NonNull
  public final RelativeLayout myInvitationRl;

  @NonNull
  public final TextView name;

  @NonNull
  public final ViewPager2 pagerCards;

  @NonNull
  public final RecyclerView pagerIndicator;

  @NonNull
  public final ImageView pointsArrow;

  @NonNull
  public final TextView rechargeTag;

  @NonNull
  public final TextView rechargeTv;

  @NonNull
  public final TextView resetPassword;

  @NonNull
  public final LinearLayout svipGroup;

  @NonNull
  public final ImageView svipIcon;

  @NonNull
  public final TextView svipTitle;

  @NonNull
  public final TextView toSign;

  @NonNull
  public final TextView tvContactUsIos;

  @NonNull
  public final TextView tvCustomerServiceSuggestion;

  @NonNull
  public final ImageView vipPrivilegeArrow;

  /**
   * Parameters follow the alphabetical order of the field names, and bind must pass its locals in
   * exactly this sequence; many neighbours share a type such as TextView or LinearLayout, so
   * swapping two of them would still compile and wire the wrong views.
   */
  private MyLayoutBinding(@NonNull ScrollListenerView rootView, @NonNull TextView account,
      @NonNull LinearLayout bannerGroup, @NonNull TextView bindEmail, @NonNull TextView bindPhone,
      @NonNull RecyclerView btns, @NonNull LinearLayout changeLanguageGroup,
      @NonNull LinearLayout changeLanguageLl, @NonNull ImageView chargeArrow,
      @NonNull TextView chargeLabel, @NonNull LinearLayout chargeLeftGroup,
      @NonNull ConvenientBanner convenientBanner, @NonNull TextView credit,
      @NonNull LinearLayout creditLabelLl, @NonNull TextView giftMoney,
      @NonNull LinearLayout giftMoneyLl, @NonNull LinearLayout giftRemarkLl,
      @NonNull UserHeadView header, @NonNull ImageView invitationIcon, @NonNull ImageView ivSetting,
      @NonNull ImageView languagePoint, @NonNull ScrollListenerView main,
      @NonNull LinearLayout modelCommon, @NonNull TextView money, @NonNull LinearLayout moneyLl,
      @NonNull RelativeLayout myInvitationCodeRl, @NonNull RelativeLayout myInvitationRl,
      @NonNull TextView name, @NonNull ViewPager2 pagerCards, @NonNull RecyclerView pagerIndicator,
      @NonNull ImageView pointsArrow, @NonNull TextView rechargeTag, @NonNull TextView rechargeTv,
      @NonNull TextView resetPassword, @NonNull LinearLayout svipGroup, @NonNull ImageView svipIcon,
      @NonNull TextView svipTitle, @NonNull TextView toSign, @NonNull TextView tvContactUsIos,
      @NonNull TextView tvCustomerServiceSuggestion, @NonNull ImageView vipPrivilegeArrow) {
    this.rootView = rootView;
    this.account = account;
    this.bannerGroup = bannerGroup;
    this.bindEmail = bindEmail;
    this.bindPhone = bindPhone;
    this.btns = btns;
    this.changeLanguageGroup = changeLanguageGroup;
    this.changeLanguageLl = changeLanguageLl;
    this.chargeArrow = chargeArrow;
    this.chargeLabel = chargeLabel;
    this.chargeLeftGroup = chargeLeftGroup;
    this.convenientBanner = convenientBanner;
    this.credit = credit;
    this.creditLabelLl = creditLabelLl;
    this.giftMoney = giftMoney;
    this.giftMoneyLl = giftMoneyLl;
    this.giftRemarkLl = giftRemarkLl;
    this.header = header;
    this.invitationIcon = invitationIcon;
    this.ivSetting = ivSetting;
    this.languagePoint = languagePoint;
    this.main = main;
    this.modelCommon = modelCommon;
    this.money = money;
    this.moneyLl = moneyLl;
    this.myInvitationCodeRl = myInvitationCodeRl;
    this.myInvitationRl = myInvitationRl;
    this.name = name;
    this.pagerCards = pagerCards;
    this.pagerIndicator = pagerIndicator;
    this.pointsArrow = pointsArrow;
    this.rechargeTag = rechargeTag;
    this.rechargeTv = rechargeTv;
    this.resetPassword = resetPassword;
    this.svipGroup = svipGroup;
    this.svipIcon = svipIcon;
    this.svipTitle = svipTitle;
    this.toSign = toSign;
    this.tvContactUsIos = tvContactUsIos;
    this.tvCustomerServiceSuggestion = tvCustomerServiceSuggestion;
    this.vipPrivilegeArrow = vipPrivilegeArrow;
  }

  @Override
  @NonNull
  public ScrollListenerView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_ attributes have nothing to be resolved against, and the
   * view is returned unattached for the caller to place.
   */
  @NonNull
  public static MyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's ScrollListenerView instead of
    // the parent; the view is then attached by hand, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.my_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLayoutBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so once a break happens it holds the id of the view that could
    // not be found.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters, and the first null result
      // leaves the block, so later ids are never queried.
      id = R.id.account;
      // findChildViewById is generic, so the cast to TextView happens at this assignment; an
      // element of an unrelated class under this id throws ClassCastException here rather than
      // reaching the missing-id error below.
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.banner_group;
      LinearLayout bannerGroup = ViewBindings.findChildViewById(rootView, id);
      if (bannerGroup == null) {
        break missingId;
      }

      id = R.id.bind_email;
      TextView bindEmail = ViewBindings.findChildViewById(rootView, id);
      if (bindEmail == null) {
        break missingId;
      }

      id = R.id.bind_phone;
      TextView bindPhone = ViewBindings.findChildViewById(rootView, id);
      if (bindPhone == null) {
        break missingId;
      }

      id = R.id.btns;
      RecyclerView btns = ViewBindings.findChildViewById(rootView, id);
      if (btns == null) {
        break missingId;
      }

      id = R.id.change_language_group;
      LinearLayout changeLanguageGroup = ViewBindings.findChildViewById(rootView, id);
      if (changeLanguageGroup == null) {
        break missingId;
      }

      id = R.id.change_language_ll;
      LinearLayout changeLanguageLl = ViewBindings.findChildViewById(rootView, id);
      if (changeLanguageLl == null) {
        break missingId;
      }

      id = R.id.charge_arrow;
      ImageView chargeArrow = ViewBindings.findChildViewById(rootView, id);
      if (chargeArrow == null) {
        break missingId;
      }

      id = R.id.charge_label;
      TextView chargeLabel = ViewBindings.findChildViewById(rootView, id);
      if (chargeLabel == null) {
        break missingId;
      }

      id = R.id.charge_left_group;
      LinearLayout chargeLeftGroup = ViewBindings.findChildViewById(rootView, id);
      if (chargeLeftGroup == null) {
        break missingId;
      }

      id = R.id.convenientBanner;
      ConvenientBanner convenientBanner = ViewBindings.findChildViewById(rootView, id);
      if (convenientBanner == null) {
        break missingId;
      }

      id = R.id.credit;
      TextView credit = ViewBindings.findChildViewById(rootView, id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.credit_label_ll;
      LinearLayout creditLabelLl = ViewBindings.findChildViewById(rootView, id);
      if (creditLabelLl == null) {
        break missingId;
      }

      id = R.id.gift_money;
      TextView giftMoney = ViewBindings.findChildViewById(rootView, id);
      if (giftMoney == null) {
        break missingId;
      }

      id = R.id.gift_money_ll;
      LinearLayout giftMoneyLl = ViewBindings.findChildViewById(rootView, id);
      if (giftMoneyLl == null) {
        break missingId;
      }

      id = R.id.gift_remark_ll;
      LinearLayout giftRemarkLl = ViewBindings.findChildViewById(rootView, id);
      if (giftRemarkLl == null) {
        break missingId;
      }

      id = R.id.header;
      UserHeadView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.invitation_icon;
      ImageView invitationIcon = ViewBindings.findChildViewById(rootView, id);
      if (invitationIcon == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.language_point;
      ImageView languagePoint = ViewBindings.findChildViewById(rootView, id);
      if (languagePoint == null) {
        break missingId;
      }

      id = R.id.model_common;
      LinearLayout modelCommon = ViewBindings.findChildViewById(rootView, id);
      if (modelCommon == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.money_ll;
      LinearLayout moneyLl = ViewBindings.findChildViewById(rootView, id);
      if (moneyLl == null) {
        break missingId;
      }

      id = R.id.my_invitation_code_rl;
      RelativeLayout myInvitationCodeRl = ViewBindings.findChildViewById(rootView, id);
      if (myInvitationCodeRl == null) {
        break missingId;
      }

      id = R.id.my_invitation_rl;
      RelativeLayout myInvitationRl = ViewBindings.findChildViewById(rootView, id);
      if (myInvitationRl == null) {
        break missingId;
      }

      // R.id.name is one shared constant, also bound by other layouts, but the search only covers
      // this root's tree, so a matching id elsewhere cannot be picked up.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // pager_cards and pager_indicator are found independently; bind does not link the pager to
      // the indicator list.
      id = R.id.pager_cards;
      ViewPager2 pagerCards = ViewBindings.findChildViewById(rootView, id);
      if (pagerCards == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      RecyclerView pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.points_arrow;
      ImageView pointsArrow = ViewBindings.findChildViewById(rootView, id);
      if (pointsArrow == null) {
        break missingId;
      }

      id = R.id.recharge_tag;
      TextView rechargeTag = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTag == null) {
        break missingId;
      }

      id = R.id.recharge_tv;
      TextView rechargeTv = ViewBindings.findChildViewById(rootView, id);
      if (rechargeTv == null) {
        break missingId;
      }

      id = R.id.reset_password;
      TextView resetPassword = ViewBindings.findChildViewById(rootView, id);
      if (resetPassword == null) {
        break missingId;
      }

      id = R.id.svip_group;
      LinearLayout svipGroup = ViewBindings.findChildViewById(rootView, id);
      if (svipGroup == null) {
        break missingId;
      }

      id = R.id.svip_icon;
      ImageView svipIcon = ViewBindings.findChildViewById(rootView, id);
      if (svipIcon == null) {
        break missingId;
      }

      id = R.id.svip_title;
      TextView svipTitle = ViewBindings.findChildViewById(rootView, id);
      if (svipTitle == null) {
        break missingId;
      }

      id = R.id.to_sign;
      TextView toSign = ViewBindings.findChildViewById(rootView, id);
      if (toSign == null) {
        break missingId;
      }

      id = R.id.tv_contact_us_ios;
      TextView tvContactUsIos = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUsIos == null) {
        break missingId;
      }

      id = R.id.tv_customer_service_suggestion;
      TextView tvCustomerServiceSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerServiceSuggestion == null) {
        break missingId;
      }

      // Last of the thirty-nine lookups; passing this check means every child view exists.
      id = R.id.vip_privilege_arrow;
      ImageView vipPrivilegeArrow = ViewBindings.findChildViewById(rootView, id);
      if (vipPrivilegeArrow == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as main between languagePoint and
      // modelCommon, matching the constructor's positions; the cast requires a ScrollListenerView
      // root.
      return new MyLayoutBinding((ScrollListenerView) rootView, account, bannerGroup, bindEmail,
          bindPhone, btns, changeLanguageGroup, changeLanguageLl, chargeArrow, chargeLabel,
          chargeLeftGroup, convenientBanner, credit, creditLabelLl, giftMoney, giftMoneyLl,
          giftRemarkLl, header, invitationIcon, ivSetting, languagePoint,
          (ScrollListenerView) rootView, modelCommon, money, moneyLl, myInvitationCodeRl,
          myInvitationRl, name, pagerCards, pagerIndicator, pointsArrow, rechargeTag, rechargeTv,
          resetPassword, svipGroup, svipIcon, svipTitle, toSign, tvContactUsIos,
          tvCustomerServiceSuggestion, vipPrivilegeArrow);
    }
    // If every view up to header is found but invitation_icon is missing, id is
    // R.id.invitation_icon here, the message ends with its resource name, and the twenty-one
    // lookups after it are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so code that wraps bind must catch that type to
    // handle an incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
