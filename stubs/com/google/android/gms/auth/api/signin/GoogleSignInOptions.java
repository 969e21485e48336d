/*
 * Stand-in for Google Sign-In's GoogleSignInOptions.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
    String serverClientId;

    public static class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        /**
         * Copies only the server client id, whereas Google Sign-In's builder copies all of the
         * given options.
         */
        public Builder(GoogleSignInOptions options) {
            this.options.serverClientId = options.serverClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            options.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
