/*
 * Binds the shelf_ad_view layout by inflating it or taking an existing view tree, then finding
 * fourteen required child views by id and keeping them as final fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, which is the only caller of the
 * private constructor, so every instance holds non-null views. bind checks the views in a fixed
 * order and stops at the first one that is absent, turning its id into a readable
 * NullPointerException. The root must be a FrameLayout, because bind casts it without a check.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import reader.changdu.com.reader.R;

public final class ShelfAdViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout adGroup;

  @NonNull
  public final LinearLayout adUnuseBtnGroup;

  @NonNull
  public final TextView adUnuseTitle;

  @NonNull
  public final LinearLayout adUseBtnGroup;

  @NonNull
  public final TextView adUseTitle;

  @NonNull
  public final View beforeground;

  @NonNull
  public final TextView bigColdText;

  @NonNull
  public final ImageView claimUseAd;

  @NonNull
  public final RelativeLayout claimUseGroup;

  @NonNull
  public final LottieAnimationView handUse;

  @NonNull
  public final LinearLayout panelBigCold;

  @NonNull
  public final TextView shelfAdTip;

  @NonNull
  public final ImageView watchUnuseAd;

  @NonNull
  public final ImageView watchUseAd;

  private ShelfAdViewBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout adGroup,
      @NonNull LinearLayout adUnuseBtnGroup, @NonNull TextView adUnuseTitle,
      @NonNull LinearLayout adUseBtnGroup, @NonNull TextView adUseTitle,
      @NonNull View beforeground, @NonNull TextView bigColdText, @NonNull ImageView claimUseAd,
      @NonNull RelativeLayout claimUseGroup, @NonNull LottieAnimationView handUse,
      @NonNull LinearLayout panelBigCold, @NonNull TextView shelfAdTip,
      @NonNull ImageView watchUnuseAd, @NonNull ImageView watchUseAd) {
    this.rootView = rootView;
    this.adGroup = adGroup;
    this.adUnuseBtnGroup = adUnuseBtnGroup;
    this.adUnuseTitle = adUnuseTitle;
    this.adUseBtnGroup = adUseBtnGroup;
    this.adUseTitle = adUseTitle;
    this.beforeground = beforeground;
    this.bigColdText = bigColdText;
    this.claimUseAd = claimUseAd;
    this.claimUseGroup = claimUseGroup;
    this.handUse = handUse;
    this.panelBigCold = panelBigCold;
    this.shelfAdTip = shelfAdTip;
    this.watchUnuseAd = watchUnuseAd;
    this.watchUseAd = watchUseAd;
  }

  /**
   * Returns the private root with its type narrowed to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the layout's root layout_ attributes, and the caller must
   * add the returned root to a view tree itself.
   */
  @NonNull
  public static ShelfAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShelfAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout
    // parameters and the view is attached by hand below. When attachToParent is true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.shelf_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfAdViewBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before each lookup, so after a break it
    // still holds the id that failed. Example: if ad_group and ad_unuse_btn_group are found but
    // ad_unuse_title is absent, the break leaves id equal to R.id.ad_unuse_title and the message
    // names that view.
    int id;
    missingId: {
      id = R.id.ad_group;
      // findChildViewById searches only the views beneath rootView, never rootView itself, and
      // returns null when nothing matches.
      ConstraintLayout adGroup = ViewBindings.findChildViewById(rootView, id);
      if (adGroup == null) {
        break missingId;
      }

      id = R.id.ad_unuse_btn_group;
      LinearLayout adUnuseBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (adUnuseBtnGroup == null) {
        break missingId;
      }

      id = R.id.ad_unuse_title;
      TextView adUnuseTitle = ViewBindings.findChildViewById(rootView, id);
      if (adUnuseTitle == null) {
        break missingId;
      }

      id = R.id.ad_use_btn_group;
      LinearLayout adUseBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (adUseBtnGroup == null) {
        break missingId;
      }

      id = R.id.ad_use_title;
      TextView adUseTitle = ViewBindings.findChildViewById(rootView, id);
      if (adUseTitle == null) {
        break missingId;
      }

      id = R.id.beforeground;
      View beforeground = ViewBindings.findChildViewById(rootView, id);
      if (beforeground == null) {
        break missingId;
      }

      id = R.id.big_cold_text;
      TextView bigColdText = ViewBindings.findChildViewById(rootView, id);
      if (bigColdText == null) {
        break missingId;
      }

      id = R.id.claim_use_ad;
      ImageView claimUseAd = ViewBindings.findChildViewById(rootView, id);
      if (claimUseAd == null) {
        break missingId;
      }

      id = R.id.claim_use_group;
      RelativeLayout claimUseGroup = ViewBindings.findChildViewById(rootView, id);
      if (claimUseGroup == null) {
        break missingId;
      }

      id = R.id.hand_use;
      LottieAnimationView handUse = ViewBindings.findChildViewById(rootView, id);
      if (handUse == null) {
        break missingId;
      }

      id = R.id.panel_big_cold;
      LinearLayout panelBigCold = ViewBindings.findChildViewById(rootView, id);
      if (panelBigCold == null) {
        break missingId;
      }

      id = R.id.shelf_ad_tip;
      TextView shelfAdTip = ViewBindings.findChildViewById(rootView, id);
      if (shelfAdTip == null) {
        break missingId;
      }

      id = R.id.watch_unuse_ad;
      ImageView watchUnuseAd = ViewBindings.findChildViewById(rootView, id);
      if (watchUnuseAd == null) {
        break missingId;
      }

      id = R.id.watch_use_ad;
      ImageView watchUseAd = ViewBindings.findChildViewById(rootView, id);
      if (watchUseAd == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new ShelfAdViewBinding((FrameLayout) rootView, adGroup, adUnuseBtnGroup, adUnuseTitle,
          adUseBtnGroup, adUseTitle, beforeground, bigColdText, claimUseAd, claimUseGroup, handUse,
          panelBigCold, shelfAdTip, watchUnuseAd, watchUseAd);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error tells
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
