package com.daltano.chat;

import host.Host;
import host.HostOut;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Starts the mod once per test JVM through the stand-in host, from its built jar, and runs host
 * events, returning what the host printed.
 */
final class HostSession {
    static final File CONFIG = new File("target/test-config");
    private static Host host;

    private HostSession() {
    }

    /**
     * synchronized so concurrent callers start only one host.
     */
    static synchronized Host host() throws Exception {
        if (host == null) {
            // The first start writes chat.cfg afresh from defaults, which LoadTest reads.
            new File(CONFIG, "chat.cfg").delete();
            // The modJar system property overrides the jar path.
            host = Host.start(new File(System.getProperty("modJar", "target/daltano-chat.jar")), CONFIG);
        }
        return host;
    }

    /**
     * Puts the game back to a known state between tests (one game serves all the tests of a JVM):
     * no screen, no held keys or mouse button, no panels, the "*" tab selected.
     */
    static void reset() throws Exception {
        host();
        run("release 0 0");
        net.minecraft.client.Minecraft.func_71410_x().func_147108_a(null);
        for (int key : new int[]{42, 29, 15}) org.lwjgl.input.Keyboard.setKeyDown(key, false);
        ChatCore.getInstance().clearAll();
        ChatCore.getInstance().delayMessages.clear();
        tab("*").select();
    }

    /** Runs the host events and returns the lines printed meanwhile. */
    static String run(String... lines) throws Exception {
        Host h = host();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream old = HostOut.out;
        // Output is captured only for these events. The finally restores the old stream even when
        // an event throws, so later runs print normally.
        HostOut.out = new PrintStream(bytes, true, "UTF-8");
        try {
            for (String line : lines) h.run(line);
        } finally {
            HostOut.out = old;
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The tab with this label. */
    @SuppressWarnings("unchecked")
    static ChatTab tab(String label) throws ReflectiveOperationException {
        java.lang.reflect.Field tabs = ChatEvents.class.getDeclaredField("tabs");
        tabs.setAccessible(true);
        for (ChatTab tab : (java.util.List<ChatTab>) tabs.get(ChatEvents.getInstance()))
            if (tab.label.equals(label)) return tab;
        throw new AssertionError("no tab " + label);
    }
}
