// Stand-in for Bukkit's Player: one UUID per name (offline mode), a position, the players it can't see.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends CommandSender {
    private final Server server;
    private final UUID uuid;
    private final Set<UUID> hidden = new HashSet<>();
    private double[] position = {0, 64, 0};

    public Player(Server server, String name) {
        super(name);
        this.server = server;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOnline() {
        return server.getPlayerExact(getName()) == this;
    }

    /**
     * Permission is just op status here; on Bukkit a node's default or an attachment can grant it
     * to a non-op or deny it to an op.
     */
    @Override
    public boolean hasPermission(String permission) {
        return server.isOp(getName());
    }

    public boolean teleport(Player target) {
        position = target.position.clone();
        System.out.println(getName() + " teleported to " + target.getName());
        return true;
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player.getUniqueId());
    }

    public void hidePlayer(JavaPlugin plugin, Player player) {
        if (hidden.add(player.getUniqueId())) {
            System.out.println(getName() + " can no longer see " + player.getName());
        }
    }

    public void showPlayer(JavaPlugin plugin, Player player) {
        if (hidden.remove(player.getUniqueId())) {
            System.out.println(getName() + " can see " + player.getName() + " again");
        }
    }
}
