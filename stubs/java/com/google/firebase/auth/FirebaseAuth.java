/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth of Firebase Auth, which no registry serves.
 * There is no Firebase server: signInAnonymously() makes a local anonymous user with a fresh
 * random uid, kept until the process ends, and answers with an already completed Task from the
 * real play-services-tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * Unlike the real method, works before FirebaseApp is initialized; here only getApp then
     * throws.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null)
            instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseApp getApp() {
        return FirebaseApp.getInstance();
    }

    /** The signed-in user, or null before the first sign-in of this process. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * As with the real library, an anonymous user already signed in is signed in again rather
     * than replaced.
     */
    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null)
            currentUser = new FirebaseUser(UUID.randomUUID().toString());

        final FirebaseUser user = currentUser;
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
