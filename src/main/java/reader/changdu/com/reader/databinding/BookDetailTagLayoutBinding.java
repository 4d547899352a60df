/*
 * Binds the tag layout, a FrameLayout root holding one TextView: inflate creates the view tree
 * from the layout resource and passes its root to bind, which finds the tag text and wraps both in
 * the binding.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BookDetailTagLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tag;

  private BookDetailTagLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView tag) {
    this.rootView = rootView;
    this.tag = tag;
  }

        @Override
    @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

          @NonNull
          public static BookDetailTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
          public static BookDetailTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.book_detail_tag_layout, parent, false);
      if (attachToParent) {
              parent.addView(root);
            }
      return bind(root);
    }

          @NonNull
          public static BookDetailTagLayoutBinding bind(@NonNull View rootView) {
          // Only one child is required here, so a plain null check replaces the labelled block. If
          // the tag view is absent, its resource name goes into the NullPointerException message.
          int id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
              String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

                // The root is cast to FrameLayout; a root of any other type throws
                // ClassCastException.
                return new BookDetailTagLayoutBinding((FrameLayout) rootView, tag);
    }
  }
