package jp.soldemex.tosochu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.server.Main;

// Drives the console host (net.minecraft.server.Main) in this JVM. The mod is loaded once per JVM (Forge loads it
// once); each Host starts a fresh server world (three new levels, no players) and close() stops it (ServerStoppedEvent).
// Mod statics that the mod itself doesn't clear on ServerStoppedEvent carry over between Hosts.
//   try (Host h = new Host()) { String out = h.send("join Alice op", "tick 20"); ... h.send("kill " + Host.id(out, "minecraft:zombie")); }
public final class Host implements AutoCloseable {
    /**
     * Never cleared, so output() holds everything since the server started, and send() slices it
     * by position.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public Host() {
        Main.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            Main.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Feeds the lines; returns what they printed.
    public String send(String... lines) {
        // Marks where this call's output begins; anything printed before it is left out of the
        // result.
        int from = buffer.size();
        for (String line : lines) Main.line(line);
        byte[] all = buffer.toByteArray();
        // Slices by byte offset, not character offset: Japanese text is 3 bytes per character in
        // UTF-8, so "逃" moves the mark by 3.
        return new String(all, from, all.length - from, StandardCharsets.UTF_8);
    }

    // Everything printed so far, the mod's registrations first.
    public String output() { return buffer.toString(StandardCharsets.UTF_8); }

    @Override
    public void close() {
        Main.stop();
        // Points output back at the console so printing after close() doesn't pile into this
        // buffer.
        Main.setOut(System.out);
    }

    // A whole session in a fresh world.
    public static String run(String... lines) {
        // try-with-resources stops the server even when a line throws.
        try (Host host = new Host()) {
            host.send(lines);
            return host.output();
        }
    }

    // The id of the last entity of that type in `entities` / `summon` output, or -1.
    public static int id(String output, String type) {
        // \b stops "minecraft:zombie" from matching "minecraft:zombie_villager", because '_' is a
        // word character. The loop keeps the last match, so a later summon wins over an earlier
        // listing.
        Matcher m = Pattern.compile("\\[(?:entity|summon)] (\\d+) " + Pattern.quote(type) + "\\b").matcher(output);
        int id = -1;
        while (m.find()) id = Integer.parseInt(m.group(1));
        return id;
    }
}
