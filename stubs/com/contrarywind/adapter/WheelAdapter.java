// Stand-in for contrarywind WheelView's WheelAdapter (com.contrarywind:wheelview, not served by
// Maven Central): the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
