/*
 * Adapts a List to the wheel adapter interface, exposing its size, its elements by index and their
 * positions.
 */
package wheel;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter {

    // items
    private List<T> items;


    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }


    @Override
    public Object getItem(int index) {
        // An out-of-range index returns an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        // Uses List.indexOf, so matching is by equals and an absent item gives -1.
        return items.indexOf(o);
    }
}
