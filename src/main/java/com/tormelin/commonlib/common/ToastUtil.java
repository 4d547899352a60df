/*
 * Shows toasts with text or a custom view by filling a pooled ToastEntity and handing it to one
 * shared ToastExecutor, which UiTasks runs. Each show path takes an entity from ObjectPoolCenter,
 * fills it, stores it as the executor's single pending entity and posts the executor. A newer
 * entity therefore replaces and releases one that has not been shown yet. A run takes the pending
 * entity, and displayToast builds a Toast according to the entity's type and returns the entity to
 * the pool. Most public methods are thin overloads that only choose the duration and gravity.
 */
package com.tormelin.commonlib.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tormelin.common.data.ObjectFactory;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.common.data.Recyclable;
import com.tormelin.commonlib.AppContext;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ScheduledTask;
import com.tormelin.frameutil.FormatUtils;
import com.tormelin.frameutil.ResourceUtils;

public class ToastUtil {
    public static void init(Context application) {
    }

    /**
     * These type codes pick the display path: CUSTOM and WARNING build a text toast, and any other
     * value, such as the ERROR type used for views, builds a view toast.
     */
    private static final int DURATION_CUSTOM_TYPE = -1000;
    private static final int DURATION_ERROR_TYPE = -1020;
    private static final int DURATION_WARNING_TYPE = -1030;

    /**
     * A pooled holder for one toast request. onRelease clears its type, text, view, gravity,
     * offsets and margins, so an entity reused from the pool does not carry these from the
     * previous request.
     */
    public static final class ToastEntity implements Recyclable {
        @Override
        public void onRelease() {
            this.view = null;

            this.type = 0;
            this.text = null;
            this.gravity = Gravity.NO_GRAVITY;

            this.xOffset = 0;
            this.yOffset = 0;
            this.horizontalMargin = 0;
            this.verticalMargin = 0;
        }

        int type;

        private String text;
        /**
         * Held until the entity is released, so a pooled entity does not keep a detached view alive.
         */
        private View view;
        private int gravity = Gravity.NO_GRAVITY;
        private int duration = Toast.LENGTH_LONG;
        private int xOffset;
        private int yOffset;
        private float horizontalMargin;
        private float verticalMargin;

        public void setXOffset(int xOffset) {
            this.xOffset = xOffset;
        }

        public void setYOffset(int yOffset) {
            this.yOffset = yOffset;
        }

        public void setHorizontalMargin(float horizontalMargin) {
            this.horizontalMargin = horizontalMargin;
        }

        public void setVerticalMargin(float verticalMargin) {
            this.verticalMargin = verticalMargin;
        }

        private void setViewRef(View view) {
            this.view = view;
        }

        /**
         * Text and view exclude each other: setting one clears the other, and the type decides
         * which one displayToast reads.
         */
        public void setText(int type, String text) {
            this.type = type;
            this.text = text;
            this.view = null;
        }

        public void setView(int type, View view) {
            this.type = type;
            this.text = null;
            setViewRef(view);
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        protected void setDuration(int duration) {
            this.duration = duration;
        }

        protected String getText() {
            return text;
        }

        public View getView() {
            return view;
        }

        public int getGravity() {
            return gravity;
        }

        protected int getDuration() {
            return duration;
        }

        public int getXOffset() {
            return xOffset;
        }

        public int getYOffset() {
            return yOffset;
        }

        public float getHorizontalMargin() {
            return horizontalMargin;
        }

        public float getVerticalMargin() {
            return verticalMargin;
        }
    }

    private static class ToastExecutor extends ScheduledTask {

        /**
         * Holds at most one entity. It is read and written under the executor's lock because
         * schedule and doRun can run on different threads.
         */
        private ToastEntity pendingEntity;

        @Override
        protected void doRun() {
            ToastEntity toastEntity;
            synchronized (this) {
                // Taking the entity and clearing the field under the lock hands each entity to
                // exactly one run. A run that finds nothing passes null, which displayToast
                // ignores.
                toastEntity = pendingEntity;
                pendingEntity = null;
            }
            showEntity(toastEntity);
        }

