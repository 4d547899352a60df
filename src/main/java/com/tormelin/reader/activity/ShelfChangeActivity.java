/*
 * Lets the user pick books from a shelf list that arrives as JSON, then either delete them or open
 * a per-book page to toggle push updates, and reports the ids of deleted books back to the caller.
 * A caller goes through startWithSelection, which filters and serializes the books. initViews
 * parses them back, builds the selectable grid and the update pager, and loads the shelf config
 * that marks pushed books. Clicks flow through onClick into the delete and update overlays, and
 * updateBottomBar keeps the bottom bar in step with the adapter's selection after each change.
 * Successful deletions build up in selectedWrappers until returnSelectedBooks finishes the screen
 * with their ids.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.shelf.BookShelfData;
import com.tormelin.beandata.shelf.Response_1014;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.adapter.BookShelfAdapter;
import com.tormelin.reader.adapter.BookUpdateAdapter;
import com.tormelin.reader.adapter.ShelfChangeAdapter;
import com.tormelin.reader.view.decoration.ShelfItemDecoration;
import com.tormelin.reader.view.tab.ScaleTransitionPagerTitleView;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.BookShelfViewModel;
import com.tormelin.reader.viewmodel.DataCallback;

import app.widget.pager.PageChangeListener;
import app.widget.pager.PageIndicator;
import app.widget.pager.PagerAdapterBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActBookShelfChangeLayoutBinding;

public class ShelfChangeActivity extends BaseViewModelActivity<ActBookShelfChangeLayoutBinding> implements
        View.OnClickListener {
    /**
     * Extra carrying the JSON array of books, written by startWithSelection and read by
     * loadBooksFromIntent.
     */
    private static String booksExtraKey = "books_key";
    /**
     * Extra holding one book id to select on open; an empty value means nothing is preselected.
     */
    private static String selBookIdExtraKey = "sel_book_id";

    /**
     * Result extra that returnSelectedBooks fills with the comma-joined ids of every book deleted
     * during this visit; it is absent when none were deleted.
     */
    public static String removeDateExtraKey = "remove_date";
    /**
     * Passed to startActivityForResult so the caller can match the result of this screen.
     */
    public static int requestCode = 1001;


    ShelfChangeAdapter shelfAdapter;
    BookUpdateAdapter updateAdapter;
    private List<ShelfDataWrapper> books;
    /**
     * Books whose deletion succeeded, gathered across every confirm round; it is kept apart from
     * the adapter selection, which is cleared after each delete.
     */
    Set<ShelfDataWrapper> selectedWrappers = new HashSet<>();

    BookShelfViewModel viewModel = null;


    @Override
    protected int getRootViewId() {
        return R.id.shelf_change_root;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_book_shelf_change_layout;
    }

    /**
     * Runs after the adapter gets its data, so the first wrapper whose BookId matches the extra,
     * ignoring case, becomes selected; later matches are ignored.
     */
    private void preselectBook() {
        String selBookId = getIntent().getStringExtra(selBookIdExtraKey);
        if (TextUtils.isEmpty(selBookId)) {
            return;
        }

        for (ShelfDataWrapper book : books) {
            if (book.bookShelfData != null && book.bookShelfData.BookId.equalsIgnoreCase(selBookId)) {
                shelfAdapter.setSelectedItem(book);
                break;
            }
        }
    }

    /**
     * Dims both action buttons to 0.7 alpha while nothing is selected and shows the count in the
     * remove label; with 3 of 3 items selected, the select-all button reads as unselect-all.
     */
    private void updateBottomBar() {
        if (shelfAdapter != null) {
            int size = shelfAdapter.getSelectItems().size();
            binding.delBook.setAlpha(size > 0 ? 1f : 0.7f);
            binding.editBook.setAlpha(size > 0 ? 1f : 0.7f);

            binding.delBook.setText(ResourceUtil.getString(R.string.remove_count, size));

            if (shelfAdapter.getSelectItems().size() == shelfAdapter.getItemCount()) {
                binding.selAll.setText(R.string.common_unselect_all);
            } else {
                binding.selAll.setText(R.string.common_select_all);
            }
        }
    }

    /**
     * Builds the pager that shows one page per selected book; its tab strip is bound here but only
     * gets a navigator in showUpdateTab.
     */
    private void setupUpdateList() {
        updateAdapter = new BookUpdateAdapter();
        updateAdapter.setChangeListener(new BookUpdateAdapter.UpdateChangeListener() {
            @Override
            public void onItemClick(BookShelfData data) {
                BookDetail2Activity.startFromFragment(ShelfChangeActivity.this, data.BookId);
            }

            @Override
            public void onToggleClick(BookShelfData data) {
                // Skips the toggle when ClickUtils.checkClickKey, called with this book id and
                // 1000, rejects the click.
                if (!ClickUtils.checkClickKey(data.BookId, 1000)) {
                    return;
                }

                viewModel.setBookPush(data, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        // The local flag flips only after the server call succeeds; on error it is
                        // left as it was and the page is not redrawn.
                        data.isPush = !data.isPush;
                        updateAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }
        });
        binding.pager.setAdapter(updateAdapter);
        ViewPagerHelper.bind(binding.updateTab, binding.pager);
    }

    /**
     * Both overlay panels get a white background whose first four radius values are 15dp and last
     * four are 0, keeping their existing padding.
     */
    private void setupConfirmBackgrounds() {
        GradientDrawable delBG = DrawableUtils.createRadiiRect(this,
                Color.parseColor("#ffffff"),
                new float[]{
                        DimenUtils.dipToPx(15), DimenUtils.dipToPx(15),
                        DimenUtils.dipToPx(15), DimenUtils.dipToPx(15),
                        0,0,0,0
        });
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.delConfirmGroup, delBG);

        GradientDrawable updateBG = DrawableUtils.createRadiiRect(this,
                Color.parseColor("#ffffff"),
                new float[]{
                        DimenUtils.dipToPx(15), DimenUtils.dipToPx(15),
                        DimenUtils.dipToPx(15), DimenUtils.dipToPx(15),
                        0,0,0,0
        });
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.updateGroup, updateBG);
    }

    /**
     * Ends the screen with RESULT_OK even when nothing was deleted. Ids are joined with a trailing
     * comma that substring drops: deleted books A and B give "A,B," and then "A,B", in the set's
     * iteration order.
     */
    private void returnSelectedBooks() {
        Intent intent = new Intent();
        if (!selectedWrappers.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (ShelfDataWrapper wrapper : selectedWrappers) {
                builder.append(wrapper.bookShelfData.BookId);
                builder.append(",");
            }
            intent.putExtra(removeDateExtraKey, builder.substring(0, builder.length() - 1));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void initViews() {
        // Without a non-empty book list there is nothing to edit, so the screen closes before any
        // view is bound.
        if (!loadBooksFromIntent()) {
            finish();
            return;
        }

        shelfAdapter = new ShelfChangeAdapter(this);
        shelfAdapter.setDataArray(books);
        // Each grid item carries its wrapper under R.id.tag_data; a tap toggles that wrapper in or
        // out of the selection and refreshes the bottom bar.
        shelfAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_data);
                if (tag instanceof ShelfDataWrapper) {
                    ShelfDataWrapper wrapper = (ShelfDataWrapper) tag;
                    if (shelfAdapter.isSelected(wrapper)) {
                        shelfAdapter.removeSelect(wrapper);
                    } else {
                        shelfAdapter.addSelect(wrapper);
                    }
                    updateBottomBar();
                }
            }
        });

        preselectBook();

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.bookList.setLayoutManager(layoutManager);
        binding.bookList.setAdapter(shelfAdapter);
        binding.bookList.addItemDecoration(new ShelfItemDecoration(false, DimenUtils.dipToPx(14)));
        // Spaces the columns so the outer columns get 14dp at the screen edge and 7dp inward,
        // while the middle one gets 7.5dp on each side.
        binding.bookList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Counts the items before this one whose view type is not 0, so they don't shift
                // the column math. A book at layout position 5 after one such item has
                // realPosition 4, and 4 % 3 = 1 puts it in the middle column.
                int offset = 0;
                for (int i = 0; i < parent.getAdapter().getItemCount() && i < parent.getChildViewHolder(view).getAdapterPosition(); i++) {
                    if (parent.getAdapter().getItemViewType(i) != 0) {
                        offset++;
                    }
                }
                if (parent.getChildViewHolder(view).getItemViewType() == 0) {
                    int realPosition = parent.getChildLayoutPosition(view) - offset;

                    // Only remainders 0, 1 and 2 are handled, matching the spanCount of 3.
                    if (realPosition % spanCount == 0) {
                        outRect.set(DimenUtils.dipToPx(14), 0, DimenUtils.dipToPx(7), 0);
                    }
                    if (realPosition % spanCount == 1) {
                        outRect.set(DimenUtils.dipToPx(7.5f), 0, DimenUtils.dipToPx(7.5f), 0);
                    }
                    if (realPosition % spanCount == 2) {
                        outRect.set(DimenUtils.dipToPx(7), 0, DimenUtils.dipToPx(14), 0);
                    }
                }
            }
        });

        updateBottomBar();

        setupUpdateList();

        viewModel = getViewModel(BookShelfViewModel.class);
        // Marks books whose push entry has status 1 by setting isPush on the data held in the
        // shelf adapter's items; the update pager later reads that flag. On error, all flags stay
        // unchanged.
        viewModel.loadShelfConfig(new DataCallback() {
            @Override
            public void onSuccess(Object shelfConfig) {
                if (shelfConfig instanceof Response_1014) {

                    ArrayList<Response_1014.BookPushInfo> bookPushInfoList = ((Response_1014) shelfConfig).bookPushInfoList;

                    List<String> pushBooks = new ArrayList<>();
                    if (bookPushInfoList != null) {
                        for (Response_1014.BookPushInfo bookPush : bookPushInfoList) {
                            if (bookPush.status == 1) {
                                pushBooks.add(bookPush.bookID);
                            }
                        }
                    }

                    for (ShelfDataWrapper data : shelfAdapter.getItems()) {
                        if (data.bookShelfData != null && pushBooks.contains(data.bookShelfData.BookId)) {
                            data.bookShelfData.isPush = true;
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });

        setupConfirmBackgrounds();

        binding.goBack.setOnClickListener(this);
        binding.selAll.setOnClickListener(this);
        binding.delBook.setOnClickListener(this);
        binding.editBook.setOnClickListener(this);
        binding.delConfirm.setOnClickListener(this);
        binding.delCancel.setOnClickListener(this);
        binding.updateFrame.setOnClickListener(this);
        binding.delFrame.setOnClickListener(this);
    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    @Override
    public void finish() {
        // Passing 0 for both animations removes the exit transition, matching the one removed when
        // the screen is started.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * A parse failure is logged rather than thrown and leaves books unset, so the method then
     * returns false and initViews closes the screen.
     */
    public boolean loadBooksFromIntent() {

        String json = getIntent().getStringExtra(booksExtraKey);
        try {
            books = JSON.parseArray(json, ShelfDataWrapper.class);
        } catch (Exception ex) {
            Logger.logException(ex);
        }


        return books != null && !books.isEmpty();
    }

    @Override
    protected boolean handleBackPressed() {

        // Back first dismisses whichever overlay is open, hiding both at once; only when neither
        // is open does it return the result and finish. Returning true keeps the default back
        // handling from also running.
        if (binding.delFrame.getVisibility() == View.VISIBLE || binding.updateFrame.getVisibility() == View.VISIBLE) {
            binding.delFrame.setVisibility(View.GONE);
            binding.updateFrame.setVisibility(View.GONE);
        } else {
            returnSelectedBooks();
        }
        return true;
    }

    public static void start(Activity act, List<ShelfDataWrapper> books) {
        // An empty selection id makes preselectBook return early.
        startWithSelection(act, books, "");
    }

    public static void startWithSelection(Activity act, List<ShelfDataWrapper> books, String selBooks) {
        Intent intent = new Intent(act, ShelfChangeActivity.class);

        // Only plain book entries that are not the add placeholder are passed on, so the grid
        // never shows other shelf item types. A null list sends an empty JSON array.
        List<ShelfDataWrapper> filterList = new ArrayList<>();
        if (books != null) {
            for (ShelfDataWrapper data : books) {
                if (data.clientType == BookShelfAdapter.ViewType.TYPE_BOOK && !data.bookShelfData.isAddType) {
                    filterList.add(data);
                }
            }
        }
        String json = JSON.toJSONString(filterList);
        intent.putExtra(booksExtraKey, json);
        intent.putExtra(selBookIdExtraKey, selBooks);
        // The result comes back to the caller under requestCode, carrying removeDateExtraKey when
        // books were deleted.
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(0, 0);
    }

    private void showDeleteConfirm() {
        binding.delFrame.setVisibility(View.VISIBLE);
    }

    private void showUpdateTab() {
        // Builds a fresh navigator each time so its tab count matches the current selection; the
        // tabs have empty titles and serve only the sliding line.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new PagerAdapterBase() {

            @Override
            public int getCount() {
                return shelfAdapter.getSelectItems().size();
            }

            @Override
            public PageChangeListener createPageChangeListener(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(DimenUtils.dipToPx(3));

                try {
                    int size = shelfAdapter.getSelectItems().size();
                    // More than 30 pages get a fixed 11dp line; otherwise the line spans an equal
                    // share of the screen, so 1080px over 4 books gives 270px. Any exception here,
                    // such as one from a zero count, falls back to 11dp.
                    if (size > 30) {
                        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                        indicator.setLineWidth(DimenUtils.dipToPx(11));
                    } else {
                        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        indicator.setLineWidth(screenWidth / size);
                    }
                } catch (Exception ex) {
                    indicator.setLineWidth(DimenUtils.dipToPx(11));
                }

                indicator.setRoundRadius(DimenUtils.dipToPx(3));
                indicator.setYOffset(DimenUtils.dipToPx(3));
                indicator.setColors(ResourceUtil.getColor(R.color.common_red_color));
                return indicator;
            }

            @Override
            public PageIndicator createIndicator(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText("");
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                return simplePagerTitleView;
            }
        });

        binding.updateTab.setNavigator(commonNavigator);


        // Pages are filled after the navigator is set, and the pager resets to the first book
        // without animation, so reopening never starts mid-list.
        updateAdapter.setData(shelfAdapter.getSelectItems());
        binding.updateFrame.setVisibility(View.VISIBLE);
        binding.pager.setCurrentItem(0, false);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                returnSelectedBooks();
                break;
            case R.id.sel_all:
                if (shelfAdapter != null) {
                    // When every item is already selected, null clears the selection; otherwise
                    // all items become selected.
                    if (shelfAdapter.getSelectItems().size() == shelfAdapter.getItemCount()) {
                        shelfAdapter.setSelectedItems(null);
                    } else {
                        shelfAdapter.setSelectedItems(shelfAdapter.getItems());
                    }
                }
                updateBottomBar();
                break;
            case R.id.del_book:
                // The delete and edit buttons act only when at least one book is selected,
                // matching the dimmed look set by updateBottomBar.
                if (shelfAdapter != null && shelfAdapter.getSelectItems().size() > 0) {
                    showDeleteConfirm();
                }
                break;
            case R.id.edit_book:
                if (shelfAdapter != null && shelfAdapter.getSelectItems().size() > 0) {
                    showUpdateTab();
                }
                break;
            case R.id.del_confirm:
                if (viewModel != null && shelfAdapter.getSelectItems().size() > 0) {
                    // Ids are comma-joined and the trailing comma is cut before the request, as in
                    // returnSelectedBooks.
                    StringBuilder builder = new StringBuilder();
                    List<ShelfDataWrapper> selected = shelfAdapter.getSelectItems();
                    for (ShelfDataWrapper wrapper : selected) {
                        builder.append(wrapper.bookShelfData.BookId);
                        builder.append(",");
                    }
                    viewModel.deleteBooks(builder.toString().substring(0, builder.toString().length() - 1), new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            // Deleted wrappers are recorded for the final result and their local
                            // database rows removed before deciding whether to leave.
                            selectedWrappers.addAll(selected);
                            for (ShelfDataWrapper wrapper : selected) {
                                DatabaseExecutor.getInstance().deleteByBookId(wrapper.bookShelfData.BookId);
                            }

                            // Earlier deletions were already trimmed from the list, so this
                            // compares the books just deleted with the current item count; when
                            // they match, the screen returns at once instead of showing an empty
                            // grid.
                            if (selected.size() == shelfAdapter.getItemCount()) {
                                returnSelectedBooks();
                            } else {
                                binding.delFrame.setVisibility(View.GONE);
                                // Removing the deleted items and clearing the selection before
                                // notifying keeps the grid and the select-all state in line with
                                // the books that remain.
                                shelfAdapter.getItems().removeAll(selected);
                                shelfAdapter.setSelectedItems(null);
                                shelfAdapter.notifyDataSetChanged();

                                updateBottomBar();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtil.showTextDefault(msg);
                        }
                    });
                }
                break;
            case R.id.del_cancel:
            // Tapping the frame outside the panel dismisses the delete dialog, as cancel does.
            case R.id.del_frame:
                binding.delFrame.setVisibility(View.GONE);
                break;
            case R.id.update_frame:
                binding.updateFrame.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Column count shared by the grid layout and the offset decoration, which handles only three
     * columns.
     */
    private int spanCount = 3;
}
