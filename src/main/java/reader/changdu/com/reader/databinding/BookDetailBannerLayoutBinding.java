/*
 * Wraps the book_detail_banner_layout resource, a LinearLayout root containing one
 * RoundedImageView, in a binding with two fields. bind searches only for the image. The
 * bannerGroup field is the root view itself, so bannerGroup and getRoot return the same object.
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

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class BookDetailBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView banner;

  @NonNull
  public final LinearLayout bannerGroup;

  private BookDetailBannerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView banner, @NonNull LinearLayout bannerGroup) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerGroup = bannerGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's root rather than the parent; attaching happens
    // afterwards, only when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.book_detail_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailBannerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The only lookup is banner, so the failure path can name nothing but the banner ID.
    missingId: {
      id = R.id.banner;
      RoundedImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // The child lookup searches below the root, so the root cannot be found by its own ID; it is
      // taken by cast instead, which is why this step never breaks to the failure path.
      LinearLayout bannerGroup = (LinearLayout) rootView;

      return new BookDetailBannerLayoutBinding((LinearLayout) rootView, banner, bannerGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
