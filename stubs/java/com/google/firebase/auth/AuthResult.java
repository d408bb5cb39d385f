/*
 * Stand-in for com.google.firebase.auth.AuthResult of Firebase Auth, which no registry serves.
 */
package com.google.firebase.auth;

public interface AuthResult {
    /**
     * The real one also has getCredential.
     */
    FirebaseUser getUser();
}
