package speech;

/**
 * Callbacks of a TTS engine while it speaks a text.
 */
public interface SpeechListener {
    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onSpeakProgress(int playType, int start, int end);

    void onBufferProgress(int playType, int start, int end, String message);

    void onSpeakError(SpeechError error);

    void onCompleted();
}
