/*
 * Holds typed references to the views of vip_card_fragment_layout, whose root is a
 * NestedScrollView. Callers either inflate the layout with one of the two inflate methods or pass
 * an existing root to bind, and both paths end in bind. bind looks up every child by id in a fixed
 * order and passes the found views to the private constructor. The included kf_group subtree is
 * wrapped in its own RechargeBottomLayoutBinding instead of being kept as a plain view. Once an
 * instance exists every public field is non-null, because bind throws before construction if any
 * lookup fails.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.ExpandableHeightListView;
import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class VipCardFragmentLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * NestedScrollView so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView cardType;

  @NonNull
  public final UserHeadView header;

  /**
   * Holds the binding of the included layout, not the kf_group view itself, so that layout's
   * children are reached through this object.
   */
  @NonNull
  public final RechargeBottomLayoutBinding kfGroup;

  @NonNull
  public final ExpandableHeightListView ruleList;

  @NonNull
  public final TextView signCardPlusTitle;

  @NonNull
  public final TextView signCardTitle;

  @NonNull
  public final RecyclerView signCards;

  @NonNull
  public final TextView signCardsDesc;

  @NonNull
  public final RecyclerView signCardsPlus;

  @NonNull
  public final TextView signCardsPlusDesc;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final ConstraintLayout tipViewGroup;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView vipType;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private VipCardFragmentLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView cardType, @NonNull UserHeadView header,
      @NonNull RechargeBottomLayoutBinding kfGroup, @NonNull ExpandableHeightListView ruleList,
      @NonNull TextView signCardPlusTitle, @NonNull TextView signCardTitle,
      @NonNull RecyclerView signCards, @NonNull TextView signCardsDesc,
      @NonNull RecyclerView signCardsPlus, @NonNull TextView signCardsPlusDesc,
      @NonNull TextView subTitle, @NonNull ConstraintLayout tipViewGroup, @NonNull TextView title,
      @NonNull ImageView vipType) {
    this.rootView = rootView;
    this.cardType = cardType;
    this.header = header;
    this.kfGroup = kfGroup;
    this.ruleList = ruleList;
    this.signCardPlusTitle = signCardPlusTitle;
    this.signCardTitle = signCardTitle;
    this.signCards = signCards;
    this.signCardsDesc = signCardsDesc;
    this.signCardsPlus = signCardsPlus;
    this.signCardsPlusDesc = signCardsPlusDesc;
    this.subTitle = subTitle;
    this.tipViewGroup = tipViewGroup;
    this.title = title;
    this.vipType = vipType;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container; use the three-argument form when the parent is known.
   */
  @NonNull
  public static VipCardFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipCardFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand, so bind receives the
    // inflated root itself rather than the parent, while the parent still supplies layout
    // parameters. When attachToParent is true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.vip_card_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipCardFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set;
    // only a run where all fourteen lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.card_type;
      // findChildViewById searches below rootView and does not match rootView itself, and the
      // result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException here.
      ImageView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.header;
      UserHeadView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.kf_group;
      View kfGroup = ViewBindings.findChildViewById(rootView, id);
      if (kfGroup == null) {
        break missingId;
      }
      // The nested bind runs right after its own null check, so any exception it raises comes
      // before the ids after kf_group are checked.
      RechargeBottomLayoutBinding binding_kfGroup = RechargeBottomLayoutBinding.bind(kfGroup);

      id = R.id.rule_list;
      ExpandableHeightListView ruleList = ViewBindings.findChildViewById(rootView, id);
      if (ruleList == null) {
        break missingId;
      }

      id = R.id.sign_card_plus_title;
      TextView signCardPlusTitle = ViewBindings.findChildViewById(rootView, id);
      if (signCardPlusTitle == null) {
        break missingId;
      }

      id = R.id.sign_card_title;
      TextView signCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (signCardTitle == null) {
        break missingId;
      }

      id = R.id.sign_cards;
      RecyclerView signCards = ViewBindings.findChildViewById(rootView, id);
      if (signCards == null) {
        break missingId;
      }

      id = R.id.sign_cards_desc;
      TextView signCardsDesc = ViewBindings.findChildViewById(rootView, id);
      if (signCardsDesc == null) {
        break missingId;
      }

      id = R.id.sign_cards_plus;
      RecyclerView signCardsPlus = ViewBindings.findChildViewById(rootView, id);
      if (signCardsPlus == null) {
        break missingId;
      }

      id = R.id.sign_cards_plus_desc;
      TextView signCardsPlusDesc = ViewBindings.findChildViewById(rootView, id);
      if (signCardsPlusDesc == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tip_view_group;
      ConstraintLayout tipViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (tipViewGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip_type;
      ImageView vipType = ViewBindings.findChildViewById(rootView, id);
      if (vipType == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, so passing bind a root of another class throws
      // ClassCastException even when every child was found.
      return new VipCardFragmentLayoutBinding((NestedScrollView) rootView, cardType, header,
          binding_kfGroup, ruleList, signCardPlusTitle, signCardTitle, signCards, signCardsDesc,
          signCardsPlus, signCardsPlusDesc, subTitle, tipViewGroup, title, vipType);
    }
    // getResourceName turns the recorded int id into its full resource name, so the message names
    // the first missing view in lookup order: if both header and title are absent, header is
    // reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
