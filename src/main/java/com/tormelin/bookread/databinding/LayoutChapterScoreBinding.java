/*
 * Binds the layout_chapter_score layout, whose root is a ScoreInfoView, to eleven typed fields.
 * These are four description TextViews, a LinearLayout, five score ImageViews and a tip TextView.
 * Both inflate overloads funnel into bind, which looks the views up one by one in field order and
 * builds the binding only when every one was found. Any absent id stops the lookup and raises an
 * exception naming that id, so callers get either a complete binding or none.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.readfile.ScoreInfoView;

public final class LayoutChapterScoreBinding implements ViewBinding {
  @NonNull
  private final ScoreInfoView rootView;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final TextView desc2;

  @NonNull
  public final TextView desc3;

  @NonNull
  public final TextView desc4;

  @NonNull
  public final LinearLayout descGroup;

  @NonNull
  public final ImageView score1;

  @NonNull
  public final ImageView score2;

  @NonNull
  public final ImageView score3;

  @NonNull
  public final ImageView score4;

  @NonNull
  public final ImageView score5;

  @NonNull
  public final TextView tipTv;

  private LayoutChapterScoreBinding(@NonNull ScoreInfoView rootView, @NonNull TextView desc1,
      @NonNull TextView desc2, @NonNull TextView desc3, @NonNull TextView desc4,
      @NonNull LinearLayout descGroup, @NonNull ImageView score1, @NonNull ImageView score2,
      @NonNull ImageView score3, @NonNull ImageView score4, @NonNull ImageView score5,
      @NonNull TextView tipTv) {
    this.rootView = rootView;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.desc3 = desc3;
    this.desc4 = desc4;
    this.descGroup = descGroup;
    this.score1 = score1;
    this.score2 = score2;
    this.score3 = score3;
    this.score4 = score4;
    this.score5 = score5;
    this.tipTv = tipTv;
  }

  @Override
  @NonNull
  public ScoreInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the explicit addView; a true attachToParent with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.layout_chapter_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterScoreBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    // The lookups run desc_1 to desc_4, desc_group, score_1 to score_5, then tip_tv; this order
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.desc_1;
      TextView desc1 = ViewBindings.findChildViewById(rootView, id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.desc_2;
      TextView desc2 = ViewBindings.findChildViewById(rootView, id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.desc_3;
      TextView desc3 = ViewBindings.findChildViewById(rootView, id);
      if (desc3 == null) {
        break missingId;
      }

      id = R.id.desc_4;
      TextView desc4 = ViewBindings.findChildViewById(rootView, id);
      if (desc4 == null) {
        break missingId;
      }

      id = R.id.desc_group;
      LinearLayout descGroup = ViewBindings.findChildViewById(rootView, id);
      if (descGroup == null) {
        break missingId;
      }

      id = R.id.score_1;
      ImageView score1 = ViewBindings.findChildViewById(rootView, id);
      if (score1 == null) {
        break missingId;
      }

      id = R.id.score_2;
      ImageView score2 = ViewBindings.findChildViewById(rootView, id);
      if (score2 == null) {
        break missingId;
      }

      id = R.id.score_3;
      ImageView score3 = ViewBindings.findChildViewById(rootView, id);
      if (score3 == null) {
        break missingId;
      }

      id = R.id.score_4;
      ImageView score4 = ViewBindings.findChildViewById(rootView, id);
      if (score4 == null) {
        break missingId;
      }

      id = R.id.score_5;
      ImageView score5 = ViewBindings.findChildViewById(rootView, id);
      if (score5 == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      // Reached only after all eleven lookups; the cast throws ClassCastException if the root
      // handed to bind is not a ScoreInfoView.
      return new LayoutChapterScoreBinding((ScoreInfoView) rootView, desc1, desc2, desc3, desc4,
          descGroup, score1, score2, score3, score4, score5, tipTv);
    }
    // Example: if score_3 and tip_tv are both absent, the break after score_3 leaves id equal to
    // R.id.score_3, so the message names score_3 and tip_tv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
