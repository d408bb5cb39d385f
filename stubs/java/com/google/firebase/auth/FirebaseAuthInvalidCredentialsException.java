/*
 * Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException of Firebase Auth,
 * which no registry serves: the credentials are wrong.
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
