/*
 * Gives typed access to the reading-screen layout whose root is a LinearLayout. Both inflate
 * overloads build the tree and delegate to bind, which resolves sixteen descendants by ID one
 * after another and throws a NullPointerException naming the first absent ID. Only when all
 * sixteen are present does it build the binding through the private constructor. Every field is
 * final and set once, so a binding keeps pointing at the tree it was bound to; a fresh tree needs
 * a new bind call.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.NavigationBar;

public final class LayoutReadUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout chapterName;

  @NonNull
  public final ImageView chapterNameCheckbox;

  @NonNull
  public final LinearLayout chapterNameControl;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final FrameLayout readDetail;

  @NonNull
  public final ImageView readDetailCheckbox;

  @NonNull
  public final LinearLayout readDetailControl;

  @NonNull
  public final LinearLayout readGestureControl;

  @NonNull
  public final LinearLayout readRightSideControl;

  @NonNull
  public final ImageView rightGestureCheckbox;

  @NonNull
  public final FrameLayout rightSide;

  @NonNull
  public final ImageView rightSideCheckbox;

  @NonNull
  public final ImageView screenCheckbox;

  @NonNull
  public final LinearLayout screenControl;

  @NonNull
  public final FrameLayout stateBar;

  private LayoutReadUiBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout chapterName,
      @NonNull ImageView chapterNameCheckbox, @NonNull LinearLayout chapterNameControl,
      @NonNull RelativeLayout container, @NonNull NavigationBar navigationBar,
      @NonNull FrameLayout readDetail, @NonNull ImageView readDetailCheckbox,
      @NonNull LinearLayout readDetailControl, @NonNull LinearLayout readGestureControl,
      @NonNull LinearLayout readRightSideControl, @NonNull ImageView rightGestureCheckbox,
      @NonNull FrameLayout rightSide, @NonNull ImageView rightSideCheckbox,
      @NonNull ImageView screenCheckbox, @NonNull LinearLayout screenControl,
      @NonNull FrameLayout stateBar) {
    this.rootView = rootView;
    this.chapterName = chapterName;
    this.chapterNameCheckbox = chapterNameCheckbox;
    this.chapterNameControl = chapterNameControl;
    this.container = container;
    this.navigationBar = navigationBar;
    this.readDetail = readDetail;
    this.readDetailCheckbox = readDetailCheckbox;
    this.readDetailControl = readDetailControl;
    this.readGestureControl = readGestureControl;
    this.readRightSideControl = readRightSideControl;
    this.rightGestureCheckbox = rightGestureCheckbox;
    this.rightSide = rightSide;
    this.rightSideCheckbox = rightSideCheckbox;
    this.screenCheckbox = screenCheckbox;
    this.screenControl = screenControl;
    this.stateBar = stateBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReadUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the returned root has no container-derived layout
    // params until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReadUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's root rather than the parent; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.layout_read_ui, parent, false);
    // If attachToParent is true, parent must be non-null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReadUiBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a failed lookup it holds exactly the ID that was
    // missing.
    int id;
    // A break from any null check skips the rest of the block, including later lookups and the
    // return, and lands on the throw. Order matters for reporting: if chapter_name and state_bar
    // are both absent, only chapter_name is named.
    missingId: {
      id = R.id.chapter_name;
      FrameLayout chapterName = ViewBindings.findChildViewById(rootView, id);
      if (chapterName == null) {
        break missingId;
      }

      id = R.id.chapter_name_checkbox;
      ImageView chapterNameCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (chapterNameCheckbox == null) {
        break missingId;
      }

      id = R.id.chapter_name_control;
      LinearLayout chapterNameControl = ViewBindings.findChildViewById(rootView, id);
      if (chapterNameControl == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      // findChildViewById returns its result as whatever type the variable declares, so a view
      // with this ID that is not a NavigationBar causes a ClassCastException here rather than the
      // missing-view error.
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.read_detail;
      FrameLayout readDetail = ViewBindings.findChildViewById(rootView, id);
      if (readDetail == null) {
        break missingId;
      }

      id = R.id.read_detail_checkbox;
      ImageView readDetailCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (readDetailCheckbox == null) {
        break missingId;
      }

      id = R.id.read_detail_control;
      LinearLayout readDetailControl = ViewBindings.findChildViewById(rootView, id);
      if (readDetailControl == null) {
        break missingId;
      }

      id = R.id.read_gesture_control;
      LinearLayout readGestureControl = ViewBindings.findChildViewById(rootView, id);
      if (readGestureControl == null) {
        break missingId;
      }

      id = R.id.read_right_side_control;
      LinearLayout readRightSideControl = ViewBindings.findChildViewById(rootView, id);
      if (readRightSideControl == null) {
        break missingId;
      }

      id = R.id.right_gesture_checkbox;
      ImageView rightGestureCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rightGestureCheckbox == null) {
        break missingId;
      }

      id = R.id.right_side;
      FrameLayout rightSide = ViewBindings.findChildViewById(rootView, id);
      if (rightSide == null) {
        break missingId;
      }

      id = R.id.right_side_checkbox;
      ImageView rightSideCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rightSideCheckbox == null) {
        break missingId;
      }

      id = R.id.screen_checkbox;
      ImageView screenCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (screenCheckbox == null) {
        break missingId;
      }

      id = R.id.screen_control;
      LinearLayout screenControl = ViewBindings.findChildViewById(rootView, id);
      if (screenControl == null) {
        break missingId;
      }

      id = R.id.state_bar;
      FrameLayout stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root element is
      // some other type, even after all sixteen lookups succeed.
      return new LayoutReadUiBinding((LinearLayout) rootView, chapterName, chapterNameCheckbox,
          chapterNameControl, container, navigationBar, readDetail, readDetailCheckbox,
          readDetailControl, readGestureControl, readRightSideControl, rightGestureCheckbox,
          rightSide, rightSideCheckbox, screenCheckbox, screenControl, stateBar);
    }
    // Converts the failing numeric ID into its package:type/name resource name so the error
    // identifies the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
