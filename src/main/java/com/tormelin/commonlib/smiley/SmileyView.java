/*
 * Shows a panel of smiley grids that insert into a bound EditText. Tab icons pick a category, a
 * ViewPager pages through that category's grid pages, and the images in nodeContainer mark the
 * current page. Tapping a grid item sends a delete key or inserts the smiley through Smileyhelper,
 * subject to an optional length cap. A TextWatcher turns pasted text into spans and removes a
 * whole tag when its end marker is deleted. setParam (or bindEditText) must run before the panel
 * is used, since it creates the inflater, filter and per-category arrays that the adapter and
 * listeners read.
 */
package com.tormelin.commonlib.smiley;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.commonlib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SmileyView extends LinearLayout {
    /**
     * Each page holds 24 - 3 = 21 items in 7 columns; see initPageCounts.
     */
    private static final int DEFAULT_PAGE_SIZE = 24;

    private Context context;
    private EditText editText;
    private LayoutInflater layoutInflater;
    private LinearLayout nodeContainer;
    private ViewPager viewPager;
    private int categoryCount;
    /**
     * These four parallel arrays are indexed by category. They are allocated in initViews, so they
     * are null until setParam has run.
     */
    private int[] selectedPagePerCategory;
    private int[] pageCountPerCategory;
    private int[] columnsPerCategory;
    private int[] itemsPerPage;
    /**
     * Array order defines the category index: tab i selects category i. It also lines up with
     * selectedIcons and normalIcons.
     */
    private int[] tabIds = {
            R.id.imgHistory,
            R.id.imgNormal
    };
    private int[] selectedIcons = {
            R.drawable.smiley_history_press,
            R.drawable.smiley_tip_select
    };
    private int[] normalIcons = {
      R.drawable.smiley_history,
      R.drawable.smiley_tip_normal_2
    };
    private ArrayList<ImageView> tabViews = new ArrayList<>();
    private int currentCategory = 0;
    /**
     * Raised around selectCategory's programmatic page jump so that jump does not overwrite the
     * page remembered for the category.
     */
    private boolean pageChangeSuppressed = false;
    private ClipboardInputFilter inputFilter;
    /**
     * -1 disables the length check.
     */
    private int maxLength = -1; // 表情框的最大长度


    private OnClickListener tabClickListener = new OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // tabViews is filled in tabIds order, so the list index is the category index.
            int index = tabViews.indexOf(v);
            selectCategory(index);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // When suppressed, the jump is not recorded and the flag is cleared here.
            // selectCategory also clears it afterwards.
            if (!pageChangeSuppressed) {
                selectedPagePerCategory[currentCategory] = position;
            } else {
                pageChangeSuppressed = false;
            }
            updateNodeIndicator();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Counts pages for the current category only, so a category switch must call
            // notifyDataSetChanged.
            return pageCountPerCategory[currentCategory];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a fresh grid page for each position, bound to a SmileyAdapter for the current
            // category and this page index.
            LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.smiley_grid, null);
            GridView grid = layout.findViewById(R.id.gridview);
            grid.setNumColumns(columnsPerCategory[currentCategory]);
            SmileyAdapter adapter = new SmileyAdapter(context, currentCategory);
            adapter.setPageIndex(position);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(gridItemClickListener);
            container.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard every page and re-instantiate them,
            // which is how a category switch replaces the grids.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    };
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The checks run in order: delete key, then length cap, then insertion. Tracking is
            // recorded on every exit.
            SmileyAdapter smileyAdapter = (SmileyAdapter) parent.getAdapter();
            Smiley smy = (Smiley) smileyAdapter.getItem(position);
            // 删除键
            if (sendDeleteKeys(smy)) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            // 防止插入的表情使总长度超出最大长度
            if (wouldExceedMaxLength(smy)) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            ApplicationInfo appInfo = context.getApplicationInfo();
            // getIdentifier returns 0 when no drawable with that name exists in the app package.
            // The code then falls back to imagePath, and inserts nothing if that is empty too.
            int resID = context.getResources().getIdentifier(smy.resourceName, "drawable", appInfo.packageName);
            if (resID != 0) {
                Smileyhelper.getInstance().insertSmileyResource(smy, resID, editText);
            } else if (!TextUtils.isEmpty(smy.imagePath)) {
                Smileyhelper.getInstance().insertSmiley(smy, editText);
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    /**
     * 表情的tip为空时视为删除键，在editText上发送删除按键。
     */
    private boolean sendDeleteKeys(Smiley smy) {
        // Sends a full down/up pair so the EditText performs one backspace.
        if(TextUtils.isEmpty(smy.tip)){
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
            editText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
            return true;
        }
        return false;
    }

    /**
     * 判断最大长度
     */
    private boolean wouldExceedMaxLength(Smiley smy) {
        if (maxLength == -1) {
            return false;
        }
        String tagStart = Smiley.getTagStart();
        String tagEnd = Smiley.getTagEnd();
        // The length counted is the tag text start + tip + end, not the single image it renders
        // as. With 10 characters present, a 6-character tag and maxLength 15, 16 > 15 rejects the
        // insert.
        String tipText = tagStart + smy.tip + tagEnd;
        int editTextLength = editText.getText().length();
        int tipLength = tipText.length();
        if (editTextLength + tipLength > maxLength) {
            return true;
        }
        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {

            // setText below fires afterTextChanged again, so skipNext is set first to stop the
            // re-rendered text from being converted a second time.
            if (inputFilter.isPasting() && !inputFilter.isSkipNext()) {
                SpannableString spannableString = Smileyhelper.getInstance().toSpannable(editable.toString());
                inputFilter.setPasting(false);
                inputFilter.setSkipNext(true);
                editText.setText(spannableString);

            }

            // 设置光标位置
            int cursorPosition = Math.min(inputFilter.getCursorPosition(), editText.getText().length());
            // The stored cursor position is capped at the text length, because setText may have
            // shortened the text and setSelection past the end throws.
            editText.setSelection(cursorPosition);

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int beforCount, int afterCount) {

            // Acts only when one character is removed, nothing is inserted, and the text from that
            // point to the end equals the tag end, ignoring case. It then cuts back to the last
            // tag start if that tail renders as exactly one ImageSpan, and re-renders what
            // remains.
            if (afterCount == 0 && beforCount == 1) {
                String sumCurrentText = text.toString();
                String str = sumCurrentText.substring(start);
                String smyTagend = Smiley.getTagEnd();
                if (smyTagend.equalsIgnoreCase(str)) {
                    String smyTagstart = Smiley.getTagStart();
                    int index = sumCurrentText.lastIndexOf(smyTagstart);
                    if (index != -1) {
                        String endSumCurrenttext = sumCurrentText.substring(index);
                        SpannableString spantxt = Smileyhelper.getInstance().toSpannable(endSumCurrenttext);
                        ImageSpan[] spans = spantxt.getSpans(0, endSumCurrenttext.length(), ImageSpan.class);
                        if (spans != null && spans.length == 1) {
                            ImageSpan span = spans[0];
                            if (span != null) {
                                if (editText != null) {
                                    sumCurrentText = sumCurrentText.substring(0, index);
                                    spantxt = Smileyhelper.getInstance().toSpannable(sumCurrentText);
                                    editText.setText(spantxt);
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    };

    /**
     * The constructors only inflate the layout; nothing works until setParam.
     */
    public SmileyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SmileyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmileyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.smiley_dialog, this, true);
    }

    /**
     * Also appends the tab to tabViews, so the call order fixes each tab's category index.
     */
    private void setOnClickListener(int id) {
        ImageView imageView = findViewById(id);
        imageView.setOnClickListener(tabClickListener);
        tabViews.add(imageView);
    }

    /**
     * Ceiling division gives the page count: 45 smileys at 21 per page give 2 + 1 = 3 pages, and 0
     * smileys give 0 pages.
     */
    private void initPageCounts() {
        for (int i = 0; i < categoryCount; i++) {
            itemsPerPage[i] = DEFAULT_PAGE_SIZE - 3;
            columnsPerCategory[i] = 7;
            List<Smiley> list = Smileyhelper.getInstance().getSmileys(i);
            int count = (list == null ? 0 : list.size());
            pageCountPerCategory[i] = count / (itemsPerPage[i]) + (count % (itemsPerPage[i]) == 0 ? 0 : 1);
        }
    }

    /**
     * The arrays are allocated before setAdapter because the adapter's getCount reads
     * pageCountPerCategory.
     */
    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        nodeContainer = findViewById(R.id.llNode);
        categoryCount = tabIds.length;
        for (int i = 0; i < categoryCount; i++) {
            setOnClickListener(tabIds[i]);
        }
        selectedPagePerCategory = new int[categoryCount];
        pageCountPerCategory = new int[categoryCount];
        columnsPerCategory = new int[categoryCount];
        itemsPerPage = new int[categoryCount];
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        initPageCounts();
    }

    /**
     * 隐藏表情分类tab，0表示历史，1表示普通
     * */
    public void hideTab(int tabIndex) {
        // tabIndex indexes tabViews, so it must be within 0..categoryCount-1.
        ImageView iv = tabViews.get(tabIndex);
        // Only hides the icon; the category can still be chosen through selectCategory or setMode.
        iv.setVisibility(View.GONE);
    }

    /**
     * 设置是否显示功能栏
     * */
    public void setIsShowSmileyFunc(boolean is) {
        LinearLayout llFunction = findViewById(R.id.llFunction);
        // Passing true does not re-show a bar that an earlier call has hidden.
        if(!is){
            llFunction.setVisibility(View.GONE);
        }
    }

    /**
     * Creates no images. It shows and highlights the first pageCount existing children and hides
     * the rest, and skips pages with no matching child.
     */
    private void updateNodeIndicator() {
        int childCount = nodeContainer.getChildCount();
        int pageCount = pageCountPerCategory[currentCategory];
        for (int i = 0; i < pageCount; i++) {
            ImageView img = (ImageView) nodeContainer.getChildAt(i);
            if (img != null) {
                img.setVisibility(View.VISIBLE);
                if (i == selectedPagePerCategory[currentCategory]) {
                    img.setImageResource(R.drawable.smiley_node_select);
                } else {
                    img.setImageResource(R.drawable.smiley_node_normal);
                }
            }
        }
        for (int i = pageCount; i < childCount; i++) {
            View node = nodeContainer.getChildAt(i);
            if (node != null) {
                node.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置表情框输入长度
     *
     * @param maxLength 最大输入长度
     */
    public void setMaxLength(int maxLength) {
        // Checked only when a grid item is tapped.
        this.maxLength = maxLength;
    }

    /**
     * 设置绑定的EditText
     *
     */
    public void setParam(EditText editText) {
        this.editText = editText;
        // The inflater must exist before the pager instantiates pages, which can happen once
        // initViews sets the adapter.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.editText.addTextChangedListener(textWatcher);
        inputFilter = new ClipboardInputFilter(context);
        this.editText.setFilters(new InputFilter[]{inputFilter});
        initViews();
    }

    public void setShow(boolean show) {
        if(show){
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Moves the watcher from the old EditText and reuses the filter created by setParam, so
     * setParam must have run first.
     */
    public void setEditText(EditText editText) {
        if (this.editText != null) {
            this.editText.removeTextChangedListener(textWatcher);
        }
        this.editText = editText;
        this.editText.addTextChangedListener(textWatcher);
        this.editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * 选择tab
     * */
    public void selectCategory(int category) {
        // Saves the page of the category being left, restyles every tab, recounts pages for
        // category 0 only, then jumps to the new category's saved page with suppression on so that
        // page is not overwritten. Because currentCategory starts at 0, selecting 0 first returns
        // at once.
        if (currentCategory == category) {
            return;
        }
        selectedPagePerCategory[currentCategory] = viewPager.getCurrentItem();
        currentCategory = category;
        for (int i = 0; i < categoryCount; i++) {
            ImageView tab = tabViews.get(i);
            if (i == currentCategory) {
                tab.setBackgroundResource(R.drawable.smiley_select);
                tab.setImageResource(selectedIcons[i]);
            } else {
                tab.setBackgroundResource(0);
                tab.setImageResource(normalIcons[i]);
            }
        }
        if (currentCategory == 0) {
            List<Smiley> smys = Smileyhelper.getInstance().getSmileys(currentCategory);
            int size = (smys == null ? 0 : smys.size());
            pageCountPerCategory[currentCategory] =   size/ (itemsPerPage[currentCategory]) + (size% (itemsPerPage[currentCategory]) == 0 ? 0 : 1);
        }
        pageChangeSuppressed = true;
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(selectedPagePerCategory[currentCategory], false);
        updateNodeIndicator();
        pageChangeSuppressed = false;
    }

    public boolean isShow() {
        return isShowing();
    }

    /**
     * Same as selectCategory.
     */
    public void setMode(int category) {
        selectCategory(category);
    }

    /**
     * Same as setParam.
     */
    public void bindEditText(EditText editText) {
        setParam(editText);
    }
}
