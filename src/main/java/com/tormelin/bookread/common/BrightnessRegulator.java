/*
 * Manages an in-reader brightness panel and the window and system brightness behind it. Static
 * helpers turn a 0 to 255 level into a window brightness override, and read or write the system
 * brightness settings. An instance is built by create on the main thread: it inflates the panel
 * into a container and wires a slider, minus and plus buttons and two toggles. Each user change is
 * applied to the window at once and stored by saveBrightness, which picks a slot from ReadSettings
 * or the current SavePower state; readCurrentProgress reads the same slot back. A main-thread
 * Handler hides the panel 3 s after the last interaction, and release detaches the view and clears
 * the handler and activity.
 */
package com.tormelin.bookread.common;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.view.ViewUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.power.SavePower;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BrightnessRegulator
{
    /**
     * Floor for the window brightness fraction; toWindowBrightness raises levels 0 through 10 (10
     * / 255 = 0.039) to this value, so the window is never set fully dark.
     */
    public static final float MIN_BRIGHTNESS_RATIO = 0.04F;
    /**
     * Sentinel level meaning follow the system; toWindowBrightness maps it to
     * BRIGHTNESS_OVERRIDE_NONE instead of a fraction.
     */
    public static final int BRIGHTNESS_AUTO = -1;
    /**
     * Values stored under screen_brightness_mode by setSystemBrightnessMode and compared by
     * isSystemBrightnessMode.
     */
    public static final int MODE_MANUAL = 0;
    public static final int MODE_AUTO = 1;
    /**
     * Message code for the delayed auto-hide.
     */
    private static final int MSG_HIDE = 1635;
    /**
     * Idle time before the panel hides itself, restarted by postHideDelayed after each slider
     * release or step click.
     */
    private static final int HIDE_DELAY_MS = 3000;
    /**
     * Levels run from 0 to 255; the step buttons clamp to this range and the percent text divides
     * by 255.
     */
    private static final int MIN_BRIGHTNESS = 0;
    private static final int MAX_BRIGHTNESS = 255;
    private static final int BRIGHTNESS_STEP_FINE = 25;
    private static final int BRIGHTNESS_STEP = 10;
    public static final String SCREEN_BRIGHTNESS_MODE_KEY = "screen_brightness_mode";
    /**
     * Cached system auto-brightness flag, static and so shared by all instances; written by
     * refreshAutoMode and setAutoBrightness.
     */
    private static boolean autoBrightness;
    private boolean forceDayMode;
    private BrightnessListener listener;
    private int savedBrightness = -1;
    private ReadSettings settings;
    private View brightnessView;
    private View panelBrightness;
    private View panelOperate;
    private View panelContent;
    private SeekBar brightnessBar;
    private Button minishButton;
    private Button maxishButton;
    private View panelMinish;
    private View panelMaxish;
    private TextView percentText;
    private View panelSystemBright;
    private View panelTouchChange;
    private View spLine;
    private View spLine2;
    private Button btnSystemBright;
    private Button btnBrightTouchChg;
    private Animation showAnim;
    private Animation hideAnim;
    private Activity activity;
    private ViewGroup container;
    /**
     * Top edge of the panel in pixels, cached by getTopOffset once it is positive.
     */
    private int cachedTop;
    /**
     * Drag changes are previewed on the window, and only the release persists the level and
     * restarts the hide timer.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Programmatic setProgress calls, as from the step buttons or initViews, arrive with
            // fromUser false and are ignored, so they cause no second window write.
            if (fromUser)
            {
                // Keeps the panel open while the finger moves; the timer is posted again in
                // onStopTrackingTouch.
                BrightnessRegulator.this.hideHandler.removeMessages(MSG_HIDE);
                BrightnessRegulator.setWindowBrightness(BrightnessRegulator.this.activity, progress);
                BrightnessRegulator.this.updateButtonStates(progress);
                BrightnessRegulator.this.updatePercentText(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Saving happens once per drag rather than on every progress step.
            BrightnessRegulator.this.saveBrightness(seekBar.getProgress());

            BrightnessRegulator.this.postHideDelayed();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };
    private View.OnClickListener minishListener = new View.OnClickListener()
    {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v)
        {
            // Steps from the stored level rather than the slider position, then clamps at 0; for
            // example 5 - 10 = -5 becomes 0, which also disables this button in
            // updateButtonStates.
            int current = BrightnessRegulator.this.readCurrentProgress();
            int newBri = current - BRIGHTNESS_STEP;
            if (newBri <= MIN_BRIGHTNESS)
            {
                newBri = MIN_BRIGHTNESS;
            }
            // Stores first, then moves the slider; this setProgress is not from the user, so the
            // slider listener does not apply it again.
            BrightnessRegulator.this.saveBrightness(newBri);

            if (BrightnessRegulator.this.brightnessBar != null)
            {
                BrightnessRegulator.this.brightnessBar.setProgress(newBri);
            }
            BrightnessRegulator.setWindowBrightness(BrightnessRegulator.this.activity, newBri);
            BrightnessRegulator.this.updateButtonStates(newBri);
            BrightnessRegulator.this.updatePercentText(newBri);
            BrightnessRegulator.this.postHideDelayed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private View.OnClickListener maxishListener = new View.OnClickListener()
    {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v)
        {
            int current = BrightnessRegulator.this.readCurrentProgress();
            int newBri = current + BRIGHTNESS_STEP;
            // Clamps at 255; for example 250 + 10 = 260 becomes 255, which disables the plus
            // button in updateButtonStates.
            if (newBri >= MAX_BRIGHTNESS)
            {
                newBri = MAX_BRIGHTNESS;
            }
            BrightnessRegulator.this.saveBrightness(newBri);
            if (BrightnessRegulator.this.brightnessBar != null)
            {
                BrightnessRegulator.this.brightnessBar.setProgress(newBri);
            }
            BrightnessRegulator.setWindowBrightness(BrightnessRegulator.this.activity, newBri);
            BrightnessRegulator.this.updateButtonStates(newBri);
            BrightnessRegulator.this.updatePercentText(newBri);
            BrightnessRegulator.this.postHideDelayed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private View.OnClickListener systemBrightListener = new View.OnClickListener()
    {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v)
        {
            int vid = v.getId();
            // The toggle and its surrounding panel share this branch, so a tap on either flips the
            // same state.
            if (((vid == R.id.btn_system_bright) || (vid == R.id.panel_system_bright)) && (BrightnessRegulator.this.btnSystemBright != null))
            {
                // isSelected holds the state before the tap, so passing it to setControlsEnabled
                // enables the manual controls exactly when following the system is being turned
                // off.
                boolean isSelected = BrightnessRegulator.this.btnSystemBright.isSelected();

                BrightnessRegulator.this.btnSystemBright.setSelected(!isSelected);

                BrightnessRegulator.this.setControlsEnabled(isSelected);

                // The choice is persisted, then applied: enabling clears the window override,
                // disabling restores the stored manual level.
                ReadSettings.getInstance().setFollowSystemBrightness(!isSelected);

                BrightnessRegulator.setFollowSystemBrightness(BrightnessRegulator.this.activity, !isSelected);
                // The pending auto-hide is cancelled and not posted again, so the panel stays open
                // after this toggle until hidden some other way.
                if (BrightnessRegulator.this.hideHandler.hasMessages(MSG_HIDE)) {
                    BrightnessRegulator.this.hideHandler.removeMessages(MSG_HIDE);
                }
            }
            else if (((vid == R.id.panel_bright_touch_chg) || (vid == R.id.btn_bright_touch_chg)) && (BrightnessRegulator.this.btnBrightTouchChg != null))
            {
                boolean isSelected = BrightnessRegulator.this.btnBrightTouchChg.isSelected();

                // This toggle only flips the stored touch-change preference; it changes neither
                // the window brightness nor the hide timer.
                BrightnessRegulator.this.btnBrightTouchChg.setSelected(!isSelected);

                ReadSettings.getInstance().setBrightTouchChange(!isSelected);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the instance, which create requires to be the main thread.
     */
    private Handler hideHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only MSG_HIDE is handled here; any other message gets the default handling.
            if (msg.what != MSG_HIDE)
            {
                super.handleMessage(msg);
                return;
            }
            BrightnessRegulator.this.hide();
        }
    };

    public static void resetState()
    {

    }

    /**
     * A failed settings read inside isSystemBrightnessMode leaves the flag false.
     */
    public static void refreshAutoMode() {
        // 从系统读取当前模式
        autoBrightness = BrightnessRegulator.isSystemBrightnessMode();
    }

    /**
     * Converts the level through toWindowBrightness with isRevise false and writes it into this
     * activity's window attributes; failures are logged, not thrown.
     */
    public static void setWindowBrightnessRaw(Activity activity, int progress) {
        if (activity == null) return;

        try
        {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = toWindowBrightness(progress,false);
            activity.getWindow().setAttributes(params);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }

    /**
     * Following the system takes precedence and clears the override; otherwise a non-default
     * power-saving mode applies the single level from ReadSettings, and the default mode lets
     * SavePower recompute its state and apply that state's level.
     */
    public static void restoreBrightness(Activity activity) {
        if (activity != null) {
            if (ReadSettings.getInstance().isFollowSystemBrightness()) {
                BrightnessRegulator.setWindowBrightness(activity, -1);
                return;
            }
            if (ReadSettings.getInstance().getSavePowerMode() != SavePower.defaultMode ) {
                SavePower.setScreenLightNow(activity, ReadSettings.getInstance().getScreenBrightness());
            }
            else {
                SavePower.getInstance().updateState();
                SavePower.applyModeLight(activity);
            }
        }
    }

    private BrightnessRegulator(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        initViews();
    }

    /**
     * Writes to the slot readCurrentProgress reads, so both switch statements must keep the same
     * state mapping: 0 day, 1 night, 3 low battery, anything else day.
     */
    private void saveBrightness(int progress) {
        ReadSettings settings = ReadSettings.getInstance();
        // Outside the default power-saving mode a single level is kept in ReadSettings and
        // SavePower is not touched.
        if (settings.getSavePowerMode() != SavePower.defaultMode) {
            settings.setScreenBrightness(progress);
            return;
        }

        switch (SavePower.getInstance().getCurrentState()) {
            case 0:
                SavePower.getInstance().setDayScreenLight(progress);
                break;
            case 1:
                SavePower.getInstance().setNightScreenLight(progress);
                break;
            case 3:
                SavePower.getInstance().setLowBatteryScreenLight(progress);
                break;
            default:
                SavePower.getInstance().setDayScreenLight(progress);
                break;

        }
        // Persists the SavePower values; the ReadSettings branch above has already returned.
        SavePower.getInstance().saveSettings();
        return;
    }

    /**
     * Writes the global system brightness, which needs the WRITE_SETTINGS permission; a refusal or
     * a null activity ends in the logged catch instead of reaching the caller, and notifyChange
     * tells observers of the setting about the new value.
     */
    public static void setSystemBrightness(Activity activity, int value) {
        try
        {
            Settings.System.putInt(activity.getContentResolver(), "screen_brightness", value);
            activity.getContentResolver().notifyChange(Settings.System.getUriFor("screen_brightness"), null);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }

    /**
     * Switches the system between automatic and manual brightness through the application context,
     * so no activity is needed; errors are logged as in setSystemBrightness.
     */
    public static void setSystemBrightnessMode(boolean autoMode) {
        try
        {
            Settings.System.putInt(ReadConstants.getAppContext().getContentResolver(), "screen_brightness_mode", autoMode ? MODE_AUTO : MODE_MANUAL);
            ReadConstants.getAppContext().getContentResolver().notifyChange(Settings.System.getUriFor("screen_brightness_mode"), null);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }

    /**
     * At 0 the minus button is disabled and marked, at 255 the plus button, and any level in
     * between re-enables both; nothing happens until both buttons exist.
     */
    private void updateButtonStates(int progress)
    {
        if ((this.maxishButton == null) || (this.minishButton == null)) {
            return;
        }
        if (progress <= MIN_BRIGHTNESS)
        {
            this.minishButton.setSelected(true);
            this.minishButton.setEnabled(false);
        }
        else if (progress >= MAX_BRIGHTNESS)
        {
            this.maxishButton.setSelected(true);
            this.maxishButton.setEnabled(false);
        }
        else
        {
            this.maxishButton.setSelected(false);
            this.maxishButton.setEnabled(true);
            this.minishButton.setSelected(false);
            this.minishButton.setEnabled(true);
        }
    }

    /**
     * Level -1 removes the override so the window follows the system; other levels are clamped and
     * converted by toWindowBrightness, for example 128 gives about 0.50.
     */
    public static void setWindowBrightness(Activity activity, int value) {
        if (activity == null) return;

        try
        {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = toWindowBrightness(value,true);
            activity.getWindow().setAttributes(params);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }

    /**
     * Enabling clears the window override. Disabling refreshes the cached auto flag, copies the
     * current system brightness into SavePower's system-mode set, then applies the stored level
     * the way restoreBrightness does.
     */
    public static void setFollowSystemBrightness(Activity activity, boolean enable) {
        if (enable) {
            // 跟随系统
            setWindowBrightness(activity, -1);
            resetState();
        } else {
            refreshAutoMode();
            int brightness = SavePower.getSystemScreenLight(activity);
            SavePower.getSystemModeSet().setScreenLight(brightness);
            if ( ReadSettings.getInstance().getSavePowerMode() != SavePower.defaultMode ) {
                SavePower.setScreenLightNow(activity, ReadSettings.getInstance().getScreenBrightness());
            }
            else {
                SavePower.getInstance().updateState();
                SavePower.applyModeLight(activity);
            }

        }
    }

    /**
     * Shows the level as a truncated percentage: 128 gives 128 / 255 * 100 = 50.19, shown as 50%,
     * and 255 gives 100%.
     */
    private void updatePercentText(int progress) {
        if (percentText != null)
        {
            try
            {
                percentText.setText((int)(progress / 255.0D * 100.0D) + "%");
            }
            catch (StackOverflowError e)
            {
                Logger.logException(e);
            }
        }
    }

    /**
     * Switches the step buttons, their panels, the operate panel and the slider together; the
     * slider is refreshed through ViewUtils after its enabled state changes.
     */
    private void setControlsEnabled(boolean enabled) {
        if (this.panelOperate != null) {
            this.panelOperate.setEnabled(enabled);
        }
        if (this.maxishButton != null) {
            this.maxishButton.setEnabled(enabled);
        }
        if (this.panelMinish != null) {
            this.panelMinish.setEnabled(enabled);
        }
        if (this.minishButton != null) {
            minishButton.setEnabled(enabled);
        }
        if (this.panelMaxish != null) {
            this.panelMaxish.setEnabled(enabled);
        }
        if (this.brightnessBar != null) {
            this.brightnessBar.setEnabled(enabled);
            ViewUtils.refreshProgress(this.brightnessBar);
        }
    }

    /**
     * Inflation errors are logged and leave brightnessView null. The panel spans the container's
     * width at its bottom and is attached only to a FrameLayout or RelativeLayout; any other
     * container type gets no child added.
     */
    private void inflateView() {
        try {
            this.brightnessView = View.inflate(this.activity, R.layout.layout_brightness, null);
        } catch (Throwable e) {
            Logger.logException(e);
        }

        if (this.brightnessView == null) {
            return;
        }
        if ((container instanceof FrameLayout)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            this.container.addView(this.brightnessView, params);
        } else if ((this.container instanceof RelativeLayout)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.container.addView(this.brightnessView, params);
        }
    }

    /**
     * hide acts only when this holds: the activity is still set, it is not finishing, and the call
     * is on the main thread.
     */
    private boolean isActive() {
        return (this.activity != null) && (!this.activity.isFinishing()) && (ReaderUtils.isMainThread());
    }

    /**
     * The constructor is private, so instances come only from here; the main-thread check matters
     * because the hide Handler and the views are created on the calling thread.
     */
    public static BrightnessRegulator create(Activity activity, ViewGroup container) throws Throwable {
        if (activity == null) {
            throw new IllegalArgumentException("The argument of activity is null");
        }
        if (container == null) {
            throw new IllegalArgumentException("The argument of view is null");
        }
        if (!ReaderUtils.isMainThread()) {
            throw new RuntimeException("BrightnessRegulator need to running in main thread!");
        }
        return new BrightnessRegulator(activity, container);
    }

    /**
     * Removes any pending hide first, so at most one MSG_HIDE is queued and the panel hides
     * HIDE_DELAY_MS after the last call.
     */
    private void postHideDelayed() {
        if (this.hideHandler.hasMessages(MSG_HIDE)) {
            this.hideHandler.removeMessages(MSG_HIDE);
        }
        this.hideHandler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY_MS);
    }

    /**
     * Out-of-range levels are clamped, divided by 255 and floored at MIN_BRIGHTNESS_RATIO; for
     * example 300 gives 1.0, 128 gives about 0.502, and 5 gives 0.0196, raised to 0.04.
     */
    public static float toWindowBrightness(int progress, boolean isRevise) {
        if (progress == BRIGHTNESS_AUTO) {
            // 跟随系统亮度，不设置 windowManager
            return WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        if (progress > MAX_BRIGHTNESS) progress = MAX_BRIGHTNESS;
        else if (progress < MIN_BRIGHTNESS) progress = MIN_BRIGHTNESS;
        float value = progress / 255f;
        if (value < MIN_BRIGHTNESS_RATIO) {
            value = MIN_BRIGHTNESS_RATIO;
        }
        return value;
    }

    /**
     * Reads the slot saveBrightness writes; it uses the settings field, so it may run only after
     * initViews has assigned it.
     */
    private int readCurrentProgress()
    {
        if (settings.getSavePowerMode() != SavePower.defaultMode) {
            return settings.getScreenBrightness();
        }

        switch (SavePower.getInstance().getCurrentState()) {
            case 0:
                return SavePower.getInstance().getDayScreenLight();
            case 1:
                return SavePower.getInstance().getNightScreenLight();
            case 3:
                return SavePower.getInstance().getLowBatteryScreenLight();
            default:
                return SavePower.getInstance().getDayScreenLight();
        }

    }

    /**
     * Returns the raw system brightness, or 0 when the setting cannot be read.
     */
    public static int getSystemBrightness()
    {
        int value = 0;
        try
        {
            value = Settings.System.getInt(ReadConstants.getAppContext().getContentResolver(), "screen_brightness");
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        return value;
    }

    /**
     * Order matters: settings is assigned before readCurrentProgress is first called, and the
     * slider listener is attached before setProgress, whose programmatic change that listener
     * ignores.
     */
    private void initViews()
    {
        forceDayMode = false;
        settings = ReadSettings.getInstance();
        inflateView();
        panelBrightness = brightnessView.findViewById(R.id.panel_brightness);
        // The panel starts hidden, so isShowing reports false until it is made visible.
        panelBrightness.setVisibility(View.GONE);
        panelContent = panelBrightness.findViewById(R.id.panel_bright_content);
        panelOperate = panelBrightness.findViewById(R.id.panel_bright_opeat);
        brightnessBar = ((SeekBar)brightnessView.findViewById(R.id.bar_brightness));
        brightnessBar.setOnSeekBarChangeListener(seekBarListener);
        brightnessBar.setProgress(readCurrentProgress());
        ViewUtils.setSeekBarTouchListener(brightnessBar, this.seekBarListener);
        minishButton = ((Button)brightnessView.findViewById(R.id.btn_minish_brightness));
        minishButton.setOnClickListener(this.minishListener);
        panelMinish = brightnessView.findViewById(R.id.panel_minish_brightness);
        panelMinish.setOnClickListener(this.minishListener);
        maxishButton = ((Button)brightnessView.findViewById(R.id.btn_maxish_brightness));
        maxishButton.setOnClickListener(this.maxishListener);
        panelMaxish = brightnessView.findViewById(R.id.panel_maxish_brightness);
        panelMaxish.setOnClickListener(this.maxishListener);
        updateButtonStates(readCurrentProgress());
        percentText = ((TextView)brightnessView.findViewById(R.id.txt_percent));
        btnSystemBright = ((Button)brightnessView.findViewById(R.id.btn_system_bright));
        btnSystemBright.setOnClickListener(this.systemBrightListener);
        btnSystemBright.setSelected(ReadSettings.getInstance().isFollowSystemBrightness());
        // While following the system the manual controls start disabled, matching the toggle's
        // selected state.
        setControlsEnabled(!ReadSettings.getInstance().isFollowSystemBrightness());
        panelSystemBright = brightnessView.findViewById(R.id.panel_system_bright);
        panelSystemBright.setOnClickListener(this.systemBrightListener);
        btnBrightTouchChg = ((Button)brightnessView.findViewById(R.id.btn_bright_touch_chg));
        btnBrightTouchChg.setOnClickListener(this.systemBrightListener);
        btnBrightTouchChg.setSelected(ReadSettings.getInstance().isFollowSystemBrightness());
        panelTouchChange = brightnessView.findViewById(R.id.panel_bright_touch_chg);
        btnBrightTouchChg.setSelected(ReadSettings.getInstance().isBrightTouchChange());
        panelTouchChange.setOnClickListener(this.systemBrightListener);
        spLine = brightnessView.findViewById(R.id.sp_line);
        spLine2 = brightnessView.findViewById(R.id.sp_line2);

        // Both animations are set to 150 ms, whatever durations the animation resources give.
        this.hideAnim = AnimationUtils.loadAnimation(this.activity, R.anim.hide_anim);
        this.showAnim = AnimationUtils.loadAnimation(this.activity, R.anim.show_anim);
        this.hideAnim.setDuration(150L);
        this.showAnim.setDuration(150L);
    }

    /**
     * True only when the mode reads as MODE_AUTO; a failed read is logged and counts as manual.
     */
    public static boolean isSystemBrightnessMode() {
        int mode;
        try
        {
            mode = Settings.System.getInt(ReadConstants.getAppContext().getContentResolver(), "screen_brightness_mode");
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
        return mode == MODE_AUTO;
    }

    /**
     * Detaches the panel and clears the pending hide, the handler, the animations and the
     * activity; afterwards hide and cancelHide do nothing.
     */
    public void release()
    {
        if ((this.container != null) && (this.brightnessView != null)) {
            this.container.removeView(this.brightnessView);
        }
        this.brightnessView = null;
        this.container = null;
        if (this.hideHandler != null)
        {
            this.hideHandler.removeCallbacksAndMessages(null);
            this.hideHandler = null;
        }
        if (this.showAnim != null) {
            this.showAnim = null;
        }
        if (this.hideAnim != null) {
            this.hideAnim = null;
        }
        if (this.activity != null) {
            this.activity = null;
        }
    }

    public void setBrightnessListener(BrightnessListener listener) {
        this.listener = listener;
    }

    /**
     * Previews a level on the window, buttons and percent text without storing it or moving the
     * slider; saveProgress stores it separately.
     */
    public void setBrightnessLevel(int progress)
    {
        setWindowBrightness(this.activity, progress);
        updateButtonStates(progress);
        updatePercentText(progress);
    }

    public int getProgress()
    {
        return readCurrentProgress();
    }

    public void saveProgress(int progress) {
        saveBrightness(progress);
    }

    /**
     * Persists the choice, then applies it through setFollowSystemBrightness.
     */
    public void setFollowSystem(boolean enable) {
        ReadSettings.getInstance().setFollowSystemBrightness(enable);
        setFollowSystemBrightness(this.activity, enable);
    }

    public void setForceDayMode(boolean forceDayMode) {
        this.forceDayMode = forceDayMode;
    }

    /**
     * Sets the shared static flag and the toggle's selected state only; no setting or window
     * brightness changes.
     */
    public void setAutoBrightness(boolean auto) {
        autoBrightness = auto;
        btnSystemBright.setSelected(auto);
    }

    /**
     * Before layout getTop returns 0, so the value is read again on each call until the panel has
     * a positive top.
     */
    public int getTopOffset() {
        if ((this.cachedTop <= 0) && (this.panelBrightness != null)) {
            this.cachedTop = this.panelBrightness.getTop();
        }
        return this.cachedTop;
    }

    /**
     * Cancels the pending auto-hide, then, when active, hides a visible panel with the hide
     * animation; onHide is reported whenever the panel exists, even if it was already hidden.
     */
    public void hide() {
        if ((this.hideHandler != null) && (this.hideHandler.hasMessages(MSG_HIDE))) {
            this.hideHandler.removeMessages(MSG_HIDE);
        }
        if (isActive())
        {
            if (this.panelBrightness != null)
            {
                if (isShowing())
                {
                    this.panelBrightness.setVisibility(View.GONE);
                    if (this.hideAnim != null) {
                        this.panelBrightness.startAnimation(this.hideAnim);
                    }
                }
                if (this.listener != null) {
                    this.listener.onHide(this.panelBrightness);
                }
            }
        }
    }

    public void hideIfBelow(PointF point)
    {
        // Hides when no point is given or the point lies above the panel's top edge: with a top of
        // 1500, y 800 hides and y 1600 on the panel keeps it open; with an offset of 0 before
        // layout no non-negative y hides it.
        if ((point != null) && (!(point.y < getTopOffset()))) {
            return;
        }
        hide();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not showing.
     */
    public boolean isShowing() {
        return (this.panelBrightness != null) && (this.panelBrightness.getVisibility() == View.VISIBLE);
    }

    /**
     * Stops the pending auto-hide without hiding the panel; a later postHideDelayed starts a new
     * one.
     */
    public void cancelHide() {
        if ((this.hideHandler != null) && (this.hideHandler.hasMessages(MSG_HIDE))) {
            this.hideHandler.removeMessages(MSG_HIDE);
        }
    }

    /**
     * Callbacks for panel events; within this class only onHide is invoked, from hide.
     */
    public static abstract interface BrightnessListener
    {
        public abstract void onBrightnessChanged(View view, int value);

        public abstract void onStartTracking();

        public abstract void onShow(View view);

        public abstract void onHide(View view);

        public abstract void onHidden(View view);
    }
}
