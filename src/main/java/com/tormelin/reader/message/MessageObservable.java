package com.tormelin.reader.message;

import java.util.Observable;

/**
 * Shared channel of the message conversations: an open conversation watches it to reload its
 * messages.
 */
public class MessageObservable extends Observable {
    private static final MessageObservable INSTANCE = new MessageObservable();

    public static MessageObservable getInstance() {
        return INSTANCE;
    }
}
