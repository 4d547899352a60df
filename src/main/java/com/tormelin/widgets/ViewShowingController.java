/*
 * Tracks whether a view is really showing by combining flags: window attachment, a resumed host
 * lifecycle, an enabled switch, View.isShown and an on-screen check from getGlobalVisibleRect
 * refreshed on each global layout. Any change that flips the combined result posts
 * showingCallback, which passes the current showing value to the VisibilityListener. With
 * pairWindowAttached, the view's attach and detach callbacks call attachObserver and
 * detachObserver. These register and unregister the layout listener, plus a lifecycle observer
 * when the context is a LifecycleOwner. Without that flag the caller must make these calls, or
 * call prepareVisibility, itself.
 */
package com.tormelin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tormelin.analytics.AnalyticsEvents;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;

import java.lang.ref.WeakReference;

/**
 * 判断视图是否处于显示状态
 */
public class ViewShowingController implements ViewTreeObserver.OnGlobalLayoutListener {

    public final static String TAG = "ViewShowingController";

    private View view;
    private final VisibilityListener listener;
    /**
     * Result of the last on-screen check from onGlobalLayout or prepareVisibility; false until one
     * of them runs.
     */
    boolean globalVisible;
    boolean enabled = true;
    /**
     * Reused output rectangle for getGlobalVisibleRect; only the boolean result is read.
     */
    Rect visibleRect = new Rect();
    /**
     * Last combined result; updateShowing compares against it, so the listener is scheduled only
     * when it flips.
     */
    boolean showing = false;
    private final ScheduledTask showingCallback = new ScheduledTask() {
        @Override
        public void doRun() {
            notifyListenerIfChanged();
        }
    };
    /**
     * resumed starts true, so a view whose context has no lifecycle is not held hidden;
     * windowAttached stays false until attachObserver or prepareVisibility sets it.
     */
    private boolean resumed = true, windowAttached = false;
    private LifecycleEventObserver lifecycleObserver;
    /**
     * When false, onGlobalLayout ignores layout passes and globalVisible keeps its last value.
     */
    private boolean layoutListening = true;

    public ViewShowingController(View view, VisibilityListener listener, boolean pairWindowAttached) {
        this.view = view;
        this.listener = listener;

        // The weak reference keeps the view's attach listener from holding the controller alive.
        if (view != null && pairWindowAttached) {
            WeakReference<ViewShowingController> weakSelf = new WeakReference<>(this);

            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                    ViewShowingController self = weakSelf.get();
                    if (self == null) {
                        return;
                    }

                    self.attachObserver();
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View v) {
                    ViewShowingController self = weakSelf.get();
                    if (self == null) {
                        return;
                    }

                    self.detachObserver();
                }
            });
        }
    }

    /**
     * Reads showing at run time, so a posted callback reports the current value even if it changed
     * after posting; a throwing listener is logged and reported, not rethrown.
     */
    private void notifyListenerIfChanged() {
        if (this.listener == null)
            return;

        try {
            this.listener.onVisibilityChanged(showing);
        } catch (Exception e) {
            LogHelper.logException(e);
            AnalyticsEvents.reportError(e);
        }
    }

    private void updateShowing() {
        if (this.view == null) {
            return;
        }

        // Recomputed from all flags; an unchanged result returns before anything is posted.
        boolean showing = isVisibleNow();

        if (showing == this.showing)
            return;

        this.showing = showing;

        // The same task is posted at the front of the view's queue and again 800 ms later, and
        // each run reports showing as it is at that moment.
        UiTasks.postAtFrontForView(view, showingCallback);

        // 延迟处理可见变更
        UiTasks.postDelayedForView(view, showingCallback, 800L);
    }

    public boolean isVisibleNow() {
        // All six conditions must hold; a cleared view makes this false whatever the flags are.
        return this.view != null && globalVisible && enabled && resumed && windowAttached && this.view.isShown();
    }

    public void clearView() {
        // After this, updateShowing, onGlobalLayout and detachObserver return early, so showing
        // and the listener keep their last state.
        this.view = null;
    }

    public boolean isShowing() {
        return showing;
    }

    public void attachObserver() {
        // The lifecycle observer is built once and registered again on later attaches; its
        // ON_DESTROY branch unregisters it from the owner.
        windowAttached = true;

        WeakReference<ViewShowingController> weakSelf = new WeakReference<>(this);
        Context context = view.getContext();

        if (context instanceof LifecycleOwner) {

            LifecycleOwner lifecycleOwner = (LifecycleOwner) context;

            if (this.lifecycleObserver == null) {
                WeakReference<LifecycleOwner> weakOwner = new WeakReference<>(lifecycleOwner);
                this.lifecycleObserver = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        ViewShowingController self = weakSelf.get();
                        if (self == null) {
                            return;
                        }

                        switch (event) {
                            case ON_RESUME:
                                self.resumed = true;
                                updateShowing();
                                break;
                            case ON_PAUSE:
                                self.resumed = false;
                                updateShowing();
                                break;
                            case ON_DESTROY:
                                LifecycleOwner owner = weakOwner.get();

                                if (owner != null) {
                                    owner.getLifecycle().removeObserver(this);
                                }
                                break;
                        }
                    }
                };
            }

            // Adding the observer makes the lifecycle replay events up to its current state, so an
            // already resumed owner delivers ON_RESUME at once.
            lifecycleOwner.getLifecycle().addObserver(this.lifecycleObserver);
        }

        ViewTreeObserver observer = view.getViewTreeObserver();

        if (observer != null) {
            observer.addOnGlobalLayoutListener(this);
        }

        // Unless prepareVisibility already set globalVisible, showing stays false here until the
        // next global layout pass runs the on-screen check.
        updateShowing();
    }

    public void detachObserver() {
        if (this.view == null) {
            return;
        }

        Context context = this.view.getContext();

        // Removing the observer and clearing windowAttached turns isVisibleNow false, and the
        // final updateShowing posts that change.
        if (this.lifecycleObserver != null && context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(this.lifecycleObserver);
        }

        this.windowAttached = false;

        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(this);
        }

        updateShowing();
    }

    public void prepareVisibility() {
        // Forces attached and resumed, then takes one on-screen reading that sets both enabled and
        // globalVisible; an off-screen view therefore stays disabled until setEnabled(true),
        // because onGlobalLayout skips the check while enabled is false.
        this.windowAttached = true;
        this.resumed = true;
        this.enabled = this.view.getGlobalVisibleRect(this.visibleRect);

        // 先判断下显隐状态 onGlobalLayout要有变化才有回调
        this.globalVisible = this.enabled;

        updateShowing();
    }

    public void setEnabled(boolean enabled) {
        // The same value does nothing; a change rechecks the combined state at once.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            updateShowing();
        }
    }

    public void setLayoutListening(boolean layoutListening) {
        this.layoutListening = layoutListening;
    }

    @Override
    public void onGlobalLayout() {
        if (this.view == null || !layoutListening) {
            return;
        }

        boolean old = this.globalVisible;

        // The on-screen check runs only while every other condition holds; off-screen sets only
        // globalVisible to false, so later layout passes check again.
        if (resumed && enabled && windowAttached && this.view.getVisibility() == View.VISIBLE) {
            this.globalVisible = view.getGlobalVisibleRect(visibleRect);
        } else {
            globalVisible = false;
        }

        // Only a flip of globalVisible triggers updateShowing here; the other flags are rechecked
        // by their own setters and lifecycle events.
        if (old != globalVisible) {
            updateShowing();
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean showing);
    }
}
