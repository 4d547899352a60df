/*
 * Binds the play-game task panel: a ConstraintLayout root holding a ViewPager2 and two
 * RecyclerViews, gameTop and indicator. inflate builds the tree from R.layout.panel_task_play_game
 * and passes it to bind. bind resolves the three children in order and throws if any is absent, so
 * a returned binding always has every field set.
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

public final class PanelTaskPlayGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 gameList;

  @NonNull
  public final RecyclerView gameTop;

  @NonNull
  public final RecyclerView indicator;

  private PanelTaskPlayGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 gameList, @NonNull RecyclerView gameTop,
      @NonNull RecyclerView indicator) {
    this.rootView = rootView;
    this.gameList = gameList;
    this.gameTop = gameTop;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelTaskPlayGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelTaskPlayGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot lets the parent supply layout params without attaching; if
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.panel_task_play_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelTaskPlayGameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order game_list, game_top, indicator, and id is set before each search;
    // for example, with only indicator missing, the first two succeed and the exception names
    // R.id.indicator.
    missingId: {
      id = R.id.game_list;
      ViewPager2 gameList = ViewBindings.findChildViewById(rootView, id);
      if (gameList == null) {
        break missingId;
      }

      id = R.id.game_top;
      RecyclerView gameTop = ViewBindings.findChildViewById(rootView, id);
      if (gameTop == null) {
        break missingId;
      }

      id = R.id.indicator;
      RecyclerView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PanelTaskPlayGameBinding((ConstraintLayout) rootView, gameList, gameTop,
          indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
