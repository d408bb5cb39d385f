/*
 * Stand-in for com.google.firebase.auth.FirebaseAuthUserCollisionException of Firebase Auth, which
 * no registry serves: the account already exists.
 */
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
