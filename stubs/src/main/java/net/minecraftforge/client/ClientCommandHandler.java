// Stand-in for Forge's ClientCommandHandler: client-side commands. None are registered here, so
// every chat line goes on to the server and there are no client completions.
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.util.math.BlockPos;

public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    /** The client command completions of the last Tab, merged into the server's answer. */
    public String[] latestAutoComplete;

    /** executeCommand: returns the number of commands run, 0 when the line is not a client command. */
    public int func_71556_a(EntityPlayerSP sender, String message) {
        return 0;
    }

    /** getTabCompletions: the client command completions for the text after '/'. */
    public List<String> func_180524_a(EntityPlayerSP sender, String input, BlockPos pos) {
        return new ArrayList<>();
    }
}
