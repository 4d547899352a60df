/*
 * Binds a FrameLayout root that contains a FrameLayout with id layoutDiscover and a TextView with
 * id tvDiscover. inflate builds the view tree from the layout resource and hands it to bind, which
 * looks up both children and returns a binding only when both are found.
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

public final class BookShelfAppWidgetLayoutContentDiscoverButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutDiscover;

  @NonNull
  public final TextView tvDiscover;

  private BookShelfAppWidgetLayoutContentDiscoverButtonLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutDiscover, @NonNull TextView tvDiscover) {
    this.rootView = rootView;
    this.layoutDiscover = layoutDiscover;
    this.tvDiscover = tvDiscover;
  }

        @Override
    @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

          @NonNull
          public static BookShelfAppWidgetLayoutContentDiscoverButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
          public static BookShelfAppWidgetLayoutContentDiscoverButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot false means parent only provides layout params. The root is added to parent
      // below only when attachToParent is true, which needs a non-null parent.
      View root = inflater.inflate(R.layout.book_shelf_app_widget_layout_content_discover_button_layout, parent, false);
      if (attachToParent) {
              parent.addView(root);
            }
      return bind(root);
    }

          @NonNull
          public static BookShelfAppWidgetLayoutContentDiscoverButtonLayoutBinding bind(@NonNull View rootView) {
          // layoutDiscover is looked up first, so if both children are missing, only
          // layoutDiscover is named in the exception.
          int id;
      missingId: {
              id = R.id.layoutDiscover;
        FrameLayout layoutDiscover = ViewBindings.findChildViewById(rootView, id);
        if (layoutDiscover == null) {
                        break missingId;
                      }

              id = R.id.tvDiscover;
        TextView tvDiscover = ViewBindings.findChildViewById(rootView, id);
        if (tvDiscover == null) {
                        break missingId;
                      }

                // Reached only when both lookups returned views; the root is cast to FrameLayout,
                // which throws ClassCastException for any other type.
                return new BookShelfAppWidgetLayoutContentDiscoverButtonLayoutBinding((FrameLayout) rootView, layoutDiscover, tvDiscover);
      }
      // id still holds the failed lookup's resource, which is turned into its name for the
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
