/*
 * Tracks which players are vanished and hides them from online players who lack the obmevik.admin
 * permission, using Bukkit's per-plugin hide and show calls. setVanished and toggleVanish change
 * visibility for everyone online, and handlePlayerJoin applies the current state to a newly joined
 * player. State lives only in memory and is dropped when a player leaves.
 */
package com.obmevik.managers;

import com.obmevik.ObmeVik;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class VanishManager {
    private final ObmeVik plugin;
    /**
     * UUIDs with no entry count as visible.
     */
    private final Map<UUID, Boolean> vanishedPlayers;

    public VanishManager(ObmeVik plugin) {
        this.plugin = plugin;
        this.vanishedPlayers = new HashMap<>();
    }

    public void setVanished(Player player, boolean vanished) {
        UUID uuid = player.getUniqueId();
        vanishedPlayers.put(uuid, vanished);
        
        if (vanished) {
            // 隐藏玩家
            for (Player other : plugin.getServer().getOnlinePlayers()) {
                // Holders of obmevik.admin keep seeing the vanished player.
                if (!other.equals(player) && !other.hasPermission("obmevik.admin")) {
                    other.hidePlayer(plugin, player);
                }
            }
        } else {
            // 显示玩家
            for (Player other : plugin.getServer().getOnlinePlayers()) {
                if (!other.equals(player)) {
                    // Shown to every other player, including admins who never had them hidden.
                    other.showPlayer(plugin, player);
                }
            }
        }
    }

    public boolean isVanished(Player player) {
        return vanishedPlayers.getOrDefault(player.getUniqueId(), false);
    }

    public boolean toggleVanish(Player player) {
        boolean newState = !isVanished(player);
        setVanished(player, newState);
        return newState;
    }

    public void handlePlayerJoin(Player player) {
        // 如果有玩家隐身，新玩家不能看到他们
        for (UUID uuid : vanishedPlayers.keySet()) {
            if (vanishedPlayers.get(uuid)) {
                Player vanished = plugin.getServer().getPlayer(uuid);
                // The joiner is hidden from each vanished player who is still online, unless the
                // joiner holds obmevik.admin.
                if (vanished != null && vanished.isOnline() && !player.hasPermission("obmevik.admin")) {
                    player.hidePlayer(plugin, vanished);
                }
            }
        }
        
        // 新玩家未隐身时，对其他玩家显示
        if (!isVanished(player)) {
            // Makes the joiner visible again to others in case an earlier hide from this plugin is
            // still in effect.
            for (Player other : plugin.getServer().getOnlinePlayers()) {
                if (!other.equals(player)) {
                    other.showPlayer(plugin, player);
                }
            }
        }
    }

    public void handlePlayerLeave(Player player) {
        UUID uuid = player.getUniqueId();
        // Because the state is removed here, a player who rejoins starts out visible.
        vanishedPlayers.remove(uuid);
    }

    public void removePlayerData(UUID uuid) {
        vanishedPlayers.remove(uuid);
    }
}
