/*
 * Declares string constants for MIME types: plain text, wildcard image, audio and video types, and
 * any type.
 */
package com.tormelin.reader.share.nativead;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MimeType {
    String TEXT_PLAIN = "text/plain";
    String IMAGE_ANY = "image/*";
    String AUDIO_ANY = "audio/*";
    String VIDEO_ANY = "video/*";
    String ANY = "*/*";
}
