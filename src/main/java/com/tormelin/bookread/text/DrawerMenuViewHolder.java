/*
 * Keeps a drawer menu whose content view is built lazily on first open. bind stores the drawer and
 * its menu container, and openAfterLoad uses them. If the container already holds a child,
 * openAfterLoad opens the drawer and runs the callback at once. Otherwise it builds the view with
 * createMenuView inside KotlinUtils.runSafelyNoActivity, then posts to mainHandler to add the
 * view, report the load time, open the drawer and run the callback. Subclasses supply
 * createMenuView and may override the open/close hooks and reportLoadTime. detach clears both
 * references, so later opens return early.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.frame.kotlin.KotlinUtils;

public abstract class DrawerMenuViewHolder {

    private static final String TAG = "DrawerMenuViewHolder";
    /**
     * Container inside the drawer whose child at index 0 is taken as the menu view; null before
     * bind and after detach.
     */
    protected  ViewGroup menuContainer ;
    protected  DrawerLayout drawer ;

    /**
     * Receives the drawer's context; the returned view is added to menuContainer later, from the
     * block posted to mainHandler.
     */
    public abstract View createMenuView(Context context);


    @UiThread
    public void detach(){
        menuContainer = null;
        drawer = null;
    }

    /**
     * Returns null when unbound, when the container has no child yet, or when any exception is
     * thrown.
     */
    public View getMenuView(){
        try {
            if(menuContainer != null ) {
                return menuContainer.getChildAt(0);
            } else {
                return null;
            }
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Must run before openAfterLoad, which returns early while either reference is null.
     */
    public void bind(DrawerLayout drawer, ViewGroup  drawMenu){
        this.drawer = drawer;
        this.menuContainer = drawMenu;
    }

    /**
     * Empty by default; ReadingDrawerController calls both hooks with false from its drawer
     * listener.
     */
    protected void onMenuClosed(boolean isStart){

    }

    protected  void onMenuOpened(boolean isStart){

    }

    /**
     * Gets the milliseconds from just before createMenuView until the posted block runs on the
     * main thread.
     */
    protected void reportLoadTime(long useMilli){
        AnalyticsFacade.reportTiming(60000013L, 7, useMilli);
    }


    /**
     * Bound to the main looper so that adding the view and opening the drawer happen on the UI
     * thread.
     */
    protected  final Handler mainHandler = new Handler(Looper.getMainLooper());

    @UiThread
    public void openAfterLoad(final Runnable  runnable){

        final DrawerLayout localDrawer = drawer;
        if(localDrawer == null || menuContainer == null){
            return;
        }

        // 1. 已加载，直接开
        View content = getMenuView();
        if (content!= null) {
            localDrawer.openDrawer(Gravity.START);
            runnable.run();
            return;
        }

        // 2. 未加载，子线程创建 View
        KotlinUtils.INSTANCE.runSafelyNoActivity(new Runnable() {
            @Override
            public void run() {

                try {
                    Context context = drawer != null ? drawer.getContext() : null;
                    if(CommonUtils.isContextFinishing(context)) {
                        return;
                    }
                    // Start time, captured before the view is built, so the reported time also
                    // covers the wait for the main thread.
                    final long start = System.currentTimeMillis();
                    // 子线程创建 View
                    final View view = createMenuView(context);

                    // 回到主线程添加
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DrawerLayout d = drawer;
                            // Checked again because detach or a finishing activity can happen
                            // between building the view and this posted block.
                            if(d == null || menuContainer == null  || CommonUtils.isContextFinishing(d.getContext() )){
                                return;
                            }

                            long end = System.currentTimeMillis();

                            // For example, a start of 1000 and an end of 1250 report 250 ms.
                            reportLoadTime(end - start);

                            // If another call already added a child, the newly built view is
                            // dropped, so the container keeps a single menu view.
                            if(getMenuView() == null ) {
                                try {
                                    // An addView failure is ignored, and the drawer still opens
                                    // and the callback still runs.
                                    menuContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                } catch (Exception e) {
                                }
                            }
                            drawer.openDrawer(Gravity.START);

                            runnable.run();
                        }
                    });
                } catch (Exception e) {
                    // On failure the drawer stays closed and the callback is never run.
                    Log.e(TAG, "createMenuView failed", e);
                }
            }
        });


    }

    /**
     * Only acts while the start drawer is open; ReadingDrawerController sets the mode back to
     * LOCKED_CLOSED when the drawer closes.
     */
    public void setLockModeIfOpen(int lockMode) {

        if(drawer != null &&drawer.isDrawerOpen(Gravity.START)) {
            drawer.setDrawerLockMode(lockMode);
        }
    }
}
