/*
 * Holds typed references to the views of the act_payment_record_layout screen so callers need no
 * lookups of their own. Both inflate methods end in bind, as does a caller passing an already
 * inflated view; bind finds each required child by id, throws at the first one absent, and
 * otherwise hands all references to the private constructor. The fields are final and set once.
 * The no_data_layout child is kept as its own NoDataLayoutBinding rather than as a plain view.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import reader.changdu.com.reader.R;

public final class ActPaymentRecordLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type is narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * Built from the child with id no_data_layout, so the views inside that child are reached
   * through this nested binding.
   */
  @NonNull
  public final NoDataLayoutBinding noDataLayout;

  @NonNull
  public final RecyclerView paymentList;

  @NonNull
  public final MagicIndicator recordTab;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  @NonNull
  public final SmartRefreshLayout refreshGroupReward;

  @NonNull
  public final RecyclerView rewardList;

  @NonNull
  public final TextView rewardSubTitle;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final LinearLayout tab0;

  @NonNull
  public final LinearLayout tab1;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is null.
   */
  private ActPaymentRecordLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull NavigationBar navigationBar, @NonNull NoDataLayoutBinding noDataLayout,
      @NonNull RecyclerView paymentList, @NonNull MagicIndicator recordTab,
      @NonNull SmartRefreshLayout refreshGroup, @NonNull SmartRefreshLayout refreshGroupReward,
      @NonNull RecyclerView rewardList, @NonNull TextView rewardSubTitle,
      @NonNull TextView subTitle, @NonNull LinearLayout tab0, @NonNull LinearLayout tab1) {
    this.rootView = rootView;
    this.navigationBar = navigationBar;
    this.noDataLayout = noDataLayout;
    this.paymentList = paymentList;
    this.recordTab = recordTab;
    this.refreshGroup = refreshGroup;
    this.refreshGroupReward = refreshGroupReward;
    this.rewardList = rewardList;
    this.rewardSubTitle = rewardSubTitle;
    this.subTitle = subTitle;
    this.tab0 = tab0;
    this.tab1 = tab1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPaymentRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's XML layout params
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPaymentRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but always false lets the inflater fit layout params to parent without
    // attaching; addView below attaches only on request, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.act_payment_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPaymentRecordLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is a single failure exit: each absent view breaks out with id still
    // holding the id that failed, and the code after the block turns that id into the message.
    missingId: {
      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      View noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }
      // The include view is passed to NoDataLayoutBinding.bind only after it is found; an
      // exception from that inner bind propagates from here.
      NoDataLayoutBinding binding_noDataLayout = NoDataLayoutBinding.bind(noDataLayout);

      id = R.id.payment_list;
      RecyclerView paymentList = ViewBindings.findChildViewById(rootView, id);
      if (paymentList == null) {
        break missingId;
      }

      id = R.id.record_tab;
      MagicIndicator recordTab = ViewBindings.findChildViewById(rootView, id);
      if (recordTab == null) {
        break missingId;
      }

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      id = R.id.refresh_group_reward;
      SmartRefreshLayout refreshGroupReward = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroupReward == null) {
        break missingId;
      }

      id = R.id.reward_list;
      RecyclerView rewardList = ViewBindings.findChildViewById(rootView, id);
      if (rewardList == null) {
        break missingId;
      }

      id = R.id.reward_sub_title;
      TextView rewardSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardSubTitle == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tab0;
      LinearLayout tab0 = ViewBindings.findChildViewById(rootView, id);
      if (tab0 == null) {
        break missingId;
      }

      id = R.id.tab1;
      LinearLayout tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, after
      // all lookups have passed.
      return new ActPaymentRecordLayoutBinding((LinearLayout) rootView, navigationBar,
          binding_noDataLayout, paymentList, recordTab, refreshGroup, refreshGroupReward,
          rewardList, rewardSubTitle, subTitle, tab0, tab1);
    }
    // Reached only through a break; if reward_list is absent, id is R.id.reward_list and
    // getResourceName gives its full name in package:id/reward_list form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
