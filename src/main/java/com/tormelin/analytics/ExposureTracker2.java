/*
 * Finds tagged views that are on screen and reports their positions through AnalyticsFacade. A
 * view comes in either directly or after a 300 ms delay through DelayedExposure and ExposureCheck.
 * doExpose checks that view's on-screen rect against the display bounds, walks its subtree
 * collecting String tags stored under style_click_track_position, and reports them either one by
 * one or as a list under the caller's position. screenRect and viewRect are static fields that
 * every call reuses and overwrites.
 */
package com.tormelin.analytics;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExposureTracker2 {
     /**
      * Share of a view's drawing area that must be on screen when per-view checks are on; for
      * example, a 100x100 view with 100x70 visible gives 0.7 and is counted, while 100x60 gives
      * 0.6 and is skipped.
      */
     public static float VISIBLE_RATIO = 2.0f / 3.0f;
     /**
      * Display bounds with the origin at 0,0, refreshed before each doExpose so a change in
      * display size, such as rotation, is picked up.
      */
     static Rect screenRect = new Rect();
    /**
     * Overwritten by every doExpose call with the root view's global visible rect.
     */
    static Rect viewRect = new Rect();

    static {
        // Screen size is read when the class loads and read again before each exposure check.
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        screenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
    }

    private static void updateScreenRect() {
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        screenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Reports at once, with no delay and no shown or activity check; ExposureCheck calls it after
     * making those checks.
     */
    static void exposeView(View view, String pos) {
        doExpose(view, pos);
    }


    /**
     * Views not shown right now are skipped outright; the posted DelayedExposure runs on the
     * view's UI thread and checks the state again before reporting.
     */
    public static void exposeViewDelayed(View view, String pos) {
        if (view == null ||!view.isShown()) {
            return;
        }
        view.postDelayed(new DelayedExposure(view, pos), 300);
    }

    private static void exposeData(View view, ExposeData exposeData) {
    }

    /**
     * Nothing is reported unless getGlobalVisibleRect returns true and the rect overlaps the
     * screen. With an empty pos, each collected tag is reported alone with a null list: tags "a"
     * and "b" give two calls. With a non-empty pos, a single call carries pos and the whole list,
     * which may be empty.
     */
    private static void doExpose(View view, String pos) {
        updateScreenRect();
        boolean visible = view.getGlobalVisibleRect(viewRect);
        boolean viewVisible = Rect.intersects(screenRect, viewRect);
        if (!viewVisible || !visible) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        // Per-view area checks are off here, so every tagged descendant with VISIBLE visibility is
        // collected, however little of it is on screen.
        collectPositions(view, list);
        if (TextUtils.isEmpty(pos)) {
            for (String p : list) {
                AnalyticsFacade.reportExposureJson(p, null);
            }
        } else {
            AnalyticsFacade.reportExposureJson(pos, list);
        }

    }

    private static void collectPositions(View view, List<String> positions) {
        collectPositionsRecursive(view, positions, false);
    }

    /**
     * Walks the tree parent-first, so a parent's tag comes before its children's. A view that is
     * INVISIBLE or GONE ends the walk for its whole subtree, and a tag that is not a String is
     * ignored while its children are still visited.
     */
    private static void collectPositionsRecursive(View view, List<String> positions, boolean viewCheckEnabled) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Object posTag = view.getTag(R.id.style_click_track_position);
            if (posTag instanceof String) {
                // A view that fails the on-screen test returns here and its children are never
                // visited, while a view that fails only the ratio test still has its children
                // walked.
                if (viewCheckEnabled) {
                    // Rect 校验
                    Rect viewOnScreenRect = new Rect();
                    boolean visibleOnScreen = view.getGlobalVisibleRect(viewOnScreenRect);
                    boolean viewVisibleOnScreen = Rect.intersects(screenRect, viewOnScreenRect);
                    if (!viewVisibleOnScreen || !visibleOnScreen) {
                        return;
                    }
                    // Area in pixels of the part of the view that is on screen.
                    int realW = viewOnScreenRect.width() * viewOnScreenRect.height();
                    Rect viewRect = new Rect();
                    // getDrawingRect gives the view's full size, so this product is its whole
                    // area; a zero-size view gives 0/0 = NaN below, which fails the >= test and is
                    // not added.
                    view.getDrawingRect(viewRect);
                    int totalW = viewRect.width() * viewRect.height();
                    double ratio = (double) realW / (double) totalW;
                    if (ratio >= VISIBLE_RATIO) {
                        positions.add((String) posTag);
                    }

                } else {
                    positions.add((String) posTag);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    collectPositionsRecursive(group.getChildAt(i), positions, viewCheckEnabled);
                }
            }
        }
    }

    /**
     * Buckets views under a JSON key built from the group tag and special id, so views that share
     * both land in one list. All four tags must be present with the types checked here. The bucket
     * is created before the visibility test, so a key can map to an empty list. Each entry is the
     * base, group and position strings merged by TrackPositionHelper.
     */
    private static void collectGroupedPositions(View view, Map<String, List<String>> positions, boolean viewCheckEnabled) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Object posTag = view.getTag(R.id.style_click_track_position);
            Object groupTag = view.getTag(R.id.style_click_track_position_group);
            Object basePosTag = view.getTag(R.id.style_click_track_position_base);
            Object specialTag = view.getTag(R.id.style_click_track_position_special_id);
            if (posTag instanceof String && groupTag instanceof String && basePosTag instanceof String && specialTag instanceof Integer) {
                GroupByData groupBy = new GroupByData();
                groupBy.header = (String) groupTag;
                groupBy.special = (int) specialTag;
                String groupKey = JSON.toJSONString(groupBy);
                List<String> groupPositions = positions.get(groupKey);
                if (groupPositions == null) {
                    groupPositions = new ArrayList<>();
                    positions.put(groupKey, groupPositions);
                }
                if (viewCheckEnabled) {
                    // Rect 校验
                    Rect viewOnScreenRect = new Rect();
                    boolean visibleOnScreen = view.getGlobalVisibleRect(viewOnScreenRect);
                    boolean viewVisibleOnScreen = Rect.intersects(screenRect, viewOnScreenRect);
                    // Returning here also skips this view's children, as in
                    // collectPositionsRecursive.
                    if (!viewVisibleOnScreen || !visibleOnScreen) {
                        return;
                    }
                    int realW = viewOnScreenRect.width() * viewOnScreenRect.height();
                    Rect viewRect = new Rect();
                    view.getDrawingRect(viewRect);
                    int totalW = viewRect.width() * viewRect.height();
                    double ratio = (double) realW / (double) totalW;
                    if (ratio >= VISIBLE_RATIO) {
                        groupPositions.add(TrackPositionHelper.mergeJsonStrings((String) basePosTag, (String) groupTag, (String) posTag));
                    }

                } else {
                    groupPositions.add(TrackPositionHelper.mergeJsonStrings((String) basePosTag, (String) groupTag, (String) posTag));
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    collectGroupedPositions(group.getChildAt(i), positions, viewCheckEnabled);
                }
            }
        }
    }
}
