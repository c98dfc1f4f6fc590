package com.google.firebase.ktx;

/**
 * Stand-in for Firebase's Kotlin entry point (firebase-common-ktx, not served): the receiver of
 * {@code Firebase.remoteConfig}.
 */
public final class Firebase {
    public static final Firebase INSTANCE = new Firebase();

    private Firebase() {
    }
}
