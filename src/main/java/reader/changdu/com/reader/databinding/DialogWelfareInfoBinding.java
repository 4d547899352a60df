/*
 * Binds the seven views of dialog_welfare_info to typed fields under a FrameLayout root: a
 * LinearLayout, four text views and two image views. Callers get an instance either from an
 * inflate overload or from bind on an existing root. The overloads inflate the layout detached,
 * optionally add it to a parent, and then call bind. bind searches the ids in declaration order
 * and gives up at the first one that yields null, throwing a NullPointerException that names it.
 * Otherwise it returns a holder with all fields set.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class DialogWelfareInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView dayRemark;

  @NonNull
  public final ImageView imgUrl;

  @NonNull
  public final ImageView imgUrlTop;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView title;

  private DialogWelfareInfoBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bg,
      @NonNull TextView btn, @NonNull TextView dayRemark, @NonNull ImageView imgUrl,
      @NonNull ImageView imgUrlTop, @NonNull TextView remark, @NonNull TextView title) {
    this.rootView = rootView;
    this.bg = bg;
    this.btn = btn;
    this.dayRemark = dayRemark;
    this.imgUrl = imgUrl;
    this.imgUrlTop = imgUrlTop;
    this.remark = remark;
    this.title = title;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWelfareInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is neither attached nor given parent layout params, so the caller must
    // place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWelfareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. Adding to it is a separate step that
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_welfare_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWelfareInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With seven lookups the failure message still names just one id. If img_url and title are
      // both missing, the exception reports img_url because it is searched first.
      id = R.id.bg;
      LinearLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.dayRemark;
      TextView dayRemark = ViewBindings.findChildViewById(rootView, id);
      if (dayRemark == null) {
        break missingId;
      }

      id = R.id.img_url;
      ImageView imgUrl = ViewBindings.findChildViewById(rootView, id);
      if (imgUrl == null) {
        break missingId;
      }

      id = R.id.img_url_top;
      ImageView imgUrlTop = ViewBindings.findChildViewById(rootView, id);
      if (imgUrlTop == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      // The lookup is scoped to rootView, so an id shared with other layouts resolves to this
      // layout's own view.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The unchecked cast fails with ClassCastException
      // if the root is not a FrameLayout.
      return new DialogWelfareInfoBinding((FrameLayout) rootView, bg, btn, dayRemark, imgUrl,
          imgUrlTop, remark, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
