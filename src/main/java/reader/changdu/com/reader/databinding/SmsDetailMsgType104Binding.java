/*
 * Binds the message-type 104 detail layout: a LinearLayout root with title, content and hint text
 * views, a comment EditText, a commit text view, a panel_comment group and two
 * ExpandableHeightGridView tag grids. Both inflate overloads produce the layout's own root and
 * pass it to bind. bind resolves all eight children or throws, naming the first id not found. All
 * references are fixed at construction.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.ExpandableHeightGridView;

import reader.changdu.com.reader.R;

public final class SmsDetailMsgType104Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Editable input field; the binding only holds the reference, so reading or setting its text is
   * up to callers.
   */
  @NonNull
  public final EditText comment;

  @NonNull
  public final TextView commit;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView hint;

  @NonNull
  public final LinearLayout panelComment;

  /**
   * tags and tagstrs are separate grids with distinct ids, and bind requires both.
   */
  @NonNull
  public final ExpandableHeightGridView tags;

  @NonNull
  public final ExpandableHeightGridView tagstrs;

  @NonNull
  public final TextView title;

  private SmsDetailMsgType104Binding(@NonNull LinearLayout rootView, @NonNull EditText comment,
      @NonNull TextView commit, @NonNull TextView content, @NonNull TextView hint,
      @NonNull LinearLayout panelComment, @NonNull ExpandableHeightGridView tags,
      @NonNull ExpandableHeightGridView tagstrs, @NonNull TextView title) {
    this.rootView = rootView;
    this.comment = comment;
    this.commit = commit;
    this.content = content;
    this.hint = hint;
    this.panelComment = panelComment;
    this.tags = tags;
    this.tagstrs = tagstrs;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsDetailMsgType104Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsDetailMsgType104Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the LinearLayout root that bind casts; passing true
    // would return parent instead. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.sms_detail_msg_type_104, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsDetailMsgType104Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if comment, commit and content are found but hint is not, id holds the hint id at
    // the break and the remaining four lookups are skipped.
    missingId: {
      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commit;
      TextView commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.panel_comment;
      LinearLayout panelComment = ViewBindings.findChildViewById(rootView, id);
      if (panelComment == null) {
        break missingId;
      }

      id = R.id.tags;
      ExpandableHeightGridView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.tagstrs;
      ExpandableHeightGridView tagstrs = ViewBindings.findChildViewById(rootView, id);
      if (tagstrs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails with ClassCastException if the bound root is not a LinearLayout.
      return new SmsDetailMsgType104Binding((LinearLayout) rootView, comment, commit, content, hint,
          panelComment, tags, tagstrs, title);
    }
    // Only reached by a break; resolves the int id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
