// Part of the stand-in host: the host main. Starts the mod from its jar as the game would
// (see Host), then reads host events one a line from a file or standard input and prints what
// happened. Usage: HostMain MOD_JAR [SESSION_FILE] [--config DIR]
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class HostMain {
    private HostMain() {
    }

    public static void main(String[] args) throws Exception {
        File config = new File("run/config");
        String jar = null, session = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--config")) config = new File(args[++i]);
            else if (jar == null) jar = args[i];
            else session = args[i];
        }
        if (jar == null) {
            System.err.println("usage: HostMain MOD_JAR [SESSION_FILE] [--config DIR]");
            System.exit(2);
        }
        Host host = Host.start(new File(jar), config);
        try (BufferedReader in = session == null
                ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : Files.newBufferedReader(Paths.get(session), StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                HostOut.say("> " + line);
                try {
                    host.run(line);
                } catch (RuntimeException e) {
                    HostOut.say("error: " + e);
                }
            }
        }
    }
}
