/*
 * Builds and refreshes the alert dialog body. Each setter stores its value in a field and calls
 * updateContent, which does nothing until installContent has inflated the layout and found its
 * views; after that it rewrites every panel from the fields on each call. AlertParams.apply writes
 * most fields directly and then calls updateContent once. A button click goes through
 * onButtonClick: the optional request may stop it, then the stored message is sent, and finally a
 * dismiss message is posted to the main-looper handler, which also delivers listener messages.
 */
package com.tormelin.bookread.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.tormelin.bookread.R;

/**
 * The body of an AlertDialog2: its title (or custom title) with icon, message, list or custom view
 * and its three buttons, laid out from alert_dialog2. A button click is first put to the dialog's
 * AlertRequest, then sent to its listener, then closes the dialog.
 */
public class AlertController {
    /**
     * DialogInterface button ids are negative, so what 1 never clashes with a listener message,
     * whose what is the button id.
     */
    private static final int MSG_DISMISS = 1;

    private final Context context;
    private final DialogInterface dialogInterface;
    private final Window window;
    private final Handler handler;

    private CharSequence title;
    private CharSequence message;
    private View customTitleView;
    private View view;
    private boolean viewSpacingSet;
    private int viewSpacingLeft;
    private int viewSpacingTop;
    private int viewSpacingRight;
    private int viewSpacingBottom;
    private int iconId;
    private Drawable icon;
    private boolean forceInverseBackground;
    private ListView listView;
    private AlertRequest request;
    private boolean enabled = true;

    /**
     * Indexed 0 positive, 1 negative, 2 neutral, as indexOf maps them. A null text hides that
     * button, and every colour flag starts as true, the main colour.
     */
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final Message[] buttonMessages = new Message[3];
    private final boolean[] buttonDefaultColors = {true, true, true};

