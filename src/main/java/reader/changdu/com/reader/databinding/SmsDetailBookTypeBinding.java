/*
 * Binds the book-style detail layout, whose views are inflated straight into a caller-supplied
 * parent rather than under a root of their own. The single inflate adds the layout's content to
 * parent and then binds parent itself, so getRoot returns that parent. bind finds the author, name
 * and other-content text views, the rounded image and the sms_detail_book group, or throws naming
 * the first missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class SmsDetailBookTypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView bookAuthor;

  @NonNull
  public final RoundedImageView bookImg;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView otherContent;

  @NonNull
  public final LinearLayout smsDetailBook;

  private SmsDetailBookTypeBinding(@NonNull View rootView, @NonNull TextView bookAuthor,
      @NonNull RoundedImageView bookImg, @NonNull TextView bookName, @NonNull TextView otherContent,
      @NonNull LinearLayout smsDetailBook) {
    this.rootView = rootView;
    this.bookAuthor = bookAuthor;
    this.bookImg = bookImg;
    this.bookName = bookName;
    this.otherContent = otherContent;
    this.smsDetailBook = smsDetailBook;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no unattached variant: parent is required and checked explicitly, throwing
   * NullPointerException with the message "parent" before any inflation happens.
   */
  @NonNull
  public static SmsDetailBookTypeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, and bind then searches
    // parent. If parent already contains a view with one of these ids, that view may be the one
    // found.
    inflater.inflate(R.layout.sms_detail_book_type, parent);
    return bind(parent);
  }

  @NonNull
  public static SmsDetailBookTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.book_author;
      TextView bookAuthor = ViewBindings.findChildViewById(rootView, id);
      if (bookAuthor == null) {
        break missingId;
      }

      id = R.id.book_img;
      RoundedImageView bookImg = ViewBindings.findChildViewById(rootView, id);
      if (bookImg == null) {
        break missingId;
      }

      id = R.id.book_name;
      TextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.other_content;
      TextView otherContent = ViewBindings.findChildViewById(rootView, id);
      if (otherContent == null) {
        break missingId;
      }

      id = R.id.sms_detail_book;
      LinearLayout smsDetailBook = ViewBindings.findChildViewById(rootView, id);
      if (smsDetailBook == null) {
        break missingId;
      }

      // No cast: rootView is kept as given, matching the View-typed field.
      return new SmsDetailBookTypeBinding(rootView, bookAuthor, bookImg, bookName, otherContent,
          smsDetailBook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
