/*
 * Reads the current play data aloud through a TtsApi engine handed in from outside. initTts
 * releases any previous engine, sets the locale and starts asynchronous creation; the init
 * callback marks the player ready, records the engine type, optionally starts speaking, and loads
 * the speaker list for the info listener. speakCurrentText applies the speaker, speed and pitch
 * and starts speaking; a failed start destroys and recreates the engine, at most twice in a row,
 * before reporting 1026. Speech events from the engine are relayed to playerListener through
 * runOnUiThread, and onClose releases the engine.
 */
package com.tormelin.bookread.lib.bookplayer;

import android.text.TextUtils;

import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.text.textpanel.ReadLocale;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.tts.TtsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import speech.SpeechError;
import speech.SpeechListener;
import speech.TtsInitListener;

public class TtsBookPlayer extends ListenerPlayer {

    private TtsApi ttsApi;
    private PlayListener playListener;
    private SpeakerConfig speakerConfig;
    /**
     * Default speaker id until setSpeaker replaces it; applied on every start in speakCurrentText.
     */
    private String speakerId = "0";

    private int speed;
    private SpeakerInfoListener infoListener;
    private static final String TAG = "TtsBookPlayer";
    /**
     * Counts consecutive failed starts; a successful start resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Set only by a successful init callback and cleared by releaseTts; speakCurrentText does
     * nothing while it is false.
     */
    boolean ready = false;
    private TtsInitListener initListener = new TtsInitListener() {

        @Override
        public void onInit(int status) {
            BaseActivity activity = getActivity();
            // When the activity is finishing the whole callback is dropped, so ready stays false
            // and no speakers are loaded.
            if (CommonUtils.isActivityFinishing(activity))
                return;

            activity.hideWait();
            // Status 0 is handled as success; status 1 is ignored entirely; any other status
            // destroys the engine and reports 1026.
            if (status == 0) {
                ready = true;
                if (ttsApi != null)
                    PlayerSettings.setPlaySdk(ttsApi.getType());
                if (playListener != null)
                    playListener.onStart();
                // needPlay is inherited; when it is false the first init only arms it, so the next
                // init starts speaking.
                if (needPlay) {
                    speakCurrentText();
                } else
                    needPlay = true;
                // onStart and onStop both fire within this one callback, around the play decision.
                if (playListener != null)
                    playListener.onStop();

                loadSpeakers();
            } else if (status != 1) {
                if (ttsApi != null)
                    ttsApi.destroy();
                notifyListener(1026);
            }
        }

    };

    private void loadSpeakers() {
        if (ttsApi == null)
            return;
        this.speakerConfig = new SpeakerConfig();
        // Map keys become speaker ids and values become display names; a null map leaves an empty
        // list and hasSpeakers false.
        Map<String, String> tempSpeakers = ttsApi.getSpeakers(true);
        this.speakerConfig.type = ttsApi.getType();
        List<Speaker> speakers = new ArrayList<Speaker>();
        if (tempSpeakers != null) {
            for (String key : tempSpeakers.keySet()) {
                Speaker speaker = new Speaker();
                speaker.name = tempSpeakers.get(key);
                speaker.id = key;
                speakers.add(speaker);
            }
        }

        this.speakerConfig.speakers = speakers;
        this.speakerConfig.hasSpeakers = speakers.size() > 0;
        this.speakerConfig.supportsAddSpeaker = ttsApi.isSupportAddSpeaker(true);
        this.speakerConfig.useSystemSetting = ttsApi.isUseSystemTtsSetting();
        // Always the inverse of useSystemSetting, since both come from the same engine query.
        this.speakerConfig.useOwnSetting = !ttsApi.isUseSystemTtsSetting();

        if (infoListener != null)
            infoListener.onSpeakerInfoUpdated(speakerConfig);
    }

