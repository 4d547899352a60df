/*
 * Binds card_desc_item to its LinearLayout root, one TextView and three plain View children, all
 * found by id. inflate creates the tree and bind checks all four ids in order before building the
 * object. If an id is missing, bind throws a NullPointerException naming the first one it could
 * not find.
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

public final class CardDescItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  /**
   * leftPoint, minPoint and rightPoint are typed as plain View, so any view class under those ids
   * satisfies bind. Without a cast, only View methods are available on them.
   */
  @NonNull
  public final View leftPoint;

  @NonNull
  public final View minPoint;

  @NonNull
  public final View rightPoint;

  private CardDescItemBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull View leftPoint, @NonNull View minPoint, @NonNull View rightPoint) {
    this.rootView = rootView;
    this.desc = desc;
    this.leftPoint = leftPoint;
    this.minPoint = minPoint;
    this.rightPoint = rightPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDescItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDescItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the inflated root rather than the parent. Attaching,
    // when requested, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_desc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDescItemBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id keeps the failed lookup. For example, in a layout without min_point, desc and
    // left_point are found, the block stops at min_point, and right_point is never searched.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.left_point;
      View leftPoint = ViewBindings.findChildViewById(rootView, id);
      if (leftPoint == null) {
        break missingId;
      }

      id = R.id.min_point;
      View minPoint = ViewBindings.findChildViewById(rootView, id);
      if (minPoint == null) {
        break missingId;
      }

      id = R.id.right_point;
      View rightPoint = ViewBindings.findChildViewById(rootView, id);
      if (rightPoint == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CardDescItemBinding((LinearLayout) rootView, desc, leftPoint, minPoint,
          rightPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
