/*
 * Binds book_detail_similar_group_layout, a LinearLayout root holding two TextViews, a
 * LinearLayout and four included layouts that all use BookDetailSimilarBookLayoutBinding. bind
 * finds each id in order. For each of the four included slots it finds the include's root view and
 * wraps it in that nested binding straight away, so the parent carries four ready child bindings
 * rather than raw views. Any missing id ends the walk with a NullPointerException naming it.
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

public final class BookDetailSimilarGroupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView refreshTv;

  /**
   * similar1 to similar4 each hold a separate nested binding over a different included root,
   * though all four share one layout type.
   */
  @NonNull
  public final BookDetailSimilarBookLayoutBinding similar1;

  @NonNull
  public final BookDetailSimilarBookLayoutBinding similar2;

  @NonNull
  public final BookDetailSimilarBookLayoutBinding similar3;

  @NonNull
  public final BookDetailSimilarBookLayoutBinding similar4;

  @NonNull
  public final LinearLayout similarGroup;

  @NonNull
  public final TextView similarTitle;

  /**
   * The four nested bindings share a type, so argument order alone decides which slot each field
   * refers to.
   */
  private BookDetailSimilarGroupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView refreshTv, @NonNull BookDetailSimilarBookLayoutBinding similar1,
      @NonNull BookDetailSimilarBookLayoutBinding similar2,
      @NonNull BookDetailSimilarBookLayoutBinding similar3,
      @NonNull BookDetailSimilarBookLayoutBinding similar4,
      @NonNull LinearLayout similarGroup, @NonNull TextView similarTitle) {
    this.rootView = rootView;
    this.refreshTv = refreshTv;
    this.similar1 = similar1;
    this.similar2 = similar2;
    this.similar3 = similar3;
    this.similar4 = similar4;
    this.similarGroup = similarGroup;
    this.similarTitle = similarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailSimilarGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailSimilarGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below; parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.book_detail_similar_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailSimilarGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if refresh_tv and similar1 exist but similar2 does not, id is R.id.similar2 at
      // the break and the nested binding already built for similar1 is dropped.
      id = R.id.refresh_tv;
      TextView refreshTv = ViewBindings.findChildViewById(rootView, id);
      if (refreshTv == null) {
        break missingId;
      }

      id = R.id.similar1;
      View similar1 = ViewBindings.findChildViewById(rootView, id);
      if (similar1 == null) {
        break missingId;
      }
      // The nested bind runs as soon as similar1 is found, before similar2 is looked up.
      BookDetailSimilarBookLayoutBinding binding_similar1 = BookDetailSimilarBookLayoutBinding.bind(similar1);

      id = R.id.similar2;
      View similar2 = ViewBindings.findChildViewById(rootView, id);
      if (similar2 == null) {
        break missingId;
      }
      BookDetailSimilarBookLayoutBinding binding_similar2 = BookDetailSimilarBookLayoutBinding.bind(similar2);

      id = R.id.similar3;
      View similar3 = ViewBindings.findChildViewById(rootView, id);
      if (similar3 == null) {
        break missingId;
      }
      BookDetailSimilarBookLayoutBinding binding_similar3 = BookDetailSimilarBookLayoutBinding.bind(similar3);

      id = R.id.similar4;
      View similar4 = ViewBindings.findChildViewById(rootView, id);
      if (similar4 == null) {
        break missingId;
      }
      BookDetailSimilarBookLayoutBinding binding_similar4 = BookDetailSimilarBookLayoutBinding.bind(similar4);

      id = R.id.similar_group;
      LinearLayout similarGroup = ViewBindings.findChildViewById(rootView, id);
      if (similarGroup == null) {
        break missingId;
      }

      id = R.id.similar_title;
      TextView similarTitle = ViewBindings.findChildViewById(rootView, id);
      if (similarTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which must be its actual class.
      return new BookDetailSimilarGroupLayoutBinding((LinearLayout) rootView, refreshTv,
          binding_similar1, binding_similar2, binding_similar3, binding_similar4, similarGroup,
          similarTitle);
    }
    // Only a break reaches this point, and the id it left in place is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
