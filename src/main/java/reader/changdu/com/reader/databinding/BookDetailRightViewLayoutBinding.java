/*
 * Binds the book_detail_right_view_layout resource, a LinearLayout root containing a TextView, a
 * RelativeLayout and an ImageView, to final fields. Inflating builds the tree and calls bind. bind
 * finds batch_dis, batch_rl and btn_share in that order and throws on the first absent one. Every
 * field is assigned once in the private constructor and refers to a view inside the root returned
 * by getRoot.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BookDetailRightViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchDis;

  @NonNull
  public final RelativeLayout batchRl;

  @NonNull
  public final ImageView btnShare;

  private BookDetailRightViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchDis, @NonNull RelativeLayout batchRl, @NonNull ImageView btnShare) {
    this.rootView = rootView;
    this.batchDis = batchDis;
    this.batchRl = batchRl;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailRightViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailRightViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself; attaching is done by hand afterwards,
    // so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.book_detail_right_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailRightViewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so a failure reports exactly the first missing ID. If
    // batch_dis exists but batch_rl does not, btn_share is never searched for.
    missingId: {
      id = R.id.batch_dis;
      TextView batchDis = ViewBindings.findChildViewById(rootView, id);
      if (batchDis == null) {
        break missingId;
      }

      id = R.id.batch_rl;
      // The found view is assigned to a RelativeLayout variable, so the view with the batch_rl ID
      // must be that type; a different layout class there fails with ClassCastException.
      RelativeLayout batchRl = ViewBindings.findChildViewById(rootView, id);
      if (batchRl == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // Construction is reached only with all three children found, so a returned binding never
      // holds a null field.
      return new BookDetailRightViewLayoutBinding((LinearLayout) rootView, batchDis, batchRl,
          btnShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
