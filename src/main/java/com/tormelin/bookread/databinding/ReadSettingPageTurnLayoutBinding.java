/*
 * Binds read_setting_page_turn_layout, a LinearLayout root with five required text views: a
 * title_page_turn view and four views with turn_page_*_tv ids. inflate produces the tree and calls
 * bind, which stops at the first absent id and throws with its name, so a returned binding never
 * holds a null field. The id title_page_turn is also looked up by ReadSettingLayoutBinding; each
 * bind searches only the tree passed to it, so the two bindings hold different views unless both
 * are bound to one tree.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class ReadSettingPageTurnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titlePageTurn;

  @NonNull
  public final TextView turnPageNoTv;

  @NonNull
  public final TextView turnPageSimTv;

  @NonNull
  public final TextView turnPageSliTv;

  @NonNull
  public final TextView turnPageUdTv;

  private ReadSettingPageTurnLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titlePageTurn, @NonNull TextView turnPageNoTv,
      @NonNull TextView turnPageSimTv, @NonNull TextView turnPageSliTv,
      @NonNull TextView turnPageUdTv) {
    this.rootView = rootView;
    this.titlePageTurn = titlePageTurn;
    this.turnPageNoTv = turnPageNoTv;
    this.turnPageSimTv = turnPageSimTv;
    this.turnPageSliTv = turnPageSliTv;
    this.turnPageUdTv = turnPageUdTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadSettingPageTurnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadSettingPageTurnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; addView attaches afterwards when
    // asked, and throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.read_setting_page_turn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadSettingPageTurnLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and id is set before each one, so if both title_page_turn and
      // turn_page_ud_tv are absent, the exception names title_page_turn.
      id = R.id.title_page_turn;
      TextView titlePageTurn = ViewBindings.findChildViewById(rootView, id);
      if (titlePageTurn == null) {
        break missingId;
      }

      id = R.id.turn_page_no_tv;
      TextView turnPageNoTv = ViewBindings.findChildViewById(rootView, id);
      if (turnPageNoTv == null) {
        break missingId;
      }

      id = R.id.turn_page_sim_tv;
      TextView turnPageSimTv = ViewBindings.findChildViewById(rootView, id);
      if (turnPageSimTv == null) {
        break missingId;
      }

      id = R.id.turn_page_sli_tv;
      TextView turnPageSliTv = ViewBindings.findChildViewById(rootView, id);
      if (turnPageSliTv == null) {
        break missingId;
      }

      id = R.id.turn_page_ud_tv;
      TextView turnPageUdTv = ViewBindings.findChildViewById(rootView, id);
      if (turnPageUdTv == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; a different root type throws
      // ClassCastException after all five ids were found.
      return new ReadSettingPageTurnLayoutBinding((LinearLayout) rootView, titlePageTurn,
          turnPageNoTv, turnPageSimTv, turnPageSliTv, turnPageUdTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