        public void schedule(ToastEntity toastEntity) {
            ToastEntity oldValue;
            synchronized (this) {
                oldValue = pendingEntity;
                pendingEntity = toastEntity;
            }
            // An entity replaced before it was shown goes back to the pool. For example, two show
            // calls before the executor runs display only the second message.
            if (oldValue != null) {
                ObjectPoolCenter.getInstance(ToastEntity.class).release(oldValue);
            }
        }


        @NonNull
        @Override
        public String toString() {
            return "ToastExecutor";
        }
    }

    private static final ToastExecutor toastExecutor = new ToastExecutor();

    static {
        // The static block registers ToastEntity with the pool when the class loads, so the
        // registration is in place before any show method calls create.
        ObjectPoolCenter.register(ToastEntity.class, new ObjectFactory<ToastEntity>() {
            @Override
            public ToastEntity create() {
                return new ToastEntity();
            }
        }, 5);
    }

    /**
     * 以本身为坐标显示View
     *
     * @param toastView    View
     * @param gravity      基准位置
     * @param xOffset      左右偏移
     * @param yOffset      上下偏移
     * @param hMargin      左右边距
     * @param vMargin      上下边距
     * @param showDuration 时长
     */
    public static void showViewWithOffset(View toastView, int gravity, int xOffset, int yOffset, float hMargin, float vMargin, int showDuration) {
        ToastExecutor toastExecutor = ToastUtil.toastExecutor;
        // The front post is made before the entity is scheduled. If that run happens first, it
        // finds nothing pending, and the post delayed by 300 after schedule still picks the entity
        // up.
        UiTasks.postAtFront(toastExecutor);
        ToastEntity toastEntity = ObjectPoolCenter.getInstance(ToastEntity.class).create();
        // Views are tagged with the ERROR type, which displayToast handles in its default branch
        // as a view toast.
        toastEntity.setView(DURATION_ERROR_TYPE, toastView);
        toastEntity.setGravity(gravity);
        toastEntity.setXOffset(xOffset);
        toastEntity.setYOffset(yOffset);
        toastEntity.setHorizontalMargin(hMargin);
        toastEntity.setVerticalMargin(vMargin);
        toastEntity.setDuration(showDuration);
        toastExecutor.schedule(toastEntity);
        UiTasks.postDelayedGlobal(toastExecutor, 300);
    }

    /**
     * 以整个窗体显示View
     *
     * @param toastView    View
     * @param gravity      基准位置
     * @param showDuration 时长
     */

    public static void showViewAtDuration(View toastView, int gravity, int showDuration) {
        showViewWithOffset(toastView, gravity, 0, 0, 0, 0, showDuration);
    }

    public static void showViewShort(View toastView) {
        showViewAtDuration(toastView, Gravity.NO_GRAVITY, Toast.LENGTH_SHORT);
    }

    public static void showViewDefault(View toastView) {
        showViewAtDuration(toastView, Gravity.NO_GRAVITY, Toast.LENGTH_LONG);
    }

    public static void showCenteredView(View toastView) {
        showViewAtDuration(toastView, Gravity.CENTER, Toast.LENGTH_LONG);
    }

    public static void showLayout(int layoutId) {
        // The layout is inflated with AppContext.context and no parent, then shown centred for the
        // long duration.
        View view = View.inflate(AppContext.context, layoutId, null);
        showViewWithOffset(view, Gravity.CENTER, 0, 0, 0, 0, Toast.LENGTH_LONG);
    }

    /**
     * 字符串ID:Text
     */
    private static void showResIdForDuration(int stringId, int showDuration) {
        showResIdWithDurationGravity(stringId, showDuration, Gravity.NO_GRAVITY);
    }

    public static void showResIdWithGravity(int stringId, int gravity) {
        showResIdWithDurationGravity(stringId, Toast.LENGTH_LONG, gravity);
    }

