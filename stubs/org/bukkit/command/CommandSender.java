// Stand-in for Bukkit's CommandSender: the console, and the base of Player; prints "[NAME] text".
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public void sendMessage(Component message) {
        System.out.println("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }
}
