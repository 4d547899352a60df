/*
 * Binds the layout_chapter_pay_2 layout, whose root is a NewPayInfoView, to a holder with one
 * final field per required child view. Both inflate overloads pass the inflated root to bind. bind
 * looks up five children by id in a fixed order and builds the holder only when all five are
 * present; otherwise it throws, naming the first id not found. The two panel fields keep the
 * ViewStub objects, not whatever those stubs later inflate.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.readfile.NewPayInfoView;

public final class LayoutChapterPay2Binding implements ViewBinding {
  @NonNull
  private final NewPayInfoView rootView;

  @NonNull
  public final View gapB;

  @NonNull
  public final RecyclerView model;

  @NonNull
  public final ViewStub panelBalance;

  @NonNull
  public final ViewStub panelMultiAuto;

  @NonNull
  public final TextView unlockHint;

  private LayoutChapterPay2Binding(@NonNull NewPayInfoView rootView, @NonNull View gapB,
      @NonNull RecyclerView model, @NonNull ViewStub panelBalance,
      @NonNull ViewStub panelMultiAuto, @NonNull TextView unlockHint) {
    this.rootView = rootView;
    this.gapB = gapB;
    this.model = model;
    this.panelBalance = panelBalance;
    this.panelMultiAuto = panelMultiAuto;
    this.unlockHint = unlockHint;
  }

  @Override
  @NonNull
  public NewPayInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPay2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPay2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the root gets layout params from parent without being
    // attached. Attaching is done by hand below, so attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.layout_chapter_pay_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPay2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // Any null lookup breaks out while id still holds that view's id. For example, if gap_b is
    // found but model is not, id is R.id.model when the block is left, and the message names
    // model.
    missingId: {
      id = R.id.gap_b;
      View gapB = ViewBindings.findChildViewById(rootView, id);
      if (gapB == null) {
        break missingId;
      }

      id = R.id.model;
      RecyclerView model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.panel_balance;
      // Typed as ViewStub, so bind expects the layout before this stub is inflated, because an
      // inflated ViewStub removes itself from the hierarchy.
      ViewStub panelBalance = ViewBindings.findChildViewById(rootView, id);
      if (panelBalance == null) {
        break missingId;
      }

      id = R.id.panel_multi_auto;
      ViewStub panelMultiAuto = ViewBindings.findChildViewById(rootView, id);
      if (panelMultiAuto == null) {
        break missingId;
      }

      id = R.id.unlock_hint;
      TextView unlockHint = ViewBindings.findChildViewById(rootView, id);
      if (unlockHint == null) {
        break missingId;
      }

      return new LayoutChapterPay2Binding((NewPayInfoView) rootView, gapB, model, panelBalance,
          panelMultiAuto, unlockHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
