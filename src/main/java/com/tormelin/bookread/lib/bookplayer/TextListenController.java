/*
 * Drives the read-aloud mode of the text viewer. It owns a TtsBookPlayer, feeds it the text of the
 * current page through PlayData, and reacts to SpeechListener callbacks by highlighting the spoken
 * characters, turning pages and queuing the next chunk until TextDraw reports a boundary or the
 * user exits. A settings panel, inflated lazily, lets the user pick the speech engine, speaker,
 * speed and a sleep timer. Every control funnels into a few paths: tryStartPlayback to begin,
 * startOrResumePlay and pausePlayAndReleaseFocus to continue or pause, stopPlayback to halt and
 * stopListenMode to tear everything down. Play states are read from the player as plain integers,
 * and the TextDraw must be supplied through setTextDraw or bindTextDraw before playback.
 */
package com.tormelin.bookread.lib.bookplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.EyestrainTimer;
import com.tormelin.bookread.common.BrightnessRegulator;
import com.tormelin.bookread.common.DayNightResources;
import com.tormelin.bookread.common.view.AlertDialog2;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.read.ReadSettingPanel;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.dialog.MultiButtonDialog;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.tts.TtsApi;

import java.util.List;
import java.util.Objects;

import speech.SpeechError;
import speech.SpeechListener;

public class TextListenController implements PlayerCallback {
	/**
	 * Request code for the system TTS settings screen opened from the offline-setting row;
	 * onActivityResult matches it to reopen the panel and continue speech.
	 */
	private static final int SETTINGS_REQUEST_CODE = 32;
    private static final int TTS_REQUEST_CODE = 200011;
    private static boolean sListenMode;
    /**
     * Starts at 110 and is converted from dp to pixels once in the constructor, so after
     * construction it holds a pixel value.
     */
    private int mReadingSpeed = 110;
    /**
     * When true, hideListenPanel leaves the panel on screen; the play toggle sets it and initState
     * clears it.
     */
    private boolean mKeepSettingVisible = false;
    /**
     * Reading position of the page as reported by TextDraw.getShowPercent, captured each time the
     * panel is shown.
     */
    private float mPercent = 0;
    private boolean mDimMode = false;
    private PlayerListener mListenListener;
    /**
     * Backs isSettingVisible and the first branch of onKeyBack. It starts true in initState,
     * becomes false when showListenPanel succeeds and becomes true again when hideListenPanel
     * hides the panel.
     */
    private boolean mSettingHidden = false;
    /**
     * Message codes for mHandler. Its handler removes pending copies of a code before acting on
     * it, so repeated sends of the same code collapse into one handling; cancelAllMessages clears
     * all eight.
     */
    private static final int MSG_TICK = 0;
    private static final int MSG_STEP = 1;
    private static final int MSG_CHECK = 2;
    private static final int MSG_TIMER_END = 3;
    private static final int MSG_PROGRESS = 4;
    private static final int MSG_EXIT_TIMER = 5;
    private static final int MSG_RESUME = 6;
    private static final int MSG_RESERVED = 7;

    /**
     * Play state meaning the engine is speaking; the other states in this class are compared as
     * bare numbers.
     */
    public static final int PLAY_STATE_SPEAKING = 2;

    /**
     * Created lazily by startPlayOrRequestFocus and set back to null by stopListenMode and
     * release; while it is null, isPlayerReleased makes mHandler ignore every message.
     */
    private TtsBookPlayer mPlayer;

    /**
     * Cached exit confirmation; whether it is showing also decides the flag passed to
     * onPlayStateChanged.
     */
    private Dialog mExitDialog = null;
    private boolean mPendingResume = false;
    private boolean mDispatchHide = true;
    /**
     * Loaded from PlayerSettings.getSimulateType at construction and again by the play toggle.
     */
    private int mSelectedTimer = 1;
    private boolean mPendingHide = false;

    private View mSettingView = null;
    private LinearLayout mExitLayout = null;
    private LinearLayout mSecondLayout = null;
    private TextView mSpeedTitle= null;
    private LinearLayout mTopLayout = null;
    private View mBlackLayout = null;

    private Button mFirstButton = null;
    private Button mSecondButton = null;

