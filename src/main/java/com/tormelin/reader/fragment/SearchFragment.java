/*
 * Drives a search screen in which typing into the search box requests suggestions from
 * SearchViewModel after a one-second pause. Submitting a keyword, whether by the keyboard's search
 * key, a suggestion or a history tag, saves it to history and starts a book search. Results come
 * back through LiveData observers registered in initViews. Those observers inflate the result and
 * suggestion layouts from view stubs the first time data arrives, and setSearchMode then switches
 * between the default panel (hot tags and history) and the result panel. Paging goes through the
 * refresh layout's load-more callback into the view model. The fragment also keeps pageId and
 * pageTitle in step with the visible panel, hides the clear-history confirmation when a touch
 * lands outside it, and on Back clears results before leaving.
 */
package com.tormelin.reader.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.search.SearchBookData;
import com.tormelin.beandata.search.SearchBookList;
import com.tormelin.beandata.search.SearchTagData;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.text.readfile.HGapItemDecorator;
import com.tormelin.common.view.PageBackHandler;
import com.tormelin.common.view.TouchEventDispatcher;
import com.tormelin.commonlib.analytics.AnalyticsConstants;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.SharedFlags;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.KeyboardHelper;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.adapter.ImageTextAdapter;
import com.tormelin.reader.adapter.SearchBookAdapter;
import com.tormelin.reader.adapter.SearchTopBookAdapter;
import com.tormelin.reader.adapter.SearchTagAdapter;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.SearchViewModel;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.SearchLayoutBinding;
import reader.changdu.com.reader.databinding.SearchResultLayoutBinding;
import reader.changdu.com.reader.databinding.SearchTipLayoutBinding;

import app.imageload.ImageLoader;

public class SearchFragment extends BaseFragment<SearchLayoutBinding> implements View.OnClickListener, PageBackHandler, TouchEventDispatcher {
    /**
     * Argument key read in initViews: when the arguments bundle holds true under it, the view
     * model is put into VIP-area mode. A missing key or false leaves the view model untouched.
     */
    public static String IS_VIP_KEY = "is_vip_key";

    private ImageTextAdapter searchTipAdapter;
    private SearchTagAdapter hotSearchAdapter;
    private SearchBookAdapter searchBookAdapter;
    private SearchTopBookAdapter topBookAdapter;
    private SearchTipLayoutBinding searchTipBinding;
    private SearchResultLayoutBinding searchResultBinding;
    /**
     * Looked up by createTagView under a history item's list index before it builds a new tag
     * view.
     */
    private SparseArray<TextView> historyViews = new SparseArray<>();

    /**
     * Set in onCreate and used once in onResume to report the time taken to reach the first
     * resume.
     */
    private long startTime = 0;
    private View.OnClickListener bookClickListener;
    /**
     * Returned by getPageId and getTitle; setSearchMode switches both between the default-panel
     * and result-panel values.
     */
    private String pageId = "10004";
    private String pageTitle = AnalyticsConstants.EventIds.PAGE_SEARCH_NAME;

