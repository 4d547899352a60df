/*
 * Shows a book's chapter list in a RecyclerView, one row per chapter, with day or night styling,
 * ascending or descending order and per-row price, lock and download markers. setChapters wraps
 * raw chapter data in ChapterItem rows, checks each row for a cached download, and then refreshes
 * the list; loadBuyStatesAsync reruns that check under a cancellable AtomicBoolean token.
 * setChapterBuyInfo fills the bought-id set and the ad-unlock map that bindData reads to choose
 * each row's label and lock background. Row positions map to chapter indexes through the sort
 * direction and, when a pagination is set, through the current page and page size.
 */
package com.tormelin.content.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.viewmodel.ReadChapterViewModel;
import com.tormelin.common.ChapterLoader;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.content.response.ContentResponse;
import com.tormelin.content.response.GetBuyChaptersInfoResponse;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ActivityUtils;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.frameutil.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChapterAdapter extends AbsRecycleViewAdapter<ChapterAdapter.ChapterItem, ChapterAdapter.ChapterViewHolder> {

    /**
     * Adapter-wide mode read at bind time; each holder keeps its own copy so it can tell when its
     * drawables must be swapped.
     */
    private boolean dayMode = true;

    /**
     * True when rows run from the first chapter to the last. Only reverseOrder flips it, and
     * setChapters reverses new data when it is false, so the list and the flag stay in step.
     */
    private boolean ascending = true;

    /**
     * Chapter being read; isCurrentReadPage compares it with row positions to mark the selected
     * row.
     */
    private int currentChapterIndex;

    /**
     * Page of chapters now listed, used 1-based by positionToChapterIndex, where page 1 gives a
     * zero offset.
     */
    private int currentPage;

    /**
     * Page holding the chapter being read; the selected row is shown only while this equals
     * currentPage.
     */
    private int currentReadPage;
    private OnChapterClickListener clickListener;
    private String bookId;
    /**
     * Null when the list is not paged; positions then map to indexes without a page offset.
     */
    @Nullable
    private ContentResponse.Pagination pagination;

    /**
     * Cancel flag of the latest loadBuyStatesAsync run; each new run replaces it and
     * cancelPendingLoad clears it.
     */
    @Nullable
    private AtomicBoolean loadToken;

    /**
     * Ids of chapters counted as bought; setChapterBuyInfo refills it wholesale.
     */
    private final Set<String> boughtChapterIds = new HashSet<>();
    /**
     * Ad-unlock entries keyed by chapter id as a string, holding each item's bInvalid flag;
     * bindData reads true as disabled and false as unlocked.
     */
    private final Map<String, Boolean> adChapterStates = new HashMap<>();

    public ChapterAdapter(Context context) {
        this(context, "");
    }

    public ChapterAdapter(Context context, String bookId) {
        super(context);
        setBookId(bookId);
    }

    /**
     * Raising the flag makes the running loop stop after its current item and makes its posted
     * refresh return early. The token is then dropped so the next run starts fresh.
     */
    public void cancelPendingLoad() {
        if (loadToken != null) {
            try {
                loadToken.set(true);
            } catch (Throwable ignored) {
            }
            loadToken = null;
        }
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * Example with pageSize 50 on page 3: the offset is 100, so ascending position 5 gives 105,
     * and descending with 50 rows position 0 gives 100 + 49 = 149. Without pagination only the
     * direction mirror applies.
     */
    public int positionToChapterIndex(int position) {
        if (pagination != null) {
            int index = (currentPage - 1) * pagination.pageSize;

            if (ascending) {
                return position + index;
            } else {
                return index + (getItemCount() - position - 1);
            }
        }
        if (ascending) {
            return position;
        } else {
            return getItemCount() - position - 1;
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ChapterAdapter.ChapterItem> getChapterItems() {
        return getItems();
    }

    /**
     * Maps within the loaded rows and adds no page offset; descending with 20 rows, index 0 lands
     * at position 19.
     */
    public int chapterIndexToPosition(int chapterIndex) {
        if (ascending) {
            return chapterIndex;
        } else {
            return getItemCount() - chapterIndex - 1;
        }
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.content_item_layout, parent, false);
        return new ChapterViewHolder(layoutView);
    }

    /**
     * Re-checks each row's downloaded flag and then refreshes the list once. Any previous run is
     * cancelled first, so only the newest token can trigger a refresh.
     */
    public void loadBuyStatesAsync() {
        cancelPendingLoad();

        // Iterates a copy, so later setItems or reverseOrder calls don't alter the loop's list;
        // the ChapterItem objects themselves are shared.
        final List<ChapterItem> items = new ArrayList<>(getItems());

        final AtomicBoolean token = new AtomicBoolean(false);
        this.loadToken = token;

        // Weak reference, so the queued work doesn't keep the adapter reachable.
        final WeakReference<ChapterAdapter> adapterRef = new WeakReference<>(this);
        // Captured now, so a later setBookId doesn't change the paths this run checks.
        final String localBookId = this.bookId;

        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                try {
                    for (ChapterItem item : items) {
                        item.checkDownloaded(localBookId);
                        // Checked after each item, so a cancel takes effect before the next cache
                        // lookup.
                        if (token.get()) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }

                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token.get()) {
                            return;
                        }

                        ChapterAdapter adapter = adapterRef.get();
                        // Both checks are needed: the flag catches an explicit cancel, and the
                        // identity check drops an older run that a newer one has replaced.
                        if (adapter != null && adapter.loadToken == token) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reverses the list in place and flips the direction, so the position and index mappings keep
     * matching the shown order.
     */
    public void reverseOrder() {
        Collections.reverse(getItems());
        ascending = !ascending;
        notifyDataSetChanged();
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Replaces rather than merges the previous buy state, then redraws every row.
     */
    public void setChapterBuyInfo(ReadChapterViewModel.AdUnlockState chapterBuyInfo) {
        this.boughtChapterIds.clear();
        this.boughtChapterIds.addAll(chapterBuyInfo.unlockedChapterIds);
        this.adChapterStates.clear();
        for (GetBuyChaptersInfoResponse.BuyChapterFromAd adItem : chapterBuyInfo.adItems) {
            // Keyed by String.valueOf of the ad item's chapter id; bindData looks it up by
            // chapterInfo.id.
            adChapterStates.put(String.valueOf(adItem.chapterId), adItem.bInvalid);
        }
        notifyDataSetChanged();
    }

    public void setCurrentChapterIndex(int chapterIndex) {
        this.currentChapterIndex = chapterIndex;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentReadPage(int currentReadPage) {
        this.currentReadPage = currentReadPage;
    }

    /**
     * Wraps each chapter in a ChapterItem, keeps the current direction, and then checks downloads
     * for the new rows. Unlike loadBuyStatesAsync, this run takes no cancel token; it checks every
     * row and refreshes if the adapter is still reachable.
     */
    public void setChapters(List<ContentResponse.PandaChapterInfoForBinary> arrayData) {
        final List<ChapterItem> chapters = new ArrayList<>();
        for (ContentResponse.PandaChapterInfoForBinary chapterInfo : arrayData) {
            ChapterItem item = new ChapterItem(chapterInfo);
            chapters.add(item);
        }
        // Reversed while the list is descending, so incoming data is shown flipped just as after
        // reverseOrder.
        if (!ascending) {
            Collections.reverse(chapters);
        }
        setItems(chapters);
        final WeakReference<ChapterAdapter> adapterRef = new WeakReference<>(this);
        final String localBookId = bookId;

        KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(new Runnable() {
            @Override
            public void run() {
                for (ChapterItem item : chapters) {
                    item.checkDownloaded(localBookId);
                }

                UiTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        ChapterAdapter adapter = adapterRef.get();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 应用日夜间模式
     *
     * @param dayMode 是否为白天模式
     */
    public void applyDayMode(boolean dayMode) {
        // Only stores the flag; each holder swaps its drawables on its next bind.
        this.dayMode = dayMode;
        notifyDataSetChanged();
    }

    public void setClickListener(OnChapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPagination(ContentResponse.Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Descending example: with 50 rows and currentChapterIndex 3, the matching position is 46.
     */
    private boolean isCurrentReadPage(int position) {
        // The current chapter is only shown on the page that is being read
        if (currentReadPage != currentPage) {
            return false;
        }
        if (ascending) {
            return position == currentChapterIndex;
        } else {
            return (getItemCount() - currentChapterIndex - 1) == position;
        }
    }

    /**
     * Pairs a chapter's data with a downloaded flag that stays false until checkDownloaded runs.
     */
    public static class ChapterItem {
        public final ContentResponse.PandaChapterInfoForBinary chapterInfo;

        public boolean downloaded;

        public ChapterItem(ContentResponse.PandaChapterInfoForBinary chapter) {
            chapterInfo = chapter;
        }

        /**
         * Looks for a cached zip named by chapter name or by chapter id under the book's sanitized
         * download folder; a non-empty path from either lookup marks the chapter downloaded.
         */
        public void checkDownloaded(String bookId) {
            String path = "/download/" + MiscUtils.removeIllegalChars(bookId);
            String byNamePath = ChapterLoader.getValidCachedPath(path + "/" + chapterInfo.name + ".zip");
            String byIdPath = ChapterLoader.getValidCachedPath(path + "/" + chapterInfo.id + ".zip");

            downloaded = !TextUtils.isEmpty(byNamePath) || !TextUtils.isEmpty(byIdPath);
        }
    }

    /**
     * Icon and background ids start in day style. They are switched only when the mode seen at
     * bind time differs from the holder's own dayMode field.
     */
    class ChapterViewHolder extends AbsRecycleViewHolder<ChapterAdapter.ChapterItem> {

        /**
         * Drawable ids for the lock background and the ad and limited-time icons; they are
         * reassigned together whenever the holder's mode changes.
         */
        private int blockBg = R.drawable.chapter_block;
        private int adLockIcon = R.drawable.dn_day_changdu_lock_ad_type;
        private int limitTimeIcon = R.drawable.dn_day_changdu_lock_limit_time;

        private int tmpUnlockBg = R.drawable.chapter_block_tmp_day;
        /**
         * Starts true to match the day drawables assigned above.
         */
        private boolean dayMode = true;
        private final TextView titleView;
        private final TextView priceView;
        private final ImageView lockTypeView;
        private final ImageView lockIconView;
        private final View selectPointView;

        ChapterViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            lockTypeView = itemView.findViewById(R.id.lock_type);
            lockIconView = itemView.findViewById(R.id.lock_icon);
            selectPointView = itemView.findViewById(R.id.select_point);

            // Reports the adapter position, not the chapter index; NO_POSITION is skipped for a
            // row no longer bound to an item.
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && clickListener != null) {
                    clickListener.onChapterClick(position);
                }
            });
        }

        /**
         * selected marks the chapter being read, isBuy marks the row as bought, and isTmpUnlock
         * chooses the temporary-unlock background for locked rows.
         */
        private void bindView(@NonNull ChapterItem chapterData, boolean selected, boolean nowDayModel, boolean isBuy, boolean isTmpUnlock) {
            Context context = itemView.getContext();

            ContentResponse.PandaChapterInfoForBinary chapterInfo = chapterData.chapterInfo;

            // Reset on every bind because holders are reused; only the locked branch shows it
            // again.
            lockIconView.setVisibility(View.GONE);

            // This writes the holder's own dayMode field, so each holder switches its drawables
            // when its own mode differs from the mode seen at bind time.
            if (dayMode != nowDayModel) {
                dayMode = nowDayModel;

                priceView.setTextColor(ResourceUtils.getInt(dayMode ? R.color.uniform_text_21 : R.color.night_common_color));
                blockBg = dayMode ? R.drawable.chapter_block : R.drawable.chapter_block_night;
                tmpUnlockBg = dayMode ? R.drawable.chapter_block_tmp_day : R.drawable.chapter_block_tmp_night;
                adLockIcon = dayMode ? R.drawable.dn_day_changdu_lock_ad_type : R.drawable.dn_night_changdu_lock_ad_type;
                limitTimeIcon = dayMode ? R.drawable.dn_day_changdu_lock_limit_time : R.drawable.dn_night_changdu_lock_limit_time;
                lockTypeView.setImageResource(dayMode ? R.drawable.dn_day_icon_vip_preview : R.drawable.dn_night_icon_vip_preview);
            }

            // Set before the selected state so the state list can color a selected title; locked,
            // unselected rows override it below.
            ColorStateList textColor = ResourceUtils.getColorStateList(dayMode ? R.color.chapter_content_text_color_day : R.color.chapter_content_text_color_night);
            titleView.setTextColor(textColor);
            // Drops the first four characters of names longer than four, so a seven-character name
            // shows its last three.
            String title = chapterInfo.name.length() > 4 ? chapterInfo.name.substring(4) : chapterInfo.name;
            titleView.setText(title);
            titleView.setSelected(selected);
            // Label priority is downloaded, then bought, then free; 0 means none applies, and the
            // row is drawn as locked.
            int priceText = 0;
            if (chapterData.downloaded) {
                priceText = R.string.already_download;
            } else if (isBuy) {
                priceText = R.string.already_buy;
            } else if (chapterInfo.isFree()) {
                priceText = R.string.free;
            }

            int lockIcon = 0;
            // Ad lock icon for iconType 1; the zero-coin case below replaces it with the
            // limited-time icon.
            if (chapterInfo.iconType == 1) {
                lockIcon = adLockIcon;
            }

            // Both views are reset here because a recycled holder may have hidden either one.
            priceView.setVisibility(View.VISIBLE);
            selectPointView.setVisibility(View.GONE);
            if (priceText != 0) {
                // The chapter being read shows a dot instead of its label.
                if (selected) {
                    selectPointView.setVisibility(View.VISIBLE);
                    priceView.setVisibility(View.GONE);
                } else {
                    priceView.setText(priceText);
                }
            } else {
                if ("0".equals(chapterInfo.coin)) {
                    priceView.setText(R.string.free);
                    lockIcon = limitTimeIcon;
                } else {
                    priceView.setText("");
                    priceView.setVisibility(View.GONE);
                }
                // A set icon wins; otherwise the background depends on the temporary-unlock flag.
                lockIconView.setBackgroundResource(lockIcon != 0 ? lockIcon : (isTmpUnlock ? tmpUnlockBg : blockBg));
                lockIconView.setVisibility(View.VISIBLE);
                if (!selected) {
                    titleView.setTextColor(Color.parseColor(dayMode ? "#80999999" : "#61ffffff"));
                }
            }

            // Independent of the price branch: shown for any lock-type chapter.
            lockTypeView.setVisibility(chapterInfo.isLockType() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bindData(ChapterAdapter.ChapterItem chapterData, int position) {
            // containsKey guards the unboxing of get; an id with no entry gives false for both
            // flags.
            boolean adUnlockDisabled = adChapterStates.containsKey(chapterData.chapterInfo.id) && adChapterStates.get(chapterData.chapterInfo.id);
            boolean adUnlocked = adChapterStates.containsKey(chapterData.chapterInfo.id) && !adChapterStates.get(chapterData.chapterInfo.id);
            // A row counts as bought either directly or through a valid ad unlock; an entry
            // flagged invalid instead selects the temporary-unlock background.
            boolean chapterNeedBuy = boughtChapterIds.contains(chapterData.chapterInfo.id) || adUnlocked;
            bindView(chapterData, isCurrentReadPage(position), ChapterAdapter.this.dayMode, chapterNeedBuy, adUnlockDisabled);
        }
    }

    public interface OnChapterClickListener {
        /**
         * Receives the row position from the holder's click handler.
         */
        void onChapterClick(int index);
    }

}
