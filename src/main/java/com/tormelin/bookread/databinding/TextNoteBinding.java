/*
 * Binds the text_note layout, whose LinearLayout root holds a LinearLayout, two ImageViews and a
 * RecyclerView. inflate builds the tree and passes the root to bind. bind resolves the four
 * children by id under that root in a fixed order and builds the instance only when all are found;
 * otherwise it throws with the missing id's name.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class TextNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final RecyclerView notes;

  @NonNull
  public final ImageView upArrow;

  /**
   * Private; reached only from bind, once all four views have been found.
   */
  private TextNoteBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout back,
      @NonNull ImageView downArrow, @NonNull RecyclerView notes, @NonNull ImageView upArrow) {
    this.rootView = rootView;
    this.back = back;
    this.downArrow = downArrow;
    this.notes = notes;
    this.upArrow = upArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the text_note root itself; if attachToParent is
    // set, addView attaches it before binding.
    View root = inflater.inflate(R.layout.text_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextNoteBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order back, down_arrow, notes, up_arrow decides which id is reported when more
      // than one is missing.
      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.down_arrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.notes;
      RecyclerView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.up_arrow;
      ImageView upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new TextNoteBinding((LinearLayout) rootView, back, downArrow, notes, upArrow);
    }
    // id still names the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
