/*
 * Wraps a reading content view in a DrawerLayout inflated from textbrowser_drawer, with a
 * start-side menu supplied by a DrawerMenuViewHolder. createDrawer builds and returns the drawer
 * and binds the holder to it. openMenuThen and closeMenu then act on that drawer. The drawer is
 * locked closed except while it is open, so users cannot swipe it open; only openMenuThen, through
 * the holder's openAfterLoad, opens it. The scrim is black, with an alpha set at creation and
 * changed later by updateScrimColor.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.ColorUtils;

public class ReadingDrawerController {

    private BaseActivity activity;
    /**
     * Null until createDrawer; isCreated reports exactly this.
     */
    DrawerLayout drawer = null;

    private DrawerMenuViewHolder  menuHolder = null;

    public ReadingDrawerController(final BaseActivity activity) {
        this.activity = activity;
    }

    public void closeMenu() {
        // Requires createDrawer to have run first, since drawer is used without a null check.
        drawer.closeDrawer(Gravity.START);
    }

    public View createWithMenuView(View contentView, final View menuView){
        return createWithMenuViewAlpha(contentView,menuView,0.8f);
    }

    public View createWithMenuViewAlpha(View contentView, final View menuView, float menuAlpha){
        // The holder returns an already built view, yet the first openMenuThen still takes the
        // deferred path, because the container starts empty.
        return createDrawer(contentView, new DrawerMenuViewHolder() {
            @Override
            public View createMenuView(Context context) {
              return menuView;
            }
        },menuAlpha);
    }

    public View createWithHolder(View contentView, DrawerMenuViewHolder holder){
        return createDrawer(contentView,holder,0.8f);
    }
    /**
     * Each call inflates a new drawer and replaces both drawer and menuHolder.
     */
    public View createDrawer(View contentView,DrawerMenuViewHolder menuViewHolder,float menuAlpha){
        drawer = (DrawerLayout) LayoutInflater.from(activity).inflate(R.layout.textbrowser_drawer, null);
        // 设置alpha值
        drawer.setScrimColor( ColorUtils.withAlpha(Color.BLACK, menuAlpha));
        menuHolder = menuViewHolder;
        ViewGroup container = (FrameLayout) drawer.findViewById(R.id.container);
        final FrameLayout menu = (FrameLayout) drawer.findViewById(R.id.drawer);
        // Binds before any openMenuThen, whose openAfterLoad returns early on an unbound holder.
        menuHolder.bind(drawer, menu);
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // drawerListener is read when the event fires, so calling setDrawerListener after
        // createDrawer still takes effect.
        DrawerLayout.SimpleDrawerListener d = (new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (drawerListener != null) {
                    drawerListener.onDrawerOpened(drawerView);
                }
            }
        });
        drawer.addDrawerListener(d);

        // Locked closed so swipes cannot open the menu, while openDrawer calls still work.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Locks again on every close, undoing the unlock made on open.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (menuHolder != null) {
                    menuHolder.onMenuClosed(false);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (menuHolder != null) {
                    menuHolder.onMenuOpened(false);
                }
                // Unlocked only while open, so the user can swipe or tap the scrim to close.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
            }
        });

        return drawer;
    }

    public boolean isCreated(){
        return drawer != null;
    }

    public void release(){

    }

    public void openMenuThen(Runnable  runnable){
        // Does nothing before createDrawer, when no holder exists.
        if(menuHolder != null) {
            menuHolder.openAfterLoad(runnable);
        }
    }

    /**
     * Only its onDrawerOpened is forwarded; close events are not passed on.
     */
    private DrawerLayout.SimpleDrawerListener drawerListener;

    public void setDrawerListener(DrawerLayout.SimpleDrawerListener d){
        this.drawerListener = d;
    }

    public void applyDayNightScrim() {
        boolean isDay = ReadSettings.getInstance().isDayMode();
        updateScrimColor(isDay);
    }

    public void updateScrimColor(  boolean isDay) {
        if (drawer != null) {
            // Replaces the alpha given at creation; for example, switching to day gives black at
            // 60% opacity.
            float alpha = isDay ? 0.6f : 0.8f; // 白天 0.6，夜间 0.8
            drawer.setScrimColor(ColorUtils.withAlpha(Color.BLACK, alpha));
        }
    }
}
