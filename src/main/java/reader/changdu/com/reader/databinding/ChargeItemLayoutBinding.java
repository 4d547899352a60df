/*
 * Gives typed access to the four TextViews of charge_item_layout (corner, title and two subtitles)
 * under a RelativeLayout root. The one-argument inflate builds a detached view, and the
 * three-argument form can also add it to a parent. Either way, bind checks every child ID before
 * construction, so a returned binding never holds a null view.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ChargeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView corner;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView subTitle2;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private so instances come only from bind, which guarantees that every
   * argument was found.
   */
  private ChargeItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView corner,
      @NonNull TextView subTitle, @NonNull TextView subTitle2, @NonNull TextView title) {
    this.rootView = rootView;
    this.corner = corner;
    this.subTitle = subTitle;
    this.subTitle2 = subTitle2;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true and a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.charge_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order corner, sub_title, sub_title2, title. The first null breaks out
    // with id still set to that lookup. For example, a layout lacking only sub_title2 reports
    // sub_title2, and title is never checked.
    missingId: {
      id = R.id.corner;
      TextView corner = ViewBindings.findChildViewById(rootView, id);
      if (corner == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.sub_title2;
      TextView subTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ChargeItemLayoutBinding((RelativeLayout) rootView, corner, subTitle, subTitle2,
          title);
    }
    // getResourceName returns the package:type/entry form, and it throws
    // Resources.NotFoundException if id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
