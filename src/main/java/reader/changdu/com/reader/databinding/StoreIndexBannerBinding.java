/*
 * Binds R.layout.store_index_banner, whose root view is itself a ConvenientBanner, so there are no
 * child lookups. rootView and convenientBanner refer to the same object. Callers can therefore
 * reach the banner either through getRoot or through the named field.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bigkoo.convenientbanner.ConvenientBanner;

import reader.changdu.com.reader.R;

public final class StoreIndexBannerBinding implements ViewBinding {
  @NonNull
  private final ConvenientBanner rootView;

  @NonNull
  public final ConvenientBanner convenientBanner;

  private StoreIndexBannerBinding(@NonNull ConvenientBanner rootView,
      @NonNull ConvenientBanner convenientBanner) {
    this.rootView = rootView;
    this.convenientBanner = convenientBanner;
  }

  @Override
  @NonNull
  public ConvenientBanner getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreIndexBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreIndexBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, while attaching happens only through the addView below when
    // attachToParent is true. In that case parent must not be null.
    View root = inflater.inflate(R.layout.store_index_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreIndexBannerBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is what rejects a null root. It
    // throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched for, so a root that is not a ConvenientBanner throws
    // ClassCastException here.
    ConvenientBanner convenientBanner = (ConvenientBanner) rootView;

    return new StoreIndexBannerBinding((ConvenientBanner) rootView, convenientBanner);
  }
}
