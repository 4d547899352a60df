/*
 * Shows a panel of reading points inside the exit-reading popup, filled from a Response_400262.
 * The constructor only finds the ViewStub. bindData inflates the stub the first time a response
 * has points info and showType 2, binds the layout and runs initViews; later calls only switch
 * visibility and refill the views. Rewards go to a horizontal RecyclerView through TaskAdapter,
 * whose holders style themselves from the current night-mode setting. The action button keeps the
 * points link as a view tag, opens it through NdActionExecutor and then tells the popup listener
 * to cancel.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormelin.beandata.read.Response_400262;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.ExitReadingLayoutPointBinding;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;

import app.imageload.ImageLoader;

public class ExitReadingPointsPart {
    /**
     * Created in initViews, so it is null until the stub has been inflated.
     */
    TaskAdapter adapter;
    /**
     * Null until the first bindData call with usable data, which is why bindData checks it before
     * touching any view.
     */
    ExitReadingLayoutPointBinding binding;


    /**
     * Set only once, from viewStub.inflate(). A non-null value means initViews has already run, so
     * the stub is never inflated a second time.
     */
    View inflatedView = null;
    ViewStub viewStub = null;
    private ExitReadingPopupWindow.ExitReadingListener listener;

    /**
     * Only looks up the stub; nothing is inflated until bindData receives data.
     */
    public ExitReadingPointsPart(View parent, ExitReadingPopupWindow.ExitReadingListener listener) {
        viewStub = parent.findViewById(R.id.panel_points_stub);
        this.listener = listener;
    }

    /**
     * Needs inflatedView and binding to be set already, so it is called only from bindData, right
     * after inflation. It wires the list, spacing, theme, rounded corners and the action click
     * once for the life of the inflated view.
     */
    private void initViews() {
        boolean night = ReadSettings.getInstance().isNightMode();

        Context context = inflatedView.getContext();


        adapter = new TaskAdapter(context);
        binding.tasks.setAdapter(adapter);

        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Response_400262.Reward item = (Response_400262.Reward) v.getTag(R.id.style_click_wrap_data);
            }
        });

        // Rewards scroll sideways in a single row.
        binding.tasks.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // The gaps are given in dp and converted to pixels for the decorator.
        binding.tasks.addItemDecoration(new SimpleHGapItemDecorator(MiscUtils.dpToPixelInt(16.0F),
                MiscUtils.dpToPixelInt(10.0F), MiscUtils.dpToPixelInt(16.0F)));

        ThemeTagApplier.applyToTree(inflatedView, !night);

        ViewStyleHelper.setRoundedOutlineDp(binding.action, 16.0F);
        ViewStyleHelper.setRoundedOutlineDp(binding.bg, 8.0F);
        // The link is read from the tag set in bindData, so each click uses the response bound
        // most recently. A blank or missing tag only skips navigation, and the listener is
        // cancelled either way.
        binding.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag(R.id.style_click_wrap_data);
                if (!StringUtils.isBlank(url)) {
                    NdActionExecutor.getExecutor(context).execute(url);
                }

                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }


    /**
     * Accepts null. A null response, a missing jiFenInfo or any showType other than 2 counts as no
     * data. Example: jiFenInfo present, showType 2 and an empty reward list give a visible panel
     * with the reward row hidden.
     */
    public void bindData(Response_400262 data) {
        Response_400262.JiFenInfo points = data == null ? null : data.jiFenInfo;
        boolean hasData = points != null && data.showType == 2;
        // The stub is inflated only when there is data to show, so a panel that never gets data
        // does no layout work.
        if (hasData && inflatedView == null) {
            inflatedView = viewStub.inflate();
            binding = ExitReadingLayoutPointBinding.bind(inflatedView);
            initViews();
        }

        // binding stays null while the stub has never been inflated, and then there is nothing to
        // hide.
        if (binding != null) {
            binding.getRoot().setVisibility(hasData ? View.VISIBLE : View.GONE);
            if (hasData) {
                boolean night =  ReadSettings.getInstance().isNightMode();

                // When the new list is null or empty the row is hidden, and the adapter keeps its
                // previous items because setItems is skipped.
                boolean showReward = points != null && points.reward != null
                        && points.reward.size() > 0;
                binding.tasks.setVisibility(showReward ? View.VISIBLE : View.GONE);
                if (showReward) {
                    adapter.setItems(points.reward);
                }

                Context context = binding.getRoot().getContext();
                // The title is passed together with a highlight color picked from the night-mode
                // flag read above.
                binding.title.setText(
                        TextSpanHelper.colorIntegers(
                                context,
                                points.title,
                                ResourceUtil.getColor(
                                        night ? R.color.high_light_text_color :
                                                R.color.high_light_text_color_night)));
                binding.msg.setText(points.subTitle);
                // Read back by the action click handler set up in initViews.
                binding.action.setTag(R.id.style_click_wrap_data, points.link);
            }
        }
    }

    /**
     * Adapter for the reward row; the data for each item is bound in ViewHolder.bindData.
     */
    public static class TaskAdapter extends AbsRecycleViewAdapter<Response_400262.Reward, TaskAdapter.ViewHolder> {
        public TaskAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_exit_read_point_task, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Styling that depends only on night mode is applied once, when the holder is created.
         * Holders built before a mode switch keep their old background until they are recreated.
         * Text and images for each item are set in bindData.
         */
        public static class ViewHolder extends AbsRecycleViewHolder<Response_400262.Reward> {
            public ImageView icon;
            public TextView subTitle;
            public TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                subTitle = (TextView) itemView.findViewById(R.id.sub_title);
                title = (TextView) itemView.findViewById(R.id.title);

                boolean night = ReadSettings.getInstance().isNightMode();
                ViewStyleHelper.setRoundedOutlineDp(itemView, 8.0F);
                itemView.setBackgroundColor(Color.parseColor(night ? "#FFFFFFFF" : "#FF636363"));
                ViewStyleHelper.setRoundedOutlineDp(icon, 4.0F);

                ThemeTagApplier.applyToTree(itemView, !night);
                ViewStyleHelper.applyNightMask(icon, night);
            }

            @Override
            public void bindData(Response_400262.Reward item, int position) {
                title.setText(item.name);

                boolean night = ReadSettings.getInstance().isNightMode();
                subTitle.setText(TextSpanHelper.colorIntegers(
                        itemView.getContext(),
                        item.remark,
                        ResourceUtil.getColor(
                                night ? R.color.high_light_text_color :
                                        R.color.high_light_text_color_night)));
                // Loads the reward image into the icon view.
                ImageLoader.getInstance().pullForImageView(item.img, icon);
            }
        }
    }

}
