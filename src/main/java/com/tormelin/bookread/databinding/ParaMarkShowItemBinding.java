/*
 * Holds typed references to thirteen views under a LinearLayout root. They are a content text, a
 * divider, a UserHeadView header, four numbered icons, name, read-self image, time, and a zan text
 * with its icon and wrapping LinearLayout. inflate inflates R.layout.para_mark_show_item, attaches
 * it only on request, and passes the root to bind. bind resolves the ids in field order and either
 * returns a binding with every field set or throws naming the first missing id. The fields are
 * final, so a binding stays tied to one inflated view tree.
 */
package com.tormelin.bookread.databinding;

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

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.UserHeadView;

public final class ParaMarkShowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final View divider;

  /**
   * The view under R.id.header must be a UserHeadView or a subclass. Otherwise the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final UserHeadView header;

  /**
   * The four icons are separate fields rather than an array. bind resolves them as icon_1 through
   * icon_4 in ascending order.
   */
  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView readSelf;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView zan;

  @NonNull
  public final ImageView zanIcon;

  /**
   * zanWrapper, zan and zanIcon are each found by searching below the root. Each reference holds
   * whichever view carries its id, however the layout nests them.
   */
  @NonNull
  public final LinearLayout zanWrapper;

  private ParaMarkShowItemBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull View divider, @NonNull UserHeadView header, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull TextView name, @NonNull ImageView readSelf, @NonNull TextView time,
      @NonNull TextView zan, @NonNull ImageView zanIcon, @NonNull LinearLayout zanWrapper) {
    this.rootView = rootView;
    this.content = content;
    this.divider = divider;
    this.header = header;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.name = name;
    this.readSelf = readSelf;
    this.time = time;
    this.zan = zan;
    this.zanIcon = zanIcon;
    this.zanWrapper = zanWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParaMarkShowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParaMarkShowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the item's own root, with layout params built
    // from parent when one is given. If attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.para_mark_show_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParaMarkShowItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id. The first null breaks out with that id kept, and the
    // lookups after it are skipped.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      UserHeadView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon_1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon_2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon_3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon_4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.read_self;
      ImageView readSelf = ViewBindings.findChildViewById(rootView, id);
      if (readSelf == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.zan;
      TextView zan = ViewBindings.findChildViewById(rootView, id);
      if (zan == null) {
        break missingId;
      }

      id = R.id.zan_icon;
      ImageView zanIcon = ViewBindings.findChildViewById(rootView, id);
      if (zanIcon == null) {
        break missingId;
      }

      id = R.id.zan_wrapper;
      LinearLayout zanWrapper = ViewBindings.findChildViewById(rootView, id);
      if (zanWrapper == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups returned non-null views. The root cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ParaMarkShowItemBinding((LinearLayout) rootView, content, divider, header, icon1,
          icon2, icon3, icon4, name, readSelf, time, zan, zanIcon, zanWrapper);
    }
    // getResourceName turns the failed numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
