/*
 * Binds layout_search_top_book: a LinearLayout root with a RoundedImageView, a ConnerMarkView, a
 * TextView and a plain View, each held in a final field. Both inflate overloads end in bind, which
 * checks cover, mark_view, name and status in that order and stops at the first one that is
 * missing.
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

import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.tormelin.reader.view.ConnerMarkView;

import reader.changdu.com.reader.R;

public final class LayoutSearchTopBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final ConnerMarkView markView;

  @NonNull
  public final TextView name;

  @NonNull
  public final View status;

  private LayoutSearchTopBookBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView cover, @NonNull ConnerMarkView markView, @NonNull TextView name,
      @NonNull View status) {
    this.rootView = rootView;
    this.cover = cover;
    this.markView = markView;
    this.name = name;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchTopBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchTopBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root rather than the parent;
    // attaching by hand afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_search_top_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchTopBookBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cover;
      // The generic result is cast to RoundedImageView at this assignment, so a cover element of
      // another class throws ClassCastException here rather than reaching the missing-id error.
      RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.mark_view;
      ConnerMarkView markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a LinearLayout for the
      // cast.
      return new LayoutSearchTopBookBinding((LinearLayout) rootView, cover, markView, name, status);
    }
    // If cover and mark_view are found but name is not, id is R.id.name here, the message ends
    // with its resource name, and status is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
