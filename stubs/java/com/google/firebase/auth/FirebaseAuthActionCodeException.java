/*
 * Stand-in for com.google.firebase.auth.FirebaseAuthActionCodeException of Firebase Auth, which no
 * registry serves: the action code is wrong or expired.
 */
package com.google.firebase.auth;

public class FirebaseAuthActionCodeException extends FirebaseAuthException {
    public FirebaseAuthActionCodeException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
