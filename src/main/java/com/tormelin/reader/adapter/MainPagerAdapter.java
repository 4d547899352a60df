/*
 * Supplies the main screen's pager with page fragments and inflated bottom-tab views, switching
 * between a four-page reduced set and a five-page full set. Until updateTabs is called, the
 * reduced class list drives getCount and getItem. updateTabs stores titles and icons, switches to
 * the full list, empties both caches and notifies the pager, so pages and tabs are rebuilt for the
 * new list. getItem first reuses fragments the FragmentManager already holds, and only then
 * creates new ones through their public no-argument constructors.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.fragment.FileBrowserFragment;
import com.tormelin.reader.fragment.MyFragment;
import com.tormelin.reader.fragment.NoneFragment;
import com.tormelin.reader.fragment.ShelfFragment;
import com.tormelin.reader.fragment.StoreFragment;
import com.tormelin.reader.fragment.StoreFragmentV3;
import com.jr.cdxs.idreader.R;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * These start as empty arrays, so lookups before configuration do not hit null. getPageTitle
     * returns an empty title for positions past the end of tabTitles.
     */
    private int[] tabIcons = new int[0];
    private String[] tabTitles = new String[0];
    private String[] tabSkinTags = new String[0];

    /**
     * Both caches are keyed by page position. Their entries are valid only for the current class
     * list, which is why updateTabs clears both.
     */
    private SparseArray<View> tabViews = new SparseArray<>();
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    private FragmentManager fragmentManager;

    /**
     * Index order matters here. getItem maps a position straight to this array, and getTabIndex
     * relies on the extra NoneFragment page sitting at position 2.
     */
    Class<Fragment>[] fullFragmentClasses = new Class[] {
            ShelfFragment.class,StoreFragment.class,NoneFragment.class,FileBrowserFragment.class,MyFragment.class
    };

    Class<Fragment>[] reducedFragmentClasses = new Class[] {
            ShelfFragment.class,StoreFragmentV3.class,FileBrowserFragment.class,MyFragment.class
    };

    private boolean tabsConfigured = false;

    public MainPagerAdapter(Context context, FragmentManager fm) {
        // Behavior value 1 makes FragmentPagerAdapter resume only the fragment of the current
        // page.
        super(fm,1);
        this.context = context;
        this.fragmentManager = fm;
    }

    /**
     * 更新底部标签栏,并切换为完整的标签功能
     * @param index
     * @param tags 可为null
     * @param titles
     */
    public void updateTabs(int[] index, String[] tags, String[] titles) {
        // The flag is set before notifyDataSetChanged so that getCount reports the full list's
        // size when the pager queries it again.
        tabsConfigured = true;
        setTabTitles(titles);
        setTabIconsAndTags(index,tags);

        // 释放所有缓存的标签栏与子Fragment控制器
        fragmentCache.clear();
        tabViews.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取本地底部标签栏控件
     * @param position
     * @return
     */
    public View getTabView(int position) {
        View tabView = tabViews.get(position);
        if(tabView == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.main_tab_item_layout, null);
            ImageView tab_icon = (ImageView) view.findViewById(androidx.media.R.id.icon);
            try {
                tab_icon.setImageResource(tabIcons[position]);
            } catch (Exception e) {
                Logger.printException(e);
            }
            // Skin tags are optional. They are applied only when setTabIconsAndTags accepted an
            // array with one tag per icon.
            if(tabSkinTags!=null&&tabSkinTags.length>position) {
                tab_icon.setTag(tabSkinTags[position]);
            }
            TextView tableTile = (TextView) view.findViewById(R.id.tab_title);
            tableTile.setText(getPageTitle(position));
            tabView = view;
            // 缓存的是整个标签控件
            tabViews.put(position,view);
        }
        // 图标无效时隐藏
        if(tabIcons[position]<=0) {
            tabView.setVisibility(View.INVISIBLE);
        }

        return tabView;
    }

    /**
     * 设置图片资源及标签
     * @param index
     */
    public void setTabIconsAndTags(int[] index, String[] tags) {
        tabIcons = index;
        // Tags are stored only when there is one per icon; otherwise the previous tags stay in
        // place.
        if(tags!=null&&tags.length==index.length) {
            tabSkinTags = tags;
        }
    }

    @Override
    public synchronized Fragment getItem(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {

           Class<Fragment>[] fragmentClasses = tabsConfigured?fullFragmentClasses:reducedFragmentClasses;

            try {
                Class<Fragment> cls = fragmentClasses[position];
                // 先尝试查找下现有已创建的fragment
                for(Fragment other:fragmentManager.getFragments()) {
                    if(cls.equals(other.getClass())) {
                        fragment = other;
                        fragmentCache.put(position, fragment);
                    }
                }

                // 如果未查找到则再创建
                if (fragment != null) {
                    return fragment;
                }

                // Reflection failures are logged and leave fragment null. An out-of-range position
                // is caught by the outer handler. In both cases getItem returns null.
                try {
                    fragment = cls.getConstructor().newInstance();
                } catch (IllegalAccessException e) {
                    Logger.printException(e);
                } catch (InstantiationException e) {
                    Logger.printException(e);
                } catch (InvocationTargetException e) {
                    Logger.printException(e);
                } catch (NoSuchMethodException e) {
                    Logger.printException(e);
                }
                if (fragment != null) {
                    fragmentCache.put(position, fragment);
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
        return fragment;
    }

    /**
     * 获取某位fragment
     * @param position
     * @return
     */
    protected Fragment createFragment(ViewGroup container, int position ) {
        return getItem(position);
    }

    /**
     *
     * @param defaultPage
     * @return
     */
    public int getTabIndex(int defaultPage) {
        if (defaultPage > 0) {
            if(!tabsConfigured) {
                return defaultPage - 1;
            } else if(defaultPage>2) {
                return defaultPage;
            } else {
                return defaultPage - 1;
            }
        }

        return 0;
    }

    public boolean isTabsConfigured() {
        return tabsConfigured;
    }

    public void release() {

    }

    @Override
    public int getCount() {
        // This count must match the class array that getItem indexes; otherwise the pager would
        // ask for positions that have no class.
        return tabsConfigured? fullFragmentClasses.length:reducedFragmentClasses.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < tabTitles.length ? tabTitles[position] : "";
    }

    /**
     * 设置tab标签
     * @param title
     */
    public void setTabTitles(String[] title) {
        tabTitles = title;
    }

}
