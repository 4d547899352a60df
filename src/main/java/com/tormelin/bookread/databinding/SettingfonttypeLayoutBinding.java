/*
 * Binds the settingfonttype_layout layout, a LinearLayout root with nine required children, among
 * them a NavigationBar, a TextDemoPanel, several LinearLayouts and three Buttons. inflate creates
 * the view tree and hands its root to bind. bind resolves all nine children by id under that root
 * in a fixed order, and only then builds the instance through the private constructor. Any missing
 * id aborts with an exception naming it, so callers can rely on every public field being set.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;
import com.tormelin.common.view.NavigationBar;

public final class SettingfonttypeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike its neighbours, this field's id is spelled fond_bold_selected, and the lookup in bind
   * uses that spelling.
   */
  @NonNull
  public final Button fondBoldSelected;

  @NonNull
  public final LinearLayout fontBold;

  @NonNull
  public final LinearLayout fontItaly;

  @NonNull
  public final Button fontItalySelected;

  @NonNull
  public final LinearLayout fontUnderline;

  @NonNull
  public final Button fontUnderlineSelected;

  @NonNull
  public final NavigationBar navigationBar;

  /**
   * settingFontType is a child looked up by id under the root and is separate from rootView
   * itself, even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout settingFontType;

  /**
   * TextDemoPanel is a project view, so the layout must declare that class for the textDemoPanel
   * id or assigning the lookup result fails with ClassCastException.
   */
  @NonNull
  public final TextDemoPanel textDemoPanel;

  /**
   * Private; reached only from bind once all nine lookups have succeeded.
   */
  private SettingfonttypeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button fondBoldSelected, @NonNull LinearLayout fontBold,
      @NonNull LinearLayout fontItaly, @NonNull Button fontItalySelected,
      @NonNull LinearLayout fontUnderline, @NonNull Button fontUnderlineSelected,
      @NonNull NavigationBar navigationBar, @NonNull LinearLayout settingFontType,
      @NonNull TextDemoPanel textDemoPanel) {
    this.rootView = rootView;
    this.fondBoldSelected = fondBoldSelected;
    this.fontBold = fontBold;
    this.fontItaly = fontItaly;
    this.fontItalySelected = fontItalySelected;
    this.fontUnderline = fontUnderline;
    this.fontUnderlineSelected = fontUnderlineSelected;
    this.navigationBar = navigationBar;
    this.settingFontType = settingFontType;
    this.textDemoPanel = textDemoPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingfonttypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingfonttypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for the root's layout
    // params while still returning the new root.
    View root = inflater.inflate(R.layout.settingfonttype_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingfonttypeLayoutBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.fond_bold_selected;
      Button fondBoldSelected = ViewBindings.findChildViewById(rootView, id);
      if (fondBoldSelected == null) {
        break missingId;
      }

      id = R.id.font_bold;
      LinearLayout fontBold = ViewBindings.findChildViewById(rootView, id);
      if (fontBold == null) {
        break missingId;
      }

      id = R.id.font_italy;
      LinearLayout fontItaly = ViewBindings.findChildViewById(rootView, id);
      if (fontItaly == null) {
        break missingId;
      }

      id = R.id.font_italy_selected;
      Button fontItalySelected = ViewBindings.findChildViewById(rootView, id);
      if (fontItalySelected == null) {
        break missingId;
      }

      id = R.id.font_underline;
      LinearLayout fontUnderline = ViewBindings.findChildViewById(rootView, id);
      if (fontUnderline == null) {
        break missingId;
      }

      id = R.id.font_underline_selected;
      Button fontUnderlineSelected = ViewBindings.findChildViewById(rootView, id);
      if (fontUnderlineSelected == null) {
        break missingId;
      }

      // navigationBar and textDemoPanel use camelCase ids, unlike the snake_case ids around them,
      // and these must match the layout exactly.
      id = R.id.navigationBar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.setting_font_type;
      LinearLayout settingFontType = ViewBindings.findChildViewById(rootView, id);
      if (settingFontType == null) {
        break missingId;
      }

      id = R.id.textDemoPanel;
      TextDemoPanel textDemoPanel = ViewBindings.findChildViewById(rootView, id);
      if (textDemoPanel == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new SettingfonttypeLayoutBinding((LinearLayout) rootView, fondBoldSelected, fontBold,
          fontItaly, fontItalySelected, fontUnderline, fontUnderlineSelected, navigationBar,
          settingFontType, textDemoPanel);
    }
    // Only a break reaches here; getResourceName renders the failed id as a readable name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
