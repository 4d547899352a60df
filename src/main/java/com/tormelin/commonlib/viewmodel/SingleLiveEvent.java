/*
 * Turns LiveData into a one-shot event source. Each registered observer is wrapped in an
 * ObserverWrapper that keeps its own pending flag. setValue and postValue raise that flag on every
 * wrapper before handing the value to LiveData. A wrapper forwards onChanged only while its flag
 * is set, and it clears the flag in the same atomic step. So each observer sees each set at most
 * once, and an observer added after a set does not have the held value replayed to it.
 */
package com.tormelin.commonlib.viewmodel;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    // Copied on write: postValue marks the wrappers from any thread while observers come and go.
    private final CopyOnWriteArrayList<ObserverWrapper> wrappers = new CopyOnWriteArrayList<>();

    @MainThread
    public void clear() {
        // This goes through setValue, so it is itself an event: each wrapped observer receives
        // onChanged(null) once.
        setValue(null);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // Observers are compared by reference. A second registration of the same observer returns
        // here, so one observer never gets two wrappers or double delivery.
        for (ObserverWrapper wrapper : wrappers) {
            if (ObserverWrapper.getObserver(wrapper) == observer) {
                return;
            }
        }

        ObserverWrapper wrapper = new ObserverWrapper(observer);
        wrappers.add(wrapper);
        // The base class registers the wrapper, not the caller's observer, which is why removal
        // has to map back through wrappers.
        super.observe(owner, wrapper);
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        // This is the same check as in observe, so an observer already registered through either
        // method is ignored here.
        for (ObserverWrapper wrapper : wrappers) {
            if (ObserverWrapper.getObserver(wrapper) == observer) {
                return;
            }
        }

        ObserverWrapper wrapper = new ObserverWrapper(observer);
        wrappers.add(wrapper);
        super.observeForever(wrapper);
    }

    @Override
    public void postValue(T value) {
        // 暴力一点
        for (ObserverWrapper wrapper : wrappers) {
            // Flags are raised on the calling thread before the post. A wrapper added before the
            // main-thread dispatch starts unflagged and skips this value. If several posts
            // coalesce before dispatch, LiveData delivers only the last value, once.
            wrapper.markPending();
        }

        super.postValue(value);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // This path is taken when the caller passes the registered wrapper itself, as
        // LiveData.removeObservers does when it walks its own observer map.
        if (observer instanceof ObserverWrapper && wrappers.remove(observer)) {
            super.removeObserver(observer);
            return;
        }

        ObserverWrapper wrapper = null;
        // Otherwise, find the wrapper made for this raw observer, by reference.
        for (ObserverWrapper wh : wrappers) {
            if (ObserverWrapper.getObserver(wh) == observer) {
                wrapper = wh;
                break;
            }
        }

        if (wrapper != null) {
            wrappers.remove(wrapper);
            super.removeObserver(wrapper);
            return;
        }

        // An observer with no wrapper here is passed on to the base class as is.
        super.removeObserver(observer);
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // Raising every flag first means an observer that is inactive now keeps its flag set. It
        // then receives the value once, when LiveData later activates it.
        for (ObserverWrapper wrapper : wrappers) {
            wrapper.markPending();
        }
        super.setValue(t);
    }

    /**
     * Pairs a raw Observer with a pending flag. compareAndSet(true, false) makes the test and the
     * reset one atomic step, so a marked value is passed on once even if markPending runs on
     * another thread.
     */
    private static class ObserverWrapper<T> implements Observer<T> {
        private final AtomicBoolean pending = new AtomicBoolean(false);

        private Observer observer;

        public ObserverWrapper(Observer observer) {
            this.observer = observer;
        }

        static Observer getObserver(ObserverWrapper wrapper) {
            return wrapper.observer;
        }

        public void markPending() {
            pending.set(true);
        }

        @Override
        public void onChanged(T t) {
            if (pending.compareAndSet(true, false)) {
                if (observer != null) {
                    observer.onChanged(t);
                }
            }
        }
    }

}
