/*
 * Fallback TtsApi implementation that speaks nothing: create only logs an error, the setters and
 * playback controls do nothing, and the queries report no installed service, no speakers and no
 * support. Four methods, isUseSystemTtsSetting, setLocal, getType and getName, pass this instance
 * to TtsSupport and return its answer, so their behaviour is decided there.
 */
package com.tormelin.bookread.tts;

import android.content.Context;

import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.tts.TtsApi;

import java.util.Locale;
import java.util.Map;

import ttssupport.InitListener;
import ttssupport.SpeechListener;
import ttssupport.TtsSupport;

public class DefaultTts implements TtsApi {
    public DefaultTts() {
    }

    @Override
    public void create(Context context, InitListener listener) {
        // The InitListener is never called, so a caller that waits for initialisation through it
        // gets no callback.
        DebugLog.error("DefaultTts====================un implements");
    }

    @Override
    public void setSpeaker(String speaker) {
    }

    @Override
    public void setSpeakSpeed(String speed) {
    }

    @Override
    public void setSpeakPitch(String pitch) {
    }

    @Override
    public void requestAddMoreSpeaker(Context context) {
    }

    @Override
    public int startSpeaking(String content, SpeechListener listener) {
        // Reports 0 without reading content or calling the listener.
        return 0;
    }

    @Override
    public void stopSpeaking() {
    }

    @Override
    public void pauseSpeaking() {
    }

    @Override
    public void resumeSpeaking() {
    }

    @Override
    public void setOffLine(boolean offLine) {
    }

    @Override
    public boolean isServiceInstalled() {
        return false;
    }

    @Override
    public boolean isUseSystemTtsSetting() {
        return TtsSupport.isUseSystemTtsSetting(this);
    }

    @Override
    public Map<String, String> getSpeakers(boolean onlyOffLine) {
        // Returns null rather than an empty map, so callers must check for null before iterating.
        return null;
    }

    @Override
    public ComponentInfo getComponentInfo() {
        return null;
    }

    @Override
    public boolean isSupportAddSpeaker(boolean offLine) {
        return false;
    }

    @Override
    public boolean isSupportLocal() {
        return false;
    }

    @Override
    public void setLocal(Locale locale) {
        TtsSupport.setLocal(this, locale);
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getType() {
        return TtsSupport.getType(this);
    }

    @Override
    public String getName() {
        return TtsSupport.getName(this);
    }
}
