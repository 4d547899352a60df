/*
 * Base class for pager adapters. Subclasses supply the page count, an indicator for each location
 * and a page-change listener. Observer registration and change notices pass through one private
 * DataSetObservable, reached only through final methods.
 */
package app.widget.pager;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class PagerAdapterBase {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    /**
     * The default is 1.0, a full page, for every position; subclasses may override it per
     * position.
     */
    public float getPageWidth(Context context, int position) {
        return 1.0f;
    }

    public abstract PageIndicator createIndicator(Context context, int location);

    public abstract PageChangeListener createPageChangeListener(Context context);

    /**
     * DataSetObservable rejects a null observer and one that is already registered, throwing an
     * exception instead.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataChanged() {
        dataSetObservable.notifyChanged();
    }

    public final void notifyDataInvalidated() {
        dataSetObservable.notifyInvalidated();
    }
}
