/*
 * Turns keys from messages.yml into Adventure components for chat, creating the file from the
 * plugin's bundled copy when it is missing. The constructor loads the YAML once, and every getter
 * reads from that loaded configuration. getMessage and getRawMessage look up a key, fill {name}
 * placeholders from name/value pairs and parse the result as MiniMessage, with getMessage also
 * adding the configured prefix. The many small getters only bind a fixed key and the placeholder
 * names that key expects.
 */
package com.obmevik.managers;

import com.obmevik.ObmeVik;

import java.io.File;
import java.io.IOException;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {
    private final ObmeVik plugin;
    /**
     * Replaced as a whole by loadMessages and reloadMessages, and all lookups read whichever
     * instance is current.
     */
    private FileConfiguration messagesConfig;
    /**
     * Set only by loadMessages, so reloadMessages and saveMessages depend on the constructor
     * having run it first.
     */
    private File messagesFile;
    private final MiniMessage miniMessage;

    public MessageManager(ObmeVik plugin) {
        this.plugin = plugin;
        this.miniMessage = plugin.getMiniMessage();
        // Loading here guarantees messagesConfig is non-null for every getter once construction
        // returns.
        loadMessages();
    }

    public void loadMessages() {
        messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            // With replace set to false the bundled file is copied only when none exists, so a
            // server owner's edited messages.yml is never overwritten here.
            plugin.saveResource("messages.yml", false);
        }
        // Bukkit's loadConfiguration logs read or parse errors and returns an empty configuration
        // instead of throwing, so broken YAML makes every lookup fall back to its key.
        messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);
    }

    public void reloadMessages() {
        // Re-reads the same file without recreating it if it was deleted; in that case lookups
        // fall back to their keys.
        messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);
    }

    public void saveMessages() {
        try {
            messagesConfig.save(messagesFile);
        } catch (IOException e) {
            // The failure is only logged, so callers get no sign that the write did not happen.
            plugin.getLogger().severe("Could not save messages.yml: " + e.getMessage());
        }
    }

    /**
     * Placeholders come as name, value pairs; for "home-set" with "Home {name} set" and pairs
     * "name", "base" the text becomes "Home base set" before the prefix is added.
     */
    public Component getMessage(String key, String... placeholders) {
        // Defaults to empty so a file without a prefix still yields bare messages.
        String prefix = messagesConfig.getString("prefix", "");
        // A missing key returns the key text itself, so a mistyped key shows its name in chat
        // rather than failing.
        String message = messagesConfig.getString(key, key);
        
        // 替换占位符
        for (int i = 0; i < placeholders.length; i += 2) {
            // A trailing name with no value is ignored instead of raising an index error.
            if (i + 1 < placeholders.length) {
                // replace substitutes every occurrence, and values are inserted before MiniMessage
                // parsing, so any tags inside a value are read as markup too.
                message = message.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
            }
        }
        
        // The prefix is joined before parsing, so a tag left open in the prefix carries its style
        // into the message.
        return miniMessage.deserialize(prefix + message);
    }

    /**
     * Same lookup and substitution as getMessage, but the prefix is left off.
     */
    public Component getRawMessage(String key, String... placeholders) {
        String message = messagesConfig.getString(key, key);
        
        // 替换占位符
        for (int i = 0; i < placeholders.length; i += 2) {
            if (i + 1 < placeholders.length) {
                message = message.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
            }
        }
        
        return miniMessage.deserialize(message);
    }

    // 权限相关消息
    public Component getNoPermission() {
        // Each getter passes a fixed key, and the placeholder names given must match the brace
        // names written in messages.yml.
        return getMessage("no-permission");
    }

    public Component getPlayerNotFound(String player) {
        return getMessage("player-not-found", "player", player);
    }

    public Component getOnlyPlayers() {
        return getMessage("only-players");
    }

    public Component getInvalidArgument(String usage) {
        return getMessage("invalid-argument", "usage", usage);
    }

    // 治疗相关消息
    public Component getHealSelf() {
        return getMessage("heal-self");
    }

    public Component getHealOther(String player) {
        return getMessage("heal-other", "player", player);
    }

    public Component getHealTarget(String player) {
        return getMessage("heal-target", "player", player);
    }

    // 饮食相关消息
    public Component getFeedSelf() {
        return getMessage("feed-self");
    }

    public Component getFeedOther(String player) {
        return getMessage("feed-other", "player", player);
    }

    public Component getFeedTarget(String player) {
        return getMessage("feed-target", "player", player);
    }

    // 飞行相关消息
    public Component getFlyEnabled() {
        return getMessage("fly-enabled");
    }

    public Component getFlyDisabled() {
        return getMessage("fly-disabled");
    }

    public Component getFlyOtherEnabled(String player) {
        return getMessage("fly-other-enabled", "player", player);
    }

    public Component getFlyOtherDisabled(String player) {
        return getMessage("fly-other-disabled", "player", player);
    }

    // 游戏模式相关消息
    public Component getGamemodeCreative() {
        return getMessage("gamemode-creative");
    }

    public Component getGamemodeSurvival() {
        return getMessage("gamemode-survival");
    }

    public Component getGamemodeAdventure() {
        return getMessage("gamemode-adventure");
    }

    public Component getGamemodeSpectator() {
        return getMessage("gamemode-spectator");
    }

    public Component getGamemodeOther(String mode, String player) {
        // Two pairs are applied in order, first {mode} then {player}.
        return getMessage("gamemode-other", "mode", mode, "player", player);
    }

    // 传送相关消息
    public Component getSpawnSet() {
        return getMessage("spawn-set");
    }

    public Component getSpawnTeleport() {
        return getMessage("spawn-teleport");
    }

    public Component getSpawnNotSet() {
        return getMessage("spawn-not-set");
    }

    public Component getHomeSet(String name) {
        return getMessage("home-set", "name", name);
    }

    public Component getHomeTeleport(String name) {
        return getMessage("home-teleport", "name", name);
    }

    public Component getHomeNotFound(String name) {
        return getMessage("home-not-found", "name", name);
    }

    public Component getHomeList(String homes) {
        return getMessage("home-list", "homes", homes);
    }

    public Component getHomeMaxReached(int max) {
        // The count is converted to text because placeholder values are strings.
        return getMessage("home-max-reached", "max", String.valueOf(max));
    }

    public Component getHomeDeleted(String name) {
        return getMessage("home-deleted", "name", name);
    }

    public Component getWarpSet(String name) {
        return getMessage("warp-set", "name", name);
    }

    public Component getWarpTeleport(String name) {
        return getMessage("warp-teleport", "name", name);
    }

    public Component getWarpNotFound(String name) {
        return getMessage("warp-not-found", "name", name);
    }

    public Component getWarpList(String warps) {
        return getMessage("warp-list", "warps", warps);
    }

    public Component getWarpDeleted(String name) {
        return getMessage("warp-deleted", "name", name);
    }

    public Component getWarpExists() {
        return getMessage("warp-exists");
    }

    // TPA相关消息
    public Component getTpaSent(String player) {
        return getMessage("tpa-sent", "player", player);
    }

    public Component getTpaReceived(String player) {
        return getMessage("tpa-received", "player", player);
    }

    public Component getTpaAccept() {
        return getMessage("tpa-accept");
    }

    public Component getTpaExpired() {
        return getMessage("tpa-expired");
    }

    public Component getTpaAccepted() {
        return getMessage("tpa-accepted");
    }

    public Component getTpaDenied() {
        return getMessage("tpa-denied");
    }

    public Component getTpaNoRequest() {
        return getMessage("tpa-no-request");
    }

    public Component getTpaTeleporting(int seconds) {
        return getMessage("tpa-teleporting", "seconds", String.valueOf(seconds));
    }

    // 隐身相关消息
    public Component getVanishEnabled() {
        return getMessage("vanish-enabled");
    }

    public Component getVanishDisabled() {
        return getMessage("vanish-disabled");
    }

    // 聊天相关消息
    public Component getChatCleared() {
        return getMessage("chat-cleared");
    }

    public Component getBroadcast(String message) {
        // Uses the prefix-free path, and the broadcast text is substituted before parsing, so
        // formatting tags typed in it take effect.
        return getRawMessage("broadcast", "message", message);
    }

    // 错误消息
    public Component getConfigError() {
        return getMessage("config-error");
    }

    public Component getDataError() {
        return getMessage("data-error");
    }
}
