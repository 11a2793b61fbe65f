/*
 * Serves /tpa, /tpaccept and /tpdeny from one executor and tells them apart by command name.
 * Console senders are refused, and accept and deny hand the player to TeleportManager. /tpa checks
 * the target name before TeleportManager records the request and both players are messaged.
 */
package com.obmevik.commands;

import com.obmevik.ObmeVik;
import com.obmevik.managers.MessageManager;
import com.obmevik.managers.TeleportManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpaCommand implements CommandExecutor {
    private final ObmeVik plugin;

    public TpaCommand(ObmeVik plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        MessageManager messages = plugin.getMessageManager();
        TeleportManager teleports = plugin.getTeleportManager();
        if (!(sender instanceof Player player)) {
            sender.sendMessage(messages.getOnlyPlayers());
        } else if (!command.getName().equals("tpa")) {
            Player requester = command.getName().equals("tpaccept")
                    ? teleports.acceptRequest(player) : teleports.denyRequest(player);
            // A null requester is read as nothing pending and gets the no-request message; a
            // non-null one gets no reply here.
            if (requester == null) {
                player.sendMessage(messages.getTpaNoRequest());
            }
        } else if (args.length == 0) {
            player.sendMessage(messages.getInvalidArgument("/tpa <player>"));
        } else {
            Player target = plugin.getServer().getPlayerExact(args[0]);
            // A player the sender can't see is reported as not found, so a vanished player can't
            // be requested by name.
            if (target == null || !player.canSee(target)) {
                player.sendMessage(messages.getPlayerNotFound(args[0]));
                return true;
            }
            teleports.sendRequest(player, target);
            player.sendMessage(messages.getTpaSent(target.getName()));
            target.sendMessage(messages.getTpaReceived(player.getName()));
            target.sendMessage(messages.getTpaAccept());
        }
        return true;
    }
}
