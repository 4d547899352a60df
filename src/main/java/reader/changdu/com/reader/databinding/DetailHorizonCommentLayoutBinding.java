/*
 * Binds detail_horizon_comment_layout, a LinearLayout root with comment, user, score and like
 * views plus a UserHeadView header. The two inflate overloads inflate the layout and call bind.
 * bind fetches the ten descendants by id, reuses the root as the root field, and constructs the
 * instance only once all are found. Lookups stop at the first absent view, whose resource name is
 * thrown in a NullPointerException.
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

public final class DetailHorizonCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final ConstraintLayout commentGroup;

  @NonNull
  public final ImageView commentReport;

  @NonNull
  public final LinearLayout commentReportGroup;

  @NonNull
  public final TextView content;

  @NonNull
  public final UserHeadView header;

  @NonNull
  public final TextView likeTv;

  /**
   * Not a separate view: bind assigns the cast rootView, since findChildViewById looks only below
   * the root and would never find the root's own id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView userName;

  private DetailHorizonCommentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView comment, @NonNull ConstraintLayout commentGroup,
      @NonNull ImageView commentReport, @NonNull LinearLayout commentReportGroup,
      @NonNull TextView content, @NonNull UserHeadView header, @NonNull TextView likeTv,
      @NonNull LinearLayout root, @NonNull TextView scoreTv, @NonNull TextView timeTv,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentGroup = commentGroup;
    this.commentReport = commentReport;
    this.commentReportGroup = commentReportGroup;
    this.content = content;
    this.header = header;
    this.likeTv = likeTv;
    this.root = root;
    this.scoreTv = scoreTv;
    this.timeTv = timeTv;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailHorizonCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToParent false: layout_ attributes on the root
    // are dropped and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailHorizonCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false means the returned view is the layout root, not
    // parent. When attachToParent is true it is added manually, which needs parent non-null.
    View root = inflater.inflate(R.layout.detail_horizon_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailHorizonCommentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null result breaks out with id set to the view being looked for. For example, if
    // comment_report_group and user_name are both absent, comment_report_group is checked first,
    // so the message names it.
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_group;
      ConstraintLayout commentGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentGroup == null) {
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
      UserHeadView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.like_tv;
      TextView likeTv = ViewBindings.findChildViewById(rootView, id);
      if (likeTv == null) {
        break missingId;
      }

      // No null check is needed here: the cast either succeeds or throws ClassCastException, and
      // the same cast is repeated for rootView in the return.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.score_tv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new DetailHorizonCommentLayoutBinding((LinearLayout) rootView, comment, commentGroup,
          commentReport, commentReportGroup, content, header, likeTv, root, scoreTv, timeTv,
          userName);
    }
    // Converts the failing int id to its resource name so the message identifies the view rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
