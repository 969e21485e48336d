/*
 * Login settings built by LoginConfig.Builder. Fields left unset stay null.
 */
package net.garrimex.config;

public class LoginConfig {
    private String userId;
    private UserConfig userConfig;

    public String getUserId() {
        return userId;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public static class Builder {
        /**
         * build returns this same instance every time. Setters called after build therefore change
         * a config already handed out.
         */
        private final LoginConfig config = new LoginConfig();

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setUserConfig(UserConfig userConfig) {
            config.userConfig = userConfig;
            return this;
        }

        public LoginConfig build() {
            return config;
        }
    }
}
