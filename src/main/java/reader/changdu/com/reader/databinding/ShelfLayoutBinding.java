/*
 * Binds shelf_layout, a RelativeLayout screen holding a RecyclerView, many image, text and group
 * views, a ViewStub and two nested layouts. bind looks up each required child in a fixed order.
 * For the two nested layouts, it hands the found view straight to the nested binding's own bind,
 * so their contents are handled at that moment, before later views here are checked. mainShelf is
 * not looked up; it is the root itself. As in the other bindings, the first missing id ends
 * binding with a NullPointerException that names it.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ShelfLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the ad view. Its own views are reached as adGroup.watchUseAd and so on, and
   * its root is the view found under R.id.ad_group.
   */
  @NonNull
  public final ShelfAdViewBinding adGroup;

  @NonNull
  public final RelativeLayout creitGroup;

  @NonNull
  public final RelativeLayout languageGroup;

  @NonNull
  public final ImageView languagePoint;

  /**
   * The root view again under another name. Changing the root's type in the layout breaks both
   * RelativeLayout casts in bind.
   */
  @NonNull
  public final RelativeLayout mainShelf;

  @NonNull
  public final ImageView managerBtnBlack;

  @NonNull
  public final RelativeLayout managerGroup;

  @NonNull
  public final ImageView managerPoint;

  @NonNull
  public final ImageView messagePoint;

  @NonNull
  public final RecyclerView myList;

  @NonNull
  public final TextView readTimeWeek;

  /**
   * Nested binding built from the view found under R.id.search_group.
   */
  @NonNull
  public final BookShelfSearchLayoutBinding searchGroup;

  /**
   * Holds the ViewStub itself, not any view it may inflate. bind finds it by id, so the stub must
   * still be in the tree when bind runs.
   */
  @NonNull
  public final ViewStub shelfBundleStub;

  @NonNull
  public final ImageView shelfCreit;

  @NonNull
  public final LinearLayout shelfMenu;

  @NonNull
  public final ImageView shelfMessage;

  @NonNull
  public final LinearLayout shelfNoData;

  @NonNull
  public final ImageView shelfSign;

  @NonNull
  public final RelativeLayout signGroup;

  @NonNull
  public final ImageView signPoint;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final LinearLayout toChargeShelf;

  @NonNull
  public final LinearLayout toMessageShelf;

  @NonNull
  public final ImageView toSearch;

  @NonNull
  public final TextView toStoreView;

  @NonNull
  public final LinearLayout toViewHistory;

  private ShelfLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ShelfAdViewBinding adGroup,
      @NonNull RelativeLayout creitGroup, @NonNull RelativeLayout languageGroup,
      @NonNull ImageView languagePoint, @NonNull RelativeLayout mainShelf,
      @NonNull ImageView managerBtnBlack, @NonNull RelativeLayout managerGroup,
      @NonNull ImageView managerPoint, @NonNull ImageView messagePoint, @NonNull RecyclerView myList,
      @NonNull TextView readTimeWeek, @NonNull BookShelfSearchLayoutBinding searchGroup,
      @NonNull ViewStub shelfBundleStub, @NonNull ImageView shelfCreit,
      @NonNull LinearLayout shelfMenu, @NonNull ImageView shelfMessage,
      @NonNull LinearLayout shelfNoData, @NonNull ImageView shelfSign,
      @NonNull RelativeLayout signGroup, @NonNull ImageView signPoint, @NonNull RelativeLayout title,
      @NonNull LinearLayout toChargeShelf, @NonNull LinearLayout toMessageShelf,
      @NonNull ImageView toSearch, @NonNull TextView toStoreView,
      @NonNull LinearLayout toViewHistory) {
    this.rootView = rootView;
    this.adGroup = adGroup;
    this.creitGroup = creitGroup;
    this.languageGroup = languageGroup;
    this.languagePoint = languagePoint;
    this.mainShelf = mainShelf;
    this.managerBtnBlack = managerBtnBlack;
    this.managerGroup = managerGroup;
    this.managerPoint = managerPoint;
    this.messagePoint = messagePoint;
    this.myList = myList;
    this.readTimeWeek = readTimeWeek;
    this.searchGroup = searchGroup;
    this.shelfBundleStub = shelfBundleStub;
    this.shelfCreit = shelfCreit;
    this.shelfMenu = shelfMenu;
    this.shelfMessage = shelfMessage;
    this.shelfNoData = shelfNoData;
    this.shelfSign = shelfSign;
    this.signGroup = signGroup;
    this.signPoint = signPoint;
    this.title = title;
    this.toChargeShelf = toChargeShelf;
    this.toMessageShelf = toMessageShelf;
    this.toSearch = toSearch;
    this.toStoreView = toStoreView;
    this.toViewHistory = toViewHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same contract as the other inflate overloads: parent only supplies layout parameters, and
   * attachToParent set to true needs a non-null parent.
   */
  @NonNull
  public static ShelfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shelf_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfLayoutBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so that the message after the block names the first view
    // not found. For example, if my_list is missing, the two nested bindings and the earlier views
    // are already built, they are then dropped, and the message names my_list.
    int id;
    missingId: {
      id = R.id.ad_group;
      // Typed as View because only its contents matter here. R.id.ad_group names this nested root,
      // and ShelfAdViewBinding.bind looks up the same id again among that root's children, so the
      // two fields called adGroup are different views.
      View adGroup = ViewBindings.findChildViewById(rootView, id);
      if (adGroup == null) {
        break missingId;
      }
      // Runs at once, so a view missing inside the ad layout throws with that inner id before
      // creit_group is checked. A root that is not a FrameLayout throws ClassCastException at the
      // same point.
      ShelfAdViewBinding binding_adGroup = ShelfAdViewBinding.bind(adGroup);

      id = R.id.creit_group;
      RelativeLayout creitGroup = ViewBindings.findChildViewById(rootView, id);
      if (creitGroup == null) {
        break missingId;
      }

      id = R.id.language_group;
      RelativeLayout languageGroup = ViewBindings.findChildViewById(rootView, id);
      if (languageGroup == null) {
        break missingId;
      }

      id = R.id.language_point;
      ImageView languagePoint = ViewBindings.findChildViewById(rootView, id);
      if (languagePoint == null) {
        break missingId;
      }

      // findChildViewById never matches rootView itself, so the root is taken directly. This makes
      // mainShelf and getRoot return the same object.
      RelativeLayout mainShelf = (RelativeLayout) rootView;

      id = R.id.manager_btn_black;
      ImageView managerBtnBlack = ViewBindings.findChildViewById(rootView, id);
      if (managerBtnBlack == null) {
        break missingId;
      }

      id = R.id.manager_group;
      RelativeLayout managerGroup = ViewBindings.findChildViewById(rootView, id);
      if (managerGroup == null) {
        break missingId;
      }

      id = R.id.manager_point;
      ImageView managerPoint = ViewBindings.findChildViewById(rootView, id);
      if (managerPoint == null) {
        break missingId;
      }

      id = R.id.message_point;
      ImageView messagePoint = ViewBindings.findChildViewById(rootView, id);
      if (messagePoint == null) {
        break missingId;
      }

      id = R.id.my_list;
      RecyclerView myList = ViewBindings.findChildViewById(rootView, id);
      if (myList == null) {
        break missingId;
      }

      id = R.id.read_time_week;
      TextView readTimeWeek = ViewBindings.findChildViewById(rootView, id);
      if (readTimeWeek == null) {
        break missingId;
      }

      id = R.id.search_group;
      View searchGroup = ViewBindings.findChildViewById(rootView, id);
      if (searchGroup == null) {
        break missingId;
      }
      // The nested binding is built before shelf_bundle_stub is checked, so any failure it raises
      // stops binding here.
      BookShelfSearchLayoutBinding binding_searchGroup = BookShelfSearchLayoutBinding.bind(searchGroup);

      id = R.id.shelf_bundle_stub;
      // A ViewStub removes itself from its parent once it is inflated. After that, this lookup
      // returns null and a later bind on the same tree fails on shelf_bundle_stub.
      ViewStub shelfBundleStub = ViewBindings.findChildViewById(rootView, id);
      if (shelfBundleStub == null) {
        break missingId;
      }

      id = R.id.shelf_creit;
      ImageView shelfCreit = ViewBindings.findChildViewById(rootView, id);
      if (shelfCreit == null) {
        break missingId;
      }

      id = R.id.shelf_menu;
      LinearLayout shelfMenu = ViewBindings.findChildViewById(rootView, id);
      if (shelfMenu == null) {
        break missingId;
      }

      id = R.id.shelf_message;
      ImageView shelfMessage = ViewBindings.findChildViewById(rootView, id);
      if (shelfMessage == null) {
        break missingId;
      }

      id = R.id.shelf_noData;
      LinearLayout shelfNoData = ViewBindings.findChildViewById(rootView, id);
      if (shelfNoData == null) {
        break missingId;
      }

      id = R.id.shelf_sign;
      ImageView shelfSign = ViewBindings.findChildViewById(rootView, id);
      if (shelfSign == null) {
        break missingId;
      }

      id = R.id.sign_group;
      RelativeLayout signGroup = ViewBindings.findChildViewById(rootView, id);
      if (signGroup == null) {
        break missingId;
      }

      id = R.id.sign_point;
      ImageView signPoint = ViewBindings.findChildViewById(rootView, id);
      if (signPoint == null) {
        break missingId;
      }

      // Only descendants are searched. If the id appears more than once, the first match in
      // depth-first traversal order is returned.
      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.to_charge_shelf;
      LinearLayout toChargeShelf = ViewBindings.findChildViewById(rootView, id);
      if (toChargeShelf == null) {
        break missingId;
      }

      id = R.id.to_message_shelf;
      LinearLayout toMessageShelf = ViewBindings.findChildViewById(rootView, id);
      if (toMessageShelf == null) {
        break missingId;
      }

      id = R.id.to_search;
      ImageView toSearch = ViewBindings.findChildViewById(rootView, id);
      if (toSearch == null) {
        break missingId;
      }

      id = R.id.to_store_view;
      TextView toStoreView = ViewBindings.findChildViewById(rootView, id);
      if (toStoreView == null) {
        break missingId;
      }

      id = R.id.to_view_history;
      LinearLayout toViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (toViewHistory == null) {
        break missingId;
      }

      // Reached only when every lookup and both nested binds succeed. This cast repeats the one
      // made for mainShelf, so both arguments are the same view.
      return new ShelfLayoutBinding((RelativeLayout) rootView, binding_adGroup, creitGroup,
          languageGroup, languagePoint, mainShelf, managerBtnBlack, managerGroup, managerPoint,
          messagePoint, myList, readTimeWeek, binding_searchGroup, shelfBundleStub, shelfCreit,
          shelfMenu, shelfMessage, shelfNoData, shelfSign, signGroup, signPoint, title,
          toChargeShelf, toMessageShelf, toSearch, toStoreView, toViewHistory);
    }
    // Converts the failing id to its resource name for the message. A view missing inside the ad
    // layout throws from ShelfAdViewBinding.bind instead of reaching here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
