/*
 * Copies the bundled config.yml into the data folder on creation, and reads the request timeout
 * and teleport delay from it as ints on each call.
 */
package com.obmevik.managers;

import com.obmevik.ObmeVik;

public class ConfigManager {
    private final ObmeVik plugin;

    public ConfigManager(ObmeVik plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
    }

    public int getTeleportRequestTimeout() {
        return plugin.getConfig().getInt("teleport-request-timeout");
    }

    public int getTeleportDelay() {
        return plugin.getConfig().getInt("teleport-delay");
    }
}
