/*
 * Binds the views of the layout_eye layout to typed fields so callers reach them without repeated
 * lookups. Either inflate overload builds the view tree and passes it to bind, which resolves each
 * required child by id in a fixed order and either returns the binding or throws on the first
 * absent child. The root itself serves as eyeLayout, so that field and getRoot return the same
 * object.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutEyeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnListenGoto;

  /**
   * Same object as the root, not a separate child: bind fills it by casting rootView rather than
   * by an id lookup.
   */
  @NonNull
  public final RelativeLayout eyeLayout;

  @NonNull
  public final ImageView imgEye1;

  @NonNull
  public final ImageView imgEye2;

  @NonNull
  public final LinearLayout panelHite;

  @NonNull
  public final LinearLayout panelListenGoto;

  @NonNull
  public final LinearLayout toLine;

  private LayoutEyeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnListenGoto,
      @NonNull RelativeLayout eyeLayout, @NonNull ImageView imgEye1, @NonNull ImageView imgEye2,
      @NonNull LinearLayout panelHite, @NonNull LinearLayout panelListenGoto,
      @NonNull LinearLayout toLine) {
    this.rootView = rootView;
    this.btnListenGoto = btnListenGoto;
    this.eyeLayout = eyeLayout;
    this.imgEye1 = imgEye1;
    this.imgEye2 = imgEye2;
    this.panelHite = panelHite;
    this.panelListenGoto = panelListenGoto;
    this.toLine = toLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEyeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEyeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout parameters without attaching; attachment
    // happens just below, so a true attachToParent needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.layout_eye, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEyeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so when a break leaves this block, id names the
    // view that was not found; for example, a tree lacking img_eye_1 passes the first lookup,
    // breaks at the second, and the message names img_eye_1.
    missingId: {
      id = R.id.btn_listen_goto;
      Button btnListenGoto = ViewBindings.findChildViewById(rootView, id);
      if (btnListenGoto == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a RelativeLayout; this cast
      // is not reached when btn_listen_goto is absent.
      RelativeLayout eyeLayout = (RelativeLayout) rootView;

      id = R.id.img_eye_1;
      ImageView imgEye1 = ViewBindings.findChildViewById(rootView, id);
      if (imgEye1 == null) {
        break missingId;
      }

      id = R.id.img_eye_2;
      ImageView imgEye2 = ViewBindings.findChildViewById(rootView, id);
      if (imgEye2 == null) {
        break missingId;
      }

      id = R.id.panel_hite;
      LinearLayout panelHite = ViewBindings.findChildViewById(rootView, id);
      if (panelHite == null) {
        break missingId;
      }

      id = R.id.panel_listen_goto;
      LinearLayout panelListenGoto = ViewBindings.findChildViewById(rootView, id);
      if (panelListenGoto == null) {
        break missingId;
      }

      id = R.id.to_line;
      LinearLayout toLine = ViewBindings.findChildViewById(rootView, id);
      if (toLine == null) {
        break missingId;
      }

      return new LayoutEyeBinding((RelativeLayout) rootView, btnListenGoto, eyeLayout, imgEye1,
          imgEye2, panelHite, panelListenGoto, toLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
