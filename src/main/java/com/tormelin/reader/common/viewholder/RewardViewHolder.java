/*
 * Shows the book detail "team add more" reward banner and keeps it in step with
 * BookDetailViewModel. The constructor observes the activity-scoped view model. Each new value
 * inflates the banner once, from the ViewStub or from a view given to attachView. It then fills in
 * up to three avatars, the title and a countdown. When the countdown ends, the holder asks the
 * view model for fresh data for the stored book id, and the observer redraws the banner. A click
 * on the banner runs the action URL stored as the root view's tag.
 */
package com.tormelin.reader.common.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tormelin.beandata.book.TeamAddMore;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.UserHeadView;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.viewmodel.BookDetailViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.imageload.ImageLoader;

import java.lang.ref.SoftReference;

import reader.changdu.com.reader.databinding.AddRewardItemLayoutBinding;

public class RewardViewHolder {
    AddRewardItemLayoutBinding binding;

    /**
     * Held softly, and every use checks get() for null, so inflation, clicks and refreshes are
     * skipped once the activity is gone.
     */
    SoftReference<BaseActivity> activityRef;
    UserHeadView[] headViews = null;
    private ViewStub viewStub;
    private String bookId;

    BookDetailViewModel viewModel;
    Group headerGroup;


    public RewardViewHolder(BaseActivity activity, ViewStub viewStub) {
        this(activity);
        // The stub is inflated only on the first update that arrives before attachView supplies a
        // view.
        this.viewStub = viewStub;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Binds an already inflated layout in place of the stub. This does nothing if a binding
     * already exists.
     */
    public void attachView(View view) {
        initView(view);
    }

    public RewardViewHolder(final BaseActivity activity) {
        activityRef = new SoftReference<>(activity);

        // Scoped to the activity, so this holder shares the view model instance other users of the
        // same activity get.
        viewModel = new ViewModelProvider(activityRef.get()).get(BookDetailViewModel.class);

        viewModel.getTeamAddMore().observe(activityRef.get(), new Observer<TeamAddMore>() {
            @Override
            public void onChanged(TeamAddMore teamAddMore) {
                bindTeamAddMore(RewardViewHolder.this, teamAddMore);
            }
        });
    }

    static String getBookId(RewardViewHolder holder) {
        return holder.bookId;
    }

    static void bindTeamAddMore(RewardViewHolder holder, TeamAddMore teamAddMore) {
        holder.showTeamAddMore(teamAddMore);
    }

    private void showTeamAddMore(TeamAddMore teamAddMore) {
        if (teamAddMore == null) {
            return;
        }

        inflateIfNeeded();

        binding.getRoot().setVisibility(View.VISIBLE);
        // The click listener set in initView reads this tag, so the action always follows the
        // latest update.
        binding.getRoot().setTag(teamAddMore.ndactionUrl);

        boolean hasHeaders = teamAddMore.headImgList != null && !teamAddMore.headImgList.isEmpty();

        // The avatar group and the fire icon are shown in turn: avatars when the list has entries,
        // the icon when it is null or empty.
        headerGroup.setVisibility(hasHeaders ? View.VISIBLE : View.GONE);
        binding.rewardHeaderFire.setVisibility(hasHeaders ? View.GONE : View.VISIBLE);
        int count = headViews.length;
        // Shows one avatar per list entry, up to three. For example, a list of 2 shows avatars 0
        // and 1 and hides avatar 2. Extra entries are ignored.
        for (int i = 0; i < count; i++) {
            boolean visible = hasHeaders && teamAddMore.headImgList.size() > i;
            headViews[i].setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                headViews[i].setHeadUrl(teamAddMore.headImgList.get(i).headImgUrl);
                // An avatar with no frame image gets a white 1dp border; one with a frame image
                // gets the frame instead.
                if (TextUtils.isEmpty(teamAddMore.headImgList.get(i).headFrameImg)) {
                    headViews[i].setBorderColor(Color.WHITE);
                    headViews[i].setBorderWidth(DimenUtils.dipToPx(1.0f));
                } else {
                    headViews[i].setHeadFrameUrl(false, teamAddMore.headImgList.get(i).headFrameImg);
                }
            }
        }

        ImageLoader.getInstance().pullForImageView(teamAddMore.iconUrl, binding.rewardHeaderFire);

        binding.rewardTitle.setText(teamAddMore.teamAddMoreTip);

        // remainingTime is in seconds and the countdown takes milliseconds, so 90 becomes 90000.
        binding.rewardRemainTime.start(teamAddMore.remainingTime * 1000L);

        binding.rewardRemainTime.setOnCountdownEndListener(new CountdownView.FinishListener<CountdownView>() {

            @Override
            public void onEnd(CountdownView cv) {
                // Gets the same activity-scoped view model and requests fresh data for the current
                // book id. The new value comes back through the observer set in the constructor.
                if (activityRef.get() != null)
                    new ViewModelProvider(activityRef.get()).get(BookDetailViewModel.class).requestTeamAddMore(getBookId(RewardViewHolder.this));

            }
        });
    }

    private void inflateIfNeeded() {
        initView(null);
    }


    private void initView(View layout) {
        // Runs once: after the binding exists, later calls return at once, and nothing is inflated
        // or bound while the activity reference is cleared.
        if (binding == null && activityRef.get() != null) {
            if (layout == null) {
                layout = viewStub.inflate();
            }
            binding = AddRewardItemLayoutBinding.bind(layout);
            // Gives the banner a left-to-right two-colour gradient background and keeps the
            // layout's own padding.
            ViewStyleHelper.setBackgroundDrawableKeepPadding(layout, DrawableUtils.createRoundGradient(activityRef.get(), new int[]{
                    Color.parseColor("#fff5f5"),
                    Color.parseColor("#fffaec"),
            }, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, 0));

            headViews = new UserHeadView[]{binding.rewardHeader1, binding.rewardHeader2, binding.rewardHeader3};
            headerGroup = binding.headerGroup;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (v.getTag() instanceof String && activityRef.get() != null)
                        activityRef.get().executeNdAction((String) v.getTag());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
