/*
 * Binds the layout_chapter_pay layout, whose root is a PayParaView, to a holder of three ViewStub
 * references. inflate passes the inflated root to bind, which requires all three stubs and throws,
 * naming the first one not found. The holder keeps the stubs themselves, so the content a stub
 * later inflates is not reachable through these fields.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.readfile.PayParaView;

public final class LayoutChapterPayBinding implements ViewBinding {
  @NonNull
  private final PayParaView rootView;

  @NonNull
  public final ViewStub pageStyle1;

  @NonNull
  public final ViewStub pageStyle2;

  @NonNull
  public final ViewStub pageStyleD;

  private LayoutChapterPayBinding(@NonNull PayParaView rootView, @NonNull ViewStub pageStyle1,
      @NonNull ViewStub pageStyle2, @NonNull ViewStub pageStyleD) {
    this.rootView = rootView;
    this.pageStyle1 = pageStyle1;
    this.pageStyle2 = pageStyle2;
    this.pageStyleD = pageStyleD;
  }

  @Override
  @NonNull
  public PayParaView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_chapter_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    missingId: {
      // bind expects the stubs not yet inflated, because an inflated ViewStub is removed from the
      // hierarchy.
      id = R.id.page_style_1;
      ViewStub pageStyle1 = ViewBindings.findChildViewById(rootView, id);
      if (pageStyle1 == null) {
        break missingId;
      }

      id = R.id.page_style_2;
      ViewStub pageStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (pageStyle2 == null) {
        break missingId;
      }

      id = R.id.page_style_d;
      ViewStub pageStyleD = ViewBindings.findChildViewById(rootView, id);
      if (pageStyleD == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a PayParaView.
      return new LayoutChapterPayBinding((PayParaView) rootView, pageStyle1, pageStyle2, pageStyleD);
    }
    // id names the first stub not found, in the order page_style_1, page_style_2, page_style_d.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