    /**
     * Six slots filled by initTimerViews from the listener_timers array. selectTimerView calls
     * setSelected on every slot, so the array must supply six entries.
     */
    private TextView[] mTimerViews = new TextView[6];
    /**
     * This seek bar carries mTimerSeekListener, which writes its progress as the speech speed.
     */
    private SeekBar mVolumeSeekBar = null;
    private View mOfflineSettingView;
    private TextViewerActivity mActivity;
    /**
     * Shows the sleep timer countdown as minutes and seconds; updateTimerText swaps it with
     * mTimeTipText.
     */
    public TextView mTimeRemainText;
    private TextView mExitText;
    private TextView mTimeTipText;
    private SeekBar mProgressSeekBar = null;
    private View mLine1;
    private View mLine2;
    private View mLine3;
    private View mSpeedLayout = null;
    private TextDraw mTextDraw;
    private RecyclerView mTtsRecycler;
    private RecyclerView mSpeakerRecycler;
    private TtsShowAdapter mTtsAdapter;
    private TtsSpeakerAdapter mSpeakerAdapter;
    private View mTopBar;
    private TextView mPercentText;
    private TextView mPercentText2;
    /**
     * Records whether speech was playing when the system TTS settings were opened, so
     * onActivityResult can continue it.
     */
    private boolean mAutoResume;
    private int mLastState = 0;
    /**
     * Set when the sleep timer message MSG_TIMER_END fires and cleared by applyTtsSelection;
     * stopListenMode stores play mode 2 while it is set.
     */
    private boolean mPendingSpeak = false;
    private MediaPlayer.OnCompletionListener mCompletionListener = null;
    private Handler mHandler = null;
    private ListenerPlayer.PlayCallback mPlayerCallback = new ListenerPlayer.PlayCallback() {
        // When the player finishes, the remembered state is reset to 0 and onStart reapplies the
        // panel background.
        @Override
        public void onPlayFinished() {
            mLastState = 0;
            onPlaybackUpdated();
            onStart();
        }

        // Only commands of category 2 are handled. Within that category, action 2 clears the
        // waiting indicator, action 3 pauses or stops depending on whether the activity is
        // waiting, and action 4 leaves listen mode entirely.
        @Override
        public void onCommand(int opt) {
            if (BasePlayer.PlayCommandCodes.getCategory(opt) != 2)  {
                return;
            }
            int actionNum = BasePlayer.PlayCommandCodes.getAction(opt);
            if (actionNum == 2) {
                mTextDraw.setWaiting(false);
            } else if (actionNum == 3) {
                pausePlayerForWait();
            } else if (actionNum == 4) {
                stopListenMode();
            }
        }
    };
    /**
     * Play toggle. With an activity attached it stops speech without leaving listen mode; without
     * one it only pauses, and only when the player is speaking. It then restores the timer type,
     * pins the panel with the top bar hidden, and sets the speed bar one below the stored speed.
     */
    private View.OnClickListener mPlayToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens unless ReaderUtils.isRepeatedAction returns true for this view's
            // hash with 1000.
            if (ReaderUtils.isRepeatedAction(v.hashCode(), 1000)) {
                if (mActivity != null) {
                    stopPlayback(false, true);
                } else {
                    if (mPlayer != null &&
                            mPlayer.getPlayState() == PLAY_STATE_SPEAKING) {
                        pausePlayAndReleaseFocus();
                    }
                }

                if (mActivity != null) {
                    mSelectedTimer = PlayerSettings.getSimulateType();
                    mKeepSettingVisible = true;
                    mTopBar.setVisibility(View.GONE);
                    mVolumeSeekBar.setProgress(PlayerSettings.getSpeed() - 1);
                }
            }
        }
    };

    /**
     * Progress is read in thousandths. The label shows progress/10 as a percent and the listener
     * receives progress/1000, so a progress of 500 shows 50% and reports a speed of 0.5. Dragging
     * stops any active playback, and releasing schedules a resume 800 ms later.
     */
    private SeekBar.OnSeekBarChangeListener mSpeedSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mActivity != null) {
                mPercentText.setText(progress / 10 + "%");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mPlayer != null &&
                    mPlayer.getPlayState() != 0) {
                stopPlayback(false, true);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mListenListener.onSpeedChanged(seekBar.getProgress() / 1000.0f);
            scheduleDelayedResume();
        }
    };

    /**
     * Drives speech speed from the seek bar. Each change is saved to PlayerSettings at once, but
     * the engine only gets the new value on release. A progress of 0 is labelled 1 but stored as
     * 0.
     */
    private SeekBar.OnSeekBarChangeListener mTimerSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mActivity != null) {
                if (progress > 0) {
                    mPercentText2.setText(String.valueOf(progress));
                } else {
                    mPercentText2.setText("1");
                }
                PlayerSettings.setSpeed(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mPlayer != null &&
                    mPlayer.getPlayState() != 0) {
                stopPlayback(false, true);
            }
        }

        // If the player is null here, the NullPointerException is caught and logged, so no resume
        // is scheduled.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                mPlayer.setSpeed(seekBar.getProgress());
                scheduleDelayedResume();
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }
    };

    /**
     * Sleep timer option. Each option view carries its minute count as an Integer tag set by
     * initTimerViews, so 30 becomes 1800 seconds for applySleepTimer. A label that did not parse
     * carries 0, which cancels the timer. The view's position in mTimerViews is then saved on the
     * activity, so initTimerViews can reselect it later.
     */
    private View.OnClickListener mTimerOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTimerView(v);
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int minutes = (Integer)tag;
                applySleepTimer(minutes * 60);
            }
            TextView[] views = mTimerViews;
            int index = 0;
            for (TextView view : views) {
                if (view == v && mActivity != null) {
                    mActivity.setTimeIndex(index);
                    break;
                }
                index++;
            }
        }
    };

    /**
     * Only reapplies day or night colours to the panel, and does nothing once the activity
     * reference is gone.
     */
    private View.OnClickListener mPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivity == null) {
                return;
            }
            applyThemeColors(true);
        }
    };

    /**
     * Exit row; ends listen mode without a confirmation dialog.
     */
    private View.OnClickListener mExitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            stopListenMode();
        }
    };

    /**
     * True between a focus loss and the next gain or granted request. While it is set,
     * onSpeakCompleted does nothing and hideListenPanel does not resume speech.
     */
    private boolean mAudioFocusLost = false;
    /**
     * Focus gain calls the same player method that startOrResumePlay uses to continue speech. Any
     * loss, including a duckable one, calls the method that pausePlayAndReleaseFocus uses to
     * pause, so speech follows focus without user action.
     */
    AudioManager.OnAudioFocusChangeListener mAudioFocusListener  = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
                mAudioFocusLost = false;
                if (mPlayer != null) {
                    mPlayer.onDestroy();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                mAudioFocusLost = true;
                if (mPlayer != null) {
                    mPlayer.onResume();
                }
            }
        }
    };

    /**
     * Bound to the looper of the thread that builds the controller. Any message, whatever its
     * code, re-enters onSpeakCompleted; onSpeakCompleted posts here 300 ms after a page turn, so
     * the turn happens before the next chunk is read.
     */
    public Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            // Continues reading after the page has been turned
            if (mSpeechListener != null) {
                mSpeechListener.onSpeakCompleted();
            }
        }
    };

    /**
     * 合成回调监听。
     */
    private SpeechListener mSpeechListener = new SpeechListener() {
        // Last percent handled by updateProgress. It starts at -1 so the first report is never
        // skipped, and it is not updated on the early returns, so a percent that could not be
        // mapped is tried again.
        private int lastPercent = -1;
        // Progress reports drive the highlight through updateProgress.
        @Override
        public void onProgress(int percent, int beginPos, int endPos) {
            updateProgress(percent);
        }

        @Override
        public void onSpeakInfo(int percent, int beginPos, int endPos, String info) {
        }

        // A synthesis error only reopens the settings panel.
        @Override
        public void onSpeakError(SpeechError error) {
            DebugLog.error("======================onSpeakError=");
            showListenPanel();
        }

        // Once audio starts, this hides the activity's waiting indicator, pauses its reading timer
        // and clears TextDraw's waiting state.
        @Override
        public void onSpeakBegin() {
            DebugLog.error("======================onSpeakBegin=");
            if (mActivity != null) {
                mActivity.hideWait();
                mActivity.pauseReadingTimer();
            }
            if (mTextDraw != null) {
                mTextDraw.setWaiting(false);
            }
        }

        @Override
        public void onSpeakPaused() {
            DebugLog.error("======================onSpeakPaused=");
        }

        @Override
        public void onSpeakResumed() {
        }

        // Called when a chunk finishes, and again from mUpdateHandler after a page turn. It first
        // tries to queue more text from the current page. When that fails, it either stops at a
        // boundary or turns the page and re-enters itself 300 ms later, which is how reading
        // advances page by page. Any other outcome, including a NullPointerException while
        // turning, falls through to the ending path below.
        @Override
        public void onSpeakCompleted() {
            DebugLog.error("======================onSpeakCompleted=");
            // A completion after focus loss is ignored, so no new chunk starts while focus is
            // lost.
            if (mAudioFocusLost) {
                return;
            }
            if (mPlayer != null && mPlayer.getPlayState() != 0) {
                // tryStartPlayback fills PlayData from text still on the page. True means more
                // text was queued, or the page list was unavailable, so nothing else is needed.
                if (tryStartPlayback(false, false)) {
                    return;
                }
                try {
                    // At a boundary playback stops. The listener is told the play state changed,
                    // with false while the exit dialog is showing and true otherwise, and the
                    // pages are refreshed.
                    if (mTextDraw.isAtBoundary()) {
                        stopPlayback(true, true);
                        if (mExitDialog != null) {
                            mListenListener.onPlayStateChanged(!mExitDialog.isShowing());
                        } else {
                            mListenListener.onPlayStateChanged(true);
                        }
                        if (mTextDraw != null) {
                            mTextDraw.refreshPages();
                        }
                    } else {
                        // Not at a boundary: the highlight is cleared and the reader moves on,
                        // with a page flip when scroll mode is 0 and one scroll turn otherwise.
                        mTextDraw.resetSelection();
                        try {
                            mTextDraw.invalidate();
                        } catch (Exception ex) {
                            Logger.logException(ex);
                        }
                        if (ReadSettings.getInstance().getScrollMode() == 0) {
                            mTextDraw.tryNextPage();
                        } else {
                            mTextDraw.handleTurnOnce(true);
                        }
                        onSettingRefresh();
                        // Re-enters this method after 300 ms through mUpdateHandler, so the next
                        // page is read.
                        mUpdateHandler.sendEmptyMessageDelayed(0, 300);
                        return;
                    }
                } catch (NullPointerException ex) {
                    Logger.logException(ex);
                }
            }
            // Ending path: speech stops with listen mode exited and the eyestrain timer restarted,
            // the listener is notified, and the player is left in state 4 in both branches.
            stopPlayback(true, true);
            if (mTextDraw != null) {
                mTextDraw.setPlayBookMode(false);
            }
            // State 0 after stopPlayback hides the panel as an exit. Any other state is stopped a
            // second time and the panel hidden before the same notifications.
            if (mPlayer != null && mPlayer.getPlayState() == 0) {
                mListenListener.onStartSpeaking();
                mListenListener.onComplete();
                mPlayer.setPlayState(4);
                hideListenPanel(true);
                applyThemeColors(true);
            } else if (mPlayer != null) {
                if (mPlayer != null &&
                        mPlayer.getPlayState() != 0) {
                    stopPlayback(true, true);
                    hideListenPanel(true);
                }
                mListenListener.onStartSpeaking();
                mListenListener.onComplete();
                mPlayer.setPlayState(4);
                applyThemeColors(true);
            }
        }

        // Maps a progress percent to a character in the text and highlights it. PlayData converts
        // the percent into a position, then into a paragraph index and an offset inside that
        // paragraph; -1 at either step means no mapping, and the report is dropped. When the
        // highlight succeeds and TextDraw reports the next chapter ready, the page is turned and
        // the highlight cleared; otherwise the view is only redrawn.
        public synchronized void updateProgress(int percent) {
            // Repeated percents and calls after release return at once.
            if (lastPercent == percent
                    || mTextDraw == null
                    || mPlayer == null
                    || mActivity == null) {
                return;
            }
            // Any waiting indicator still shown is cleared by the first progress that arrives.
            if (mActivity.isWaiting()) {
                mActivity.hideWait();
                if (mTextDraw != null) {
                    mTextDraw.setWaiting(false);
                }
            }
            PlayData playData = mPlayer.getPlayData();
            int seq = playData != null ? playData.getPositionByPercent(percent, false) : -1;
            if (seq == -1) {
                return;
            }
            int paragraphIndex = playData != null ? playData.getParagraphIndexAt(seq) : -1;
            if (paragraphIndex == -1) {
                return;
            }
            // Exceptions from TextDraw are logged, and lastPercent is still advanced, so the same
            // percent is not retried.
            try {
                if (playData != null) {
                    boolean result = mTextDraw.selectTextAt(
                            playData.getParagraphStartPosition(paragraphIndex),
                            playData.getCharOffsetInParagraph(seq));
                    if (result) {
                        if (mTextDraw.hasNextChapterReady()) {
                            if (ReadSettings.getInstance().getScrollMode() == 0) {
                                mTextDraw.tryNextPage();
                            } else {
                                mTextDraw.handleTurnOnce(false);
                            }
                            onSettingRefresh();
                            mTextDraw.resetSelection();
                        } else {
                            mTextDraw.invalidate();
                        }
                     }
                 }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
            lastPercent = percent;
        }
    };

    private View.OnClickListener mNoopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Stores the activity and listener, creates mHandler on the calling thread, converts the
     * reading speed to pixels and reads the saved timer type. The TextDraw is not taken here, so
     * setTextDraw or bindTextDraw must supply it. For an archive file, initState calls onBookReady
     * right away.
     */
    public TextListenController(TextViewerActivity playActivity, PlayerListener playListener) {
        mActivity = playActivity;
        mListenListener = playListener;
        initHandler();
        mTextDraw = mTextDraw;
        mListenListener = playListener;

        PlayerSettings.resetLegacyPlayMode(playActivity);
        mReadingSpeed = ReaderUtils.dpToPxInt(mReadingSpeed);
        mSelectedTimer = PlayerSettings.getSimulateType();

        initState();
    }

    /**
     * Creates mHandler only once, bound to the calling thread's looper.
     */
    private void initHandler() {
        if (mHandler != null) {
            return;
        }
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message is ignored while no player exists.
                if (isPlayerReleased()) {
                    return;
                }
                mHandler.removeMessages(msg.what);
                switch (msg.what) {
                    // The tick asks the player to check its progress and state, then re-arms
                    // itself every second until removed.
                    case MSG_TICK:
                        releasePlayer();
                        mHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                        break;
                    case MSG_CHECK:
                        clearTimerDisplay();
                        break;
                    // Sleep timer end: records the pending speak, flags the player to restart and
                    // tries to start reading from the page.
                    case MSG_TIMER_END:
                        markPendingSpeak();
                        if (mPlayer != null) {
                            mPlayer.setRestart(true);
                        }
                        tryStartPlayback(false, false);
                        break;
                    // Stops the tick loop and the progress message, then reports buffering.
                    case MSG_EXIT_TIMER:
                        mHandler.removeMessages(MSG_TICK);
                        mHandler.removeMessages(MSG_PROGRESS);
                        onStop();
                        break;
                    // Re-arms a progress message 10 s out and the tick 2 s out, then reports
                    // buffering.
                    case MSG_RESUME:
                        mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 10000);
                        mHandler.sendEmptyMessageDelayed(MSG_TICK, 2000);
                        onStop();
                        break;
                }
            }
        };
    }

    /**
     * Inflates the settings panel from its ViewStub on the first call and wires every control;
     * later calls only reapply background and colours. A ViewStub can be inflated only once, which
     * is why everything sits behind the null check. This must run before methods that touch the
     * panel views, such as showSettingPanel or enterDimMode; showListenPanel calls it first.
     */
    private void initViews() {
        if (mSettingView == null) {
            mSettingView =  ((ViewStub) mActivity.findViewById(R.id.stub_listen_setting)).inflate ();
            mTopLayout = (LinearLayout) mActivity.findViewById(R.id.LinearLayouttop1);

            mBlackLayout = mActivity.findViewById(R.id.layout_black);
            mTtsRecycler = (RecyclerView) mActivity.findViewById(R.id.tts);
            mTtsAdapter = new TtsShowAdapter(mActivity);
            // Choosing the engine already in use is ignored; otherwise applyTtsSelection stops
            // speech, switches engine and resumes.
            mTtsAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TtsApi api = (TtsApi) v.getTag(R.id.style_click_wrap_data);
                    if (mPlayer.getTtsApi() == api) {
                        return;
                    }
                    applyTtsSelection(api);
                }
            });
            mTtsRecycler.setAdapter(mTtsAdapter);
            mTtsRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));

            mTopBar = mActivity.findViewById(R.id.LinearLayouttop);

            mPercentText = (TextView) mActivity.findViewById(R.id.TextViewPercent);
            mPercentText2 = (TextView) mActivity.findViewById(R.id.TextViewPercent2);
            mSpeakerRecycler = (RecyclerView) mActivity.findViewById(R.id.speaker);
            mSpeakerAdapter = new TtsSpeakerAdapter(mActivity);
            mSpeakerRecycler.setAdapter(mSpeakerAdapter);
            // Marks the tapped speaker as selected, redraws the list and hands the speaker to the
            // player.
            mSpeakerAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TtsBookPlayer.Speaker speaker = (TtsBookPlayer.Speaker) v.getTag(R.id.style_click_wrap_data);
                    mSpeakerAdapter.setSelectItem(speaker);
                    mSpeakerAdapter.notifyDataSetChanged();
                    applySpeakerSelection(speaker);
                }
            });
            mSpeakerRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
            mVolumeSeekBar = (SeekBar) mActivity.findViewById(R.id.listen_volume_seekBar);
            mSpeedLayout = mActivity.findViewById(R.id.ll_speed);
            // The speed listener is attached to this bar.
            mVolumeSeekBar.setOnSeekBarChangeListener(mTimerSeekListener);
            mLine1 = mActivity.findViewById(R.id.line1);
            mLine2 = mActivity.findViewById(R.id.line2);
            mLine3 = mActivity.findViewById(R.id.line3);
            mProgressSeekBar = (SeekBar) mActivity.findViewById(R.id.listen_progress_seekBar);
            mExitLayout = (LinearLayout) mActivity.findViewById(R.id.layout_exit_read);
            mSpeedTitle = (TextView) mActivity.findViewById(R.id.title_speed);

            mExitLayout.setOnClickListener(mExitClickListener);

            // Timer views are looked up inside mSettingView, so this runs after inflation; the
            // index saved on the activity chooses the preselected option.
            initTimerViews(mActivity.getTimeIndex());

            mTimeRemainText = (TextView) mActivity.findViewById(R.id.time_remain);
            mExitText = (TextView) mActivity.findViewById(R.id.exit);
            mTimeTipText = (TextView) mActivity.findViewById(R.id.time_tip);
            // No countdown is shown until updateTimerText receives a positive value.
            mTimeRemainText.setVisibility(View.GONE);
            mTimeTipText.setVisibility(View.VISIBLE);

            mOfflineSettingView = mSettingView.findViewById(R.id.offline_setting);
            // Opens the system TTS settings for a result. mAutoResume records whether speech was
            // active so onActivityResult can continue it, and active speech is paused through the
            // same player call that pausePlayAndReleaseFocus uses.
            mOfflineSettingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent ();
                    intent.setAction ("com.android.settings.TTS_SETTINGS");
                    mActivity.startActivityForResult (intent, SETTINGS_REQUEST_CODE);
                    if (mPlayer != null) {
                        mAutoResume = mPlayer.getPlayState() == PLAY_STATE_SPEAKING;
                        if(mPlayer.getPlayState() == PLAY_STATE_SPEAKING) {
                            try {
                                mPlayer.onResume();
                            } catch (Exception ex) {
                                Logger.logException(ex);
                            }

                        }
                    }
                }
            });
        }

        applyBackground();
        applyThemeColors(false);
    }


    /**
     * The panel background follows day or night mode; failures, such as a panel not yet inflated,
     * are logged.
     */
    private void applyBackground() {
        try {
            if (ReadSettings.getInstance().isDayMode()) {
                mSettingView.setBackgroundResource(R.color.uniform_block);
            } else {
                mSettingView.setBackgroundResource(R.color.night_main_color);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    /**
     * Removes every queued message code from mHandler. Runnables from scheduleDelayedResume run on
     * a separate Handler and are not affected.
     */
    private void cancelAllMessages() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(MSG_TICK);
        mHandler.removeMessages(MSG_STEP);
        mHandler.removeMessages(MSG_CHECK);
        mHandler.removeMessages(MSG_TIMER_END);
        mHandler.removeMessages(MSG_PROGRESS);
        mHandler.removeMessages(MSG_EXIT_TIMER);
        mHandler.removeMessages(MSG_RESUME);
        mHandler.removeMessages(MSG_RESERVED);
    }

    /**
     * Asks the player to check its progress and state; MSG_TICK calls this once a second while the
     * tick loop runs.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.checkProgress();
            mPlayer.checkState();
        }
    }

    /**
     * Resets the panel state to hidden and not pinned; for an archive file, it calls onBookReady
     * at once.
     */
    private void initState() {
        mPercent = 0;
        mKeepSettingVisible = false;
        mSettingHidden = true;
        if (mActivity != null && mActivity.isArchiveFile()) {
            onBookReady();
        }
    }

    /**
     * True only for a non-null player that supports seeking.
     */
    private boolean isPlayerPlaying(BasePlayer player) {
        if (player == null) {
            return false;
        }
        if (player.supportsSeek()) {
            return true;
        }
        return false;
    }

    /**
     * Clears the activity's sleep timer: auto close off, not paused, remaining time and duration
     * 0, and the countdown cancelled.
     */
    public void clearListenTimer() {
        if (mActivity != null) {
            mActivity.setAutoCloseActive(false);
            mActivity.setListenPaused(false);
            mActivity.setListenRemaining(0);
            mActivity.setListenDuration(0);
            mActivity.cancelCountdown();
        }
    }

    /**
     * Switches the speech engine. Current speech is stopped with the same player call that
     * stopPlayback uses, and the highlight is cleared. The saved speed is written back, the engine
     * is swapped, and speech resumes 800 ms later through scheduleDelayedResume.
     */
    private void applyTtsSelection(TtsApi ttsApi) {
        mPendingSpeak = false;
        if (mPlayer != null) {
            mPlayer.onPlay();
            if (mTextDraw != null) {
                mTextDraw.resetSelection();
                mTextDraw.invalidate();
            }
        }
        PlayerSettings.setSpeed(PlayerSettings.getSpeed());
        if (mPlayer != null) {
            mPlayer.initTts(ttsApi);
        }
        onPlaybackUpdated();
        scheduleDelayedResume();
    }

    /**
     * An active player is reset first, then given the new speaker and restarted with the same call
     * that startOrResumePlay uses for a fresh start.
     */
    private void applySpeakerSelection(TtsBookPlayer.Speaker speaker) {
        if (mPlayer != null) {
            if (mPlayer.getPlayState() != 0) {
                mPlayer.resetPlayState();
            }
            mPlayer.setSpeaker(speaker);
            mPlayer.onRelease();
        }
    }

    /**
     * Refreshes the panel and loads the saved speed into the speed bar. isHide keeps the panel
     * itself hidden while the top layout is shown. initViews must have run first.
     */
    private void showSettingPanel(boolean isInit, boolean isHide) {
        onSettingRefresh();
        mVolumeSeekBar.setProgress(PlayerSettings.getSpeed());
        mTopLayout.setVisibility(View.VISIBLE);
        mSettingView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }


    /**
     * The dialog is built once and reused. Its onCancel path performs the exit: it leaves listen
     * mode, notifies the listener and, when the second-button flag is set, records it through
     * MiscUtils. The window is shown only while the activity is neither finishing nor destroyed.
     */
    private void showExitConfirmDialog() {
        if (mExitDialog == null) {
            final MultiButtonDialog dialog = new MultiButtonDialog(mActivity,
                    R.string.title_listen_dialog, R.string.confirm_exit_listenmode,
                    R.string.cancel, R.string.confirm);
            dialog.setListener(new MultiButtonDialog.ButtonCallback () {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel(boolean botton2) {
                    stopListenMode();
                    mListenListener.onComplete();
                    dialog.dismiss();
                    mListenListener.onStartSpeaking();
                    if (botton2) {
                        MiscUtils.markExitListenerShown();
                    }
                }
            });
            mExitDialog = dialog;
        }
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mExitDialog.show();
        }
    }

    /**
     * Asks for a number of minutes in a one-line numeric field. Confirm and cancel both hide the
     * keyboard and dismiss the dialog; confirm then calls onTimerStateRefresh.
     */
    private void showTimerInputDialog() {
        if (mActivity != null) {
            AlertDialog2.Builder builder = new AlertDialog2.Builder(mActivity);
            builder.setTitle(R.string.read_timing_title);
            LinearLayout layout = new LinearLayout(mActivity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(ReaderUtils.dpToPxRounded(5.0f), ReaderUtils.dpToPxRounded(10.0f),
                    ReaderUtils.dpToPxRounded(5.0f), ReaderUtils.dpToPxRounded(10.0f));
            final EditText editText = new EditText(mActivity);
            editText.setBackgroundResource(R.drawable.search_word);
            editText.setText("");
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setMaxLines(1);
            editText.setTextColor(mActivity.getResources().getColor(R.color.common_black));
            editText.setTextSize(18.0f);
            editText.setGravity(Gravity.CENTER);
            layout.addView(editText);
            builder.setView(layout);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (editText != null) {
                        ReaderUtils.hideKeyboard(editText);
                    }
                    dialog.dismiss();
                    onTimerStateRefresh();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (editText != null) {
                        ReaderUtils.hideKeyboard(editText);
                    }
                    if (mActivity != null && Objects.nonNull(mActivity)) {
                    }
                    dialog.dismiss();
                }
            });
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                builder.show();
            }
            ReaderUtils.showKeyboard(editText);
        }
    }

    /**
     * Marks only the view v as selected among all six timer views; a view that is not in the array
     * leaves all of them deselected.
     */
    private void selectTimerView(View v) {
        TextView[] views = mTimerViews;
        int size = views.length;
        for (int i = 0; i < size; i++) {
            TextView view = views[i];
            boolean selected = (view == v);
            view.setSelected(selected);
        }
    }

    /**
     * Pauses speech through the player's onResume; the audio focus listener and the
     * offline-setting row use the same call.
     */
    private void pausePlayAndReleaseFocus() {
        DebugLog.error("======================pausePlayAndReleaseFocus=");
        if (mPlayer != null) {
            mPlayer.onResume();
        }
    }

    /**
     * Requests lasting music focus with mAudioFocusListener. Only a granted request clears
     * mAudioFocusLost, so a denied request leaves any earlier loss in place.
     */
    private void requestAudioFocus() {
        if (mActivity == null) {
            return;
        }
        AudioManager m = (AudioManager) mActivity.getSystemService (Context.AUDIO_SERVICE);
        if (m.requestAudioFocus (mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioFocusLost = false;
        }
    }

    /**
     * Releases the focus held for mAudioFocusListener; stopListenMode calls this first.
     */
    private void abandonAudioFocus() {
        if (mActivity == null) {
            return;
        }
        AudioManager m = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);

        m.abandonAudioFocus (mAudioFocusListener);
    }

    /**
     * Starts or clears the sleep timer, in seconds. A value of 0 or less zeroes the activity's
     * remaining time and duration, hides the countdown and cancels it. Otherwise the activity
     * stores the seconds and the whole minutes (1800 gives 30), a player that is not speaking is
     * continued, and the activity starts the countdown.
     */
    private void applySleepTimer(int numTime) {
        if (mActivity == null) {
            return;
        }
        if (numTime <= 0) {
            mActivity.setListenRemaining(0);
            mActivity.setListenDuration(0);
            updateTimerText(0);
            mActivity.cancelCountdown();
            return;
        }
        mActivity.setListenRemaining(numTime);
        mActivity.setListenDuration(numTime / 60);
        if (mPlayer != null && mPlayer.getPlayState() != PLAY_STATE_SPEAKING) {
            mPlayer.onDestroy();
        }
        mActivity.startSleepTimer(numTime);
    }

    /**
     * Formats seconds as zero-padded minutes and seconds, so 125 becomes 02:05 and 3600 becomes
     * 60:00, since minutes are not capped. For 0 or less, the tip replaces the countdown and the
     * text is set empty.
     */
    public void updateTimerText(int num) {
        StringBuffer sb = new StringBuffer();
        if (num > 0) {
            mTimeRemainText.setVisibility(View.VISIBLE);
            mTimeTipText.setVisibility(View.GONE);
            int minutes = num / 60;
            if (minutes < 10) {
                sb.append("0");
                sb.append(String.valueOf(minutes));
            } else {
                sb.append(String.valueOf(minutes));
            }
            sb.append(":");
            int remain = num % 60;
            if (remain < 10) {
                sb.append("0");
                sb.append(String.valueOf(remain));
            } else {
                sb.append(String.valueOf(remain));
            }
        } else {
            mTimeRemainText.setVisibility(View.GONE);
            mTimeTipText.setVisibility(View.VISIBLE);
        }
        mTimeRemainText.setText(sb);
    }

    private void onSettingRefresh() {

    }

    private void onSettingReset() {

    }

    private void clearTimerDisplay() {

    }

    private void onStateReset() {

    }

    private void onTimerStateRefresh() {

    }

    private void applyTimerDisplay(int numTime, boolean dayMode) {

    }

    /**
     * Calls resumeOrStart(false) 800 ms later on a new Handler for the current thread.
     * cancelAllMessages does not cancel it, and any exception thrown while resuming is dropped.
     */
    private void scheduleDelayedResume() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    resumeOrStart(false);
                } catch (Exception ex) {
                }
            }
        }, 800);
    }


    /**
     * Binds the timer option views. Their ids are found by name, time_0, time_1 and so on, one for
     * each entry of listener_timers. Each label is shown as is, and its parsed minute count, or 0
     * if it does not parse, is stored as the tag read by mTimerOptionListener. A saved index in
     * range is reselected and the activity's countdown restarted; any other index selects the last
     * view.
     */
    private void initTimerViews(int timeIdx) {
        String[] arrays = mActivity.getResources().getStringArray(R.array.listener_timers);
        int j = 0;
        int length = arrays.length;
        while (j < length) {
            int viewId = mActivity.getResources().getIdentifier("time_" + j, "id", mActivity
                    .getPackageName());
            TextView timerView = (TextView) mSettingView.findViewById(viewId);
            mTimerViews[j] = timerView;
            timerView.setText(arrays[j]);
            int minutes = 0;
            try {
                minutes = Integer.valueOf(arrays[j]);
            } catch (Throwable e) {}
            timerView.setTag(minutes);
            timerView.setOnClickListener(mTimerOptionListener);
            j++;
        }
        if (timeIdx >= 0 && timeIdx < arrays.length) {
            TextView[] views = mTimerViews;
            selectTimerView(views[timeIdx]);
            if (mActivity != null) {
                mActivity.startCountdown();
            }
        } else {
            TextView[] views = mTimerViews;
            selectTimerView(views[views.length - 1]);
        }
    }

    /**
     * Picks the day or night selector and text colours and applies them to every bound timer view.
     */
    private void refreshTimerColors() {
        int backgroundResId = ReadSettings.getInstance().isDayMode() ? R.drawable.listener_timer_item_selector : R.drawable.night_listener_timer_item_selector;
        ColorStateList colorList = ReadSettings.getInstance().isDayMode() ? mActivity.getResources().getColorStateList(R.color.listener_timer_text_color) : mActivity.getResources().getColorStateList(R.color.night_listener_timer_text_color);
        for (TextView view : mTimerViews) {
            if (view != null) {
                view.setBackgroundResource(backgroundResId);
                view.setTextColor(colorList);
            }
        }
    }

    /**
     * Applies day or night colours to the speaker list, timer views, seek bar thumbs, exit row,
     * labels and divider lines, skipping views that are not yet bound.
     */
    private void applyThemeColors(boolean isChange) {
        if (mActivity != null) {
            boolean isDayMode = ReadSettings.getInstance().isDayMode();
            ThemeTagApplier.applyToTree(mSpeakerRecycler, isDayMode ? 0 : 1);

            refreshTimerColors();

            if(mProgressSeekBar != null) {
                mProgressSeekBar.setThumb(DayNightResources.getDrawable2("seekbar_thumb_text", isDayMode));
            }

            if(mVolumeSeekBar != null) {
                mVolumeSeekBar.setThumb(DayNightResources.getDrawable2("seekbar_thumb_text", isDayMode));
            }

            if (mExitLayout!=null){
                mExitLayout.setBackgroundResource(isDayMode ? R.drawable.bg_buy_or_pay : R.drawable.bg_buy_or_pay_night);
            }

            if (mSpeedTitle!=null){
                mSpeedTitle.setTextColor(isDayMode ? ResourceUtil.getColor (R.color.uniform_text_21):Color.parseColor("#61ffffff"));
            }
            if (mTimeTipText != null) {
                mTimeTipText.setTextColor(isDayMode ? ResourceUtil.getColor (R.color.uniform_text_21):Color.parseColor("#61ffffff"));
            }
            if (mTimeRemainText != null) {
                mTimeRemainText.setTextColor(isDayMode ? ResourceUtil.getColor (R.color.uniform_text_21):Color.parseColor("#61ffffff"));
            }
            if (isDayMode) {
                if (mLine1 != null) {
                    mLine1.setBackgroundColor(mLine1.getResources().getColor(R.color.uniform_line));
                }
                if (mLine2 != null) {
                    mLine2.setBackgroundColor(mLine2.getResources().getColor(R.color.uniform_line));
                }
                if (mLine3 != null) {
                    mLine3.setBackgroundColor(mLine3.getResources().getColor(R.color.uniform_line));
                }
                if (mExitText != null){
                    mExitText.setTextColor(Color.WHITE);
                }

            } else {
                if (mLine1 != null) {
                    mLine1.setBackgroundColor(mLine1.getResources().getColor(R.color.night_textread_line));
                }
                if (mLine2 != null) {
                    mLine2.setBackgroundColor(mLine2.getResources().getColor(R.color.night_textread_line));
                }
                if (mLine3 != null) {
                    mLine3.setBackgroundColor(mLine3.getResources().getColor(R.color.night_textread_line));
                }
                if (mExitText != null){
                    mExitText.setTextColor(Color.WHITE);
                }
            }
        }
        onTimerStateRefresh();
    }

    /**
     * mHandler checks this before every message, so all queued work is ignored once the player is
     * gone.
     */
    private boolean isPlayerReleased() {
        return mPlayer == null;
    }

    /**
     * Called only for MSG_TIMER_END; stopListenMode reads the flag.
     */
    private void markPendingSpeak() {
        mPendingSpeak = true;
    }

    /**
     * Tells the activity whether a play-book session is active; tryStartPlayback sets it and
     * stopPlayback clears it.
     */
    private void updateActivityMode(boolean newExtra) {
        if (mActivity != null &&
                Objects.nonNull(mActivity)) {
            mActivity.setPlayBookActive(newExtra);
        }
    }

    /**
     * Called by the player's info listener set in createPlayer, and returns early until the panel
     * is inflated. The engine list is shown only when more than one API is registered, with the
     * current engine selected. The speaker list is shown when the config has a non-empty list; the
     * selected speaker is the first whose name matches the saved role name for the config's type,
     * or else the first speaker. The speed row and the offline-setting row follow useOwnSetting
     * and useSystemSetting.
     */
    private void applyTtsInfo(TtsBookPlayer.SpeakerConfig ttsInfo) {
        if (mSettingView== null) {
            return;
        }
        int apiCount = TtsLoader.Registry.getApiCount();
        mTtsRecycler.setVisibility(apiCount > 1 ? View.VISIBLE : View.GONE);
        if (apiCount > 1) {
            mTtsAdapter.setDataArray(TtsLoader.Registry.getApis());
            if (mPlayer != null) {
                mTtsAdapter.setSelectItem(mPlayer.getTtsApi());
            }
        }
        boolean hasSpk = ttsInfo.hasSpeakers && ttsInfo.speakers != null && ttsInfo.speakers.size() > 0;
        mSpeakerRecycler.setVisibility(hasSpk ? View.VISIBLE : View.GONE);
        if (hasSpk) {
            mSpeakerAdapter.setDataArray(ttsInfo.speakers);
            String name = PlayerSettings.getOnlineRoleName(ttsInfo.type, ttsInfo.autoSelect);
            TtsBookPlayer.Speaker speaker = ttsInfo.speakers.get(0);
            for (TtsBookPlayer.Speaker spk : ttsInfo.speakers) {
                if (spk.name.equals(name)) {
                    speaker = spk;
                    break;
                }
            }
            mSpeakerAdapter.setSelectItem(speaker);
        }
        mSpeedLayout.setVisibility(ttsInfo.useOwnSetting ? View.VISIBLE : View.GONE);
        mOfflineSettingView.setVisibility(ttsInfo.useSystemSetting ? View.VISIBLE : View.GONE);
    }

    public void setPercent(float percent) {
        mPercent = percent;
    }

    /**
     * While the panel is visible, hit-tests an ACTION_UP against the panel's on-screen bounds and
     * tells TextDraw whether the tap landed outside (true) or inside (false). Always returns
     * false, so the event keeps its normal dispatch.
     */
    public boolean dispatchTouchHide(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            if (mSettingView != null && mSettingView.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                mSettingView.getLocationOnScreen(location);
                if (event.getRawX() >= location[0] && event.getRawX() <= location[0] + mSettingView.getWidth()
                        && event.getRawY() >= location[1] && event.getRawY() <= location[1] + mSettingView.getHeight()) {
                    mTextDraw.setListenSettingHide(false);
                } else {
                    mTextDraw.setListenSettingHide(true);
                }
            }
        }
        return false;
    }

    /**
     * Reapplies the panel background only while an activity is attached.
     */
    public void refreshBackground() {
        if (mActivity != null) {
            applyBackground();
        }
    }

    /**
     * Inflates the panel if needed, applies the theme, calls the player's onStart2 and records the
     * page percent, then shows the panel and marks it visible. mTextDraw must be set, since
     * getShowPercent is called without a null check. A failure while showing is logged and leaves
     * mSettingHidden unchanged.
     */
    public void showListenPanel() {
        initViews();
        ThemeTagApplier.applyToTree(mSettingView, !ReadSettings.getInstance().isDayMode() ? 1 : 0);
        if (mPlayer != null) {
            mPlayer.onStart2();
        }
        setPercent(mTextDraw.getShowPercent());
        try {
            showSettingPanel(true, false);
            applyReaderTheme(true);
            onPlaybackUpdated();
            mSettingView.setVisibility(View.VISIBLE);
            if (mTextDraw != null) {
                mTextDraw.setListenSettingShow(true);
            }
            mSettingHidden = false;
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    private void applyReaderTheme(boolean isInit) {
        ReadSettingPanel.applyBackground(mSettingView, ReadSettings.getInstance().isDayMode());
    }

    /**
     * Entry point for starting listen mode: creates the player on first use, requests audio focus
     * and tries to start from the current page, returning the result of tryStartPlayback.
     */
    public boolean startPlayOrRequestFocus(boolean checkAudioOn, boolean repeat) {
        if (mPlayer == null) {
            mPlayer = createPlayer();
        }
        requestAudioFocus();
        return tryStartPlayback(checkAudioOn, repeat);
    }

    public void onPlaybackUpdated() {
    }

    /**
     * Clears mPendingHide and reapplies the panel background.
     */
    @Override
    public void onStart() {
        mPendingHide = false;
        applyBackground();
    }

    /**
     * Reported to the listener as buffering; tryStartPlayback and resumeOrStart call this right
     * after starting speech.
     */
    @Override
    public void onStop() {
        if (mListenListener != null) {
            mListenListener.onBuffering();
        }
    }

    /**
     * Stops the once-a-second tick and pauses speech. MSG_STEP is removed only outside step mode,
     * so in step mode a step message stays queued.
     */
    public void pausePlay() {
        DebugLog.error("======================pausePlay=");
        if(mHandler != null) {
            if(mPlayer != null && !mPlayer.isStepMode()) {
                mHandler.removeMessages(MSG_STEP);
            }
            mHandler.removeMessages(MSG_TICK);
        }
        if(mPlayer != null) {
            pausePlayAndReleaseFocus();
        }
    }

    /**
     * Used by command action 3. While the activity shows its waiting state, speech is stopped
     * without leaving listen mode; otherwise active speech is only paused.
     */
    public void pausePlayerForWait() {
        DebugLog.error("======================pauseBookPlayer=");
        if(mActivity.isWaiting()) {
            stopPlayback(false, true);
        } else {
            if(mPlayer != null) {
                if(mPlayer.getPlayState() != 0) {
                    pausePlayAndReleaseFocus();
                }
            }
        }
    }

    /**
     * Re-arms the tick one second out, plus the step message in step mode, then continues speech
     * and the sleep timer countdown.
     */
    public void resumePlay() {
        DebugLog.error("======================resumePlay=");
        TtsBookPlayer player =  mPlayer;
        if (player != null) {
            if (mHandler != null) {
                if (player.isStepMode()) {
                    mHandler.sendEmptyMessageDelayed(MSG_STEP, 1000);
                }
                mHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
            }
            if (mPlayer != null) {
                startOrResumePlay(false);
            }
        }
    }

    /**
     * A true isBegin starts the player fresh with onRelease, as tryStartPlayback does after
     * loading new text. False continues with onDestroy and, when a timer option is saved, restarts
     * the activity's countdown. The index is -1 after stopListenMode, so no countdown restarts
     * then.
     */
    private void startOrResumePlay(boolean isBegin) {
        DebugLog.error("======================startPlayAndSetFocus=");
        if (mPlayer != null) {
            if (isBegin) {
                mPlayer.onRelease();
            } else {
                mPlayer.onDestroy();
                if (mActivity != null &&
                        mActivity.getTimeIndex() >= 0) {
                    mActivity.startCountdown();
                }
            }
        }
    }

    /**
     * Hides the panel. Unless this is an exit or focus was lost, speech is resumed or started
     * first. A pinned panel stays visible, and the tick and step messages are cancelled in every
     * case.
     */
    public void hideListenPanel(boolean isExit) {
        if (!isExit && !mAudioFocusLost) {
            resumeOrStart(false);
        }
        if (!mKeepSettingVisible) {
            mSettingHidden = true;
            if (mActivity != null) {
                // Clearing FLAG_FORCE_NOT_FULLSCREEN undoes the flag that exitDimMode adds.
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            try {
                if (mSettingView != null) {
                    mSettingView.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                Logger.logException(ex);
            }
            if (mTextDraw != null) {
                mTextDraw.setListenSettingShow(false);
            }
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TICK);
            mHandler.removeMessages(MSG_STEP);
        }
    }

    public boolean isReadingHold() {
        return false;
    }

    public boolean isPlaybackLocked() {
        return false;
    }

    public void resetPlayerState() {
        if (mPlayer != null) {
            mPlayer.resetPlayState();
        }
    }


    /**
     * Halts speech without tearing down the player. It clears the activity's play-book flag, stops
     * the player, removes the highlight and tells the listener of completion. exitListenMode also
     * turns off TextDraw's play-book mode, and isStartEyestrain restarts and unpauses the
     * eyestrain timer that tryStartPlayback paused. When a player exists, mTextDraw must be set
     * too.
     */
    public void stopPlayback(boolean exitListenMode, boolean isStartEyestrain) {
        if(mTextDraw != null) {
            mTextDraw.setWaiting(false);
        }
        if(mPlayer != null) {
            updateActivityMode(false);
            mPlayer.onPlay();
            mTextDraw.resetSelection();
            if(exitListenMode) {
                mTextDraw.setPlayBookMode(false);
            }
            try {
                mTextDraw.invalidate();
            } catch (Exception ex) {
                Logger.logException(ex);
            }
            mListenListener.onComplete();
        }
        if(isStartEyestrain) {
            EyestrainTimer.startEyestrainTimer();
            EyestrainTimer.setPaused(false);
        }
    }

    /**
     * Turns the screen nearly dark while listening: fullscreen is allowed, the screen is kept on,
     * window brightness is set to 0.04 and the black overlay is shown. mBlackLayout comes from
     * initViews.
     */
    public void enterDimMode() {
        mDimMode = true;
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.screenBrightness = 0.04f;
        mActivity.getWindow().setAttributes(layoutParams);
        mBlackLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes enterDimMode and returns true only if dim mode was on.
     */
    public boolean exitDimMode() {
        if (mDimMode) {
            mDimMode = false;
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mBlackLayout.setVisibility(View.GONE);
            BrightnessRegulator.restoreBrightness(mActivity);
            return true;
        }
        return false;
    }

    public void setDispatchHide(boolean dispatchHide) {
        mDispatchHide = dispatchHide;
    }

    public boolean isDispatchHide() {
        return mDispatchHide;
    }

    public boolean isDimMode() {
        return mDimMode;
    }

    /**
     * With no player this reports 4, the value onKeyBack treats as nothing to leave.
     */
    public int getPlayerState() {
        if (mPlayer != null) {
            return mPlayer.getPlayState();
        }
        return 4;
    }

    public void onWindowChanged() {
    }

    /**
     * A visible panel is hidden and the key consumed, whatever the key. Otherwise, with a player
     * not in state 4, BACK either leaves listen mode at once when MiscUtils.isExitListenerSet is
     * true or asks through the exit dialog, and is consumed. Any other case returns false, so the
     * activity handles the key.
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
            if (!mSettingHidden) {
                hideListenPanel(false);
                return true;
            } else if (getPlayerState() != 4 && keyCode == KeyEvent.KEYCODE_BACK) {
                if (mSettingView == null || mSettingView.getVisibility() != View.VISIBLE) {
                    if (MiscUtils.isExitListenerSet()) {
                        stopListenMode();
                        mListenListener.onComplete();
                        mListenListener.onStartSpeaking();
                    } else {
                        showExitConfirmDialog();
                    }
                } else {
                    hideListenPanel(false);
                }
                return true;
            }
        return false;
    }

    /**
     * Loads the next text into the player and starts it, returning whether the attempt was
     * handled. It picks an engine if none is set, creates PlayData once, fills it from TextDraw
     * and starts from the beginning.
     */
    public boolean tryStartPlayback(boolean checkAudioOn, boolean repeat) {
        if (mPlayer == null) {
            return false;
        }
        // With checkAudioOn, other music playing while the player is not in state 2, 3 or 5 makes
        // it ask the listener to pause instead, and it returns false.
        if (checkAudioOn
                && ((AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE)).isMusicActive()
                && mPlayer.getPlayState() != PLAY_STATE_SPEAKING
                && mPlayer.getPlayState() != 3
                && mPlayer.getPlayState() != 5) {
            // On the main thread the listener is called directly; from another thread the call is
            // posted to mHandler 300 ms later.
            if(Looper.getMainLooper() == Looper.myLooper()) {
                mListenListener.onPauseSpeaking();
            } else {
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListenListener.onPauseSpeaking();
                        }
                    }, 300);
                }
            }
            return false;
        }
        // A page list that is not ready counts as handled: the listener gets a state change (false
        // while the exit dialog shows) and no speech starts.
        if (mTextDraw != null && mTextDraw.isPageListUnavailable()) {
            if (mExitDialog != null) {
                mListenListener.onPlayStateChanged(!mExitDialog.isShowing());
            } else {
                mListenListener.onPlayStateChanged(true);
            }
            return true;
        }
        // Engine choice: the registered API whose type matches the saved SDK type, or else the
        // first registered one, so at least one API must be registered.
        if (mPlayer.getTtsApi() == null) {
            int type = PlayerSettings.getPlaySdk();
            List<TtsApi> apis = TtsLoader.Registry.getApis();
            TtsApi api = apis.get(0);
            for (TtsApi tts : apis) {
                if (tts.getType() == type) {
                    api = tts;
                    break;
                }
            }
            mPlayer.initTts(api);
        }
        PlayData playData = mPlayer.getPlayData();
        // PlayData is created once per player and kept across chunks; the speech listener is
        // attached at the same time, so callbacks reach this controller.
        if (playData == null) {
            playData = new PlayData();
            playData.reset();
            if (mTextDraw != null) {
                mTextDraw.setPlayBookMode(true);
            }
            mPlayer.setPlayData(playData);
            mPlayer.setPlayerListener(mSpeechListener);
        }
        if (mTextDraw != null) {
            // A true repeat skips refilling and replays what PlayData holds. A failed fill at the
            // chapter end leaves play-book mode, while elsewhere it only pauses the eyestrain
            // timer. Both cases return false, which onSpeakCompleted takes as the end of the page.
            if (!repeat && !mTextDraw.fillTtsPlayData(playData)) {
                if (mTextDraw.isAtChapterEnd()) {
                    mTextDraw.setPlayBookMode(false);
                } else {
                    EyestrainTimer.cancelTimer();
                    EyestrainTimer.setPaused(true);
                }
                return false;
            }
            updateActivityMode(true);
            mTextDraw.setPlayBookMode(true);
            // Arms a progress message one second out, starts the player fresh with onRelease and
            // reports buffering.
            mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
            startOrResumePlay(true);
            onStop();
        }
        // The eyestrain timer stays paused while speech runs; stopPlayback restarts it.
        EyestrainTimer.cancelTimer();
        EyestrainTimer.setPaused(true);
        return true;
    }

    /**
     * Dispatches on the player state: state 4 ends listen mode, 0 starts from the page, 3
     * continues speech, and any other state is left alone. In page mode (scroll mode 0) with no
     * pending scroll, the page is first scrolled by the first line's offset.
     */
    public void resumeOrStart(boolean isChechedAudo) {
        if (mPlayer != null) {
            int state = mPlayer.getPlayState();
            if (state != 0 && state != 3) {
                if (state == 4) {
                    stopListenMode();
                }
            } else {
                if (mPlayer.getPlayState() == 0) {
                    if (ReadSettings.getInstance().getScrollMode() == 0 &&
                            !mTextDraw.hasPendingScroll()) {
                        mTextDraw.scrollByDistance((int) mTextDraw.getFirstLineOffset());
                    }
                    tryStartPlayback(isChechedAudo, false);
                    return;
                }
                if (mPlayer != null) {
                    startOrResumePlay(false);
                    onStop();
                }
            }
        }
    }

    /**
     * Full teardown of listen mode. Focus, the sleep timer and all mHandler messages go first; a
     * pending timer speak stores play mode 2; and the activity's timer index is reset to -1 before
     * its reading timer resumes. Without a player it returns there, and no listener callbacks
     * fire. Otherwise speech is stopped if active, the panel is hidden as an exit, and the player
     * is closed and detached from its listener and PlayData before being dropped. TextDraw then
     * leaves play-book mode, and the listener gets three end notifications.
     */
    public void stopListenMode() {
        abandonAudioFocus();
        clearListenTimer();
        cancelAllMessages();
        if (mPendingSpeak) {
            PlayerSettings.setPlayMode(2);
        }
        if(mActivity != null) {
            mActivity.setTimeIndex(-1);
            mActivity.resumeReadingTimer();
        }
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.getPlayState() != 0) {
            stopPlayback(true, true);
        }
        hideListenPanel(true);
        mPlayer.onClose(false);
        mPlayer.setPlayerListener(null);
        mPlayer.setPlayData(null);
        mPlayer = null ;
        if (mTextDraw != null) {
            mTextDraw.setPlayBookMode(false);
            mTextDraw.setListenSettingHide(false);
        }
        mListenListener.onStartSpeaking();
        mListenListener.onComplete();
        mListenListener.onError();
    }

    /**
     * Only the TTS settings request is handled: the panel is shown again and, if speech was active
     * when the settings opened, it is continued.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SETTINGS_REQUEST_CODE:
                showListenPanel();
                if (mAutoResume) {
                    try {
                        mPlayer.onDestroy();
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                }
                break;
        }
    }

    public void onBookReady() {
    }

    /**
     * Each new player reports speaker configuration changes to applyTtsInfo.
     */
    private TtsBookPlayer createPlayer() {
        TtsBookPlayer player = new TtsBookPlayer(mActivity);
        player.setInfoListener(new TtsBookPlayer.SpeakerInfoListener() {
            @Override
            public void onSpeakerInfoUpdated(TtsBookPlayer.SpeakerConfig ttsInfo) {
                applyTtsInfo(ttsInfo);
            }
        });
        return player;
    }

    /**
     * Final cleanup. The player's engine is cleared, the player is closed with isClose and its
     * listeners and PlayData are detached, every mHandler message is removed, and the activity and
     * TextDraw references are dropped. After this mHandler ignores messages, and methods with null
     * checks return early.
     */
    public void release(boolean isClose) {
        if (mPlayer != null) {
            mPlayer.initTts(null);
            mPlayer.onClose(isClose);
            mPlayer.setPlayerListener(null);
            mPlayer.setPlayerChangedListener(null);
            mPlayer.setPlayData(null);
            mPlayer = null;
        }
        cancelAllMessages();
        if (mCompletionListener != null) {
            mCompletionListener = null;
        }
        mActivity = null;
        mTextDraw = null;
    }

    /**
     * Writes the player's state field directly.
     */
    public void setPlayerState(int state) {
        if (mPlayer != null) {
            mPlayer.playState = state;
        }
    }

    /**
     * When a resume is pending, this clears the flag, reapplies the background, shows the panel
     * and calls the player's onStart2 again after showListenPanel has already called it, then
     * returns true. Otherwise it returns false.
     */
    public boolean resumeIfPending() {
        boolean resumed = false;
        if (mPendingResume) {
            mPendingResume = false;
            onStart();
            showListenPanel();
            resumed = true;
            if (mPlayer != null) {
                mPlayer.onStart2();
            }
        }
        return resumed;
    }

    /**
     * Supplies the TextDraw that the controller highlights, turns and redraws; bindTextDraw does
     * the same.
     */
    public void setTextDraw(TextDraw value) {
        this.mTextDraw = value;
    }

    public void bindTextDraw(TextDraw textDraw) {
        this.mTextDraw = textDraw;
    }

    public boolean isSettingVisible() {
        return !mSettingHidden;
    }

}
