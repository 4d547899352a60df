/*
 * Binds a horizontal control with a slow label, a rapid label and a progress text, exposing them
 * as typed fields. The inflate overloads create the layout and pass its root to bind. The root
 * LinearLayout is also exposed as panelBoosterOpeat, so only the three text views are found by id.
 * The first of them found missing stops binding with an exception naming its resource id.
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

public final class LayoutSpeedPaneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelRapid;

  @NonNull
  public final TextView labelSlow;

  /**
   * The same object getRoot returns; keep the two in step if the layout's root changes.
   */
  @NonNull
  public final LinearLayout panelBoosterOpeat;

  @NonNull
  public final TextView progress;

  private LayoutSpeedPaneBinding(@NonNull LinearLayout rootView, @NonNull TextView labelRapid,
      @NonNull TextView labelSlow, @NonNull LinearLayout panelBoosterOpeat,
      @NonNull TextView progress) {
    this.rootView = rootView;
    this.labelRapid = labelRapid;
    this.labelSlow = labelSlow;
    this.panelBoosterOpeat = panelBoosterOpeat;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpeedPaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpeedPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_speed_pane, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpeedPaneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.label_rapid;
      TextView labelRapid = ViewBindings.findChildViewById(rootView, id);
      if (labelRapid == null) {
        break missingId;
      }

      id = R.id.label_slow;
      TextView labelSlow = ViewBindings.findChildViewById(rootView, id);
      if (labelSlow == null) {
        break missingId;
      }

      // The panel is the root, so no lookup or null check is needed, and id still holds label_slow
      // at this point.
      LinearLayout panelBoosterOpeat = (LinearLayout) rootView;

      // Checked last; if only progress is missing, the error names progress even though both
      // labels were bound.
      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Both the root and panelBoosterOpeat come from one cast, so a root that is not a
      // LinearLayout throws ClassCastException before construction.
      return new LayoutSpeedPaneBinding((LinearLayout) rootView, labelRapid, labelSlow,
          panelBoosterOpeat, progress);
    }
    // Turns the failed id into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
