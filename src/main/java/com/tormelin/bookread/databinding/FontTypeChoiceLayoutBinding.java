/*
 * Binds the font_type_choice_layout layout, a LinearLayout root that holds a ListView and a title
 * TextView, to typed references. inflate produces the root, and bind looks up fontTypeList and
 * then titleFontStyle. It returns a populated instance, or throws if either view is absent.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class FontTypeChoiceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView fontTypeList;

  @NonNull
  public final TextView titleFontStyle;

  private FontTypeChoiceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ListView fontTypeList, @NonNull TextView titleFontStyle) {
    this.rootView = rootView;
    this.fontTypeList = fontTypeList;
    this.titleFontStyle = titleFontStyle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontTypeChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root is inflated on its own and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontTypeChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.font_type_choice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontTypeChoiceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the constructor call and falls through to the error path, with id naming the
    // missing view. If the list is absent, the title is never looked up.
    missingId: {
      id = R.id.font_type_list;
      ListView fontTypeList = ViewBindings.findChildViewById(rootView, id);
      if (fontTypeList == null) {
        break missingId;
      }

      id = R.id.title_font_style;
      TextView titleFontStyle = ViewBindings.findChildViewById(rootView, id);
      if (titleFontStyle == null) {
        break missingId;
      }

      return new FontTypeChoiceLayoutBinding((LinearLayout) rootView, fontTypeList,
          titleFontStyle);
    }
    // getResourceName expands the int id into its package:type/entry form, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