    public static void showResIdShort(int stringId) {
        showResIdWithDurationGravity(stringId, Toast.LENGTH_LONG, Gravity.NO_GRAVITY);
    }

    public static void showResIdDefault(int stringId) {
        showResIdForDuration(stringId, Toast.LENGTH_SHORT);
    }

    public static void showResIdLong(int stringId) {
        showResIdDefault(stringId);
    }

    public static void showResId(int stringId) {
        showResIdWithDurationGravity(stringId, Toast.LENGTH_LONG, Gravity.NO_GRAVITY);
    }

    private static void showResIdWithDurationGravity(int stringId, int showDuration, int gravity) {
        // The string is resolved from its id when the method is called, then goes through the same
        // empty check as plain text.
        showTextWithDurationGravity(ResourceUtils.getString(stringId), showDuration, gravity);
    }

    public static void showResIdWithOffset(@StringRes int stringId, int gravity, int xOffset, int yOffset, float hMargin, float vMargin, int showDuration) {
        ToastExecutor toastExecutor = ToastUtil.toastExecutor;
        UiTasks.postAtFront(toastExecutor);
        ToastEntity toastEntity = ObjectPoolCenter.getInstance(ToastEntity.class).create();
        // This path has no empty check before scheduling, but displayToast still shows nothing for
        // empty text.
        toastEntity.setText(DURATION_CUSTOM_TYPE, ResourceUtils.getString(stringId));
        toastEntity.setGravity(gravity);
        toastEntity.setXOffset(xOffset);
        toastEntity.setYOffset(yOffset);
        toastEntity.setHorizontalMargin(hMargin);
        toastEntity.setVerticalMargin(vMargin);
        toastEntity.setDuration(showDuration);
        toastExecutor.schedule(toastEntity);
        UiTasks.postDelayedGlobal(toastExecutor, 300);
    }

    public static void showResIdAtOffset(@StringRes int stringId, int gravity, int showDuration) {
        showResIdWithOffset(stringId, gravity, 0, 0, 0, 0, showDuration);
    }

    public static void showFormatShort(int formatId, Object... args) {
        showFormat(Toast.LENGTH_SHORT, formatId, args);
    }

    public static void showFormatLong(int formatId, Object... args) {
        showFormat(Toast.LENGTH_LONG, formatId, args);
    }

    /**
     * 普通文本:Text
     */
    private static void showTextForDuration(String toastString, int showDuration) {
        showTextWithDurationGravity(toastString, showDuration, Gravity.NO_GRAVITY);
    }

    public static void showTextDefault(String toastString) {
        showTextForDuration(toastString, Toast.LENGTH_SHORT);
    }

    public static void showTextLong(String toastString) {
        showTextDefault(toastString);
    }

    public static void showTextWithGravity(String toastString, int gravity) {
        showTextWithDurationGravity(toastString, Toast.LENGTH_LONG, gravity);
    }

    public static void showTextShort(String toastString) {
        showTextWithGravity(toastString, Gravity.NO_GRAVITY);
    }

    public static void showText(String toastString) {
        showTextShort(toastString);
    }

    private static void showTextWithDurationGravity(String toastString, int showDuration, int gravity) {
        // Empty text is dropped before an entity is taken from the pool or the executor is posted.
        if (!CommonUtils.StringUtils.isEmpty(toastString)) {
            ToastExecutor toastExecutor = ToastUtil.toastExecutor;
            UiTasks.postAtFront(toastExecutor);
            ToastEntity toastEntity = ObjectPoolCenter.getInstance(ToastEntity.class).create();
            toastEntity.setText(DURATION_CUSTOM_TYPE, toastString);
            toastEntity.setDuration(showDuration);
            toastEntity.setGravity(gravity);
            toastExecutor.schedule(toastEntity);
            UiTasks.postDelayedGlobal(toastExecutor, 300);
        }
    }

