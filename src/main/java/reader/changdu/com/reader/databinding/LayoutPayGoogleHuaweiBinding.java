/*
 * Binds the pay layout inflated below: a LinearLayout root with two FrameLayout panels and two
 * inner views, all found by id. inflate creates the tree detached, attaches it to the parent only
 * when asked, and then calls bind. bind checks the four ids in alphabetical order and builds the
 * binding only if all of them exist.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class LayoutPayGoogleHuaweiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout panelPayGoogle;

  @NonNull
  public final FrameLayout panelPayHuawei;

  /**
   * Typed as plain View, so the lookup accepts any view class under pay_google. Callers get only
   * the View API unless they cast.
   */
  @NonNull
  public final View payGoogle;

  @NonNull
  public final ImageView payHuawei;

  private LayoutPayGoogleHuaweiBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout panelPayGoogle, @NonNull FrameLayout panelPayHuawei,
      @NonNull View payGoogle, @NonNull ImageView payHuawei) {
    this.rootView = rootView;
    this.panelPayGoogle = panelPayGoogle;
    this.panelPayHuawei = panelPayHuawei;
    this.payGoogle = payGoogle;
    this.payHuawei = payHuawei;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayGoogleHuaweiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayGoogleHuaweiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view the LinearLayout root. When attachToParent is
    // true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_pay_google_huawei, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayGoogleHuaweiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.panel_pay_google;
      FrameLayout panelPayGoogle = ViewBindings.findChildViewById(rootView, id);
      if (panelPayGoogle == null) {
        break missingId;
      }

      id = R.id.panel_pay_huawei;
      FrameLayout panelPayHuawei = ViewBindings.findChildViewById(rootView, id);
      if (panelPayHuawei == null) {
        break missingId;
      }

      id = R.id.pay_google;
      // Unlike the other lookups, this one cannot fail on type, because every view is a View; only
      // a missing id stops it.
      View payGoogle = ViewBindings.findChildViewById(rootView, id);
      if (payGoogle == null) {
        break missingId;
      }

      id = R.id.pay_huawei;
      ImageView payHuawei = ViewBindings.findChildViewById(rootView, id);
      if (payHuawei == null) {
        break missingId;
      }

      // The panels come before the inner views both in the lookup order and in the argument list,
      // which matches the constructor's parameter order.
      return new LayoutPayGoogleHuaweiBinding((LinearLayout) rootView, panelPayGoogle, panelPayHuawei,
          payGoogle, payHuawei);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
