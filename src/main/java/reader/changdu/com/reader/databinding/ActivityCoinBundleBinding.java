/*
 * Binds the activity_coin_bundle tree to ten typed child views: two RecyclerViews, a navigation
 * bar, a LinearLayout, an ExpandableHeightListView, a NestedScrollListenerView, a plain View and
 * three TextViews. inflate creates the tree from the layout resource and passes it to bind; bind
 * can also wrap a tree inflated elsewhere. bind resolves each id in order, throws on the first
 * unresolved one, and only then builds the instance, so no field is null.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.view.ExpandableHeightListView;
import com.tormelin.commonlib.view.NestedScrollListenerView;

import reader.changdu.com.reader.R;

public final class ActivityCoinBundleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bundles;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final LinearLayout payTip;

  @NonNull
  public final RecyclerView payWays;

  @NonNull
  public final TextView ruleTv;

  @NonNull
  public final ExpandableHeightListView rules;

  @NonNull
  public final NestedScrollListenerView scrollView;

  @NonNull
  public final View userInfoBg;

  @NonNull
  public final TextView userInfoSubTitle;

  @NonNull
  public final TextView userInfoTitle;

  /**
   * Arguments follow field order. bundles and payWays share a type, so swapping them would compile
   * and silently link each field to the wrong list.
   */
  private ActivityCoinBundleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView bundles,
      @NonNull NavigationBar navigationBar, @NonNull LinearLayout payTip, @NonNull RecyclerView payWays,
      @NonNull TextView ruleTv, @NonNull ExpandableHeightListView rules,
      @NonNull NestedScrollListenerView scrollView, @NonNull View userInfoBg,
      @NonNull TextView userInfoSubTitle, @NonNull TextView userInfoTitle) {
    this.rootView = rootView;
    this.bundles = bundles;
    this.navigationBar = navigationBar;
    this.payTip = payTip;
    this.payWays = payWays;
    this.ruleTv = ruleTv;
    this.rules = rules;
    this.scrollView = scrollView;
    this.userInfoBg = userInfoBg;
    this.userInfoSubTitle = userInfoSubTitle;
    this.userInfoTitle = userInfoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoinBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoinBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the root the parent's layout params
    // without adding it yet.
    View root = inflater.inflate(R.layout.activity_coin_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoinBundleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bundles;
      // findChildViewById searches the root's children and their subtrees in child order, never
      // the root itself, and returns the first view carrying the id, or null.
      RecyclerView bundles = ViewBindings.findChildViewById(rootView, id);
      if (bundles == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.pay_tip;
      LinearLayout payTip = ViewBindings.findChildViewById(rootView, id);
      if (payTip == null) {
        break missingId;
      }

      id = R.id.pay_ways;
      RecyclerView payWays = ViewBindings.findChildViewById(rootView, id);
      if (payWays == null) {
        break missingId;
      }

      id = R.id.rule_tv;
      TextView ruleTv = ViewBindings.findChildViewById(rootView, id);
      if (ruleTv == null) {
        break missingId;
      }

      id = R.id.rules;
      ExpandableHeightListView rules = ViewBindings.findChildViewById(rootView, id);
      if (rules == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollListenerView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.user_info_bg;
      // user_info_bg is accepted as any View subclass, unlike the typed lookups around it.
      View userInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (userInfoBg == null) {
        break missingId;
      }

      id = R.id.user_info_sub_title;
      TextView userInfoSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (userInfoSubTitle == null) {
        break missingId;
      }

      id = R.id.user_info_title;
      TextView userInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (userInfoTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root must be a LinearLayout for the cast.
      return new ActivityCoinBundleBinding((LinearLayout) rootView, bundles, navigationBar, payTip,
          payWays, ruleTv, rules, scrollView, userInfoBg, userInfoSubTitle, userInfoTitle);
    }
    // Reached only by a break. id still holds the failed id, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
