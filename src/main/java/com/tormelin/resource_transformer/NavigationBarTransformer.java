/*
 * Binds string resources onto a NavigationBar for the dynamic view system. The handler advertises
 * which attribute names it accepts and the view class it targets. bindAttributes then resolves
 * each named resource id to text and sets the title, the right text or the tabs.
 */
package com.tormelin.resource_transformer;

import com.tormelin.common.view.NavigationBar;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.resource.dynamic.DynamicViewHandler;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class NavigationBarTransformer implements DynamicViewHandler<NavigationBar> {
    public static final String TITLE_KEY = "title";
    public static final String RIGHT_TEXT_KEY = "rightText";
    public static final String TAB_TEXTS_KEY = "tabTexts";
    /**
     * Built once per instance. Repeated names collapse to one entry because the result is a set.
     */
    Set<String> allowedKeys = toSet(TITLE_KEY, RIGHT_TEXT_KEY,TAB_TEXTS_KEY);


    @Override
    @NotNull
    public Set<String> getAttributeNames() {
        return allowedKeys;
    }


    @Override
    @NotNull
    public Class<NavigationBar> getViewClass() {
        return NavigationBar.class;
    }

    public <T> Set<T> toSet(T... array) {
        Set<T> ret = new HashSet<T>();
        for (T t : array) {
            ret.add(t);
        }
        return ret;
    }

    @Override
    public void bindAttributes(@NotNull NavigationBar currentView, @NotNull Map<String, Integer> attrs) {
        String attrName;
        for (Object key : attrs.keySet()) {
            attrName = (String) key;
            Integer value = attrs.get(attrName);

            switch (attrName) {
                case TITLE_KEY:
                        currentView.setTitle(ResourceUtils.getString(value));
                    break;

                case RIGHT_TEXT_KEY:
                    currentView.setRightText(ResourceUtils.getString(value));
                    break;

                case TAB_TEXTS_KEY:
                    // The tab labels come from one comma-separated string, so "A,B,C" becomes
                    // three tabs. A null string leaves the existing tabs alone.
                    String text = ResourceUtils.getString(value);
                    if (text!=null){
                        currentView.setTabs(text.split(","));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
