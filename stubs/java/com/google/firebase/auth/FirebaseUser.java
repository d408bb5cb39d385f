/*
 * Stand-in for com.google.firebase.auth.FirebaseUser of Firebase Auth, which no registry serves:
 * a local anonymous user, known by its uid.
 */
package com.google.firebase.auth;

/**
 * The real class is abstract.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