    /**
     * The view fields below stay null until installContent sets this.
     */
    private boolean installed;
    private View panel;
    private ScrollView scrollView;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    public AlertController(Context context, DialogInterface dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
        // The handler is bound to the main looper, so listeners and dismiss run on the UI thread
        // whichever thread sends. msg.obj holds the dialog for MSG_DISMISS and the listener for a
        // click.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DISMISS) {
                    ((DialogInterface) msg.obj).dismiss();
                } else {
                    ((DialogInterface.OnClickListener) msg.obj).onClick(AlertController.this.dialogInterface, msg.what);
                }
            }
        };
    }

    /**
     * Values set before this call show up because it ends by calling updateContent.
     */
    public void installContent() {
        window.setContentView(R.layout.alert_dialog2);
        panel = window.findViewById(R.id.alert_panel);
        scrollView = window.findViewById(R.id.alert_scroll);
        titleView = window.findViewById(android.R.id.title);
        messageView = window.findViewById(android.R.id.message);
        iconView = window.findViewById(android.R.id.icon);
        positiveButton = window.findViewById(android.R.id.button1);
        negativeButton = window.findViewById(android.R.id.button2);
        neutralButton = window.findViewById(android.R.id.button3);
        installed = true;
        updateContent();
    }

    /**
     * Shows what is set now; before installContent there is nothing to show it in.
     */
    public void updateContent() {
        if (!installed) {
            return;
        }
        ViewGroup titlePanel = window.findViewById(R.id.alert_title_panel);
        if (customTitleView != null) {
            titlePanel.removeAllViews();
            // A view can have only one parent, so the view is taken out of the parent it got on an
            // earlier update before it is added again. The removeAllViews call just above also
            // drops the built-in title and icon views from the panel.
            detach(customTitleView);
            titlePanel.addView(customTitleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titlePanel.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(title);
            boolean hasIcon = icon != null || iconId != 0;
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else if (iconId != 0) {
                iconView.setImageResource(iconId);
            }
            iconView.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
            // An icon keeps the panel visible even with an empty title. For example, a null title
            // with iconId set gives VISIBLE.
            titlePanel.setVisibility(title != null && title.length() > 0 || hasIcon ? View.VISIBLE : View.GONE);
        }

        messageView.setText(message);
        boolean hasMessage = message != null && message.length() > 0;
        scrollView.setVisibility(hasMessage ? View.VISIBLE : View.GONE);

        FrameLayout custom = window.findViewById(android.R.id.custom);
        custom.removeAllViews();
        // When both a list and a custom view are set, the list is shown and the view is not.
        View body = listView != null ? listView : view;
        if (body != null) {
            detach(body);
            custom.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Spacing padding applies only to the custom view, never to the list.
            if (body == view && viewSpacingSet) {
                custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            }
        }
        custom.setVisibility(body != null ? View.VISIBLE : View.GONE);

        boolean anyButton = false;
        Button[] buttons = {positiveButton, negativeButton, neutralButton};
        for (int i = 0; i < buttons.length; i++) {
            Button button = buttons[i];
            // which is captured per iteration for the lambda; indices 0, 1 and 2 map to
            // BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
            final int which = whichOf(i);
            boolean shown = buttonTexts[i] != null;
            anyButton |= shown;
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
            button.setText(buttonTexts[i]);
            // One enabled flag covers all three buttons.
            button.setEnabled(enabled);
            button.setTextColor(context.getResources().getColor(buttonDefaultColors[i] ? R.color.main_color : R.color.text_dialog_gray_h));
            button.setOnClickListener(v -> onButtonClick(which));
        }
        // The button bar hides when none of the three buttons has text.
        window.findViewById(R.id.alert_button_panel).setVisibility(anyButton ? View.VISIBLE : View.GONE);

        panel.setBackgroundColor(forceInverseBackground ? Color.parseColor("#333333") : Color.WHITE);
        int textColor = forceInverseBackground ? Color.WHITE : Color.parseColor("#222222");
        titleView.setTextColor(textColor);
        messageView.setTextColor(textColor);
    }

    private void onButtonClick(int which) {
        // A request that returns false keeps the dialog open and sends nothing. A null request
        // lets every click through.
        if (request != null && !request.onRequest(dialogInterface, which)) {
            return;
        }
        Message message = buttonMessages[indexOf(which)];
        if (message != null) {
            // A copy is sent because a delivered Message is recycled. The stored message stays
            // usable for later clicks.
            Message.obtain(message).sendToTarget();
        }
        // When the click message also targets this handler, the listener runs before the dismiss,
        // because both are queued in that order on the same looper.
        handler.obtainMessage(MSG_DISMISS, dialogInterface).sendToTarget();
    }

    /**
     * Only a ViewGroup parent can remove the child. A view with no parent is left as it is.
     */
    private static void detach(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    /**
     * Throws for any id other than the three DialogInterface buttons, so setButton rejects unknown
     * ids.
     */
    private static int indexOf(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return 0;
            case DialogInterface.BUTTON_NEGATIVE:
                return 1;
            case DialogInterface.BUTTON_NEUTRAL:
                return 2;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * The inverse of indexOf; any index other than 0 or 1 maps to neutral.
     */
    private static int whichOf(int index) {
        return index == 0 ? DialogInterface.BUTTON_POSITIVE : index == 1 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
    }

    /**
     * A listener is sent its click as a message of this controller; otherwise msg is sent as given.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg, boolean isDefaultColor) {
        // A message from the caller wins over a listener. With neither, the stored message is null
        // and a click only dismisses. Otherwise what is the button id and obj is the listener,
        // which handleMessage unpacks.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        int index = indexOf(whichButton);
        buttonTexts[index] = text;
        buttonMessages[index] = msg;
        buttonDefaultColors[index] = isDefaultColor;
        updateContent();
    }

    /**
     * Returns null before installContent, and null for an unknown id instead of throwing as
     * indexOf does.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return null;
        }
    }

    public ListView getListView() {
        return listView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Key events go to the message scroll view only while it is shown, so a long message can
     * scroll by keys. Otherwise false leaves the event to the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.getVisibility() == View.VISIBLE && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.getVisibility() == View.VISIBLE && scrollView.executeKeyEvent(event);
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
        updateContent();
    }

    /**
     * Setting one icon source clears the other, so the newest one is what updateContent shows.
     */
    public void setIcon(int resId) {
        iconId = resId;
        icon = null;
        updateContent();
    }

    /**
     * Clearing iconId keeps an older resource icon from returning if the drawable is later set to
     * null.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        iconId = 0;
        updateContent();
    }

    public void setInverseBackground(boolean forceInverseBackground) {
        this.forceInverseBackground = forceInverseBackground;
        updateContent();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        updateContent();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        updateContent();
    }

    /**
     * Clears the spacing flag so padding given with an earlier view is not applied to this one.
     */
    public void setView(View view) {
        this.view = view;
        viewSpacingSet = false;
        updateContent();
    }

    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        this.view = view;
        viewSpacingSet = true;
        this.viewSpacingLeft = viewSpacingLeft;
        this.viewSpacingTop = viewSpacingTop;
        this.viewSpacingRight = viewSpacingRight;
        this.viewSpacingBottom = viewSpacingBottom;
        updateContent();
    }

    /**
     * What AlertDialog2.Builder collects, put onto a controller by apply. A list is made from an
     * adapter, else a cursor, else items; single and multiple choice mark the checked rows.
     */
    public static class AlertParams {
        public final Context context;
        public int theme;
        public boolean touchOutside;
        public boolean cancelable = true;
        public boolean enabled = true;
        public CharSequence title;
        public View customTitleView;
        public int iconId;
        public Drawable icon;
        public boolean useInverseBackground;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public boolean positiveButtonDefaultColor = true;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public boolean negativeButtonDefaultColor = true;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean neutralButtonDefaultColor = true;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemsListener;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        /**
         * Multi-choice state by row. Taps write into this same array, so a caller holding it sees
         * the changes.
         */
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        /**
         * Only values of 0 or more check a row; -1 leaves a single-choice list unchecked.
         */
        public int checkedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public View view;
        public boolean viewSpacingSet;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        public AlertRequest request;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Writes controller fields directly instead of calling their setters, except for the
         * buttons, and ends with one updateContent call. A button whose text is null is left as
         * the controller had it.
         */
        public void apply(AlertController dialog) {
            // With a custom title, title and icon are not copied at all.
            if (customTitleView != null) {
                dialog.customTitleView = customTitleView;
            } else {
                dialog.title = title;
                dialog.icon = icon;
                dialog.iconId = iconId;
            }
            dialog.message = message;
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null, positiveButtonDefaultColor);
            }
            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null, negativeButtonDefaultColor);
            }
            if (neutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null, neutralButtonDefaultColor);
            }
            dialog.forceInverseBackground = useInverseBackground;
            dialog.request = request;
            dialog.enabled = enabled;
            // Items, a cursor or an adapter gives a list, and updateContent then shows it instead
            // of view.
            if (items != null || cursor != null || adapter != null) {
                dialog.listView = createListView(dialog);
            }
            if (view != null) {
                dialog.view = view;
                dialog.viewSpacingSet = viewSpacingSet;
                dialog.viewSpacingLeft = viewSpacingLeft;
                dialog.viewSpacingTop = viewSpacingTop;
                dialog.viewSpacingRight = viewSpacingRight;
                dialog.viewSpacingBottom = viewSpacingBottom;
            }
            dialog.updateContent();
        }

        /**
         * The row layout follows the choice mode. A given adapter is used as it is; otherwise the
         * cursor, tried first, or the items feed a built adapter whose text goes into text1, from
         * labelColumn for a cursor.
         */
        private ListView createListView(final AlertController dialog) {
            final ListView listView = new ListView(context);
            int layout = isMultiChoice ? R.layout.adg_select_dialog_multichoice
                    : isSingleChoice ? R.layout.adg_select_dialog_singlechoice : R.layout.adg_select_dialog_item;
            ListAdapter listAdapter = adapter;
            if (listAdapter == null) {
                if (cursor != null) {
                    listAdapter = new SimpleCursorAdapter(context, layout, cursor, new String[]{labelColumn}, new int[]{R.id.text1}, 0);
                } else {
                    listAdapter = new ArrayAdapter<>(context, layout, R.id.text1, items);
                }
            }
            listView.setAdapter(listAdapter);
            if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // The initial checks come from the cursor's isCheckedColumn or from checkedItems,
                // as isChecked decides.
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    listView.setItemChecked(i, isChecked(i));
                }
            } else if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (checkedItem > -1) {
                    listView.setItemChecked(checkedItem, true);
                    listView.setSelection(checkedItem);
                }
            }
            listView.setOnItemClickListener((parent, v, position, id) -> {
                if (isMultiChoice) {
                    // The list has already toggled the row's check when this listener runs, so
                    // this reads the new state.
                    boolean checked = listView.isItemChecked(position);
                    if (checkedItems != null) {
                        checkedItems[position] = checked;
                    }
                    if (multiChoiceListener != null) {
                        multiChoiceListener.onClick(dialog.dialogInterface, position, checked);
                    }
                    return;
                }
                if (itemsListener != null) {
                    itemsListener.onClick(dialog.dialogInterface, position);
                }
                // A plain list closes on tap and a single-choice list stays open. Multi-choice
                // returned above and never closes here.
                if (!isSingleChoice) {
                    dialog.dialogInterface.dismiss();
                }
            });
            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }
            return listView;
        }

        /**
         * The cursor column wins when it is set and the cursor can reach the row; only the value 1
         * counts as checked. Otherwise rows past the end of checkedItems read as unchecked: with
         * checkedItems of length 2, row 3 gives false.
         */
        private boolean isChecked(int position) {
            if (cursor != null && isCheckedColumn != null && cursor.moveToPosition(position)) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(isCheckedColumn)) == 1;
            }
            return checkedItems != null && position < checkedItems.length && checkedItems[position];
        }
    }
}
