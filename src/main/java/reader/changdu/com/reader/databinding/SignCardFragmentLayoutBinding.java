/*
 * Binds the views of the sign card fragment layout into one object of typed, non-null fields, so
 * callers reach each child without doing their own lookups. Callers enter through either inflate
 * overload, which inflates the layout and hands its root to bind, or they call bind directly on a
 * view inflated elsewhere. bind looks up each required child by id in a fixed order and wraps the
 * kf_group child in its own RechargeBottomLayoutBinding. It then either builds the instance or
 * throws, naming the first id it could not find. The instance holds only these references, set
 * once in the constructor.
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

public final class SignCardFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView cardType;

  @NonNull
  public final UserHeadView header;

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
   * Private so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private SignCardFragmentLayoutBinding(@NonNull NestedScrollView rootView,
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

  @NonNull
  public static SignCardFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only lends layout params to the inflated root; attaching happens
   * separately below. If attachToParent is true, parent must not be null, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static SignCardFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which
    // bind needs so it can cast the root and search below it.
    View root = inflater.inflate(R.layout.sign_card_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignCardFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so a break out of this block leaves id holding
    // the first missing view. For example, if header is absent, the message names the header id
    // and no later lookup runs.
    missingId: {
      id = R.id.card_type;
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
      // Runs only after the kf_group view is found, and may itself throw for a child missing from
      // that included layout.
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

      // The cast assumes the passed root is a NestedScrollView; any other view type fails here
      // with ClassCastException even when every child was found.
      return new SignCardFragmentLayoutBinding((NestedScrollView) rootView, cardType, header,
          binding_kfGroup, ruleList, signCardPlusTitle, signCardTitle, signCards, signCardsDesc,
          signCardsPlus, signCardsPlusDesc, subTitle, tipViewGroup, title, vipType);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
