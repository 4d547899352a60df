/*
 * Binds the gift_send_success_layout resource to fourteen typed child references plus its
 * ConstraintLayout root. The inflate overloads create the tree and then call bind. bind looks up
 * each child by id, in the same order as the constructor's parameters. It returns a holder only
 * after all fourteen lookups succeed. The fields are final and set once, so the holder stays tied
 * to the single tree it was bound from; binding another tree means calling bind again.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.TextViewAdapterItalic;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;

import reader.changdu.com.reader.R;

public final class GiftSendSuccessLayoutBinding implements ViewBinding {
  /**
   * Kept private so the root is exposed only as the ConstraintLayout returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View authorBg;

  @NonNull
  public final Space authorEndLine;

  @NonNull
  public final RoundedImageView authorHeader;

  @NonNull
  public final TextViewAdapterItalic authorName;

  @NonNull
  public final Space authorStartLine;

  @NonNull
  public final TextView authorWord;

  @NonNull
  public final TextView gainPointNum;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final TextView piontGainText;

  @NonNull
  public final ImageView successAnim;

  @NonNull
  public final ImageView successClose;

  /**
   * A nested ConstraintLayout inside the root, found by id like the others; it is distinct from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout successMainGroup;

  @NonNull
  public final SVGAImageView svgaAnimImg;

  @NonNull
  public final View topSpace;

  /**
   * Private so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private GiftSendSuccessLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View authorBg,
      @NonNull Space authorEndLine, @NonNull RoundedImageView authorHeader,
      @NonNull TextViewAdapterItalic authorName, @NonNull Space authorStartLine,
      @NonNull TextView authorWord, @NonNull TextView gainPointNum, @NonNull ImageView giftIcon,
      @NonNull TextView piontGainText, @NonNull ImageView successAnim,
      @NonNull ImageView successClose, @NonNull ConstraintLayout successMainGroup,
      @NonNull SVGAImageView svgaAnimImg, @NonNull View topSpace) {
    this.rootView = rootView;
    this.authorBg = authorBg;
    this.authorEndLine = authorEndLine;
    this.authorHeader = authorHeader;
    this.authorName = authorName;
    this.authorStartLine = authorStartLine;
    this.authorWord = authorWord;
    this.gainPointNum = gainPointNum;
    this.giftIcon = giftIcon;
    this.piontGainText = piontGainText;
    this.successAnim = successAnim;
    this.successClose = successClose;
    this.successMainGroup = successMainGroup;
    this.svgaAnimImg = svgaAnimImg;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftSendSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the result carries default layout params until
    // a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftSendSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true. With true, inflate would
    // return the parent instead of the layout root, and bind would then search the wrong view. The
    // branch below attaches the root explicitly afterwards; a non-null parent is needed whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.gift_send_success_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftSendSuccessLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each of the fourteen checks below sets id before its lookup, so a break from any of them
    // leaves id naming the view that failed. For example, if successClose is missing, id equals
    // R.id.successClose, and the lookups for successMainGroup, svgaAnimImg and topSpace never run.
    missingId: {
      id = R.id.authorBg;
      View authorBg = ViewBindings.findChildViewById(rootView, id);
      if (authorBg == null) {
        break missingId;
      }

      id = R.id.authorEndLine;
      Space authorEndLine = ViewBindings.findChildViewById(rootView, id);
      if (authorEndLine == null) {
        break missingId;
      }

      id = R.id.authorHeader;
      RoundedImageView authorHeader = ViewBindings.findChildViewById(rootView, id);
      if (authorHeader == null) {
        break missingId;
      }

      id = R.id.authorName;
      TextViewAdapterItalic authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.authorStartLine;
      Space authorStartLine = ViewBindings.findChildViewById(rootView, id);
      if (authorStartLine == null) {
        break missingId;
      }

      id = R.id.authorWord;
      TextView authorWord = ViewBindings.findChildViewById(rootView, id);
      if (authorWord == null) {
        break missingId;
      }

      id = R.id.gainPointNum;
      TextView gainPointNum = ViewBindings.findChildViewById(rootView, id);
      if (gainPointNum == null) {
        break missingId;
      }

      id = R.id.giftIcon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.piontGainText;
      TextView piontGainText = ViewBindings.findChildViewById(rootView, id);
      if (piontGainText == null) {
        break missingId;
      }

      id = R.id.successAnim;
      ImageView successAnim = ViewBindings.findChildViewById(rootView, id);
      if (successAnim == null) {
        break missingId;
      }

      id = R.id.successClose;
      ImageView successClose = ViewBindings.findChildViewById(rootView, id);
      if (successClose == null) {
        break missingId;
      }

      id = R.id.successMainGroup;
      ConstraintLayout successMainGroup = ViewBindings.findChildViewById(rootView, id);
      if (successMainGroup == null) {
        break missingId;
      }

      id = R.id.svgaAnimImg;
      SVGAImageView svgaAnimImg = ViewBindings.findChildViewById(rootView, id);
      if (svgaAnimImg == null) {
        break missingId;
      }

      id = R.id.topSpace;
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The root cast assumes the
      // layout's top element is a ConstraintLayout.
      return new GiftSendSuccessLayoutBinding((ConstraintLayout) rootView, authorBg, authorEndLine,
          authorHeader, authorName, authorStartLine, authorWord, gainPointNum, giftIcon,
          piontGainText, successAnim, successClose, successMainGroup, svgaAnimImg, topSpace);
    }
    // Only the break path reaches this line, because the block above otherwise returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