    /**
     * Works like showResIdWithOffset but takes a ready string. Empty text is filtered out only
     * later, in displayToast.
     */
    public static void showTextWithOffset(String toastString, int gravity, int xOffset, int yOffset, float hMargin, float vMargin, int showDuration) {
        ToastExecutor toastExecutor = ToastUtil.toastExecutor;
        UiTasks.postAtFront(toastExecutor);
        ToastEntity toastEntity = ObjectPoolCenter.getInstance(ToastEntity.class).create();
        toastEntity.setText(DURATION_CUSTOM_TYPE, toastString);
        toastEntity.setGravity(gravity);
        toastEntity.setXOffset(xOffset);
        toastEntity.setYOffset(yOffset);
        toastEntity.setHorizontalMargin(hMargin);
        toastEntity.setVerticalMargin(vMargin);
        toastEntity.setDuration(showDuration);
        toastExecutor.schedule(toastEntity);
        UiTasks.postDelayedGlobal(toastExecutor, 300);
    }

    public static void showTextAtOffset(String toastString, int gravity, int showDuration) {
        showTextWithOffset(toastString, gravity, 0, 0, 0, 0, showDuration);
    }

    private static void showFormat(int showDuration, int formatId, Object... args) {
        // The format string is fetched by id and filled with args through FormatUtils, then goes
        // through the empty check in the text path.
        showTextForDuration(FormatUtils.format(ResourceUtils.getString(formatId), args), showDuration);
    }

    static void showEntity(ToastEntity toastEntity) {
        displayToast(toastEntity);
    }

    private static void displayToast(ToastEntity toastEntity) {
        // A null entity comes from a run that found nothing pending.
        if (toastEntity == null) return;
        // Toasts are built with UiTasks.appContext, not with any context from the caller.
        Context context = UiTasks.appContext;
        int type = toastEntity.type;

        Toast toast = null;
        switch (type) {
            case DURATION_CUSTOM_TYPE:
            case DURATION_WARNING_TYPE: {
                String msg = toastEntity.getText();
                if (!CommonUtils.StringUtils.isEmpty(msg)) {
                    // Empty text yields no toast, but the entity is still released below.
                    toast = Toast.makeText(context, msg, toastEntity.duration);
                }
                break;
            }
            default: {
                View view = toastEntity.getView();
                // The view may be missing, for example for an entity without one. Then nothing is
                // shown.
                if (view != null) {
                    toast = new Toast(UiTasks.appContext);
                    toast.setView(view);
                    toast.setDuration(toastEntity.getDuration());
                    int gravity = toastEntity.getGravity();
                    // Gravity and offsets are applied only when a gravity was set. With
                    // NO_GRAVITY, the toast keeps its default position and the offsets go unused.
                    if (gravity != Gravity.NO_GRAVITY) {
                        toast.setGravity(gravity, toastEntity.xOffset, toastEntity.yOffset);
                    }
                    toast.setMargin(toastEntity.horizontalMargin, toastEntity.verticalMargin);
                }
            }
        }
        if (toast != null) {
            toast.show();
        }
        // The entity is released whether or not a toast was built, so each entity that reaches
        // this method goes back to the pool.
        ObjectPoolCenter.getInstance(ToastEntity.class).release(toastEntity);
    }

    /**
     * 只在调试模式下显示
     */
    public static void showDebug(String toastString) {
        // Nothing is shown unless AppContext.debugMode is set.
        if (AppContext.debugMode) {
            showTextDefault(toastString);
        }
    }

    public static void showMessage(String toastString) {
        showTextDefault(toastString);
    }

    public static void showView(View toastView) {
        showViewDefault(toastView);
    }

    public static void show(int stringId) {
        showResIdDefault(stringId);
    }

    public static void show(String toastString) {
        showTextDefault(toastString);
    }

    public static void showToast(String toastString) {
        showTextDefault(toastString);
    }

    public static void showToast(int stringId) {
        showResIdDefault(stringId);
    }

    /** An error message for the user; shown the same way as other messages. */
    public static void showError(String toastString) {
        showTextDefault(toastString);
    }
}
