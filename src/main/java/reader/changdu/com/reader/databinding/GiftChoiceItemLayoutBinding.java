/*
 * Binds the gift_choice_item_layout resource, whose root is a RelativeLayout, exposing five
 * children including a ConstraintLayout named mainRoot and a TextViewAdapterItalic. inflate
 * creates the layout and passes its root to bind. bind finds each child by id in order and builds
 * the binding only when all are found, otherwise throwing with the missing id's resource name.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.TextViewAdapterItalic;

import reader.changdu.com.reader.R;

public final class GiftChoiceItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be a TextViewAdapterItalic, not a plain TextView; a view of another class under fans_tv
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final TextViewAdapterItalic fansTv;

  @NonNull
  public final ImageView giftIcon;

  /**
   * A child found by the main_root id and distinct from the RelativeLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView zanIcon;

  private GiftChoiceItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextViewAdapterItalic fansTv, @NonNull ImageView giftIcon,
      @NonNull ConstraintLayout mainRoot, @NonNull TextView text, @NonNull ImageView zanIcon) {
    this.rootView = rootView;
    this.fansTv = fansTv;
    this.giftIcon = giftIcon;
    this.mainRoot = mainRoot;
    this.text = text;
    this.zanIcon = zanIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftChoiceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root without container LayoutParams; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftChoiceItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned even with a parent; a non-null parent
    // is required only when attachToParent is true.
    View root = inflater.inflate(R.layout.gift_choice_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftChoiceItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run fans_tv, gift_icon, main_root, text, zan_icon; if main_root is missing, the
    // first two succeed and the break reports main_root.
    missingId: {
      id = R.id.fans_tv;
      TextViewAdapterItalic fansTv = ViewBindings.findChildViewById(rootView, id);
      if (fansTv == null) {
        break missingId;
      }

      id = R.id.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.main_root;
      ConstraintLayout mainRoot = ViewBindings.findChildViewById(rootView, id);
      if (mainRoot == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.zan_icon;
      ImageView zanIcon = ViewBindings.findChildViewById(rootView, id);
      if (zanIcon == null) {
        break missingId;
      }

      // The root of this layout is cast to RelativeLayout, so a different root type throws
      // ClassCastException here.
      return new GiftChoiceItemLayoutBinding((RelativeLayout) rootView, fansTv, giftIcon, mainRoot,
          text, zanIcon);
    }
    // The exception names the full resource of the id stored before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
