/*
 * Stand-in for com.google.firebase.auth.FirebaseAuthWeakPasswordException of Firebase Auth, which
 * no registry serves: the password is too weak.
 */
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends FirebaseAuthInvalidCredentialsException {
    /**
     * No reason argument or getReason here.
     */
    public FirebaseAuthWeakPasswordException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
