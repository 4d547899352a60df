/*
 * Holds typed references to the welfare_item_banner layout: a ViewPager2 banner pager and a
 * RecyclerView indicator inside a ConstraintLayout root. inflate creates the tree and passes it to
 * bind. bind looks up both children by id, banner_list first and then indicator. It either builds
 * the binding or throws a NullPointerException naming the first id it could not find.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.welfare.R;

public final class WelfareItemBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 bannerList;

  @NonNull
  public final RecyclerView indicator;

  private WelfareItemBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 bannerList, @NonNull RecyclerView indicator) {
    this.rootView = rootView;
    this.bannerList = bannerList;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent
    // without adding it to the parent. A true attachToParent with a null parent then fails at
    // addView.
    View root = inflater.inflate(R.layout.welfare_item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareItemBannerBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.banner_list;
      ViewPager2 bannerList = ViewBindings.findChildViewById(rootView, id);
      if (bannerList == null) {
        break missingId;
      }

      id = R.id.indicator;
      RecyclerView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new WelfareItemBannerBinding((ConstraintLayout) rootView, bannerList, indicator);
    }
    // If both children are missing, only banner_list is reported, because the lookup stops at the
    // first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
