/*
 * Holds typed references to the fourteen views of the act_paragraph_mark_layout resource, whose
 * root is a LinearLayout. Both inflate methods delegate to bind, which can also be called on a
 * root inflated elsewhere. bind resolves the thirteen child views by id, one after another, and
 * aborts on the first absent one. It throws a NullPointerException carrying that id's resource
 * name. Only a fully resolved set of views reaches the private constructor, so no field is ever
 * null afterwards.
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
import com.tormelin.common.view.NavigationBar;
import com.tormelin.commonlib.smiley.SmileyView;
import com.tormelin.commonlib.view.SpanEditText;

public final class ActParagraphMarkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View back;

  @NonNull
  public final ImageView chatImgTypeSelected;

  @NonNull
  public final LinearLayout chatLayoutTypeSelected;

  @NonNull
  public final SpanEditText editTextContent;

  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final TextView markType;

  @NonNull
  public final NavigationBar navigationBar1;

  @NonNull
  public final TextView numCount;

  @NonNull
  public final LinearLayout panelBottom;

  @NonNull
  public final TextView paraSend;

  @NonNull
  public final TextView paraStr;

  @NonNull
  public final LinearLayout smileyContainer;

  @NonNull
  public final SmileyView smileyView;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActParagraphMarkLayoutBinding(@NonNull LinearLayout rootView, @NonNull View back,
      @NonNull ImageView chatImgTypeSelected, @NonNull LinearLayout chatLayoutTypeSelected,
      @NonNull SpanEditText editTextContent, @NonNull LinearLayout mainRoot,
      @NonNull TextView markType, @NonNull NavigationBar navigationBar1,
      @NonNull TextView numCount, @NonNull LinearLayout panelBottom, @NonNull TextView paraSend,
      @NonNull TextView paraStr, @NonNull LinearLayout smileyContainer,
      @NonNull SmileyView smileyView) {
    this.rootView = rootView;
    this.back = back;
    this.chatImgTypeSelected = chatImgTypeSelected;
    this.chatLayoutTypeSelected = chatLayoutTypeSelected;
    this.editTextContent = editTextContent;
    this.mainRoot = mainRoot;
    this.markType = markType;
    this.navigationBar1 = navigationBar1;
    this.numCount = numCount;
    this.panelBottom = panelBottom;
    this.paraSend = paraSend;
    this.paraStr = paraStr;
    this.smileyContainer = smileyContainer;
    this.smileyView = smileyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActParagraphMarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActParagraphMarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout parameters for the root. attachToRoot
    // is false here, and attaching happens explicitly below when requested.
    View root = inflater.inflate(R.layout.act_paragraph_mark_layout, parent, false);
    // If attachToParent is true, a non-null parent is required, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActParagraphMarkLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id being searched for, so a break leaves id naming the
    // missing view. The checks run from back to smileyView in the order written, and only the
    // first absent id is reported even when several are missing.
    missingId: {
      // back is typed as a plain View, so any view class carrying this id is accepted without a
      // cast.
      id = R.id.back;
      View back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.chat_img_type_selected;
      ImageView chatImgTypeSelected = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatImgTypeSelected == null) {
        break missingId;
      }

      id = R.id.chat_layout_type_selected;
      LinearLayout chatLayoutTypeSelected = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatLayoutTypeSelected == null) {
        break missingId;
      }

      id = R.id.editText_content;
      SpanEditText editTextContent = (SpanEditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextContent == null) {
        break missingId;
      }

      // main_root is found through a child lookup, unlike the root. It is therefore a descendant
      // view distinct from the object getRoot returns.
      id = R.id.main_root;
      LinearLayout mainRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainRoot == null) {
        break missingId;
      }

      id = R.id.mark_type;
      TextView markType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (markType == null) {
        break missingId;
      }

      id = R.id.navigationBar1;
      NavigationBar navigationBar1 = (NavigationBar) ViewBindings.findChildViewById(rootView, id);
      if (navigationBar1 == null) {
        break missingId;
      }

      id = R.id.num_count;
      TextView numCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numCount == null) {
        break missingId;
      }

      id = R.id.panel_bottom;
      LinearLayout panelBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelBottom == null) {
        break missingId;
      }

      id = R.id.para_send;
      TextView paraSend = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (paraSend == null) {
        break missingId;
      }

      id = R.id.paraStr;
      TextView paraStr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (paraStr == null) {
        break missingId;
      }

      id = R.id.smiley_container;
      LinearLayout smileyContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (smileyContainer == null) {
        break missingId;
      }

      id = R.id.smileyView;
      SmileyView smileyView = (SmileyView) ViewBindings.findChildViewById(rootView, id);
      if (smileyView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and each child must be of its declared class. A view of
      // another class at any of these ids fails its cast with ClassCastException instead of the
      // missing-view exception.
      return new ActParagraphMarkLayoutBinding((LinearLayout) rootView, back, chatImgTypeSelected,
          chatLayoutTypeSelected, editTextContent, mainRoot, markType, navigationBar1, numCount,
          panelBottom, paraSend, paraStr, smileyContainer, smileyView);
    }
    // For example, if editText_content and smileyView are both absent, the loop breaks at
    // editText_content first. The message then ends with the resource name of the form
    // package:id/editText_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
