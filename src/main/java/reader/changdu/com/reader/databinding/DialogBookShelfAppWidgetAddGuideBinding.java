/*
 * Binds the views of the dialog_book_shelf_app_widget_add_guide layout to typed fields: two
 * images, three text views and a plain mask view. Both inflate overloads create the root without
 * attaching it during inflation, optionally add it to the parent afterwards, and then pass it to
 * bind. bind resolves the six children in a fixed order and returns a holder only if every one
 * exists. The first absent id ends the lookup and is reported in a NullPointerException. The root
 * is cast to FrameLayout, so a different root type fails with a ClassCastException.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class DialogBookShelfAppWidgetAddGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class declared under this id satisfies the assignment in
   * bind.
   */
  @NonNull
  public final View viewPreviewMask;

  private DialogBookShelfAppWidgetAddGuideBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivPreview, @NonNull TextView tvAdd,
      @NonNull TextView tvOther, @NonNull TextView tvTitle, @NonNull View viewPreviewMask) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivPreview = ivPreview;
    this.tvAdd = tvAdd;
    this.tvOther = tvOther;
    this.tvTitle = tvTitle;
    this.viewPreviewMask = viewPreviewMask;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBookShelfAppWidgetAddGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must place the returned root in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBookShelfAppWidgetAddGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from the
    // parent without adding the view. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_book_shelf_app_widget_add_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBookShelfAppWidgetAddGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step records the id before looking it up, so when a view is missing the code below
      // reports that id. Views listed after it are never searched.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_previewMask;
      View viewPreviewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewPreviewMask == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, which matches the @NonNull promises
      // on the fields.
      return new DialogBookShelfAppWidgetAddGuideBinding((FrameLayout) rootView, ivClose, ivPreview,
          tvAdd, tvOther, tvTitle, viewPreviewMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
