/*
 * User details built by UserConfig.Builder. Any field not set stays null.
 */
package net.garrimex.config;

public class UserConfig {
    private String userName;
    private String serverId;
    private String customData;

    public String getUserName() {
        return userName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getCustomData() {
        return customData;
    }

    public static class Builder {
        /**
         * All build calls share this single instance. A later setter also changes configs that
         * were already built.
         */
        private final UserConfig config = new UserConfig();

        public Builder setUserName(String userName) {
            config.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            config.serverId = serverId;
            return this;
        }

        public Builder setCustomData(String customData) {
            config.customData = customData;
            return this;
        }

        public UserConfig build() {
            return config;
        }
    }
}
