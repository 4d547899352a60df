/*
 * Gathers the views of act_jifen_remark_layout into one object: two TextViews, a NavigationBar,
 * two LinearLayout panels, a refresh container and a ListView under a LinearLayout root. The
 * inflate overloads inflate the layout and defer to bind. bind checks the seven children one by
 * one and constructs the object only once every lookup has returned a view, so its public fields
 * are all non-null.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

public final class ActJifenRemarkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gainText;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final LinearLayout panelInfo;

  @NonNull
  public final LinearLayout panelNoData;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  @NonNull
  public final ListView remarkList;

  @NonNull
  public final TextView useText;

  private ActJifenRemarkLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView gainText,
      @NonNull NavigationBar navigationBar, @NonNull LinearLayout panelInfo,
      @NonNull LinearLayout panelNoData, @NonNull SmartRefreshLayout refreshGroup,
      @NonNull ListView remarkList, @NonNull TextView useText) {
    this.rootView = rootView;
    this.gainText = gainText;
    this.navigationBar = navigationBar;
    this.panelInfo = panelInfo;
    this.panelNoData = panelNoData;
    this.refreshGroup = refreshGroup;
    this.remarkList = remarkList;
    this.useText = useText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActJifenRemarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActJifenRemarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout params that fit parent,
    // while the attach is left to the check below.
    View root = inflater.inflate(R.layout.act_jifen_remark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActJifenRemarkLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup exits this block with id still set to the failed id. A successful run
    // returns from inside, so the lines after the block run only on failure.
    missingId: {
      id = R.id.gain_text;
      TextView gainText = ViewBindings.findChildViewById(rootView, id);
      if (gainText == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.panel_info;
      LinearLayout panelInfo = ViewBindings.findChildViewById(rootView, id);
      if (panelInfo == null) {
        break missingId;
      }

      id = R.id.panel_no_data;
      LinearLayout panelNoData = ViewBindings.findChildViewById(rootView, id);
      if (panelNoData == null) {
        break missingId;
      }

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      // remark_list must resolve to a ListView; a view of another type under this id fails the
      // assignment with ClassCastException rather than reaching the missing-view path.
      id = R.id.remark_list;
      ListView remarkList = ViewBindings.findChildViewById(rootView, id);
      if (remarkList == null) {
        break missingId;
      }

      id = R.id.use_text;
      TextView useText = ViewBindings.findChildViewById(rootView, id);
      if (useText == null) {
        break missingId;
      }

      // Requires the passed root to be a LinearLayout; a different root type throws
      // ClassCastException here.
      return new ActJifenRemarkLayoutBinding((LinearLayout) rootView, gainText, navigationBar,
          panelInfo, panelNoData, refreshGroup, remarkList, useText);
    }
    // Example: if both panel_info and use_text are absent, panel_info comes first in the lookup
    // order, so only its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
