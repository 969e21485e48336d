package net.garrimex.config;

/**
 * The player's profile as the support shows it to its agents.
 */
public class UserConfig {
    private final String userName;
    private final String serverId;
    private final String customData;

    private UserConfig(Builder builder) {
        this.userName = builder.userName;
        this.serverId = builder.serverId;
        this.customData = builder.customData;
    }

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
        private String userName = "";
        private String serverId = "";
        private String customData = "";

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
