/*
 * Builds and runs an alert-style dialog whose layout, buttons and list are driven by an
 * AlertController. The nested Builder only records settings into an AlertController.AlertParams.
 * build() creates the dialog, has the params apply themselves to that dialog's controller, and
 * then sets cancel, key and touch-outside behaviour on the Dialog itself. Once shown, onCreate
 * asks the controller to install its content, onAttachedToWindow asks it to update that content,
 * and key events reach the controller before the Dialog. Setters called on a live dialog forward
 * straight to the controller.
 */
package com.tormelin.bookread.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.utils.Logger;

public class AlertDialog2 extends Dialog implements DialogInterface {
    /**
     * Set in every constructor, right after the Dialog has created its window, and used by nearly
     * every method below.
     */
    private AlertController mAlert;

    /**
     * Collects settings into P without touching any dialog, and nothing is checked until build().
     * Each setter writes plain fields, so calling a setter twice keeps only the last value.
     */
    public static class Builder {
        private final AlertController.AlertParams P;

        /**
         * Uses the nd_alert_dialog style and leaves touch-outside cancellation off.
         */
        public Builder(Context context) {
            this(context, R.style.nd_alert_dialog);
        }

        public Builder(Context context, int theme) {
            this(context, theme, false);
        }

        public Builder(Context context, int theme, boolean cancelableTouchOutside) {
            // The string and array setters below resolve their resources through this themed
            // wrapper, and build() hands the same context to the new dialog.
            P = new AlertController.AlertParams(new ContextThemeWrapper(context, theme));
            P.theme = theme;
            P.touchOutside = cancelableTouchOutside;
        }

        /**
         * The items, cursor and adapter setters all share P.itemsListener, so the listener from
         * whichever of them was called last is the one kept.
         */
        public Builder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            P.adapter = adapter;
            P.itemsListener = listener;
            return this;
        }

        public Builder setRequest(AlertRequest request) {
            P.request = request;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            P.cancelable = cancelable;
            return this;
        }

        /**
         * Overrides the flag passed to the three-argument constructor. build() hands the final
         * value to Dialog.setCanceledOnTouchOutside.
         */
        public Builder setCanceledOnTouchOutside(boolean cancelTouchOutside) {
            P.touchOutside = cancelTouchOutside;
            return this;
        }

        public Builder setCursor(final Cursor cursor, final DialogInterface.OnClickListener listener, String labelColumn) {
            P.cursor = cursor;
            P.labelColumn = labelColumn;
            P.itemsListener = listener;
            return this;
        }

        /**
         * Stores the view in P.customTitleView. The similarly named setCustomTitle below writes
         * P.view instead.
         */
        public Builder setCustomTitle2(View customTitleView) {
            P.customTitleView = customTitleView;
            return this;
        }

        public Builder setIcon(int iconId) {
            P.iconId = iconId;
            return this;
        }

        /**
         * The drawable is kept in P.icon, separate from P.iconId, so this call does not clear an
         * icon id set earlier.
         */
        public Builder setIcon(Drawable icon) {
            P.icon = icon;
            return this;
        }

        public Builder setInverseBackground(boolean useInverseBackground) {
            P.useInverseBackground = useInverseBackground;
            return this;
        }

        public Builder setItems(int itemsId, final DialogInterface.OnClickListener listener) {
            // getTextArray throws Resources.NotFoundException for an id that is not an array
            // resource, so a bad id fails here rather than in build().
            P.items = P.context.getResources().getTextArray(itemsId);
            P.itemsListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            P.items = items;
            P.itemsListener = listener;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.message = P.context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.message = message;
            return this;
        }

