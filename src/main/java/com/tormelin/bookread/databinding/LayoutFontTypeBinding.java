/*
 * Holds typed references to the three required children of the layout_font_type layout and to its
 * LinearLayout root. The inflate overloads build the tree and delegate to bind, which fetches
 * layout_middle_font, navigationBar and scheme_font in that order and constructs the binding only
 * when all three are present.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.NavigationBar;

public final class LayoutFontTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutMiddleFont;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final GridView schemeFont;

  private LayoutFontTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMiddleFont, @NonNull NavigationBar navigationBar,
      @NonNull GridView schemeFont) {
    this.rootView = rootView;
    this.layoutMiddleFont = layoutMiddleFont;
    this.navigationBar = navigationBar;
    this.schemeFont = schemeFont;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFontTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFontTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the optional parent contributes only layout parameters; when
    // attachToParent is true the view is added explicitly, and a null parent then fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_font_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFontTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_middle_font;
      LinearLayout layoutMiddleFont = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddleFont == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.scheme_font;
      GridView schemeFont = ViewBindings.findChildViewById(rootView, id);
      if (schemeFont == null) {
        break missingId;
      }

      // Assumes the layout's top element is a LinearLayout; any other root raises
      // ClassCastException here.
      return new LayoutFontTypeBinding((LinearLayout) rootView, layoutMiddleFont, navigationBar,
          schemeFont);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null; if only
    // the grid is absent, the message carries the scheme_font resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
