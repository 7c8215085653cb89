/*
 * Keeps one shared Properties object that load fills from an asset file and getProperties hands to
 * readers such as DeviceUtils. load must run before values are read. Until then every lookup sees
 * an empty set, and getConfig returns null.
 */
package app.store;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import logging.Logs;

/**
 * The app's settings, read from a properties file among the assets.
 */
public class ConfigManager {

    private static ConfigManager instance;

    private final Properties properties = new Properties();

    /**
     * The name of the file loaded, null before load.
     */
    private String config;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void load(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            // Read as UTF-8 so non-ASCII values survive; loading a second file adds its keys to
            // the same object and overwrites any key that repeats.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            // Set only after a successful read, so a failed load leaves the previous name, or
            // null, in place.
            config = name;
        } catch (IOException e) {
            // Logged and not rethrown, so a caller can tell a failed load only through getConfig.
            Logs.error("ConfigManager", "配置文件读取失败: " + name);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public String getConfig() {
        return config;
    }
}
