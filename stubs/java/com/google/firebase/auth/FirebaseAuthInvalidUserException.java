/*
 * Stand-in for com.google.firebase.auth.FirebaseAuthInvalidUserException of Firebase Auth, which
 * no registry serves: the user does not exist or is disabled.
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
