/*
 * Presents the consecutive integers from minValue to maxValue as wheel items, computed on demand
 * and never stored.
 */
package wheel;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter {

    // values range
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        // An out-of-range index yields 0.
        return 0;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // A null or non-Integer argument makes the unboxing or cast throw, which is caught and
            // returned as -1; 5 with minValue 1 gives 4.
            return (Integer) o - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
