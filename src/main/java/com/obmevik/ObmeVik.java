/*
 * Runs as the plugin's entry point. onEnable builds the shared managers and binds the tpa,
 * tpaccept and tpdeny commands to one TpaCommand and vanish to a VanishCommand. It then registers
 * this class as a listener: joins are passed to VanishManager, and quits go to VanishManager and
 * then TeleportManager. Commands and managers reach each other through the getters here, which
 * return null until onEnable has run.
 */
package com.obmevik;

import com.obmevik.commands.TpaCommand;
import com.obmevik.commands.VanishCommand;
import com.obmevik.managers.ConfigManager;
import com.obmevik.managers.MessageManager;
import com.obmevik.managers.TeleportManager;
import com.obmevik.managers.VanishManager;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ObmeVik extends JavaPlugin implements Listener {
    private MiniMessage miniMessage;
    private ConfigManager configManager;
    private MessageManager messageManager;
    private TeleportManager teleportManager;
    private VanishManager vanishManager;

    @Override
    public void onEnable() {
        miniMessage = MiniMessage.miniMessage();
        configManager = new ConfigManager(this);
        messageManager = new MessageManager(this);
        teleportManager = new TeleportManager(this);
        vanishManager = new VanishManager(this);

        TpaCommand tpaCommand = new TpaCommand(this);
        // getCommand gives null for a name not declared in plugin.yml, so each of these four names
        // must be listed there or enabling fails with a NullPointerException.
        getCommand("tpa").setExecutor(tpaCommand);
        getCommand("tpaccept").setExecutor(tpaCommand);
        getCommand("tpdeny").setExecutor(tpaCommand);
        getCommand("vanish").setExecutor(new VanishCommand(this));
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        vanishManager.handlePlayerJoin(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        vanishManager.handlePlayerLeave(event.getPlayer());
        // Removing the teleport data on quit is what quitDropsTheRequest relies on: after a
        // rejoin, the old request can no longer be accepted.
        teleportManager.removePlayerData(event.getPlayer().getUniqueId());
    }

    public MiniMessage getMiniMessage() {
        return miniMessage;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public TeleportManager getTeleportManager() {
        return teleportManager;
    }

    public VanishManager getVanishManager() {
        return vanishManager;
    }
}
