/*
 * Lists category names and highlights one selected row. setData copies the given list into the
 * adapter's own list, and setSelectedIndex stores the highlighted position. Both call
 * notifyDataSetChanged, so getView rebinds every visible row with its selected flag. Each row
 * reuses a ClassifyViewHolder kept in the view's plain tag.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormelin.beandata.classify.ClassifyData;

import java.util.ArrayList;
import java.util.List;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ClassLeftItemLayoutBinding;

public class ClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<ClassifyData> classifyList;
    /**
     * This index is not range-checked and setData does not reset it; a value that matches no
     * position leaves every row unhighlighted.
     */
    private int selectedIndex = 0;

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ClassifyData getItem(int position) {
        // Before the first setData the list is null and this returns null; getCount is 0 at that
        // point, so the list asks for no items.
        if (classifyList != null) {
            return classifyList.get(position);
        }

        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setData(List<ClassifyData> data) {
        if (classifyList == null) {
            classifyList = new ArrayList<ClassifyData>();
        }
        classifyList.clear();
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not show until setData runs again. A null argument throws from addAll.
        classifyList.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (classifyList != null) {
            return classifyList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClassifyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.class_left_item_layout, null);
            holder = new ClassifyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClassifyViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position), selectedIndex == position);
        return convertView;
    }

    static class ClassifyViewHolder {
        ClassLeftItemLayoutBinding binding;
        View itemView;

        ClassifyViewHolder(View view) {
            itemView = view;
            binding = ClassLeftItemLayoutBinding.bind(view);
        }

        public void bind(ClassifyData classifyData,boolean isFlag){
            // Selected and unselected rows get different colour-selector backgrounds, and the flag
            // view shows only on the selected row.
            if(isFlag){
                itemView.setBackgroundResource(R.color.color_fff_selector);
            }else{
                itemView.setBackgroundResource(R.color.color_fbf9fa_selector);
            }
            binding.flag.setVisibility(isFlag ? View.VISIBLE : View.GONE);
            binding.name.setSelected(isFlag);
            binding.name.setText(classifyData.name);
        }
    }
}
