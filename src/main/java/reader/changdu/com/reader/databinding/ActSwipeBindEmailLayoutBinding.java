/*
 * Holds typed references to the views of the act_swipe_bind_email_layout layout, whose root is a
 * FrameLayout. Callers either inflate the layout through one of the two inflate overloads or pass
 * an already inflated root to bind. Both paths end in bind, which looks up all twenty-four child
 * views by id and hands them to the private constructor. A binding therefore exists only when
 * every view was found, and its final fields are set once and never change.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.MaxHeightRecyclerView;
import com.tormelin.commonlib.view.SwipeBackLayout;

import reader.changdu.com.reader.R;

public final class ActSwipeBindEmailLayoutBinding implements ViewBinding {
  /**
   * The root view itself, cast to FrameLayout by bind, so getRoot returns the same view that
   * inflate produced or the caller passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView agree;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EditText codeEd;

  @NonNull
  public final ImageView codeIcon;

  @NonNull
  public final TextView codeSendedTip;

  /**
   * A ConstraintLayout Group is not drawn itself; visibility set on it is applied to every view it
   * references, so one call can show or hide several views.
   */
  @NonNull
  public final Group emailGroup;

  @NonNull
  public final MaxHeightRecyclerView emailTip;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final TextView giftText;

  @NonNull
  public final Group groupGift;

  /**
   * A Guideline is an invisible anchor that other views in the ConstraintLayout can be constrained
   * to; it has no content of its own.
   */
  @NonNull
  public final Guideline leftLine;

  /**
   * Typed only as View, so just the base View methods are available here without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final EditText mailEd;

  @NonNull
  public final ImageView mailIcon;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final Guideline rightLine;

  @NonNull
  public final TextView sendCode;

  @NonNull
  public final View shadow;

  @NonNull
  public final SwipeBackLayout swipe;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toBind;

  @NonNull
  public final TextView toClaim;

  /**
   * Private, and called only at the end of bind after every lookup has returned non-null, so no
   * field ever holds null.
   */
  private ActSwipeBindEmailLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView agree,
      @NonNull ImageView close, @NonNull EditText codeEd, @NonNull ImageView codeIcon,
      @NonNull TextView codeSendedTip, @NonNull Group emailGroup,
      @NonNull MaxHeightRecyclerView emailTip, @NonNull ImageView giftIcon,
      @NonNull TextView giftText, @NonNull Group groupGift, @NonNull Guideline leftLine,
      @NonNull View line1, @NonNull View line2, @NonNull EditText mailEd,
      @NonNull ImageView mailIcon, @NonNull ConstraintLayout mainView, @NonNull TextView privacy,
      @NonNull Guideline rightLine, @NonNull TextView sendCode, @NonNull View shadow,
      @NonNull SwipeBackLayout swipe, @NonNull TextView title, @NonNull TextView toBind,
      @NonNull TextView toClaim) {
    this.rootView = rootView;
    this.agree = agree;
    this.close = close;
    this.codeEd = codeEd;
    this.codeIcon = codeIcon;
    this.codeSendedTip = codeSendedTip;
    this.emailGroup = emailGroup;
    this.emailTip = emailTip;
    this.giftIcon = giftIcon;
    this.giftText = giftText;
    this.groupGift = groupGift;
    this.leftLine = leftLine;
    this.line1 = line1;
    this.line2 = line2;
    this.mailEd = mailEd;
    this.mailIcon = mailIcon;
    this.mainView = mainView;
    this.privacy = privacy;
    this.rightLine = rightLine;
    this.sendCode = sendCode;
    this.shadow = shadow;
    this.swipe = swipe;
    this.title = title;
    this.toBind = toBind;
    this.toClaim = toClaim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSwipeBindEmailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSwipeBindEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater returns the parent rather than
    // the inflated root, and bind needs the root. Passing parent still lets the root's layout
    // params be built for that container type.
    View root = inflater.inflate(R.layout.act_swipe_bind_email_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSwipeBindEmailLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the id just tried; the
    // only other exit is the return at its end, so code after the block runs only when a view is
    // missing.
    missingId: {
      // Example: if agree and close are found but code_ed is not, the break happens while id
      // equals R.id.code_ed, and that is the name the exception reports.
      id = R.id.agree;
      ImageView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.code_ed;
      EditText codeEd = ViewBindings.findChildViewById(rootView, id);
      if (codeEd == null) {
        break missingId;
      }

      id = R.id.code_icon;
      ImageView codeIcon = ViewBindings.findChildViewById(rootView, id);
      if (codeIcon == null) {
        break missingId;
      }

      id = R.id.code_sended_tip;
      TextView codeSendedTip = ViewBindings.findChildViewById(rootView, id);
      if (codeSendedTip == null) {
        break missingId;
      }

      id = R.id.email_group;
      Group emailGroup = ViewBindings.findChildViewById(rootView, id);
      if (emailGroup == null) {
        break missingId;
      }

      id = R.id.email_tip;
      MaxHeightRecyclerView emailTip = ViewBindings.findChildViewById(rootView, id);
      if (emailTip == null) {
        break missingId;
      }

      id = R.id.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.gift_text;
      TextView giftText = ViewBindings.findChildViewById(rootView, id);
      if (giftText == null) {
        break missingId;
      }

      id = R.id.group_gift;
      Group groupGift = ViewBindings.findChildViewById(rootView, id);
      if (groupGift == null) {
        break missingId;
      }

      id = R.id.left_line;
      Guideline leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      // Here id is assigned inside the call argument, which is evaluated before the lookup, so a
      // miss still reports line_1 just as the separate-assignment form does.
      View line1 = ViewBindings.findChildViewById(rootView, id = R.id.line_1);
      if (line1 == null) {
        break missingId;
      }

      View line2 = ViewBindings.findChildViewById(rootView, id = R.id.line_2);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.mail_ed;
      EditText mailEd = ViewBindings.findChildViewById(rootView, id);
      if (mailEd == null) {
        break missingId;
      }

      id = R.id.mail_icon;
      ImageView mailIcon = ViewBindings.findChildViewById(rootView, id);
      if (mailIcon == null) {
        break missingId;
      }

      id = R.id.main_view;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.right_line;
      Guideline rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.send_code;
      TextView sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      View shadow = ViewBindings.findChildViewById(rootView, id = R.id.shadow);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeBackLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to_bind;
      TextView toBind = ViewBindings.findChildViewById(rootView, id);
      if (toBind == null) {
        break missingId;
      }

      id = R.id.to_claim;
      TextView toClaim = ViewBindings.findChildViewById(rootView, id);
      if (toClaim == null) {
        break missingId;
      }

      // The cast requires the passed root to be a FrameLayout; any other root type makes it throw
      // ClassCastException.
      return new ActSwipeBindEmailLayoutBinding((FrameLayout) rootView, agree, close, codeEd,
          codeIcon, codeSendedTip, emailGroup, emailTip, giftIcon, giftText, groupGift, leftLine,
          line1, line2, mailEd, mailIcon, mainView, privacy, rightLine, sendCode, shadow, swipe,
          title, toBind, toClaim);
    }
    // getResourceName gives the full name in the form package:id/entry, for example ending in
    // id/to_claim, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means neither bind nor inflate ever hands back a binding
    // with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
