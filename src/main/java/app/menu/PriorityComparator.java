package app.menu;

import java.util.Comparator;

/**
 * Comparator class provides a mean of sorting MenuItems depending on their
 * priority parameter.
 */
public class PriorityComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast to MenuItem, so anything else throws ClassCastException; lower
        // priority sorts first.
        final int priority1 = ((MenuItem)o1).getPriority();
        final int priority2 =((MenuItem)o2).getPriority();
        if (priority1 > priority2){
            return 1;
        }
        else if (priority1 == priority2){
            return 0;
        }
        else {
            return -1;
        }
    }
}
