/*
 * Exposes the views of the book_comment_detail_comment layout as final fields: five numbered
 * TextViews, two LinearLayout groups and a childMore TextView, all under a LinearLayout root.
 * Inflating creates the tree and passes it to bind, which resolves the eight children in
 * declaration order and fails on the first one that is absent. The returned binding holds direct
 * references, so later reads do no searching, and getRoot returns the same LinearLayout that was
 * bound.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BookCommentDetailCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView child1;

  @NonNull
  public final TextView child2;

  @NonNull
  public final TextView child3;

  @NonNull
  public final TextView child4;

  @NonNull
  public final TextView child5;

  @NonNull
  public final LinearLayout childGroup;

  @NonNull
  public final LinearLayout childGroupRoot;

  @NonNull
  public final TextView childMore;

  private BookCommentDetailCommentBinding(@NonNull LinearLayout rootView, @NonNull TextView child1,
      @NonNull TextView child2, @NonNull TextView child3, @NonNull TextView child4,
      @NonNull TextView child5, @NonNull LinearLayout childGroup,
      @NonNull LinearLayout childGroupRoot, @NonNull TextView childMore) {
    this.rootView = rootView;
    this.child1 = child1;
    this.child2 = child2;
    this.child3 = child3;
    this.child4 = child4;
    this.child5 = child5;
    this.childGroup = childGroup;
    this.childGroupRoot = childGroupRoot;
    this.childMore = childMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookCommentDetailCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCommentDetailCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the returned view is its own root; a true
    // attachToParent then adds it manually, which requires a non-null parent.
    View root = inflater.inflate(R.layout.book_comment_detail_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCommentDetailCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block exits early on the first missing child, leaving id set to that child's
    // resource. If child_3 is absent, child_1 and child_2 have already been found, and the error
    // reports child_3.
    missingId: {
      id = R.id.child_1;
      TextView child1 = ViewBindings.findChildViewById(rootView, id);
      if (child1 == null) {
        break missingId;
      }

      id = R.id.child_2;
      TextView child2 = ViewBindings.findChildViewById(rootView, id);
      if (child2 == null) {
        break missingId;
      }

      id = R.id.child_3;
      TextView child3 = ViewBindings.findChildViewById(rootView, id);
      if (child3 == null) {
        break missingId;
      }

      id = R.id.child_4;
      TextView child4 = ViewBindings.findChildViewById(rootView, id);
      if (child4 == null) {
        break missingId;
      }

      id = R.id.child_5;
      TextView child5 = ViewBindings.findChildViewById(rootView, id);
      if (child5 == null) {
        break missingId;
      }

      // childGroup and childGroupRoot are both searched among the root's children, so neither ID
      // may sit on the root view itself, or the lookup returns null and bind throws.
      id = R.id.child_group;
      LinearLayout childGroup = ViewBindings.findChildViewById(rootView, id);
      if (childGroup == null) {
        break missingId;
      }

      id = R.id.child_group_root;
      LinearLayout childGroupRoot = ViewBindings.findChildViewById(rootView, id);
      if (childGroupRoot == null) {
        break missingId;
      }

      id = R.id.child_more;
      TextView childMore = ViewBindings.findChildViewById(rootView, id);
      if (childMore == null) {
        break missingId;
      }

      // This is reached only after all eight lookups return non-null. The cast assumes the
      // layout's root is a LinearLayout.
      return new BookCommentDetailCommentBinding((LinearLayout) rootView, child1, child2, child3,
          child4, child5, childGroup, childGroupRoot, childMore);
    }
    // The message uses the full resource name for the failing ID, so it identifies the exact entry
    // that is absent from the inflated tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
