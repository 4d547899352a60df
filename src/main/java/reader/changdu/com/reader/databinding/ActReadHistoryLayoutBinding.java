/*
 * Gives typed access to the read-history screen built on a RelativeLayout: a list inside a
 * SmartRefreshLayout, an empty-state group, and a group of delete controls. Callers obtain an
 * instance from inflate or bind; inflate creates the view tree and defers to bind. bind looks up
 * all ten children in a fixed order, builds the binding only if every one is found, and otherwise
 * throws naming the first absent id. The binding stores references only; it registers no listeners
 * and sets no view state.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

public final class ActReadHistoryLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot with its RelativeLayout type kept.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView delCancel;

  @NonNull
  public final TextView delConfirm;

  @NonNull
  public final LinearLayout delConfirmGroup;

  @NonNull
  public final LinearLayout delFrame;

  @NonNull
  public final TextView delTitle;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * Stored under the name noneDate, matching the none_date id that bind looks up.
   */
  @NonNull
  public final LinearLayout noneDate;

  @NonNull
  public final RecyclerView readHistory;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  @NonNull
  public final TextView toStoreView;

  /**
   * Private; bind is the only caller, so the ten fields are never null.
   */
  private ActReadHistoryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView delCancel, @NonNull TextView delConfirm,
      @NonNull LinearLayout delConfirmGroup, @NonNull LinearLayout delFrame,
      @NonNull TextView delTitle, @NonNull NavigationBar navigationBar,
      @NonNull LinearLayout noneDate, @NonNull RecyclerView readHistory,
      @NonNull SmartRefreshLayout refreshGroup, @NonNull TextView toStoreView) {
    this.rootView = rootView;
    this.delCancel = delCancel;
    this.delConfirm = delConfirm;
    this.delConfirmGroup = delConfirmGroup;
    this.delFrame = delFrame;
    this.delTitle = delTitle;
    this.navigationBar = navigationBar;
    this.noneDate = noneDate;
    this.readHistory = readHistory;
    this.refreshGroup = refreshGroup;
    this.toStoreView = toStoreView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActReadHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActReadHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; attaching happens just below, and only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.act_read_history_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActReadHistoryLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view jumps past the return to the code after the block, with id naming the
    // lookup that failed.
    missingId: {
      // The lookups start with the delete controls; if both del_cancel and read_history are
      // absent, only del_cancel is reported.
      id = R.id.del_cancel;
      TextView delCancel = ViewBindings.findChildViewById(rootView, id);
      if (delCancel == null) {
        break missingId;
      }

      id = R.id.del_confirm;
      TextView delConfirm = ViewBindings.findChildViewById(rootView, id);
      if (delConfirm == null) {
        break missingId;
      }

      id = R.id.del_confirm_group;
      LinearLayout delConfirmGroup = ViewBindings.findChildViewById(rootView, id);
      if (delConfirmGroup == null) {
        break missingId;
      }

      id = R.id.del_frame;
      LinearLayout delFrame = ViewBindings.findChildViewById(rootView, id);
      if (delFrame == null) {
        break missingId;
      }

      id = R.id.del_title;
      TextView delTitle = ViewBindings.findChildViewById(rootView, id);
      if (delTitle == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.none_date;
      LinearLayout noneDate = ViewBindings.findChildViewById(rootView, id);
      if (noneDate == null) {
        break missingId;
      }

      // The list is looked up on its own rather than through refreshGroup, so it only has to sit
      // somewhere below the root.
      id = R.id.read_history;
      RecyclerView readHistory = ViewBindings.findChildViewById(rootView, id);
      if (readHistory == null) {
        break missingId;
      }

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      id = R.id.to_store_view;
      TextView toStoreView = ViewBindings.findChildViewById(rootView, id);
      if (toStoreView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws ClassCastException after
      // all ten lookups.
      return new ActReadHistoryLayoutBinding((RelativeLayout) rootView, delCancel, delConfirm,
          delConfirmGroup, delFrame, delTitle, navigationBar, noneDate, readHistory, refreshGroup,
          toStoreView);
    }
    // e.g. when to_store_view, the last lookup, is absent, every earlier check passed and id is
    // R.id.to_store_view, which getResourceName turns into its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
