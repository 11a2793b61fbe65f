/*
 * Toggles vanish for a player holding obmevik.admin and refuses the console and players without
 * it; the boolean from toggleVanish picks between the enabled and disabled message.
 */
package com.obmevik.commands;

import com.obmevik.ObmeVik;
import com.obmevik.managers.MessageManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishCommand implements CommandExecutor {
    private final ObmeVik plugin;

    public VanishCommand(ObmeVik plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        MessageManager messages = plugin.getMessageManager();
        if (!(sender instanceof Player player)) {
            sender.sendMessage(messages.getOnlyPlayers());
        } else if (!player.hasPermission("obmevik.admin")) {
            player.sendMessage(messages.getNoPermission());
        } else if (plugin.getVanishManager().toggleVanish(player)) {
            player.sendMessage(messages.getVanishEnabled());
        } else {
            player.sendMessage(messages.getVanishDisabled());
        }
        // Returning true on every path keeps Bukkit from sending the command's usage text, even
        // after a refusal.
        return true;
    }
}
