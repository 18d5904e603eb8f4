// Part of the stand-in host: where the host prints what happened (screens opened, packets sent to
// the server, chat log lines, menu screens asked for, frames drawn).
package host;

import java.io.PrintStream;

public final class HostOut {
    public static PrintStream out = System.out;

    private HostOut() {
    }

    public static void say(String line) {
        out.println(line);
        out.flush();
    }
}
