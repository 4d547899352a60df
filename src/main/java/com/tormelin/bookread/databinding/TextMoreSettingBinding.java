/*
 * Holds typed references to the views of the text_more_setting resource. As with the other binding
 * here, inflate builds the view tree and passes its root to bind. bind casts the root, then looks
 * up 17 children by ID in a fixed order, and the first absent one ends the search with an
 * exception naming it. Otherwise it builds an instance whose final fields are all non-null. The
 * root is stored twice, as rootView and as LinearLayoutListener.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

/**
 * @noinspection ALL
 */
public final class TextMoreSettingBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; getRoot returns it, and LinearLayoutListener
   * refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled by bind with the root itself, not a looked-up child.
   */
  @NonNull
  public final LinearLayout LinearLayoutListener;

  @NonNull
  public final Button btnFont;

  @NonNull
  public final Button btnLighting;

  @NonNull
  public final TextView fontNumMax;

  @NonNull
  public final TextView fontNumMin;

  @NonNull
  public final LinearLayout layoutFont;

  @NonNull
  public final LinearLayout layoutLight;

  @NonNull
  public final LinearLayout layoutMoreSetting;

  @NonNull
  public final SeekBar lightSeekBar;

  @NonNull
  public final ImageView lightnessNumMax;

  @NonNull
  public final ImageView lightnessNumMin;

  @NonNull
  public final View line1;

  @NonNull
  public final View line3;

  @NonNull
  public final LinearLayout llMoreSetting;

  @NonNull
  public final LinearLayout llVolume;

  @NonNull
  public final Button moreSetting;

  @NonNull
  public final TextView progress;

  @NonNull
  public final LinearLayout settingPanel;

  /**
   * Only bind calls this, once every lookup has produced a non-null view; the references are
   * stored unchanged.
   */
  private TextMoreSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutListener, @NonNull Button btnFont,
      @NonNull Button btnLighting, @NonNull TextView fontNumMax, @NonNull TextView fontNumMin,
      @NonNull LinearLayout layoutFont, @NonNull LinearLayout layoutLight,
      @NonNull LinearLayout layoutMoreSetting, @NonNull SeekBar lightSeekBar,
      @NonNull ImageView lightnessNumMax, @NonNull ImageView lightnessNumMin, @NonNull View line1,
      @NonNull View line3, @NonNull LinearLayout llMoreSetting, @NonNull LinearLayout llVolume,
      @NonNull Button moreSetting, @NonNull TextView progress,
      @NonNull LinearLayout settingPanel) {
    this.rootView = rootView;
    this.LinearLayoutListener = LinearLayoutListener;
    this.btnFont = btnFont;
    this.btnLighting = btnLighting;
    this.fontNumMax = fontNumMax;
    this.fontNumMin = fontNumMin;
    this.layoutFont = layoutFont;
    this.layoutLight = layoutLight;
    this.layoutMoreSetting = layoutMoreSetting;
    this.lightSeekBar = lightSeekBar;
    this.lightnessNumMax = lightnessNumMax;
    this.lightnessNumMin = lightnessNumMin;
    this.line1 = line1;
    this.line3 = line3;
    this.llMoreSetting = llMoreSetting;
    this.llVolume = llVolume;
    this.moreSetting = moreSetting;
    this.progress = progress;
    this.settingPanel = settingPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent type to build LayoutParams for the root, so its
   * layout_ attributes are not applied until the caller adds the view with params of its own.
   */
  @NonNull
  public static TextMoreSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextMoreSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams of the parent's type; attachToRoot
    // is false, and the add is done below if requested.
    View root = inflater.inflate(R.layout.text_more_setting, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextMoreSettingBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException before any ID is checked.
      LinearLayout LinearLayoutListener = (LinearLayout) rootView;

      id = R.id.btn_font;
      // findChildViewById searches the root's descendants and returns null when the ID is absent;
      // each null check then breaks out of the block.
      Button btnFont = ViewBindings.findChildViewById(rootView, id);
      if (btnFont == null) {
        break missingId;
      }

      id = R.id.btn_lighting;
      Button btnLighting = ViewBindings.findChildViewById(rootView, id);
      if (btnLighting == null) {
        break missingId;
      }

      id = R.id.font_num_max;
      TextView fontNumMax = ViewBindings.findChildViewById(rootView, id);
      if (fontNumMax == null) {
        break missingId;
      }

      id = R.id.font_num_min;
      TextView fontNumMin = ViewBindings.findChildViewById(rootView, id);
      if (fontNumMin == null) {
        break missingId;
      }

      id = R.id.layout_font;
      LinearLayout layoutFont = ViewBindings.findChildViewById(rootView, id);
      if (layoutFont == null) {
        break missingId;
      }

      id = R.id.layout_light;
      LinearLayout layoutLight = ViewBindings.findChildViewById(rootView, id);
      if (layoutLight == null) {
        break missingId;
      }

      id = R.id.layout_more_setting;
      LinearLayout layoutMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreSetting == null) {
        break missingId;
      }

      id = R.id.light_seekBar;
      SeekBar lightSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (lightSeekBar == null) {
        break missingId;
      }

      id = R.id.lightness_num_max;
      ImageView lightnessNumMax = ViewBindings.findChildViewById(rootView, id);
      if (lightnessNumMax == null) {
        break missingId;
      }

      id = R.id.lightness_num_min;
      ImageView lightnessNumMin = ViewBindings.findChildViewById(rootView, id);
      if (lightnessNumMin == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      // R.id.line3 is also looked up by ReadUiLayoutBinding; each binding searches only below its
      // own root, so the two lookups do not interfere.
      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.ll_more_setting;
      LinearLayout llMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (llMoreSetting == null) {
        break missingId;
      }

      id = R.id.ll_volume;
      LinearLayout llVolume = ViewBindings.findChildViewById(rootView, id);
      if (llVolume == null) {
        break missingId;
      }

      id = R.id.more_setting;
      Button moreSetting = ViewBindings.findChildViewById(rootView, id);
      if (moreSetting == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.settingPanel;
      LinearLayout settingPanel = ViewBindings.findChildViewById(rootView, id);
      if (settingPanel == null) {
        break missingId;
      }

      // Reached only when all 17 lookups succeed; the root is passed both as rootView and as
      // LinearLayoutListener.
      return new TextMoreSettingBinding((LinearLayout) rootView, LinearLayoutListener, btnFont,
          btnLighting, fontNumMax, fontNumMin, layoutFont, layoutLight, layoutMoreSetting,
          lightSeekBar, lightnessNumMax, lightnessNumMin, line1, line3, llMoreSetting, llVolume,
          moreSetting, progress, settingPanel);
    }
    // Example: if btn_font is found but btn_lighting is not, id is R.id.btn_lighting, and the
    // thrown message ends with a resource name of the form package:id/btn_lighting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
