// Stand-in for Forge's ClientCommandHandler: client-side commands. None are registered here unless
// the host adds names to `commands` (as other mods would register theirs); running one prints
// it, and every other chat line goes on to the server.
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import host.HostOut;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.util.math.BlockPos;

public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    /** Host hook: the names of the registered client commands (without '/'). */
    public final Set<String> commands = new TreeSet<>();

    /** The client command completions of the last Tab, merged into the server's answer. */
    public String[] latestAutoComplete;

    /** executeCommand: returns the number of commands run, 0 when the line is not a client command. */
    public int func_71556_a(EntityPlayerSP sender, String message) {
        if (!message.startsWith("/") || !commands.contains(message.substring(1).split(" ")[0])) return 0;
        HostOut.say("command: " + message);
        return 1;
    }

    /** getTabCompletions: the client command names starting with the text after '/' (its first word). */
    public List<String> func_180524_a(EntityPlayerSP sender, String input, BlockPos pos) {
        List<String> names = new ArrayList<>();
        if (input.indexOf(' ') == -1) for (String name : commands) if (name.startsWith(input)) names.add(name);
        return names;
    }
}
