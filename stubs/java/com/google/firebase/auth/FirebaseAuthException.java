/*
 * Stand-in for com.google.firebase.auth.FirebaseAuthException of Firebase Auth, which no registry
 * serves: the base of the sign-in errors the app tells apart. The local sign-in here never fails,
 * so none is ever thrown.
 */
package com.google.firebase.auth;

/**
 * Unlike the real class, skips FirebaseException.
 */
public class FirebaseAuthException extends Exception {
    public FirebaseAuthException(String errorCode, String detailMessage) {
        // Nothing reads the error code, so only the message is kept.
        super(detailMessage);
    }
}
