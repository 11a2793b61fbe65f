/*
 * Keeps pending teleport requests in memory, one per target player, and carries out accept, deny
 * and timeout. sendRequest stores the request and schedules a timeout task. acceptRequest or
 * denyRequest removes the request, and accepting schedules the teleport after a configured delay.
 * Each scheduled task checks again that the players are still online before acting, and
 * removePlayerData drops a leaving player's requests in both directions.
 */
package com.obmevik.managers;

import com.obmevik.ObmeVik;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TeleportManager {
    private final ObmeVik plugin;
    /**
     * Keyed by the target's UUID, so a target holds at most one pending request and a new one
     * replaces the previous request.
     */
    private final Map<UUID, TeleportRequest> teleportRequests;

    public TeleportManager(ObmeVik plugin) {
        this.plugin = plugin;
        this.teleportRequests = new HashMap<>();
    }

    public void sendRequest(Player requester, Player target) {
        UUID targetUuid = target.getUniqueId();
        
        // The send time makes each request distinct, which lets the timeout task recognise whether
        // its own request is still the one pending.
        TeleportRequest request = new TeleportRequest(requester.getUniqueId(), System.currentTimeMillis());
        teleportRequests.put(targetUuid, request);
        
        // 设置过期任务
        int timeout = plugin.getConfigManager().getTeleportRequestTimeout();
        // Runs after timeout seconds times 20 ticks; the long literal makes the multiplication use
        // long arithmetic.
        new BukkitRunnable() {
            @Override
            public void run() {
                TeleportRequest currentRequest = teleportRequests.get(targetUuid);
                // If A sends at 1000 ms and B at 2000 ms to the same target, A's task finds B's
                // request, equals is false, and B's request stays pending.
                if (currentRequest != null && currentRequest.equals(request)) {
                    teleportRequests.remove(targetUuid);
                    
                    if (requester.isOnline()) {
                        requester.sendMessage(plugin.getMessageManager().getTpaExpired());
                    }
                    if (target.isOnline()) {
                        target.sendMessage(plugin.getMessageManager().getTpaExpired());
                    }
                }
            }
        }.runTaskLater(plugin, timeout * 20L);
    }

    public TeleportRequest getRequest(Player player) {
        return teleportRequests.get(player.getUniqueId());
    }

    public Player acceptRequest(Player target) {
        // The request is removed before the online check, so a request from a requester who has
        // gone offline is consumed and null is returned.
        TeleportRequest request = teleportRequests.remove(target.getUniqueId());
        if (request == null) {
            return null;
        }
        
        Player requester = plugin.getServer().getPlayer(request.requesterUuid);
        if (requester == null || !requester.isOnline()) {
            return null;
        }
        
        // 延迟传送
        int delay = plugin.getConfigManager().getTeleportDelay();
        target.sendMessage(plugin.getMessageManager().getTpaTeleporting(delay));
        requester.sendMessage(plugin.getMessageManager().getTpaTeleporting(delay));
        
        new BukkitRunnable() {
            @Override
            public void run() {
                // Checked again because either player may log out during the delay, and then
                // nothing happens and no message is sent.
                if (requester.isOnline() && target.isOnline()) {
                    requester.teleport(target);
                    requester.sendMessage(plugin.getMessageManager().getTpaAccepted());
                    target.sendMessage(plugin.getMessageManager().getTpaAccepted());
                }
            }
        }.runTaskLater(plugin, delay * 20L);
        
        // Returned as soon as the teleport is scheduled, not after it happens.
        return requester;
    }

    public Player denyRequest(Player target) {
        TeleportRequest request = teleportRequests.remove(target.getUniqueId());
        if (request == null) {
            return null;
        }
        
        Player requester = plugin.getServer().getPlayer(request.requesterUuid);
        // When the requester is gone the request is still dropped, but no message is sent and null
        // is returned.
        if (requester != null && requester.isOnline()) {
            target.sendMessage(plugin.getMessageManager().getTpaDenied());
            requester.sendMessage(plugin.getMessageManager().getTpaDenied());
            return requester;
        }
        
        return null;
    }

    public void removePlayerData(UUID uuid) {
        // Clears the request aimed at this player, and the removeIf below clears every request
        // this player sent to others.
        teleportRequests.remove(uuid);
        // 同时清理请求者相关的请求
        teleportRequests.entrySet().removeIf(entry -> entry.getValue().requesterUuid.equals(uuid));
    }

    public static class TeleportRequest {
        private final UUID requesterUuid;
        private final long timestamp;

        public TeleportRequest(UUID requesterUuid, long timestamp) {
            this.requesterUuid = requesterUuid;
            this.timestamp = timestamp;
        }

        public UUID getRequesterUuid() {
            return requesterUuid;
        }

        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            TeleportRequest that = (TeleportRequest) obj;
            // Equality needs both the same requester and the same send time.
            return requesterUuid.equals(that.requesterUuid) && timestamp == that.timestamp;
        }
    }
}
