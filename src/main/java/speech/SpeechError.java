package speech;

/**
 * An error a TTS engine reports while speaking: a code (2 is no network) and its message.
 */
public class SpeechError {
    public int code;
    public String message;

    public SpeechError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
