/*
 * Shows the selected page by switching a row of ImageView dots between two image resources. It
 * passes every scroll and selection event on to an optional listener, which is null until
 * setListener is called. Scroll events are only forwarded, while onPageSelected updates the dots
 * first and then forwards.
 */
package widget;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class PageIndicator implements PageChangeListener{

    private ArrayList<ImageView> imageViews;//承载点点的容器
    private   int[] resourceIds;//存放选中和非选中效果的数组
    private PageChangeListener iPageChangeListener;


    /**
     * The caller's list and array are kept as given. resourceIds needs at least two entries: index
     * 0 for unselected dots and index 1 for the selected one.
     */
    public PageIndicator(ArrayList<ImageView> imageViews,int[] resourceIds){//构造方法
        this.imageViews=imageViews;
        this.resourceIds=resourceIds;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        //给iPageChangeListener做处理，方便后面setListener方法的回调
        if (iPageChangeListener!=null) {
            this.iPageChangeListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        //给iPageChangeListener做处理，方便后面setListener方法的回调
        if (iPageChangeListener!=null) {
            this.iPageChangeListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    public void setListener(PageChangeListener iPageChangeListener) {//给外面调用
        this.iPageChangeListener=iPageChangeListener;
    }

    @Override
    public void onPageSelected(int position) {
        //下面是滑动事件的逻辑处理
        for (int i = 0; i < imageViews.size(); i++) {//imageviews的总个数
            // With three dots and position 1, dot 1 gets resourceIds[1] and dots 0 and 2 get
            // resourceIds[0]. Position must be a valid index when the list is non-empty, or get
            // throws.
            imageViews.get(position).setImageResource(resourceIds[1]);
            if (position!=i) {
                imageViews.get(i).setImageResource(resourceIds[0]);
            }

        }        //给iPageChangeListener做处理，方便后面setListener方法的回调
        if (iPageChangeListener!=null) {
            this.iPageChangeListener.onPageSelected(position);
        }
    }

}
