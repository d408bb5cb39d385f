/*
 * Reports non-personalized consent in every case, because the enum has one value and getStatus
 * returns it without checking anything.
 */
package app.ads.consent;

/**
 * The user's consent to personalized ads. Nothing in the app asks for it, so it stays
 * NON_PERSONALIZED and every ad request asks for non-personalized ads.
 */
public class ConsentManager {

    public enum Status {
        NON_PERSONALIZED
    }

    public static Status getStatus() {
        return Status.NON_PERSONALIZED;
    }
}
