/*
 * Binds read_end_header_layout, whose ConstraintLayout root holds seven required children: a
 * ViewStub, a plain View, a TextView, two LinearLayout groups and two Space views. inflate
 * produces the tree and defers to bind, which looks the children up in field order and builds the
 * binding only when all seven are present. The fields are final and set at bind time, so they keep
 * pointing at the same view objects for the life of the binding.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ReadEndHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the stub itself. Once ViewStub.inflate replaces the stub in its parent with the
   * inflated layout, this field still points at the detached stub, so the inflated views have to
   * be taken from the value inflate returns.
   */
  @NonNull
  public final ViewStub addChapterGroup;

  @NonNull
  public final View bgView;

  @NonNull
  public final TextView bookStatus;

  @NonNull
  public final LinearLayout commentGroup;

  @NonNull
  public final Space middle;

  @NonNull
  public final Space statusHeightView;

  @NonNull
  public final LinearLayout storeGroup;

  private ReadEndHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub addChapterGroup, @NonNull View bgView, @NonNull TextView bookStatus,
      @NonNull LinearLayout commentGroup, @NonNull Space middle, @NonNull Space statusHeightView,
      @NonNull LinearLayout storeGroup) {
    this.rootView = rootView;
    this.addChapterGroup = addChapterGroup;
    this.bgView = bgView;
    this.bookStatus = bookStatus;
    this.commentGroup = commentGroup;
    this.middle = middle;
    this.statusHeightView = statusHeightView;
    this.storeGroup = storeGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadEndHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadEndHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params for the root. Adding to it is done separately so that bind
    // receives the ConstraintLayout root, and a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.read_end_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadEndHeaderLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.add_chapter_group;
      // The declared type is checked at this assignment, so a child with this id that is not a
      // ViewStub fails with ClassCastException rather than being reported as missing.
      ViewStub addChapterGroup = ViewBindings.findChildViewById(rootView, id);
      if (addChapterGroup == null) {
        break missingId;
      }

      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.book_status;
      TextView bookStatus = ViewBindings.findChildViewById(rootView, id);
      if (bookStatus == null) {
        break missingId;
      }

      id = R.id.comment_group;
      LinearLayout commentGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentGroup == null) {
        break missingId;
      }

      id = R.id.middle;
      Space middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.status_height_view;
      Space statusHeightView = ViewBindings.findChildViewById(rootView, id);
      if (statusHeightView == null) {
        break missingId;
      }

      id = R.id.store_group;
      LinearLayout storeGroup = ViewBindings.findChildViewById(rootView, id);
      if (storeGroup == null) {
        break missingId;
      }

      return new ReadEndHeaderLayoutBinding((ConstraintLayout) rootView, addChapterGroup, bgView,
          bookStatus, commentGroup, middle, statusHeightView, storeGroup);
    }
    // For example, if comment_group is absent, then add_chapter_group, bg_view and book_status
    // have already matched, id equals R.id.comment_group, and middle, status_height_view and
    // store_group are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
