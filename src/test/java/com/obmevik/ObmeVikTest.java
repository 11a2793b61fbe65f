/*
 * Runs the plugin end to end through the Server's console. Each test gets a fresh temporary folder
 * and server with alice and bob joined, and run feeds console lines while capturing everything
 * printed. Messages, teleports and visibility changes are all printed, so assertions compare exact
 * transcripts. "wait N" moves time forward N seconds at 20 ticks each.
 */
package com.obmevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmevik.managers.MessageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObmeVikTest {
    @TempDir
    File folder;
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        run("join alice", "join bob");
    }

    private String run(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                server.console(line);
            }
        } finally {
            // Restored in finally so that a console line that throws doesn't leave System.out
            // captured for later tests.
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startWritesFilesAndEditedMessagesAreReloadedSavedAndReadAgain() throws Exception {
        Path file = folder.toPath().resolve("plugins/ObmeVik/messages.yml");
        assertTrue(Files.exists(file) && Files.exists(file.resolveSibling("config.yml")));
        // The expected "[alice] ! 没有 zed" shows the MiniMessage tags stripped from the new prefix
        // and {player} replaced by the typed name.
        Files.writeString(file, "prefix: '<b>!</b> '\nplayer-not-found: <red>没有 {player}\n");
        MessageManager messages = ((ObmeVik) server.plugin).getMessageManager();
        messages.reloadMessages();
        assertEquals("[alice] ! 没有 zed\n", run("alice /tpa zed"));
        // Once the file is deleted, saveMessages must write it back from memory for the next
        // Server to produce the same custom line again.
        Files.delete(file);
        messages.saveMessages();
        server = new Server(folder);
        assertEquals("[alice] ! 没有 zed\n", run("join alice", "alice /tpa zed"));
    }

    @Test
    void acceptedRequestTeleportsAfterTheDelay() throws Exception {
        // The delay message says 3 seconds, so after 2 seconds nothing has teleported; one more
        // second brings the teleport and the two acceptance messages.
        assertEquals("""
        [alice] [ObmeVik] 已向 bob 发送传送请求！
        [bob] [ObmeVik] alice 请求传送到你身边！
        [bob] [ObmeVik] 输入 /tpaccept 接受，/tpdeny 拒绝。
        [bob] [ObmeVik] 3 秒后传送…
        [alice] [ObmeVik] 3 秒后传送…
        """, run("alice /tpa bob", "bob /tpaccept", "wait 2"));
        assertEquals("""
        alice teleported to bob
        [alice] [ObmeVik] 传送请求已接受！
        [bob] [ObmeVik] 传送请求已接受！
        """, run("wait 1"));
    }

    @Test
    void deniedRequestIsGone() throws Exception {
        run("alice /tpa bob");
        assertEquals("""
        [bob] [ObmeVik] 传送请求已被拒绝！
        [alice] [ObmeVik] 传送请求已被拒绝！
        [bob] [ObmeVik] 没有待处理的传送请求！
        """, run("bob /tpdeny", "wait 60", "bob /tpaccept"));
    }

    @Test
    void requestExpiresAfterTheTimeout() throws Exception {
        run("alice /tpa bob");
        // Silence after 59 seconds and expiry within the next second put the timeout between 59
        // and 60 seconds.
        assertEquals("", run("wait 59"));
        assertEquals("""
        [alice] [ObmeVik] 传送请求已过期！
        [bob] [ObmeVik] 传送请求已过期！
        [bob] [ObmeVik] 没有待处理的传送请求！
        """, run("wait 1", "bob /tpaccept"));
    }

    @Test
    void quitDropsTheRequest() throws Exception {
        // alice rejoins with the same name and so the same name-derived UUID, yet the request made
        // before her quit is gone.
        run("alice /tpa bob", "quit alice", "join alice");
        assertEquals("[bob] [ObmeVik] 没有待处理的传送请求！\n", run("bob /tpaccept"));
    }

    @Test
    void teleportCommandMistakes() throws Exception {
        assertEquals("""
        [CONSOLE] [ObmeVik] 只有玩家能用此命令！
        [alice] [ObmeVik] 用法：/tpa <player>
        [alice] [ObmeVik] 找不到玩家 zed！
        [alice] [ObmeVik] 没有待处理的传送请求！
        """, run("tpa bob", "alice /tpa", "alice /tpa zed", "alice /tpdeny"));
    }

    @Test
    void vanishHidesFromPlayersWithoutAdminUntilToggledBack() throws Exception {
        // Ops hold obmevik.admin here, so carol keeps seeing the vanished alice while bob and the
        // later-joining dave lose sight of her.
        run("join carol", "op alice", "op carol");
        assertEquals("""
        bob can no longer see alice
        [alice] [ObmeVik] 隐身已开启！
        dave can no longer see alice
        [bob] [ObmeVik] 找不到玩家 alice！
        """, run("alice /vanish", "join dave", "bob /tpa alice"));
        assertEquals("""
        bob can see alice again
        dave can see alice again
        [alice] [ObmeVik] 隐身已关闭！
        """, run("alice /vanish"));
    }

    @Test
    void vanishEndsOnQuit() throws Exception {
        run("op alice", "alice /vanish", "quit alice");
        // The show message only comes on rejoin, so bob's hidden entry for alice's UUID outlasted
        // her quit.
        assertEquals("bob can see alice again\n", run("join alice"));
    }

    @Test
    void vanishIsRefusedWithoutPermissionAndToTheConsole() throws Exception {
        assertEquals("[bob] [ObmeVik] 你没有权限！\n[CONSOLE] [ObmeVik] 只有玩家能用此命令！\n",
                run("bob /vanish", "vanish"));
    }
}
