/*
 * Binds the layout_permission layout, a LinearLayout root with seven TextViews: two buttons, three
 * hint texts and two titles. Both inflate overloads lead into bind, which looks up each TextView
 * by id in a fixed order and builds the binding only once all seven are found. Because the
 * constructor is private, every instance holds seven non-null views. A missing id ends in a
 * NullPointerException naming the first absent view, never in a partly filled object.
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

public final class LayoutPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite the name, button1 and button2 are typed as TextView, so the layout may declare them as
   * TextView or any subclass such as Button.
   */
  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final TextView hintAction;

  @NonNull
  public final TextView hintPhone;

  @NonNull
  public final TextView hintSd;

  @NonNull
  public final TextView titlePhone;

  @NonNull
  public final TextView titleSd;

  /**
   * Private; reached only from bind after its null checks.
   */
  private LayoutPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView button1,
      @NonNull TextView button2, @NonNull TextView hintAction, @NonNull TextView hintPhone,
      @NonNull TextView hintSd, @NonNull TextView titlePhone, @NonNull TextView titleSd) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.hintAction = hintAction;
    this.hintPhone = hintPhone;
    this.hintSd = hintSd;
    this.titlePhone = titlePhone;
    this.titleSd = titleSd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout parameters; addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first child view that is missing.
    int id;
    missingId: {
      // For example, if hint_phone is the only absent id, the first three lookups succeed, id
      // becomes R.id.hint_phone, and the break skips the remaining lookups.
      id = R.id.button1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.hint_action;
      TextView hintAction = ViewBindings.findChildViewById(rootView, id);
      if (hintAction == null) {
        break missingId;
      }

      id = R.id.hint_phone;
      TextView hintPhone = ViewBindings.findChildViewById(rootView, id);
      if (hintPhone == null) {
        break missingId;
      }

      id = R.id.hint_sd;
      TextView hintSd = ViewBindings.findChildViewById(rootView, id);
      if (hintSd == null) {
        break missingId;
      }

      id = R.id.title_phone;
      TextView titlePhone = ViewBindings.findChildViewById(rootView, id);
      if (titlePhone == null) {
        break missingId;
      }

      id = R.id.title_sd;
      TextView titleSd = ViewBindings.findChildViewById(rootView, id);
      if (titleSd == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another type throws ClassCastException here.
      return new LayoutPermissionBinding((LinearLayout) rootView, button1, button2, hintAction,
          hintPhone, hintSd, titlePhone, titleSd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
