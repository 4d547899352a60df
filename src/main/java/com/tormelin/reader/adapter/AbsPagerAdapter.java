package com.tormelin.reader.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ViewPager adapter that splits its data into pages of itemsPerPage items; each page view is made
 * by createPageView and filled by bindPageView. With loop on, the pager can be swiped round
 * endlessly and positions are taken modulo the page count.
 */
public abstract class AbsPagerAdapter<D> extends PagerAdapter {

    /**
     * How many times over the pages a looping pager reaches in each direction.
     */
    private static final int LOOP_TIMES = 10000;

    protected List<D> dataList = new ArrayList<>();
    protected int itemsPerPage = 1;
    protected boolean loop;
    /**
     * True while the data fills more than one page.
     */
    protected boolean multiPage;
    protected OnItemClickListener<D> itemClickListener;

    public interface OnItemClickListener<D> {
        void onItemClick(View view, D data);
    }

    protected abstract View createPageView(Context context);

    protected abstract void bindPageView(View view, List<D> pageData, int pageIndex);

    public void setData(List<D> data) {
        dataList = data == null ? new ArrayList<D>() : new ArrayList<>(data);
        multiPage = getRealCount() > 1;
        notifyDataSetChanged();
    }

    public List<D> getDataList() {
        return dataList;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = Math.max(1, itemsPerPage);
        notifyDataSetChanged();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        notifyDataSetChanged();
    }

    public boolean isLoop() {
        return loop;
    }

    public void setOnItemClickListener(OnItemClickListener<D> listener) {
        this.itemClickListener = listener;
    }

    /**
     * The number of pages the data fills.
     */
    public int getRealCount() {
        return (dataList.size() + itemsPerPage - 1) / itemsPerPage;
    }

    /**
     * The items of one page (index within 0..getRealCount()-1); empty when out of range.
     */
    public List<D> getPageItems(int pageIndex) {
        int start = pageIndex * itemsPerPage;
        if (pageIndex < 0 || start >= dataList.size()) {
            return Collections.emptyList();
        }
        return dataList.subList(start, Math.min(start + itemsPerPage, dataList.size()));
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        return loop && real > 1 ? real * LOOP_TIMES : real;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int pageIndex = position % getRealCount();
        View view = createPageView(container.getContext());
        bindPageView(view, getPageItems(pageIndex), pageIndex);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt after a data change rather than kept.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
