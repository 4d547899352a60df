/*
 * Binds the layout_app_score layout, a ConstraintLayout root with a nested ConstraintLayout, an
 * EditText, a Group, an ImageView, two RecyclerViews and several TextViews. inflate creates the
 * tree and passes the root to bind, which walks the child ids in a fixed order, throwing
 * NullPointerException for the first one absent. Two fields need care: content is the root view
 * itself, while root is a separate descendant with the id root, so getRoot and the root field
 * return different views.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutAppScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonus;

  /**
   * Same object as rootView; bind assigns it by cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final EditText edit;

  /**
   * A ConstraintLayout Group: changing its visibility applies to the views it references rather
   * than to a view of its own.
   */
  @NonNull
  public final Group groupEditHint;

  @NonNull
  public final ImageView iconHint;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView send;

  @NonNull
  public final TextView skip;

  @NonNull
  public final RecyclerView stars;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final RecyclerView tags;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtHint;

  private LayoutAppScoreBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bonus,
      @NonNull ConstraintLayout content, @NonNull EditText edit, @NonNull Group groupEditHint,
      @NonNull ImageView iconHint, @NonNull ConstraintLayout root, @NonNull TextView send,
      @NonNull TextView skip, @NonNull RecyclerView stars, @NonNull TextView subTitle,
      @NonNull RecyclerView tags, @NonNull TextView title, @NonNull TextView txtHint) {
    this.rootView = rootView;
    this.bonus = bonus;
    this.content = content;
    this.edit = edit;
    this.groupEditHint = groupEditHint;
    this.iconHint = iconHint;
    this.root = root;
    this.send = send;
    this.skip = skip;
    this.stars = stars;
    this.subTitle = subTitle;
    this.tags = tags;
    this.title = title;
    this.txtHint = txtHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_app_score, parent, false);
    // With attachToParent true, a null parent makes addView throw after inflation has already
    // happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppScoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bonus;
      TextView bonus = ViewBindings.findChildViewById(rootView, id);
      if (bonus == null) {
        break missingId;
      }

      // content needs no lookup or null check because it is the root; the cast runs here, so a
      // root of another type fails with ClassCastException before edit and the later ids are
      // checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.group_edit_hint;
      Group groupEditHint = ViewBindings.findChildViewById(rootView, id);
      if (groupEditHint == null) {
        break missingId;
      }

      id = R.id.icon_hint;
      ImageView iconHint = ViewBindings.findChildViewById(rootView, id);
      if (iconHint == null) {
        break missingId;
      }

      // findChildViewById searches the children of rootView, not rootView itself, so this id has
      // to sit on a descendant for the lookup to succeed.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.stars;
      RecyclerView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tags;
      RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txt_hint;
      TextView txtHint = ViewBindings.findChildViewById(rootView, id);
      if (txtHint == null) {
        break missingId;
      }

      // content and rootView are the same object passed twice; the rest arrive in the order of the
      // constructor's parameters.
      return new LayoutAppScoreBinding((ConstraintLayout) rootView, bonus, content, edit,
          groupEditHint, iconHint, root, send, skip, stars, subTitle, tags, title, txtHint);
    }
    // For example, if only txt_hint is missing, all eleven earlier lookups succeed and id is
    // R.id.txt_hint here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
