/*
 * Holds typed references to the views of the exit_reading_layout_point layout, whose root is a
 * ConstraintLayout. Both inflate overloads build the view tree and hand its root to bind. bind
 * looks up seven child views by id in a fixed order and builds the instance only if every one is
 * found. The fields are final, so the references stay tied to that one view tree.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class ExitReadingLayoutPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final View bg;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout panelMsg;

  @NonNull
  public final RecyclerView tasks;

  @NonNull
  public final TextView title;

  private ExitReadingLayoutPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView action, @NonNull View bg, @NonNull ConstraintLayout content,
      @NonNull TextView msg, @NonNull LinearLayout panelMsg, @NonNull RecyclerView tasks,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.bg = bg;
    this.content = content;
    this.msg = msg;
    this.panelMsg = panelMsg;
    this.tasks = tasks;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitReadingLayoutPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitReadingLayoutPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root, and the attach flag is
    // false so inflate returns the layout's own root for bind; attaching is done below instead,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.exit_reading_layout_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitReadingLayoutPointBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so an early break leaves it naming exactly the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.panel_msg;
      LinearLayout panelMsg = ViewBindings.findChildViewById(rootView, id);
      if (panelMsg == null) {
        break missingId;
      }

      id = R.id.tasks;
      RecyclerView tasks = ViewBindings.findChildViewById(rootView, id);
      if (tasks == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ExitReadingLayoutPointBinding((ConstraintLayout) rootView, action, bg, content,
          msg, panelMsg, tasks, title);
    }
    // Reached only via break. For example, if action resolves but bg does not, the message ends in
    // the id/bg resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
