/*
 * Binds a layout whose only named view is its LinearLayout root, which the binding exposes both
 * through getRoot and as layoutBookCover. inflate builds the view from the layout resource and
 * passes it to bind, which needs no child lookups.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import reader.changdu.com.reader.R;

public final class BookShelfAppWidgetLayoutContentBookLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBookCover;

  private BookShelfAppWidgetLayoutContentBookLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBookCover) {
    this.rootView = rootView;
    this.layoutBookCover = layoutBookCover;
  }

        @Override
    @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

          @NonNull
          public static BookShelfAppWidgetLayoutContentBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
          public static BookShelfAppWidgetLayoutContentBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.book_shelf_app_widget_layout_content_book_layout, parent, false);
      if (attachToParent) {
              parent.addView(root);
            }
      return bind(root);
    }

          @NonNull
          public static BookShelfAppWidgetLayoutContentBookLayoutBinding bind(@NonNull View rootView) {
                    // No lookup touches rootView, and casting null succeeds. This check is
                    // therefore what stops a null root from being stored, and the exception
                    // message is just rootView.
                    if (rootView == null) {
            throw new NullPointerException("rootView");
          }

              // Both fields get the same object; a root of another type throws ClassCastException.
              return new BookShelfAppWidgetLayoutContentBookLayoutBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
  }
