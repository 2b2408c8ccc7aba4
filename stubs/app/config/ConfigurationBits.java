package app.config;

import android.content.res.Configuration;

/** Obfuscated name of the Configuration.screenLayout field access as appcompat's compat code inlines it: hands on to the field. */
public final class ConfigurationBits {

    private ConfigurationBits() {
    }

    public static int getScreenLayout(Configuration configuration) {
        return configuration.screenLayout;
    }

    public static void setScreenLayout(Configuration configuration, int screenLayout) {
        configuration.screenLayout = screenLayout;
    }
}
