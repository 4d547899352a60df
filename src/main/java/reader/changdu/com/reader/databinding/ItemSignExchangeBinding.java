/*
 * Holds the inflated item_sign_exchange root and nothing else; bind makes no id lookups, so an
 * absent child cannot make it fail, and it only needs the root to be a LinearLayout.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Binds item_sign_exchange, one shop item of a sign-exchange page.
 */
public final class ItemSignExchangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSignExchangeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root rather than the parent; a true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(reader.changdu.com.reader.R.layout.item_sign_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignExchangeBinding bind(@NonNull View rootView) {
    // A root of any other type throws ClassCastException here.
    return new ItemSignExchangeBinding((LinearLayout) rootView);
  }
}
