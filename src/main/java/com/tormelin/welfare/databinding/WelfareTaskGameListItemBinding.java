/*
 * Binds welfare_task_game_list_item, a LinearLayout holding three ViewStub slots, item_1 to
 * item_3, and two SpaceView children, line2 and line3. bind requires all five to be in the tree
 * when it runs and wraps them with the root. The stubs are stored as they are; nothing here
 * inflates them.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.SpaceView;
import com.tormelin.welfare.R;

public final class WelfareTaskGameListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub object itself. ViewStub.inflate returns the inflated view and takes the stub
   * out of the hierarchy, so that view is not reachable through this field.
   */
  @NonNull
  public final ViewStub item1;

  @NonNull
  public final ViewStub item2;

  @NonNull
  public final ViewStub item3;

  @NonNull
  public final SpaceView line2;

  @NonNull
  public final SpaceView line3;

  private WelfareTaskGameListItemBinding(@NonNull LinearLayout rootView, @NonNull ViewStub item1,
      @NonNull ViewStub item2, @NonNull ViewStub item3, @NonNull SpaceView line2,
      @NonNull SpaceView line3) {
    this.rootView = rootView;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.line2 = line2;
    this.line3 = line3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareTaskGameListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareTaskGameListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welfare_task_game_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareTaskGameListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    // Stubs are looked up as children, so bind must run before any stub is inflated; an inflated
    // stub leaves the tree, and its id would then not be found unless the inflated view carries
    // the same id.
    missingId: {
      id = R.id.item_1;
      ViewStub item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item_2;
      ViewStub item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item_3;
      ViewStub item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.line2;
      SpaceView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      SpaceView line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      // The cast matches the LinearLayout root; a root of any other type fails here after all five
      // lookups have succeeded.
      return new WelfareTaskGameListItemBinding((LinearLayout) rootView, item1, item2, item3, line2,
          line3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
