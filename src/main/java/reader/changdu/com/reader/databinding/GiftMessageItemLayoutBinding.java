/*
 * Holds typed references to the views of the gift_message_item_layout resource, so callers can
 * reach them without repeated id lookups. Either inflate overload builds the view tree and hands
 * it to bind. bind resolves five child views by id in a fixed order and builds the holder only
 * when every one is present; otherwise it throws, naming the first id it could not find.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.TextViewAdapterItalic;

import reader.changdu.com.reader.R;

public final class GiftMessageItemLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree: the same view passed to bind, visible to callers only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final TextViewAdapterItalic giftName;

  @NonNull
  public final ImageView img;

  @NonNull
  public final Space rightSpace;

  @NonNull
  public final TextViewAdapterItalic userName;

  private GiftMessageItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull TextViewAdapterItalic giftName, @NonNull ImageView img, @NonNull Space rightSpace,
      @NonNull TextViewAdapterItalic userName) {
    this.rootView = rootView;
    this.bg = bg;
    this.giftName = giftName;
    this.img = img;
    this.rightSpace = rightSpace;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftMessageItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftMessageItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build the root's layout params. Attaching happens in the
    // separate addView below, because inflating with attach set to true would return the parent,
    // and bind needs the inflated root itself.
    View root = inflater.inflate(R.layout.gift_message_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftMessageItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor and reaching the
    // throw with id still holding the id that failed.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.giftName;
      TextViewAdapterItalic giftName = ViewBindings.findChildViewById(rootView, id);
      if (giftName == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.rightSpace;
      Space rightSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightSpace == null) {
        break missingId;
      }

      id = R.id.userName;
      TextViewAdapterItalic userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // five children were found.
      return new GiftMessageItemLayoutBinding((ConstraintLayout) rootView, bg, giftName, img,
          rightSpace, userName);
    }
    // getResourceName yields the package:type/entry form, so a missing img view is reported by the
    // full name of R.id.img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
