package com.tormelin.tts;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

import speech.SpeechListener;
import speech.TtsInitListener;

/**
 * A text-to-speech engine. Implementations are loaded by name (see tts.loader.TtsLoader) through a
 * public constructor taking a Context.
 */
public interface TtsApi {

    /** Starts the engine; the listener's onInit gets 0 once it is ready. */
    void create(Context context, TtsInitListener listener);

    void setSpeaker(String speaker);

    void setSpeakSpeed(String speed);

    void setSpeakPitch(String pitch);

    void requestAddMoreSpeaker(Context context);

    /** Returns 0 when speaking started. */
    int startSpeaking(String content, SpeechListener listener);

    void stopSpeaking();

    void pauseSpeaking();

    void resumeSpeaking();

    void setOffLine(boolean offLine);

    boolean isServiceInstalled();

    boolean isUseSystemTtsSetting();

    /** Speaker ids to names. */
    Map<String, String> getSpeakers(boolean onlyOffLine);

    boolean isSupportAddSpeaker(boolean offLine);

    void setLocal(Locale locale);

    void destroy();

    int getType();

    String getName();
}