    private void speakCurrentText() {
        // Returns quietly when not ready, with no engine, with no play data, or when the text is
        // empty.
        if (!ready || ttsApi == null || playData == null || TextUtils.isEmpty(playData.text.toString()))
            return;

        // playState 2 is the speaking state; onResume sets 3, onRelease 0 and a speech error 1.
        playState = 2;
        ttsApi.setOffLine(false);
        ttsApi.setSpeaker(speakerId);
        // Speed is sent as a decimal string and pitch is fixed at "50"; a setSpeed change takes
        // effect only here, on the next start.
        ttsApi.setSpeakSpeed("" + getSpeed());
        ttsApi.setSpeakPitch("50");
        // Starts as nonzero so an exception from startSpeaking goes down the same failure path as
        // an error code.
        int stateCode = 2;
        try {
            stateCode = ttsApi.startSpeaking(playData.getText(), speakListener);
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (stateCode != 0) {

            if (this.ttsApi != null) {
                this.ttsApi.destroy();
            }

            // retry creating the engine up to two times before reporting failure
            if (retryCount < 2) {
                try {
                    // Recreates through the same engine object with the same init listener; if
                    // needPlay is set, the init callback calls speakCurrentText again. Example:
                    // first failure with retryCount 0 recreates and sets 1, second recreates and
                    // sets 2, third reports 1026. The count stays at 2, so later failures report
                    // at once until a start succeeds.
                    this.createTts();
                } catch (Exception e) {
                    Logger.logException(e);
                }
                retryCount++;
            } else {
                notifyListener(1026);
            }
        } else {
            retryCount = 0;
        }
    }


    /**
     * Stops and destroys the current engine, drops the reference and clears ready; with no engine
     * only ready is cleared.
     */
    private void releaseTts() {
        if (ttsApi != null) {
            ttsApi.stopSpeaking();
            ttsApi.destroy();
            ttsApi = null;
        }
        ready = false;
    }

    interface SpeakerInfoListener {
        void onSpeakerInfoUpdated(SpeakerConfig config);
    }

    public class SpeakerConfig {
        public int type;
        public List<Speaker> speakers;
        public boolean autoSelect = false;
        boolean muted = false;
        boolean paused = false;
        boolean useSystemSetting = false;
        boolean useOwnSetting = false;
        boolean supportsAddSpeaker;
        boolean hasSpeakers;
    }

    public class Speaker {
        public String id;
        public String name;
    }

    /**
     * Speed is read from PlayerSettings once here; setSpeed keeps the stored value and this field
     * in step.
     */
    public TtsBookPlayer(BaseActivity activity) {
        super(activity);
        this.speed = PlayerSettings.getSpeed();
        retryCount = 0;
    }

    @Override
    public void setSpeed(int speed) {
        PlayerSettings.setSpeed(speed);
        this.speed = speed;
    }

    public void requestMoreSpeakers() {
        if (ttsApi != null) {
            ttsApi.requestAddMoreSpeaker(activity);
        }
    }

    public TtsApi getTtsApi() {
        return ttsApi;
    }

    public SpeakerConfig getSpeakerConfig() {
        return speakerConfig;
    }

    /**
     * Does nothing without an engine; otherwise re-runs creation on the current engine, which
     * leads back to the init callback.
     */
    public void createTts() {
        if (this.ttsApi != null) {
            this.ttsApi.create(getActivity(), initListener);
        }
    }

    @Override
    public void onPlay() {
        DebugLog.error("======================beginPlay=");
        speakCurrentText();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        DebugLog.error("======================pausePlay=");
        // Pauses speech and sets playState 3.
        playState = 3;
        if (ttsApi != null)
            ttsApi.pauseSpeaking();
    }

    @Override
    public void onDestroy() {
        DebugLog.error("======================resumePlay=");
        // Resumes speech and sets playState 2.
        playState = 2;
        if (ttsApi != null)
            ttsApi.resumeSpeaking();
    }

    @Override
    public void onRelease() {
        DebugLog.error("======================cancelPlay=");
        // Stops speech, sets playState 0 and resets the play data.
        playState = 0;
        if (ttsApi != null)
            ttsApi.stopSpeaking();
        if (playData != null) {
            playData.reset();
        }
    }

    public void refreshSpeakers() {
        this.loadSpeakers();
    }

    /**
     * Needs an engine, since ttsApi is used without a null check; the speaker is set by id here.
     */
    public void setSpeaker(Speaker speaker) {
        // Stores the speaker name under the engine type, then applies the id immediately;
        // speakCurrentText re-applies it on each start.
        PlayerSettings.setOnlineRoleName(ttsApi.getType(), false, speaker.name);
        speakerId = speaker.id;
        ttsApi.setSpeaker(speakerId);
    }

    public void initTts(TtsApi engin) {
        // The old engine is stopped and destroyed first, so ready is false until the new engine's
        // init callback succeeds.
        releaseTts();
        this.ttsApi = engin;
        if (ttsApi != null) {
            // Locale is set before create so the engine is created with it.
            ttsApi.setLocal(ReadLocale.getLocale());
            ttsApi.create(activity, initListener);
        }
    }

    public void setInfoListener(SpeakerInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public int getSpeed() {
        return speed;
    }

    private SpeechListener speakListener = new SpeechListener() {

        @Override
        public void onCompleted() {
            // Every event is posted to the UI thread before reaching playerListener; this one and
            // onSpeakError catch and log listener exceptions, the others let them propagate.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (playerListener != null) {
                        try {
                            playerListener.onCompleted();
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            });
        }

        @Override
        public void onSpeakResumed() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (playerListener != null)
                        playerListener.onSpeakResumed();
                }
            });
        }

        @Override
        public void onSpeakError(final SpeechError error) {
            DebugLog.error("======================onSpeakError=");
            // Error code 2 shows the no-network toast, any other code shows the engine's message;
            // playState becomes 1 before the listener is told.
            if (error.code == 2)
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
            else
                ToastUtil.showTextDefault(error.message);
            setPlayState(1);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (playerListener != null)
                        try {
                            playerListener.onSpeakError(error);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                }
            });
        }

        @Override
        public void onSpeakProgress(final int playType, final int start, final int end) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (playerListener != null)
                        playerListener.onSpeakProgress(playType, start, end);
                }
            });
        }

        @Override
        public void onSpeakBegin() {
            DebugLog.error("======================onSpeakBegin=");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (playerListener != null)
                        playerListener.onSpeakBegin();
                }
            });
        }

        @Override
        public void onSpeakPaused() {
            DebugLog.error("======================onSpeakPaused=");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (playerListener != null)
                        playerListener.onSpeakPaused();
                }
            });
        }

        @Override
        public void onBufferProgress(final int playType, final int start, final int end, final String message) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (playerListener != null)
                        playerListener.onBufferProgress(playType, start, end, message);
                }
            });
        }
    };

    @Override
    public boolean supportsSeek() {
        // Reports whether the engine's service is installed; with no engine the resulting
        // NullPointerException is logged and false is returned.
        try {
            return ttsApi.isServiceInstalled();
        } catch (NullPointerException e) {
            Logger.logException(e);
            return false;
        }
    }


    @Override
    public void onClose(boolean destroy) {
        // Always releases the engine and drops playListener; only destroy true also detaches the
        // activity.
        releaseTts();
        if (destroy) {
            detachActivity();
        }
        playListener = null;
    }
}
