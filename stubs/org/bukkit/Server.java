// Stand-in for the Paper server: loads the plugin of plugin.yml, keeps the online players,
// runs tasks by ticks (20 a second) and takes console lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final JavaPlugin plugin;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long tick;

    public Server(File folder) throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")),
                ((Map<String, ?>) description.get("commands")).keySet());
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("target/server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            server.console(line);
        }
    }

    public void console(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        String name = words.length > 1 ? words[1] : "";
        if (words[0].equals("join")) {
            players.put(name, new Player(this, name));
            pluginManager.callEvent(new PlayerJoinEvent(players.get(name)));
        } else if (words[0].equals("quit") && players.containsKey(name)) {
            pluginManager.callEvent(new PlayerQuitEvent(players.get(name)));
            players.remove(name);
        } else if (words[0].equals("op")) {
            ops.add(name);
        } else if (words[0].equals("wait")) {
            runTicks(Long.parseLong(name) * 20);
        } else if (name.startsWith("/")) {
            dispatch(players.get(words[0]), Arrays.copyOfRange(words, 1, words.length));
        } else if (!line.isBlank()) {
            dispatch(new CommandSender("CONSOLE"), words);
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].replaceFirst("^/", "");
        Command command = plugin.getCommand(label);
        if (sender == null || command == null) {
            System.out.println("Unknown player or command: " + String.join(" ", words));
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void runTicks(long ticks) {
        for (long end = tick + ticks; tick < end; ) {
            tick++;
            List<Runnable> due = new ArrayList<>();
            tasks.entrySet().removeIf(task -> task.getValue() <= tick && due.add(task.getKey()));
            due.forEach(Runnable::run);
        }
    }

    public void runTaskLater(Runnable task, long delay) {
        tasks.put(task, tick + Math.max(delay, 1));
    }

    public boolean isOp(String name) {
        return ops.contains(name);
    }

    /**
     * Lookup here is by exact, case-sensitive name, while Bukkit's getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public Player getPlayer(UUID uuid) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
