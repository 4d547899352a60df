/*
 * Wraps the card_title_item layout, and the binding exposes only the root LinearLayout. Since bind
 * looks up no children, any LinearLayout passed in is accepted.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import reader.changdu.com.reader.R;

public final class CardTitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CardTitleItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the inflater never attaches the view, so bind receives the root
    // itself; addView does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardTitleItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only validation. A null view throws
    // NullPointerException with the message rootView instead of failing at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new CardTitleItemBinding((LinearLayout) rootView);
  }
}
