/*
 * Binds the list_item_credit_task layout, a LinearLayout root holding an image and four text
 * views. The two inflate overloads differ only in whether a parent supplies layout params and
 * receives the new view, and both end in bind. bind checks the five children in the order action,
 * imageView, progress, subTitle, text, and reports only the first one that is absent. A successful
 * call returns a binding whose final fields all refer to views inside the given root.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

/**
 * getRoot returns this field, so callers receive the concrete LinearLayout.
 */
public final class ListItemCreditTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView progress;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView text;

  /**
   * Private, so only bind can build an instance, after every lookup has succeeded.
   */
  private ListItemCreditTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView action,
      @NonNull ImageView imageView, @NonNull TextView progress, @NonNull TextView subTitle,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.action = action;
    this.imageView = imageView;
    this.progress = progress;
    this.subTitle = subTitle;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCreditTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCreditTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given, but attaching is deferred to addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_credit_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCreditTaskBinding bind(@NonNull View rootView) {
    int id;
    // Lookups search the root's descendants. If both progress and text are missing, the break
    // happens at progress, so only that id appears in the message.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout.
      return new ListItemCreditTaskBinding((LinearLayout) rootView, action, imageView, progress,
          subTitle, text);
    }
    // The resource name takes the form package:id/entry, so the message shows the layout's id name
    // rather than the Java field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
