// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException
// (com.google.firebase:firebase-config, not served by Maven Central).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
