package app.token.config;

/**
 * Switches of the token SDK. Each id is on until a cloud setting turns it off, which makes its
 * getter answer CLOUD_IS_CLOSE.
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public final Config config = new Config();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public static class Config {
        public volatile boolean uidEnabled = true;
        public volatile boolean xidEnabled = true;
        public volatile boolean debugIdEnabled = true;
    }
}