    /**
     * Shared by every history tag view; a tap on any of them searches for that tag's text.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View inside) {
            if (inside instanceof TextView) {
                String search = ((TextView) inside).getText().toString();
                // setText fires the text watcher, which posts searchRunnable. performSearch
                // removes that callback again, so no suggestion request follows the search.
                binding.searchEt.setText(search);
                binding.searchEt.setSelection(search.length());
                performSearch(search);
            }
        }
    };

    /**
     * Posted with a one-second delay by the text watcher, and each edit removes the pending copy
     * first. It reads the box's text when it runs rather than when it was posted. Any exception,
     * such as one from a cleared binding, is logged instead of thrown.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                getViewModel(SearchViewModel.class).loadSearchTips(binding.searchEt.getText().toString());
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    };

    @Override
    protected int getToolbarId() {
        // Before the binding exists there is no toolbar view, so 0 is returned.
        if (binding == null) {
            return 0;
        }
        return binding.titleBar.getId();
    }

    /**
     * Builds the result panel only once: the null check guards the stub, whose inflate can run a
     * single time. Both the search-result observer and the top-book observer call it, and
     * whichever data arrives first creates the panel. bookClickListener is read at this call, so
     * it has to be assigned before the first result arrives.
     */
    public void initSearchResult() {
        if (searchResultBinding == null) {
            searchResultBinding = SearchResultLayoutBinding.bind(binding.searchResultLlStub.inflate());

            searchBookAdapter = new SearchBookAdapter();
            searchBookAdapter.setOnItemClickListener(bookClickListener);

            searchResultBinding.searchList.setAdapter(searchBookAdapter);
            // Exceptions thrown while laying out children are logged and swallowed, so a layout
            // failure does not propagate out of the list.
            searchResultBinding.searchList.setLayoutManager(new LinearLayoutManager(getActivity()){
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });

            searchResultBinding.searchList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Puts a 15dp gap below every result row.
                    outRect.bottom = MiscUtils.dpToPixelInt(15.0f);
                }
            });

            // Load-more stays active even when the rows do not fill the screen, pull-to-refresh is
            // off, and any earlier no-more-data state is cleared.
            searchResultBinding.refreshGroup.setEnableLoadMoreWhenContentNotFull(true).setEnableLoadMore(true);
            searchResultBinding.refreshGroup.setEnableRefresh(false);
            searchResultBinding.refreshGroup.resetNoMoreData();

            // 加载下一页
            searchResultBinding.refreshGroup.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // The next page comes back through the search-result observer, which appends
                    // it and ends the load-more state.
                    getViewModel(SearchViewModel.class).loadNextPage();
                }
            });

            // Horizontal strip of top books with 11dp gaps; its taps go to the same onBookClick as
            // the main list.
            topBookAdapter = new SearchTopBookAdapter(getActivity());
            searchResultBinding.topBook.setAdapter(topBookAdapter);
            searchResultBinding.topBook.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            searchResultBinding.topBook.addItemDecoration(new HGapItemDecorator(MiscUtils.dpToPixelInt(11.0f)));
            topBookAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBookClick(v);

                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    protected void initViews() {
        SearchViewModel mainViewModel = getViewModel(SearchViewModel.class);
        Bundle bundle = getArguments();
        // The VIP flag is only ever set to true here, never back to false.
        if (bundle != null && bundle.getBoolean(IS_VIP_KEY, false)) {
            mainViewModel.setVipArea(true);
        }

        // The track position is handed over before any load call below, so requests made from this
        // fragment can use it.
        mainViewModel.setTrackPosition(getTrackPosition());
        setupSearchBackground();
        binding.searchHotTv.setText(ResourceUtil.getString(R.string.search_hot) + " ");

        // The third argument repeats the normal colour, so only the middle state looks different.
        int textColorNormal = Color.parseColor("#7e613f");
        int textColorPressed = Color.parseColor("#b9894c");
        binding.searchHotTv.setTextColors(textColorNormal, textColorPressed, textColorNormal);

        hotSearchAdapter = new SearchTagAdapter(getActivity());
        binding.hotSearchList.setAdapter(hotSearchAdapter);
        binding.hotSearchList.setExpanded(true);
        binding.hotSearchList.setTouchable(true);

        // 热门搜索项点击
        binding.hotSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps are throttled through ClickUtils.canClick, and a refused tap is ignored.
                if (ClickUtils.canClick(10000, 1000)) {
                    Object item = adapterView.getItemAtPosition(position);

                    if (item instanceof SearchTagData) {
                        SearchTagData data = (SearchTagData) item;
                        // A hot tag runs the tag's url as an action rather than filling the box,
                        // so it adds nothing to history.
                        executeNdAction(data.url);
                    }
                }
            }
        });

        // 热门搜索列表
        mainViewModel.getTagList().observe(this, new Observer<List<SearchTagData>>() {
            @Override
            public void onChanged(List<SearchTagData> searchTagData) {
                hotSearchAdapter.setTags(searchTagData);
            }
        });

        // 历史搜索列表
        mainViewModel.getHistoryList().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                // A null list leaves the current tags in place. An empty list hides both the
                // history group and the clear icon.
                if (strings != null) {
                    if (!strings.isEmpty()) {
                        binding.searchHistoryGroup.setVisibility(View.VISIBLE);
                        binding.clearHistoryIv.setVisibility(View.VISIBLE);
                    } else {
                        binding.searchHistoryGroup.setVisibility(View.GONE);
                        binding.clearHistoryIv.setVisibility(View.GONE);
                    }
                    binding.searchHistoryFlex.removeAllViews();
                    // Tags are added from the last list element to the first, each keyed by its
                    // index. For example, ["a","b","c"] shows c, b, a.
                    for (int i = strings.size() - 1; i >= 0; i--) {
                        binding.searchHistoryFlex.addView(createTagView(i, strings.get(i)));
                    }
                }
            }
        });

        // 搜索结果
        mainViewModel.getSearchBookList().observe(this, new Observer<SearchBookList>() {
            @Override
            public void onChanged(SearchBookList data) {
                // The first result to arrive inflates the result panel; later calls do nothing.
                initSearchResult();
                if (null != searchResultBinding) {
                    searchResultBinding.tagSearchList.text.setText(data.name);
                    ImageLoader.getInstance().pullForImageView(data.icon, searchResultBinding.tagSearchList.icon);
                    if (data.bookList != null) {
                        // Rows are appended, not replaced: a new search clears the old rows in
                        // performSearch, and paging adds each page onto the list.
                        searchBookAdapter.addDataList(data.bookList);
                    }

                    // hasMore decides whether the footer finishes normally or switches to its
                    // no-more-data state.
                    if (data.hasMore) {
                        searchResultBinding.refreshGroup.finishLoadMore();
                    } else {
                        searchResultBinding.refreshGroup.finishLoadMoreWithNoMoreData();
                    }

                    if (searchBookAdapter != null) {
                        // The empty view is judged on the total row count after appending, not on
                        // the size of this page.
                        if (searchBookAdapter.getItemCount() == 0) {
                            searchResultBinding.noDataLayout.getRoot().setVisibility(View.VISIBLE);

                        } else {
                            searchResultBinding.noDataLayout.getRoot().setVisibility(View.GONE);
                        }
                    }
                    searchResultBinding.refreshGroup.finishLoadMore();
                    // Ends the wait shown by performSearch and switches to the result panel.
                    hideWait();
                    setSearchMode(true);
                }
            }
        });

        // 搜索提示列表
        mainViewModel.getSearchTipList().observe(this, new Observer<List<ImageTextAdapter.ImageTextItem>>() {
            @Override
            public void onChanged(List<ImageTextAdapter.ImageTextItem> searchTips) {
                // The first suggestion list inflates the suggestion panel. A null or empty list
                // hides it and leaves the adapter's old items in place.
                initSearchTips();
                if (null != searchTipBinding) {
                    if (searchTips == null || searchTips.isEmpty()) {
                        searchTipBinding.searchTipRl.setVisibility(View.GONE);
                    } else {
                        searchTipBinding.searchTipRl.setVisibility(View.VISIBLE);
                        searchTipAdapter.replaceAll(searchTips);
                    }
                    // Exposure is reported on every update, including when the panel has just been
                    // hidden.
                    reportTipExposure();
                }
            }
        });


        // 键盘搜索按钮
        binding.searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search. Returning true consumes every editor
                // action, including the ones that are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = v.getText().toString();
                    performSearch(search);
                }
                return true;
            }
        });

        // 搜索框文字监听
        binding.searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits that arrive after the view is torn down are ignored.
                if (null == binding) return;

                // Debounce: typing "a" posts a request, typing "b" soon after cancels it and posts
                // again, so one suggestion request goes out a second after "b".
                binding.searchEt.removeCallbacks(searchRunnable);
                if (!TextUtils.isEmpty(s.toString())) {
                    binding.searchEt.postDelayed(searchRunnable, 1000);
                } else {
                    if (null != searchTipBinding) {
                        searchTipBinding.searchTipRl.setVisibility(View.GONE);
                    }
                    setSearchMode(false);
                    getViewModel(SearchViewModel.class).resetSearchResult();
                }
            }
        });

        bookClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookClick(v);
            }
        };

        //顶部书籍列表请求返回结果
        mainViewModel.getTopBookList().observe(this, new Observer<SearchBookList>() {
            @Override
            public void onChanged(SearchBookList data) {
                // The strip counts as present only when data, its list and at least one item all
                // exist.
                boolean hasTopList = data != null && data.bookList != null && !data.bookList.isEmpty();
                initSearchResult();
                if (null != searchResultBinding) {
                    searchResultBinding.tagTopBook.getRoot().setVisibility(hasTopList ? View.VISIBLE : View.GONE);
                    searchResultBinding.topBook.setVisibility(hasTopList ? View.VISIBLE : View.GONE);
                    // The main list's section header follows the top strip's visibility, so the
                    // header appears only when a top strip is shown.
                    searchResultBinding.tagSearchList.getRoot().setVisibility(hasTopList ? View.VISIBLE : View.GONE);

                    if (hasTopList) {
                        searchResultBinding.tagTopBook.text.setText(data.name);
                        ImageLoader.getInstance().pullForImageView(data.icon, searchResultBinding.tagTopBook.icon);
                        topBookAdapter.setDataList(data.bookList);
                    }
                }
            }
        });

        // Rounded backgrounds with radii of 10dp and 7dp.
        ViewCompat.setBackground(binding.clearHistoryConfirm, DrawableUtils.createRoundRect(getActivity(), Color.parseColor("#fff4f4"), DimenUtils.dipToPx(10.0f)));
        ViewCompat.setBackground(binding.hotSearchList, DrawableUtils.createRoundRect(getActivity(), Color.parseColor("#ffffff"), DimenUtils.dipToPx(7.0f)));

        // Clears focus once the box is laid out. The delayed call at the end of this method then
        // focuses it again and opens the keyboard 300ms later.
        binding.searchEt.post(new Runnable() {
            @Override
            public void run() {
                if (null != binding) {
                    binding.searchEt.clearFocus();
                }
            }
        });

        bindClickListeners();

        // Both requests answer through the tag and history observers registered above.
        mainViewModel.loadSearchTags();
        mainViewModel.loadSearchHistory();

        binding.searchEt.postDelayed(() -> focusSearchInput(), 300);
    }

    /**
     * Builds the suggestion panel only once, for the same single-inflate reason as
     * initSearchResult.
     */
    private void initSearchTips() {
        if (searchTipBinding == null) {
            View tipView = binding.searchTipRlStub.inflate();
            searchTipBinding = SearchTipLayoutBinding.bind(tipView);
            searchTipAdapter = new ImageTextAdapter(getActivity());
            searchTipBinding.searchTipList.setAdapter(searchTipAdapter);

            searchTipBinding.searchTipList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The tapped row's title is read from the adapter's current list at that
                    // position and then searched exactly as if it had been typed.
                    String tip = searchTipAdapter.getDataList().get(position).title.toString();
                    binding.searchEt.setText(tip);
                    binding.searchEt.setSelection(tip.length());
                    performSearch(tip);
                }
            });

            searchTipBinding.searchTipList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int state) {
                    // Exposure is reported again each time scrolling comes to rest.
                    if (state == SCROLL_STATE_IDLE) {
                        reportTipExposure();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    private void focusSearchInput() {
        // Runs 300ms after initViews, when the view may already be gone; any exception from that
        // is logged.
        try {
            binding.searchEt.requestFocus();
            KeyboardHelper.showKeyboard(binding.searchEt);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void setupSearchBackground() {
        GradientDrawable localGradientDrawable = DrawableUtils.createRoundRect(getActivity(),
                Color.parseColor("#ededed"),
                DimenUtils.dipToPx(5.0f)
        );

        // Applies the 5dp rounded background while keeping the view's existing padding.
        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.searchRl, localGradientDrawable);
    }

    private void bindClickListeners() {
        // All six views share this fragment's onClick, which dispatches on the view id.
        binding.removeTv.setOnClickListener(this);
        binding.clearHistoryIv.setOnClickListener(this);
        binding.clearHistoryConfirm.setOnClickListener(this);
        binding.searchEt.setOnClickListener(this);
        binding.searchRl.setOnClickListener(this);
        binding.commonBack.setOnClickListener(this);
    }

    /**
     * 书籍点击，打开详情
     */
    private void onBookClick(View v) {
        // Rows carry their SearchBookData in the view tag. A view with any other tag is ignored,
        // and the book id is passed to the detail screen as a string.
        if (v.getTag() instanceof SearchBookData) {
            BookDetail2Activity.startFromFragment(SearchFragment.this, String.valueOf(((SearchBookData) v.getTag()).bookId));
        }
    }

    /**
     * The result and default panels are always set opposite to each other. The result panel is
     * touched only once it has been inflated, while the analytics page id and title switch either
     * way.
     */
    private void setSearchMode(boolean isResult) {
        if (null == binding) return;

        if (null != searchResultBinding) {
            searchResultBinding.searchResultLl.setVisibility(isResult ? View.VISIBLE : View.GONE);
        }
        boolean visible = !isResult;
        binding.defaultLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        pageId = isResult ? "10008" : "10004";
        pageTitle = isResult ? AnalyticsConstants.EventIds.PAGE_SEARCH_RESULT_NAME : AnalyticsConstants.EventIds.PAGE_SEARCH_NAME;
    }

    /**
     * Clearing the text also fires the watcher's empty-text branch, which performs the same hide,
     * mode and reset steps, so both paths end in the same state.
     */
    private void resetSearch() {
        if (null != searchTipBinding) {
            searchTipBinding.searchTipRl.setVisibility(View.GONE);
        }
        binding.searchEt.setText("");
        setSearchMode(false);
        getViewModel(SearchViewModel.class).resetSearchResult();
    }

    private void performSearch(String search) {
        // Empty or whitespace-only input shows a prompt toast and stops; otherwise the trimmed
        // keyword is what gets saved and searched.
        if (TextUtils.isEmpty(search.trim())) {
            ToastUtil.showTextDefault(getActivity().getString(R.string.search_input_tips));
            return;
        }

        String keyWord = search.trim();

        if (!TextUtils.isEmpty(keyWord)) {
            getViewModel(SearchViewModel.class).saveSearchHistory(keyWord);
        }

        String searchTitleTemp = getString(R.string.search_result_top_title);
        showWait();

        // Only runs once the result panel exists. On the first search the panel is created later
        // by the result observer, with an empty adapter.
        if (null != searchResultBinding) {
            searchBookAdapter.setDataList(null);
            searchResultBinding.searchList.scrollToPosition(0);
            // The title template is filled with the keyword and rendered as HTML into the result
            // header.
            String searchResultTips = StringFormatter.format(searchTitleTemp, keyWord);
            searchResultBinding.searchWorkTv.setText(Html.fromHtml(searchResultTips));
            searchResultBinding.refreshGroup.resetNoMoreData();
        }

        if (null != searchTipBinding) {
            searchTipBinding.searchTipRl.setVisibility(View.GONE);
        }

        // Drops any pending suggestion request, including the one posted when a tip or tag click
        // set the box's text.
        binding.searchEt.removeCallbacks(searchRunnable);
        // Reloading history shows the keyword just saved, and resetting the results before the
        // search starts means old results are not shown with the new query.
        getViewModel(SearchViewModel.class).loadSearchHistory();
        getViewModel(SearchViewModel.class).resetSearchResult();

        // Success needs no work here because rows arrive through the result observer; an error
        // ends the wait and shows the message.
        getViewModel(SearchViewModel.class).searchBooks(keyWord, new ActionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String message) {
                hideWait();
                ToastUtil.showTextDefault(message);
            }
        });

        hideKeyboard();
    }

    /**
     * 上报搜索提示曝光
     */
    private void reportTipExposure() {
        // Collects each current suggestion's subtitle. It reads searchTipAdapter, so it may only
        // run after initSearchTips has created that adapter.
        ArrayList<String> params = new ArrayList<>();
        for (ImageTextAdapter.ImageTextItem item : searchTipAdapter.getDataList()) {
            params.add(item.subtitle);
        }
        AnalyticsFacade.reportExposure(getTrackPosition() + 500L, params);
    }

    /**
     * Reuses a view stored under the key if there is one and otherwise builds a styled single-line
     * TextView. In both cases fresh flexbox params and the text are applied.
     */
    private View createTagView(int key, String tagText) {
        TextView tag = historyViews.get(key);
        if (tag == null) {
            tag = new TextView(getActivity());
            tag.setTextColor(getResources().getColor(R.color.color_dark_deep));
            tag.setBackgroundResource(R.drawable.search_history_bg);
            tag.setTextSize(13.0f);
            tag.setMaxLines(1);
            tag.setGravity(Gravity.CENTER);
            tag.setEllipsize(TextUtils.TruncateAt.END);
            tag.setOnClickListener(tagClickListener);
        }
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tag gets a 9dp bottom margin, a 10dp right margin and a minimum size of 54 by 29dp.
        params.bottomMargin = DimenUtils.dipToPx(9.0f);
        params.rightMargin = DimenUtils.dipToPx(10.0f);
        params.setMinWidth(DimenUtils.dipToPx(54.0f));
        params.setMinHeight(DimenUtils.dipToPx(29.0f));
        tag.setLayoutParams(params);
        tag.setText(tagText);
        return tag;
    }

    private String getSearchKeyword() {
        // Falls back to the hint when the trimmed text is empty; for example, "  " yields the hint
        // string.
        String search = binding.searchEt.getText().toString().trim();
        return TextUtils.isEmpty(search) ? binding.searchEt.getHint().toString() : search;
    }

    private void hideKeyboard() {
        // A missing activity or window token surfaces as an exception here, which is printed
        // instead of thrown.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.searchEt.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public CharSequence getTitle() {
        return pageTitle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_et:
            case R.id.search_rl:
                // Tapping the box or its container refocuses it and asks the input method to show
                // the keyboard.
                binding.searchEt.requestFocus();
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(binding.searchEt, 0);
                break;
            case R.id.common_back:
                KeyboardHelper.hideKeyboard(binding.searchEt);
                getActivity().finish();
                break;
            case R.id.clear_history_iv:
                // The clear icon gives way to a confirm button that fades in. Tapping the confirm
                // clears and reloads history, and the history observer then hides the empty group.
                binding.clearHistoryConfirm.setVisibility(View.VISIBLE);
                binding.clearHistoryConfirm.startAnimation(AnimationUtils.loadAnimation(binding.clearHistoryConfirm.getContext(), R.anim.fad_in));
                binding.clearHistoryIv.setVisibility(View.GONE);
                break;
            case R.id.clear_history_confirm:
                getViewModel(SearchViewModel.class).clearSearchHistory();
                getViewModel(SearchViewModel.class).loadSearchHistory();
                binding.clearHistoryConfirm.setVisibility(View.GONE);
                binding.clearHistoryIv.setVisibility(View.GONE);
                break;
            case R.id.remove_tv:
                resetSearch();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Recorded before super.onCreate so the reported timing also covers base-class setup.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        SharedFlags.enabled = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Compares raw screen coordinates with the confirm button's on-screen bounds. A touch outside
     * it dismisses the button and brings back the clear icon, while a touch on it leaves it
     * showing. Returning false lets the event carry on to the views as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (binding.clearHistoryConfirm != null && binding.clearHistoryConfirm.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            binding.clearHistoryConfirm.getGlobalVisibleRect(rect);
            if (!rect.contains(x, y)) {
                binding.clearHistoryConfirm.setVisibility(View.GONE);
                binding.clearHistoryIv.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported only once per fragment instance, with the time from onCreate to the first
        // resume.
        if (!timingReported) {
            timingReported = true;
            AnalyticsFacade.reportTiming(30000021L, 7, System.currentTimeMillis() - startTime);
            AnalyticsFacade.reportTiming(30000022L, 7, 0L);
        }
    }

    /**
     * Public entry point to the same reset used by the remove button.
     */
    public void clearSearch() {
        resetSearch();
    }

    @Override
    public boolean handleBackPressed() {
        // On the default panel it returns true without changing anything. From the result panel it
        // resets the search back to the default panel and returns false.
        if (binding != null && binding.defaultLayout.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            if (binding != null) {
                resetSearch();
            } else {
                setSearchMode(false);
            }
            return false;
        }
    }
}
