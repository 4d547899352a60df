package speech;

/**
 * Told when a TTS engine has started; status 0 means ready.
 */
public interface TtsInitListener {
    void onInit(int status);
}
