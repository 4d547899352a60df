/*
 * Binds the page_item_newer_preview_msg layout: a LinearLayout root with one required TextView,
 * remark. Both inflate overloads end in bind, which either returns a complete binding or throws
 * naming the missing id.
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

/**
 * reader.changdu.com.reader.R.layout.page_item_newer_preview_msg
 */
public final class PageItemNewerPreviewMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView remark;

  private PageItemNewerPreviewMsgBinding(@NonNull LinearLayout rootView,
      @NonNull TextView remark) {
    this.rootView = rootView;
    this.remark = remark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageItemNewerPreviewMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageItemNewerPreviewMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs first; the parent, when given, only provides
    // layout params at this point.
    View root = inflater.inflate(reader.changdu.com.reader.R.layout.page_item_newer_preview_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageItemNewerPreviewMsgBinding bind(@NonNull View rootView) {
    // A null result means the layout has no view with id remark, and the next lines turn that into
    // an exception.
    TextView remark = ViewBindings.findChildViewById(rootView, R.id.remark);
    if (remark == null) {
      // The exception text uses the resource name instead of the raw integer id.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.remark)));
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new PageItemNewerPreviewMsgBinding((LinearLayout) rootView, remark);
  }
}
