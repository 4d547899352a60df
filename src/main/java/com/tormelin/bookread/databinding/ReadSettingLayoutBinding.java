/*
 * Binds read_setting_layout, whose root is a LinearLayout, to eighteen typed child views: image
 * and text views, a rounded image view, a seek bar, a RecyclerView and a plain View. inflate
 * creates the tree, optionally attaches it to a parent, and passes it to bind. bind looks up each
 * id in the order the fields are declared and either returns a complete binding or throws on the
 * first absent id. The class sets no listeners, adapters or values on any view, so all behaviour
 * comes from code that holds the binding and works through these fields.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

public final class ReadSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView bgMore;

  /**
   * Typed as plain View, so only View methods are available without a cast, and the lookup accepts
   * whatever view type carries this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView followSys;

  @NonNull
  public final ImageView lightBig;

  /**
   * The binding registers no listener on this seek bar, so progress changes reach only code that
   * adds its own listener through this field.
   */
  @NonNull
  public final AppCompatSeekBar lightProgress;

  @NonNull
  public final ImageView lightSmall;

  @NonNull
  public final TextView lineSpace;

  @NonNull
  public final ImageView lineSpaceAdd;

  @NonNull
  public final ImageView lineSpaceRe;

  /**
   * Bound without an adapter or layout manager; a RecyclerView shows no items until the holder
   * sets both.
   */
  @NonNull
  public final RecyclerView schemeList;

  @NonNull
  public final TextView size;

  @NonNull
  public final ImageView sizeAdd;

  @NonNull
  public final ImageView sizeRe;

  @NonNull
  public final TextView titleBgColor;

  @NonNull
  public final TextView titleFontSize;

  @NonNull
  public final TextView titleFontStyle;

  @NonNull
  public final TextView titleLineSpace;

  @NonNull
  public final TextView titlePageTurn;

  private ReadSettingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView bgMore, @NonNull View divider, @NonNull TextView followSys,
      @NonNull ImageView lightBig, @NonNull AppCompatSeekBar lightProgress,
      @NonNull ImageView lightSmall, @NonNull TextView lineSpace, @NonNull ImageView lineSpaceAdd,
      @NonNull ImageView lineSpaceRe, @NonNull RecyclerView schemeList, @NonNull TextView size,
      @NonNull ImageView sizeAdd, @NonNull ImageView sizeRe, @NonNull TextView titleBgColor,
      @NonNull TextView titleFontSize, @NonNull TextView titleFontStyle,
      @NonNull TextView titleLineSpace, @NonNull TextView titlePageTurn) {
    this.rootView = rootView;
    this.bgMore = bgMore;
    this.divider = divider;
    this.followSys = followSys;
    this.lightBig = lightBig;
    this.lightProgress = lightProgress;
    this.lightSmall = lightSmall;
    this.lineSpace = lineSpace;
    this.lineSpaceAdd = lineSpaceAdd;
    this.lineSpaceRe = lineSpaceRe;
    this.schemeList = schemeList;
    this.size = size;
    this.sizeAdd = sizeAdd;
    this.sizeRe = sizeRe;
    this.titleBgColor = titleBgColor;
    this.titleFontSize = titleFontSize;
    this.titleFontStyle = titleFontStyle;
    this.titleLineSpace = titleLineSpace;
    this.titlePageTurn = titlePageTurn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView so the same root
    // goes to bind, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.read_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadSettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, and lookups run in declaration order; if both size and
      // size_re are absent, the error names size, because it is checked first.
      id = R.id.bg_more;
      RoundedImageView bgMore = ViewBindings.findChildViewById(rootView, id);
      if (bgMore == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.follow_sys;
      TextView followSys = ViewBindings.findChildViewById(rootView, id);
      if (followSys == null) {
        break missingId;
      }

      id = R.id.light_big;
      ImageView lightBig = ViewBindings.findChildViewById(rootView, id);
      if (lightBig == null) {
        break missingId;
      }

      id = R.id.light_progress;
      AppCompatSeekBar lightProgress = ViewBindings.findChildViewById(rootView, id);
      if (lightProgress == null) {
        break missingId;
      }

      id = R.id.light_small;
      ImageView lightSmall = ViewBindings.findChildViewById(rootView, id);
      if (lightSmall == null) {
        break missingId;
      }

      id = R.id.line_space;
      TextView lineSpace = ViewBindings.findChildViewById(rootView, id);
      if (lineSpace == null) {
        break missingId;
      }

      id = R.id.line_space_add;
      ImageView lineSpaceAdd = ViewBindings.findChildViewById(rootView, id);
      if (lineSpaceAdd == null) {
        break missingId;
      }

      id = R.id.line_space_re;
      ImageView lineSpaceRe = ViewBindings.findChildViewById(rootView, id);
      if (lineSpaceRe == null) {
        break missingId;
      }

      id = R.id.scheme_list;
      RecyclerView schemeList = ViewBindings.findChildViewById(rootView, id);
      if (schemeList == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.size_add;
      ImageView sizeAdd = ViewBindings.findChildViewById(rootView, id);
      if (sizeAdd == null) {
        break missingId;
      }

      id = R.id.size_re;
      ImageView sizeRe = ViewBindings.findChildViewById(rootView, id);
      if (sizeRe == null) {
        break missingId;
      }

      id = R.id.title_bg_color;
      TextView titleBgColor = ViewBindings.findChildViewById(rootView, id);
      if (titleBgColor == null) {
        break missingId;
      }

      id = R.id.title_font_size;
      TextView titleFontSize = ViewBindings.findChildViewById(rootView, id);
      if (titleFontSize == null) {
        break missingId;
      }

      id = R.id.title_font_style;
      TextView titleFontStyle = ViewBindings.findChildViewById(rootView, id);
      if (titleFontStyle == null) {
        break missingId;
      }

      id = R.id.title_line_space;
      TextView titleLineSpace = ViewBindings.findChildViewById(rootView, id);
      if (titleLineSpace == null) {
        break missingId;
      }

      id = R.id.title_page_turn;
      TextView titlePageTurn = ViewBindings.findChildViewById(rootView, id);
      if (titlePageTurn == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here
      // even after every id was found.
      return new ReadSettingLayoutBinding((LinearLayout) rootView, bgMore, divider, followSys,
          lightBig, lightProgress, lightSmall, lineSpace, lineSpaceAdd, lineSpaceRe, schemeList,
          size, sizeAdd, sizeRe, titleBgColor, titleFontSize, titleFontStyle, titleLineSpace,
          titlePageTurn);
    }
    // Reached only by a break, with id naming the view that was absent; the full resource name
    // goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
