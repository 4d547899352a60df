/*
 * Binds the bookshelf recommendation strip: a LinearLayout root with one TextBannerView child,
 * reached through recommendTv. Both inflate overloads end in bind. bind requires that child and
 * throws with its resource name if the layout lacks it.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.TextBannerView;

import reader.changdu.com.reader.R;

public final class BookShelfRecommendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextBannerView recommendTv;

  private BookShelfRecommendLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextBannerView recommendTv) {
    this.rootView = rootView;
    this.recommendTv = recommendTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookShelfRecommendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookShelfRecommendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot false keeps the returned view as the
    // inflated root. The optional attach is done below.
    View root = inflater.inflate(R.layout.book_shelf_recommend_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookShelfRecommendLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so reaching the throw means recommend_tv was not found under the
    // root.
    missingId: {
      id = R.id.recommend_tv;
      TextBannerView recommendTv = ViewBindings.findChildViewById(rootView, id);
      if (recommendTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and a root of another type throws ClassCastException.
      return new BookShelfRecommendLayoutBinding((LinearLayout) rootView, recommendTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
