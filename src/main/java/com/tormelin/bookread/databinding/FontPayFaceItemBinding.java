/*
 * Binds the font_pay_face_item layout to typed view references; its LinearLayout root also serves
 * as the fontLayout field. The inflate overloads produce the root and pass it to bind. bind
 * resolves ten child views by id in declaration order and builds the instance only when all of
 * them are present. fontLayout is taken from the root rather than looked up, so getRoot and
 * fontLayout return the same object, and no missing-view error ever names it.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class FontPayFaceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar downloadBar;

  @NonNull
  public final ImageView downloadImg;

  /**
   * Never looked up by id: bind fills it with the root itself, so changing its layout params
   * changes the whole item.
   */
  @NonNull
  public final LinearLayout fontLayout;

  @NonNull
  public final TextView fontName;

  @NonNull
  public final ImageView fontNeedLoad;

  @NonNull
  public final ImageView fontNeedPay;

  @NonNull
  public final RelativeLayout fontPayBg;

  @NonNull
  public final ImageView fontPriceZero;

  @NonNull
  public final TextView fontText;

  @NonNull
  public final ImageView hasPayFont;

  @NonNull
  public final ImageView imgBgFont;

  private FontPayFaceItemBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar downloadBar, @NonNull ImageView downloadImg,
      @NonNull LinearLayout fontLayout, @NonNull TextView fontName, @NonNull ImageView fontNeedLoad,
      @NonNull ImageView fontNeedPay, @NonNull RelativeLayout fontPayBg,
      @NonNull ImageView fontPriceZero, @NonNull TextView fontText, @NonNull ImageView hasPayFont,
      @NonNull ImageView imgBgFont) {
    this.rootView = rootView;
    this.downloadBar = downloadBar;
    this.downloadImg = downloadImg;
    this.fontLayout = fontLayout;
    this.fontName = fontName;
    this.fontNeedLoad = fontNeedLoad;
    this.fontNeedPay = fontNeedPay;
    this.fontPayBg = fontPayBg;
    this.fontPriceZero = fontPriceZero;
    this.fontText = fontText;
    this.hasPayFont = hasPayFont;
    this.imgBgFont = imgBgFont;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontPayFaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontPayFaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is the layout's own LinearLayout. Attaching then goes
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.font_pay_face_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontPayFaceItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that the error path after the labeled block can
    // report which view was absent.
    int id;
    missingId: {
      id = R.id.download_bar;
      ProgressBar downloadBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadBar == null) {
        break missingId;
      }

      id = R.id.download_img;
      ImageView downloadImg = ViewBindings.findChildViewById(rootView, id);
      if (downloadImg == null) {
        break missingId;
      }

      // The root view itself is the font layout.
      LinearLayout fontLayout = (LinearLayout) rootView;

      // id still holds download_img's id here because the fontLayout step does not touch it. It is
      // overwritten before this search, so error reporting is unaffected.
      id = R.id.font_name;
      TextView fontName = ViewBindings.findChildViewById(rootView, id);
      if (fontName == null) {
        break missingId;
      }

      id = R.id.font_need_load;
      ImageView fontNeedLoad = ViewBindings.findChildViewById(rootView, id);
      if (fontNeedLoad == null) {
        break missingId;
      }

      id = R.id.font_need_pay;
      ImageView fontNeedPay = ViewBindings.findChildViewById(rootView, id);
      if (fontNeedPay == null) {
        break missingId;
      }

      id = R.id.font_pay_bg;
      RelativeLayout fontPayBg = ViewBindings.findChildViewById(rootView, id);
      if (fontPayBg == null) {
        break missingId;
      }

      id = R.id.font_price_zero;
      ImageView fontPriceZero = ViewBindings.findChildViewById(rootView, id);
      if (fontPriceZero == null) {
        break missingId;
      }

      id = R.id.font_text;
      TextView fontText = ViewBindings.findChildViewById(rootView, id);
      if (fontText == null) {
        break missingId;
      }

      id = R.id.has_pay_font;
      ImageView hasPayFont = ViewBindings.findChildViewById(rootView, id);
      if (hasPayFont == null) {
        break missingId;
      }

      id = R.id.img_bg_font;
      ImageView imgBgFont = ViewBindings.findChildViewById(rootView, id);
      if (imgBgFont == null) {
        break missingId;
      }

      // This is the second cast of the root. The earlier cast for fontLayout would already have
      // thrown ClassCastException if the root were not a LinearLayout.
      return new FontPayFaceItemBinding((LinearLayout) rootView, downloadBar, downloadImg,
          fontLayout, fontName, fontNeedLoad, fontNeedPay, fontPayBg, fontPriceZero, fontText,
          hasPayFont, imgBgFont);
    }
    // Example: if every view up to font_pay_bg resolves but font_price_zero does not, id holds
    // R.id.font_price_zero, the later views are never searched, and the message ends in
    // id/font_price_zero.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
