/*
 * Wraps the card list-item layout by holding typed references to its root and five required
 * children. Both inflate overloads build the tree from R.layout.my_layout_list_item_card and pass
 * it to bind, which finds each child by id and calls the private constructor. Callers that already
 * have the inflated view can call bind directly. Either way, a layout missing any of the ids fails
 * inside bind, so a returned instance always has all five fields set.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.CustomCountDowView;

import reader.changdu.com.reader.R;

public final class MyLayoutListItemCardBinding implements ViewBinding {
  /**
   * Root of the card; bind casts the supplied view to ConstraintLayout only after every child is
   * found, so a root of another type throws ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * CustomCountDowView found under R.id.bundleCdv; it is the first id bind tries, so when several
   * ids are absent the error names this one.
   */
  @NonNull
  public final CustomCountDowView bundleCdv;

  @NonNull
  public final TextView bundleDisTv;

  @NonNull
  public final ImageView bundleIcon;

  @NonNull
  public final TextView bundleTitle;

  @NonNull
  public final TextView bundleTitleTotal;

  private MyLayoutListItemCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomCountDowView bundleCdv, @NonNull TextView bundleDisTv,
      @NonNull ImageView bundleIcon, @NonNull TextView bundleTitle,
      @NonNull TextView bundleTitleTotal) {
    this.rootView = rootView;
    this.bundleCdv = bundleCdv;
    this.bundleDisTv = bundleDisTv;
    this.bundleIcon = bundleIcon;
    this.bundleTitle = bundleTitle;
    this.bundleTitleTotal = bundleTitleTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLayoutListItemCardBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // On a failed lookup, the break leaves id holding the id just tried, and the code after the
    // block turns it into a name. For example, if bundleCdv and bundleDisTv are found but
    // bundleIcon is not, id equals R.id.bundleIcon when the message is built.
    missingId: {
      id = R.id.bundleCdv;
      CustomCountDowView bundleCdv = ViewBindings.findChildViewById(rootView, id);
      if (bundleCdv == null) {
        break missingId;
      }

      id = R.id.bundleDisTv;
      TextView bundleDisTv = ViewBindings.findChildViewById(rootView, id);
      if (bundleDisTv == null) {
        break missingId;
      }

      id = R.id.bundleIcon;
      ImageView bundleIcon = ViewBindings.findChildViewById(rootView, id);
      if (bundleIcon == null) {
        break missingId;
      }

      id = R.id.bundleTitle;
      TextView bundleTitle = ViewBindings.findChildViewById(rootView, id);
      if (bundleTitle == null) {
        break missingId;
      }

      id = R.id.bundleTitleTotal;
      TextView bundleTitleTotal = ViewBindings.findChildViewById(rootView, id);
      if (bundleTitleTotal == null) {
        break missingId;
      }

      return new MyLayoutListItemCardBinding((ConstraintLayout) rootView, bundleCdv, bundleDisTv,
          bundleIcon, bundleTitle, bundleTitleTotal);
    }
    // getResourceName returns the id's full package:id/entry name for the message. A missing view
    // is reported by throwing rather than by returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MyLayoutListItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLayoutListItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so parent only supplies
    // layout params during inflation. Passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.my_layout_list_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
