/*
 * Stand-in for com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException of Firebase Auth,
 * which no registry serves: a recent sign-in is needed.
 */
package com.google.firebase.auth;

public class FirebaseAuthRecentLoginRequiredException extends FirebaseAuthException {
    public FirebaseAuthRecentLoginRequiredException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
