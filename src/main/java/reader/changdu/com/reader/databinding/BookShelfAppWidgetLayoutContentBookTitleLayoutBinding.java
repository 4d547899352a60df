/*
 * Binds a LinearLayout root, also exposed as layoutBookTitle, with four TextViews found by the ids
 * tvBookTitle1 to tvBookTitle4. inflate creates the view tree from the layout resource and passes
 * its root to bind. bind returns a binding only when all four text views exist; otherwise it
 * throws a NullPointerException that names the first missing one.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BookShelfAppWidgetLayoutContentBookTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; it is taken from the root, not looked up.
   */
  @NonNull
  public final LinearLayout layoutBookTitle;

  @NonNull
  public final TextView tvBookTitle1;

  @NonNull
  public final TextView tvBookTitle2;

  @NonNull
  public final TextView tvBookTitle3;

  @NonNull
  public final TextView tvBookTitle4;

  private BookShelfAppWidgetLayoutContentBookTitleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBookTitle, @NonNull TextView tvBookTitle1,
      @NonNull TextView tvBookTitle2, @NonNull TextView tvBookTitle3,
      @NonNull TextView tvBookTitle4) {
    this.rootView = rootView;
    this.layoutBookTitle = layoutBookTitle;
    this.tvBookTitle1 = tvBookTitle1;
    this.tvBookTitle2 = tvBookTitle2;
    this.tvBookTitle3 = tvBookTitle3;
    this.tvBookTitle4 = tvBookTitle4;
  }

        @Override
    @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

          @NonNull
          public static BookShelfAppWidgetLayoutContentBookTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
          public static BookShelfAppWidgetLayoutContentBookTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false, so parent only shapes the root's layout params. With attachToParent
      // true, a null parent makes addView throw.
      View root = inflater.inflate(R.layout.book_shelf_app_widget_layout_content_book_title_layout, parent, false);
      if (attachToParent) {
              parent.addView(root);
            }
      return bind(root);
    }

          @NonNull
          public static BookShelfAppWidgetLayoutContentBookTitleLayoutBinding bind(@NonNull View rootView) {
          // id is set before each lookup so that the code after the labelled block reports the
          // view that broke out; it is read only on that path.
          int id;
      missingId: {
                // The root cast comes first and does not touch id, so a root that is not a
                // LinearLayout throws ClassCastException before any lookup.
                LinearLayout layoutBookTitle = (LinearLayout) rootView;

                id = R.id.tvBookTitle1;
        TextView tvBookTitle1 = ViewBindings.findChildViewById(rootView, id);
        if (tvBookTitle1 == null) {
                        break missingId;
                      }

              id = R.id.tvBookTitle2;
        TextView tvBookTitle2 = ViewBindings.findChildViewById(rootView, id);
        if (tvBookTitle2 == null) {
                        break missingId;
                      }

              id = R.id.tvBookTitle3;
        TextView tvBookTitle3 = ViewBindings.findChildViewById(rootView, id);
        if (tvBookTitle3 == null) {
                        break missingId;
                      }

              id = R.id.tvBookTitle4;
        TextView tvBookTitle4 = ViewBindings.findChildViewById(rootView, id);
        if (tvBookTitle4 == null) {
                        break missingId;
                      }

                return new BookShelfAppWidgetLayoutContentBookTitleLayoutBinding((LinearLayout) rootView, layoutBookTitle, tvBookTitle1, tvBookTitle2, tvBookTitle3, tvBookTitle4);
      }
      // For example, with tvBookTitle1 and tvBookTitle2 present and tvBookTitle3 absent, id holds
      // R.id.tvBookTitle3 here, and its resource name goes into the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
