/*
 * Binds a bookshelf widget layout made of a LinearLayout root with four ImageViews and four
 * FrameLayouts, found by the ids ivBookCover1 to ivBookCover4 and layoutBookCoverItem1 to
 * layoutBookCoverItem4. inflate builds the view tree from the layout resource and hands the root
 * to bind. bind checks every child in turn and maps the root itself to layoutBookCover. Binding
 * succeeds only when all eight children are found; the first missing one is named in a
 * NullPointerException.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class BookShelfAppWidgetLayoutContentBookCoverLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBookCover1;

  @NonNull
  public final ImageView ivBookCover2;

  @NonNull
  public final ImageView ivBookCover3;

  @NonNull
  public final ImageView ivBookCover4;

  /**
   * Refers to the same LinearLayout as rootView, so callers may use either.
   */
  @NonNull
  public final LinearLayout layoutBookCover;

  @NonNull
  public final FrameLayout layoutBookCoverItem1;

  @NonNull
  public final FrameLayout layoutBookCoverItem2;

  @NonNull
  public final FrameLayout layoutBookCoverItem3;

  @NonNull
  public final FrameLayout layoutBookCoverItem4;

  /**
   * Only bind calls this constructor, after every argument has been found, so no field is null in
   * a binding that was returned.
   */
  private BookShelfAppWidgetLayoutContentBookCoverLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBookCover1, @NonNull ImageView ivBookCover2,
      @NonNull ImageView ivBookCover3, @NonNull ImageView ivBookCover4,
      @NonNull LinearLayout layoutBookCover, @NonNull FrameLayout layoutBookCoverItem1,
      @NonNull FrameLayout layoutBookCoverItem2, @NonNull FrameLayout layoutBookCoverItem3,
      @NonNull FrameLayout layoutBookCoverItem4) {
    this.rootView = rootView;
    this.ivBookCover1 = ivBookCover1;
    this.ivBookCover2 = ivBookCover2;
    this.ivBookCover3 = ivBookCover3;
    this.ivBookCover4 = ivBookCover4;
    this.layoutBookCover = layoutBookCover;
    this.layoutBookCoverItem1 = layoutBookCoverItem1;
    this.layoutBookCoverItem2 = layoutBookCoverItem2;
    this.layoutBookCoverItem3 = layoutBookCoverItem3;
    this.layoutBookCoverItem4 = layoutBookCoverItem4;
  }

        @Override
    @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

          @NonNull
          public static BookShelfAppWidgetLayoutContentBookCoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
          public static BookShelfAppWidgetLayoutContentBookCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false lets parent supply layout params for the root. When
      // attachToParent is true, the root is added here, which requires parent to be non-null.
      View root = inflater.inflate(R.layout.book_shelf_app_widget_layout_content_book_cover_layout, parent, false);
      if (attachToParent) {
              parent.addView(root);
            }
      return bind(root);
    }

          @NonNull
          public static BookShelfAppWidgetLayoutContentBookCoverLayoutBinding bind(@NonNull View rootView) {
          // The lookups run in a fixed order: images 1 to 4, then frames 1 to 4. If, say,
          // ivBookCover3 and layoutBookCoverItem1 are both absent, the break at ivBookCover3
          // leaves id at that resource, and only it is reported.
          int id;
      missingId: {
              id = R.id.ivBookCover1;
        ImageView ivBookCover1 = ViewBindings.findChildViewById(rootView, id);
        if (ivBookCover1 == null) {
                        break missingId;
                      }

              id = R.id.ivBookCover2;
        ImageView ivBookCover2 = ViewBindings.findChildViewById(rootView, id);
        if (ivBookCover2 == null) {
                        break missingId;
                      }

              id = R.id.ivBookCover3;
        ImageView ivBookCover3 = ViewBindings.findChildViewById(rootView, id);
        if (ivBookCover3 == null) {
                        break missingId;
                      }

              id = R.id.ivBookCover4;
        ImageView ivBookCover4 = ViewBindings.findChildViewById(rootView, id);
        if (ivBookCover4 == null) {
                        break missingId;
                      }

                // The root itself serves as layoutBookCover, so this step needs no lookup and
                // leaves id as it was. A root that is not a LinearLayout throws ClassCastException
                // here.
                LinearLayout layoutBookCover = (LinearLayout) rootView;

                id = R.id.layoutBookCoverItem1;
        FrameLayout layoutBookCoverItem1 = ViewBindings.findChildViewById(rootView, id);
        if (layoutBookCoverItem1 == null) {
                        break missingId;
                      }

              id = R.id.layoutBookCoverItem2;
        FrameLayout layoutBookCoverItem2 = ViewBindings.findChildViewById(rootView, id);
        if (layoutBookCoverItem2 == null) {
                        break missingId;
                      }

              id = R.id.layoutBookCoverItem3;
        FrameLayout layoutBookCoverItem3 = ViewBindings.findChildViewById(rootView, id);
        if (layoutBookCoverItem3 == null) {
                        break missingId;
                      }

              id = R.id.layoutBookCoverItem4;
        FrameLayout layoutBookCoverItem4 = ViewBindings.findChildViewById(rootView, id);
        if (layoutBookCoverItem4 == null) {
                        break missingId;
                      }

                return new BookShelfAppWidgetLayoutContentBookCoverLayoutBinding((LinearLayout) rootView, ivBookCover1, ivBookCover2, ivBookCover3, ivBookCover4, layoutBookCover, layoutBookCoverItem1, layoutBookCoverItem2, layoutBookCoverItem3, layoutBookCoverItem4);
      }
      // getResourceName turns the integer id into its package:type/entry form for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
