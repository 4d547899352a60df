/*
 * Holds typed references to the views of the book_detail_comment layout: a ConstraintLayout root
 * with eight TextViews, an ImageView, a LinearLayout and a UserHeadView. The inflate overloads
 * create the tree and delegate to bind. bind resolves the ten children in one fixed order and
 * throws on the first one absent. The private constructor stores each reference once, so code that
 * fills a comment row reads fields instead of calling findViewById each time.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.UserHeadView;

import reader.changdu.com.reader.R;

public final class BookDetailCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chapterName;

  @NonNull
  public final ImageView commentReport;

  @NonNull
  public final LinearLayout commentReportGroup;

  @NonNull
  public final TextView content;

  @NonNull
  public final UserHeadView header;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView zan;

  private BookDetailCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chapterName, @NonNull ImageView commentReport,
      @NonNull LinearLayout commentReportGroup, @NonNull TextView content,
      @NonNull UserHeadView header, @NonNull TextView reply, @NonNull TextView score,
      @NonNull TextView time, @NonNull TextView userName, @NonNull TextView zan) {
    this.rootView = rootView;
    this.chapterName = chapterName;
    this.commentReport = commentReport;
    this.commentReportGroup = commentReportGroup;
    this.content = content;
    this.header = header;
    this.reply = reply;
    this.score = score;
    this.time = time;
    this.userName = userName;
    this.zan = zan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookDetailCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookDetailCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the call returns the layout itself; attachment is done
    // separately, and a true flag with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.book_detail_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookDetailCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from chapter_name through zan, and id always holds the one most recently tried.
    // If user_name is missing, the eight earlier views have already been found, and the exception
    // names user_name, not zan.
    missingId: {
      id = R.id.chapter_name;
      TextView chapterName = ViewBindings.findChildViewById(rootView, id);
      if (chapterName == null) {
        break missingId;
      }

      id = R.id.comment_report;
      ImageView commentReport = ViewBindings.findChildViewById(rootView, id);
      if (commentReport == null) {
        break missingId;
      }

      id = R.id.comment_report_group;
      LinearLayout commentReportGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentReportGroup == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header;
      // The found view is assigned to a UserHeadView variable, so the view under the header ID
      // must be that type; a view of another type there fails with ClassCastException rather than
      // the missing-ID error.
      UserHeadView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.zan;
      TextView zan = ViewBindings.findChildViewById(rootView, id);
      if (zan == null) {
        break missingId;
      }

      // This is reached only when all ten children are non-null. The root must be a
      // ConstraintLayout for the cast to succeed.
      return new BookDetailCommentBinding((ConstraintLayout) rootView, chapterName, commentReport,
          commentReportGroup, content, header, reply, score, time, userName, zan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