        /**
         * Raises isMultiChoice and stores checkedItems as passed. The single-choice setters raise
         * isSingleChoice instead, and neither kind of setter lowers the other flag.
         */
        public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
            P.items = P.context.getResources().getTextArray(itemsId);
            P.multiChoiceListener = listener;
            P.checkedItems = checkedItems;
            P.isMultiChoice = true;
            return this;
        }

        public Builder setMultiChoiceCursor(Cursor cursor, String isCheckedColumn, String labelColumn,
                                            final DialogInterface.OnMultiChoiceClickListener listener) {
            P.cursor = cursor;
            P.multiChoiceListener = listener;
            P.isCheckedColumn = isCheckedColumn;
            P.labelColumn = labelColumn;
            P.isMultiChoice = true;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                           final DialogInterface.OnMultiChoiceClickListener listener) {
            P.items = items;
            P.multiChoiceListener = listener;
            P.checkedItems = checkedItems;
            P.isMultiChoice = true;
            return this;
        }

        /**
         * The string is looked up immediately through P.context, so a missing id throws here.
         */
        public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            P.negativeButtonText = P.context.getText(textId);
            P.negativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            P.negativeButtonText = text;
            P.negativeButtonListener = listener;
            return this;
        }

        /**
         * <p>
         * 负责设置是否使用默认颜色。
         * </p>
         *
         * @param isDefaultColor 是否使用默认颜色。
         */
        public Builder setNegativeButtonColored(boolean isDefaultColor) {
            P.negativeButtonDefaultColor = isDefaultColor;
            return this;
        }

        public Builder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
            P.neutralButtonText = P.context.getText(textId);
            P.neutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            P.neutralButtonText = text;
            P.neutralButtonListener = listener;
            return this;
        }

        /**
         * <p>
         * 负责设置是否使用默认颜色。
         * </p>
         *
         * @param isDefaultColor 是否使用默认颜色。
         */
        public Builder setNeutralButtonColored(boolean isDefaultColor) {
            P.neutralButtonDefaultColor = isDefaultColor;
            return this;
        }

        public Builder setOnCancelListener2(DialogInterface.OnCancelListener onCancelListener) {
            P.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
            P.onItemSelectedListener = listener;
            return this;
        }

        /**
         * build() applies this listener only when it is non-null, so passing null does not remove
         * a key listener from the dialog.
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            P.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            P.positiveButtonText = P.context.getText(textId);
            P.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            P.positiveButtonText = text;
            P.positiveButtonListener = listener;
            return this;
        }

        /**
         * <p>
         * 负责设置是否使用默认颜色。
         * </p>
         *
         * @param isDefaultColor 是否使用默认颜色。
         */
        public Builder setPositiveButtonColored(boolean isDefaultColor) {
            P.positiveButtonDefaultColor = isDefaultColor;
            return this;
        }

        /**
         * <p>
         * 负责设置对话框的可用状态。
         * </p>
         *
         * @param enable <code>true</code> 可用，<code>false</code> 不可用。
         * @return 构建器实例。
         */
        public Builder setEnabled(boolean enable) {
            P.enabled = enable;

            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, final DialogInterface.OnClickListener listener) {
            P.items = P.context.getResources().getTextArray(itemsId);
            P.itemsListener = listener;
            P.checkedItem = checkedItem;
            P.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceCursor(Cursor cursor, int checkedItem, String labelColumn,
                                             final DialogInterface.OnClickListener listener) {
            P.cursor = cursor;
            P.itemsListener = listener;
            P.checkedItem = checkedItem;
            P.labelColumn = labelColumn;
            P.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceAdapter(ListAdapter adapter, int checkedItem,
                                              final DialogInterface.OnClickListener listener) {
            P.adapter = adapter;
            P.itemsListener = listener;
            P.checkedItem = checkedItem;
            P.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
            P.items = items;
            P.itemsListener = listener;
            P.checkedItem = checkedItem;
            P.isSingleChoice = true;
            return this;
        }

        /**
         * Looks the string up now. setTitle2 takes the text directly, and both write P.title, so
         * the later call wins.
         */
        public Builder setTitle3(int titleId) {
            P.title = P.context.getText(titleId);
            return this;
        }

        public Builder setTitle2(CharSequence title) {
            P.title = title;
            return this;
        }

        /**
         * Despite its name, this stores the view as P.view, the same field setViewWithPadding
         * writes, and lowers viewSpacingSet.
         */
        public Builder setCustomTitle(View view) {
            P.view = view;
            P.viewSpacingSet = false;
            return this;
        }

        /**
         * Writes the same P.view as setCustomTitle, but also records the four spacing values and
         * raises viewSpacingSet alongside them.
         */
        public Builder setViewWithPadding(View view,
                                          int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
            P.view = view;
            P.viewSpacingSet = true;
            P.viewSpacingLeft = viewSpacingLeft;
            P.viewSpacingTop = viewSpacingTop;
            P.viewSpacingRight = viewSpacingRight;
            P.viewSpacingBottom = viewSpacingBottom;
            return this;
        }

        /**
         * Builds the dialog, shows it at once and returns it, so the caller can later dismiss it
         * or look up its buttons.
         */
        public AlertDialog2 show2() {
            AlertDialog2 dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Each call creates a new dialog from the current contents of P.
         */
        public AlertDialog2 build() {
            final AlertDialog2 dialog = new AlertDialog2(P.context, P.theme);
            // Copies P into the new dialog's controller. The controller installs that content
            // later, in onCreate, when the dialog is first shown.
            P.apply(dialog.mAlert);

            dialog.setCancelable(P.cancelable);
            // Applied unconditionally, unlike the key listener below, so whatever P holds replaces
            // any cancel listener.
            dialog.setOnCancelListener(P.onCancelListener);
            if (P.onKeyListener != null) {
                dialog.setOnKeyListener(P.onKeyListener);
            }

            // Runs after setCancelable. Dialog.setCanceledOnTouchOutside(true) also turns
            // cancelable on. So setCancelable2(false) combined with touch-outside true still
            // yields a cancelable dialog.
            dialog.setCanceledOnTouchOutside(P.touchOutside);
            return dialog;
        }
    }

    /**
     * Protected, so code outside this package that is not a subclass has to go through Builder.
     */
    protected AlertDialog2(Context context) {
        this(context, R.style.nd_alert_dialog);
    }

    protected AlertDialog2(Context context, int theme) {
        super(context, theme);
        // The window is passed only after super(), because the Dialog constructor is what creates
        // it.
        mAlert = new AlertController(context, this, getWindow());
    }


    /**
     * Uses the default style. The cancel settings are applied to the Dialog before the controller
     * exists, so the controller does not see them.
     */
    protected AlertDialog2(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.nd_alert_dialog);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        mAlert = new AlertController(context, this, getWindow());
    }

    /**
     * whichButton takes DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, the
     * same constants the deprecated setters below pass.
     */
    public Button getButton(int whichButton) {
        return mAlert.getButton(whichButton);
    }

    public ListView getListView() {
        return mAlert.getListView();
    }


    /**
     * Find the view of the message
     *
     * @return TextView
     */
    public TextView getMessageView() {
        return mAlert.getMessageView();
    }

    /**
     * Despite its name, this asks the controller to update content that already exists. The first
     * install happens in onCreate.
     */
    public void installContent() {
        if (mAlert != null) {
            mAlert.updateContent();
        }
    }

    /**
     * Always asks the controller for the default button colour. Use setButtonColored to choose
     * otherwise.
     */
    public void setButton(int whichButton, CharSequence text,
                          OnClickListener listener) {
        mAlert.setButton(whichButton, text, listener, null, true);
    }

    /**
     * <p>
     * 负责设置是否使用默认颜色。
     * </p>
     *
     * @param isDefaultColor 是否使用默认颜色。
     */
    public void setButtonColored(int whichButton, CharSequence text,
                          OnClickListener listener, boolean isDefaultColor) {
        mAlert.setButton(whichButton, text, listener, null, isDefaultColor);
    }

    /**
     * Hands the controller a Message in place of a listener and keeps the default colour.
     */
    public void setButtonMessage(int whichButton, CharSequence text,
                                 Message msg) {
        mAlert.setButton(whichButton, text, null, msg, true);
    }

    /**
     * <p>
     * 负责设置是否使用默认颜色。
     * </p>
     *
     * @param isDefaultColor 是否使用默认颜色。
     */
    public void setButtonMessageColored(int whichButton, CharSequence text,
                                 Message msg, boolean isDefaultColor) {
        mAlert.setButton(whichButton, text, null, msg, isDefaultColor);
    }

    /**
     * Each deprecated setter is an alias that fixes whichButton. Listener variants go through
     * setButton and Message variants go through setButtonMessage, so all of them use the default
     * colour.
     */
    @Deprecated
    public void setPositiveButton(CharSequence text,
                                  final OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }

    @Deprecated
    public void setPositiveButtonMessage(CharSequence text, Message msg) {
        setButtonMessage(BUTTON_POSITIVE, text, msg);
    }

    @Deprecated
    public void setNegativeButton(CharSequence text,
                                  final OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
    }

    @Deprecated
    public void setNegativeButtonMessage(CharSequence text, Message msg) {
        setButtonMessage(BUTTON_NEGATIVE, text, msg);
    }

    @Deprecated
    public void setNeutralButton(CharSequence text,
                                 final OnClickListener listener) {
        setButton(BUTTON_NEUTRAL, text, listener);
    }

    @Deprecated
    public void setNeutralButtonMessage(CharSequence text, Message msg) {
        setButtonMessage(BUTTON_NEUTRAL, text, msg);
    }

    /**
     * Dialog.show runs onCreate before the window is attached, so this refreshes content that is
     * already installed, once for each attach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mAlert != null) {
            mAlert.updateContent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the controller's layout fails, the exception is logged and the dialog
        // dismisses itself, so the failure does not propagate out of onCreate.
        try {
            mAlert.installContent();
        } catch (InflateException ex) {
            Logger.logException(ex);
            this.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets each key first. Returning true consumes the key and skips Dialog's
        // own handling, such as cancelling on Back in onKeyUp.
        if (mAlert.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mAlert.onKeyUp(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Unlike Builder.setCustomTitle, this goes to the controller's custom-title setter.
     */
    public void setCustomTitle(View customTitleView) {
        mAlert.setCustomTitle(customTitleView);
    }

    /**
     * @see AlertDialog2.Builder#setIcon
     */
    public void setIconId(int resId) {
        mAlert.setIcon(resId);
    }

    public void setIconDrawable(Drawable icon) {
        mAlert.setIcon(icon);
    }

    public void setInverseBackground(boolean forceInverseBackground) {
        mAlert.setInverseBackground(forceInverseBackground);
    }

    /**
     * super updates the Dialog's window title and the controller updates its own title view, so
     * the two stay in step.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mAlert.setTitle(title);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Set the Message of the Dialog.
     */
    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    public void setView(View view) {
        mAlert.setView(view);
    }

    public void setViewWithPadding(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        // Same view slot as setView, but also passes four spacing values to the controller.
        mAlert.setView(view, viewSpacingLeft,  viewSpacingTop,  viewSpacingRight,  viewSpacingBottom);
    }
}
