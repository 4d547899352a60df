/*
 * Binds the store_search_bar layout, a LinearLayout root with one required TextView, either from a
 * fresh inflation or from an existing tree such as the include in StoreLayoutV3Binding.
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

public final class StoreSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchTip;

  /**
   * Called only from bind, after the text view is found.
   */
  private StoreSearchBarBinding(@NonNull LinearLayout rootView, @NonNull TextView searchTip) {
    this.rootView = rootView;
    this.searchTip = searchTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.store_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_tip;
      TextView searchTip = ViewBindings.findChildViewById(rootView, id);
      if (searchTip == null) {
        break missingId;
      }

      // The cast assumes the root element is a LinearLayout; otherwise it throws
      // ClassCastException.
      return new StoreSearchBarBinding((LinearLayout) rootView, searchTip);
    }
    // Reached only when search_tip is missing, so the message always names that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
