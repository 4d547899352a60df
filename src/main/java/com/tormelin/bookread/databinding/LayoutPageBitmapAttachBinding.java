/*
 * Gives typed access to a layout_page_bitmap_attach tree whose root is a PagebitmapAttachView and
 * which has one required child, charge_buy_now_float_stub. inflate builds the tree and hands it to
 * bind, which checks for that child before casting the root and building the binding.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.textpanel.PagebitmapAttachView;
import com.tormelin.frame.inflate.AsyncViewStub;

public final class LayoutPageBitmapAttachBinding implements ViewBinding {
  @NonNull
  private final PagebitmapAttachView rootView;

  @NonNull
  public final AsyncViewStub chargeBuyNowFloatStub;

  private LayoutPageBitmapAttachBinding(@NonNull PagebitmapAttachView rootView,
      @NonNull AsyncViewStub chargeBuyNowFloatStub) {
    this.rootView = rootView;
    this.chargeBuyNowFloatStub = chargeBuyNowFloatStub;
  }

  @Override
  @NonNull
  public PagebitmapAttachView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageBitmapAttachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageBitmapAttachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; a true attachToParent adds the root afterwards and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_page_bitmap_attach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPageBitmapAttachBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.charge_buy_now_float_stub;
      AsyncViewStub chargeBuyNowFloatStub = ViewBindings.findChildViewById(rootView, id);
      if (chargeBuyNowFloatStub == null) {
        break missingId;
      }

      // Runs only after the stub is found; the root must be a PagebitmapAttachView or the cast
      // throws.
      return new LayoutPageBitmapAttachBinding((PagebitmapAttachView) rootView, chargeBuyNowFloatStub);
    }
    // The sole lookup failed, so id is charge_buy_now_float_stub and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
