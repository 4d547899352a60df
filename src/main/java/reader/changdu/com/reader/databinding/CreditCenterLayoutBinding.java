/*
 * Binds the root LinearLayout of credit_center_layout to 25 typed view references gathered in one
 * pass. inflate creates the tree from the layout resource and hands it to bind; bind can also be
 * called directly on a tree inflated elsewhere. bind walks the ids in alphabetical order from
 * account to vip_img and stops at the first id with no matching descendant, reporting that id by
 * name in a NullPointerException. Only when every lookup succeeds does it call the private
 * constructor. The binding holds references only and adds no listeners or state of its own.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tormelin.commonlib.view.AutoScrollViewPager;
import com.tormelin.commonlib.view.ExpandableHeightListView;
import com.tormelin.commonlib.view.ScrollListenerView;
import com.tormelin.commonlib.view.UserHeadView;
import com.tormelin.reader.view.tab.PagerCircleIndicator;
import reader.changdu.com.reader.R;

/**
 * View binding for credit_center_layout (the points centre, CreditCenterFragment).
 */
public final class CreditCenterLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers reach the root through the ViewBinding
   * contract rather than through a field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView backBtn;

  /**
   * banner1, banner2 and banner3 are three separate RoundedImageView lookups, each required, and
   * each is found by an id different from the banners pager.
   */
  @NonNull
  public final RoundedImageView banner1;

  @NonNull
  public final RoundedImageView banner2;

  @NonNull
  public final RoundedImageView banner3;

  @NonNull
  public final AutoScrollViewPager banners;

  @NonNull
  public final PagerCircleIndicator bannersIndicator;

  @NonNull
  public final ExpandableHeightListView baseTask;

  /**
   * dividerBaseTask, moreExchanges, panelBanners, statusBar, titleBaseTask and titleDailyTask are
   * typed as plain View, so their lookups accept any view class carrying those ids.
   */
  @NonNull
  public final View dividerBaseTask;

  @NonNull
  public final AutoScrollViewPager exchanges;

  @NonNull
  public final UserHeadView headAvatar;

  /**
   * indicator and bannersIndicator are two PagerCircleIndicator views found by different ids, and
   * bind requires both.
   */
  @NonNull
  public final PagerCircleIndicator indicator;

  @NonNull
  public final ExpandableHeightListView list;

  @NonNull
  public final View moreExchanges;

  @NonNull
  public final View panelBanners;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ScrollListenerView scrollContent;

  @NonNull
  public final RecyclerView signWeek;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleBaseTask;

  @NonNull
  public final View titleDailyTask;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView txtCredit;

  @NonNull
  public final ImageView vipImg;

  /**
   * Receives views that bind has already checked for null, in field order. Swapping two arguments
   * of the same type, such as banner1 and banner2, would compile and silently link each field to
   * the wrong view.
   */
  private CreditCenterLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView account, @NonNull TextView backBtn, @NonNull RoundedImageView banner1, @NonNull RoundedImageView banner2, @NonNull RoundedImageView banner3, @NonNull AutoScrollViewPager banners, @NonNull PagerCircleIndicator bannersIndicator, @NonNull ExpandableHeightListView baseTask, @NonNull View dividerBaseTask, @NonNull AutoScrollViewPager exchanges, @NonNull UserHeadView headAvatar, @NonNull PagerCircleIndicator indicator, @NonNull ExpandableHeightListView list, @NonNull View moreExchanges, @NonNull View panelBanners, @NonNull SmartRefreshLayout refreshLayout, @NonNull ScrollListenerView scrollContent, @NonNull RecyclerView signWeek, @NonNull View statusBar, @NonNull TextView title, @NonNull View titleBaseTask, @NonNull View titleDailyTask, @NonNull TextView tvContinue, @NonNull TextView txtCredit, @NonNull ImageView vipImg) {
    this.rootView = rootView;
    this.account = account;
    this.backBtn = backBtn;
    this.banner1 = banner1;
    this.banner2 = banner2;
    this.banner3 = banner3;
    this.banners = banners;
    this.bannersIndicator = bannersIndicator;
    this.baseTask = baseTask;
    this.dividerBaseTask = dividerBaseTask;
    this.exchanges = exchanges;
    this.headAvatar = headAvatar;
    this.indicator = indicator;
    this.list = list;
    this.moreExchanges = moreExchanges;
    this.panelBanners = panelBanners;
    this.refreshLayout = refreshLayout;
    this.scrollContent = scrollContent;
    this.signWeek = signWeek;
    this.statusBar = statusBar;
    this.title = title;
    this.titleBaseTask = titleBaseTask;
    this.titleDailyTask = titleDailyTask;
    this.tvContinue = tvContinue;
    this.txtCredit = txtCredit;
    this.vipImg = vipImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent while passing false lets the root take layout params from the
    // parent without being added yet; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.credit_center_layout, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCenterLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup leave with break while id still holds the id that
    // failed; the return inside the block is the only normal exit.
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.back_btn;
      TextView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.banner1;
      RoundedImageView banner1 = ViewBindings.findChildViewById(rootView, id);
      if (banner1 == null) {
        break missingId;
      }

      id = R.id.banner2;
      RoundedImageView banner2 = ViewBindings.findChildViewById(rootView, id);
      if (banner2 == null) {
        break missingId;
      }

      id = R.id.banner3;
      RoundedImageView banner3 = ViewBindings.findChildViewById(rootView, id);
      if (banner3 == null) {
        break missingId;
      }

      id = R.id.banners;
      // The typed assignment requires an AutoScrollViewPager. A view of another class carrying the
      // banners id fails with ClassCastException, not with the missing-view error.
      AutoScrollViewPager banners = ViewBindings.findChildViewById(rootView, id);
      if (banners == null) {
        break missingId;
      }

      id = R.id.banners_indicator;
      PagerCircleIndicator bannersIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannersIndicator == null) {
        break missingId;
      }

      id = R.id.base_task;
      ExpandableHeightListView baseTask = ViewBindings.findChildViewById(rootView, id);
      if (baseTask == null) {
        break missingId;
      }

      id = R.id.divider_base_task;
      View dividerBaseTask = ViewBindings.findChildViewById(rootView, id);
      if (dividerBaseTask == null) {
        break missingId;
      }

      id = R.id.exchanges;
      AutoScrollViewPager exchanges = ViewBindings.findChildViewById(rootView, id);
      if (exchanges == null) {
        break missingId;
      }

      id = R.id.head_avatar;
      UserHeadView headAvatar = ViewBindings.findChildViewById(rootView, id);
      if (headAvatar == null) {
        break missingId;
      }

      // Example: if every view up to head_avatar exists but indicator does not, the walk stops
      // here with id equal to R.id.indicator, so later ids such as list and vip_img are never
      // checked.
      id = R.id.indicator;
      PagerCircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.list;
      ExpandableHeightListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.more_exchanges;
      View moreExchanges = ViewBindings.findChildViewById(rootView, id);
      if (moreExchanges == null) {
        break missingId;
      }

      id = R.id.panel_banners;
      View panelBanners = ViewBindings.findChildViewById(rootView, id);
      if (panelBanners == null) {
        break missingId;
      }

      // refresh_layout must be a SmartRefreshLayout, and scroll_content below a
      // ScrollListenerView; each typed assignment checks the class of whatever view the id finds.
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollListenerView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.sign_week;
      RecyclerView signWeek = ViewBindings.findChildViewById(rootView, id);
      if (signWeek == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_base_task;
      View titleBaseTask = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseTask == null) {
        break missingId;
      }

      id = R.id.title_daily_task;
      View titleDailyTask = ViewBindings.findChildViewById(rootView, id);
      if (titleDailyTask == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.txt_credit;
      TextView txtCredit = ViewBindings.findChildViewById(rootView, id);
      if (txtCredit == null) {
        break missingId;
      }

      id = R.id.vip_img;
      ImageView vipImg = ViewBindings.findChildViewById(rootView, id);
      if (vipImg == null) {
        break missingId;
      }

      // The cast makes a LinearLayout root a precondition. A root of any other class throws
      // ClassCastException, and only after all 25 lookups have succeeded.
      return new CreditCenterLayoutBinding((LinearLayout) rootView, account, backBtn, banner1, banner2, banner3, banners, bannersIndicator, baseTask, dividerBaseTask, exchanges, headAvatar, indicator, list, moreExchanges, panelBanners, refreshLayout, scrollContent, signWeek, statusBar, title, titleBaseTask, titleDailyTask, tvContinue, txtCredit, vipImg);
    }
    // Reached only after a break. getResourceName converts the stored id to its package:type/entry
    // name, which the message appends after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
