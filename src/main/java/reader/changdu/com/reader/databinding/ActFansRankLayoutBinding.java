/*
 * Gives typed access to the fans rank layout, a RelativeLayout root holding a ranked list in a
 * refresh container and the current user's own header, level, rank and name views. inflate builds
 * the tree and forwards it to bind. bind runs ten id lookups in sequence and gives the results
 * with the root to the private constructor. The first lookup that finds nothing ends binding with
 * a NullPointerException carrying that id's resource name, so an instance exists only when all ten
 * views were found.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

public final class ActFansRankLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this view typed as RelativeLayout; it is the view passed to bind, cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView doReward;

  @NonNull
  public final RecyclerView fansList;

  @NonNull
  public final TextView jifen;

  @NonNull
  public final TextView levelTip;

  @NonNull
  public final RoundedImageView myHeader;

  @NonNull
  public final ImageView myLevel;

  @NonNull
  public final TextView myRank;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  /**
   * Private, so the only path to an instance is through bind, which has already rejected null
   * views.
   */
  private ActFansRankLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView doReward,
      @NonNull RecyclerView fansList, @NonNull TextView jifen, @NonNull TextView levelTip,
      @NonNull RoundedImageView myHeader, @NonNull ImageView myLevel, @NonNull TextView myRank,
      @NonNull NavigationBar navigationBar, @NonNull TextView nickName,
      @NonNull SmartRefreshLayout refreshGroup) {
    this.rootView = rootView;
    this.doReward = doReward;
    this.fansList = fansList;
    this.jifen = jifen;
    this.levelTip = levelTip;
    this.myHeader = myHeader;
    this.myLevel = myLevel;
    this.myRank = myRank;
    this.navigationBar = navigationBar;
    this.nickName = nickName;
    this.refreshGroup = refreshGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActFansRankLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActFansRankLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; addView below attaches when asked, so a null parent
    // must not be combined with attachToParent true.
    View root = inflater.inflate(R.layout.act_fans_rank_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActFansRankLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // The ten lookups run from do_reward to refresh_group. For example, if both level_tip and
    // nick_name are missing, the error names level_tip, because control leaves the block at the
    // fourth lookup and nick_name is never searched.
    missingId: {
      id = R.id.do_reward;
      TextView doReward = ViewBindings.findChildViewById(rootView, id);
      if (doReward == null) {
        break missingId;
      }

      id = R.id.fans_list;
      RecyclerView fansList = ViewBindings.findChildViewById(rootView, id);
      if (fansList == null) {
        break missingId;
      }

      id = R.id.jifen;
      TextView jifen = ViewBindings.findChildViewById(rootView, id);
      if (jifen == null) {
        break missingId;
      }

      id = R.id.level_tip;
      TextView levelTip = ViewBindings.findChildViewById(rootView, id);
      if (levelTip == null) {
        break missingId;
      }

      id = R.id.my_header;
      // The header is typed as RoundedImageView; if the view found under this id is of another
      // class, the assignment fails with a ClassCastException instead of returning null.
      RoundedImageView myHeader = ViewBindings.findChildViewById(rootView, id);
      if (myHeader == null) {
        break missingId;
      }

      id = R.id.my_level;
      ImageView myLevel = ViewBindings.findChildViewById(rootView, id);
      if (myLevel == null) {
        break missingId;
      }

      id = R.id.my_rank;
      TextView myRank = ViewBindings.findChildViewById(rootView, id);
      if (myRank == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      // All ten children were found; a root that is not a RelativeLayout still fails here with a
      // ClassCastException.
      return new ActFansRankLayoutBinding((RelativeLayout) rootView, doReward, fansList, jifen,
          levelTip, myHeader, myLevel, myRank, navigationBar, nickName, refreshGroup);
    }
    // The numeric id left by the failed lookup is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
