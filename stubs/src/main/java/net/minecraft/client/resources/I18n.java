// Stand-in for Minecraft 1.12.2's I18n: English translations from every assets/*/lang/en_us.lang
// on the class path (directories and jars of java.class.path) and in the sources the host adds; a
// missing key comes back as itself; arguments are put in with String.format.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class I18n {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.lang");
    /** %d and %.2f style arguments become %s, as the game reads its lang files. */
    private static final Pattern NUMERIC_ARG = Pattern.compile("%(\\d+\\$)?[\\d.]*[df]");
    private static final Map<String, String> TABLE = new HashMap<>();
    private static final Set<File> READ = new HashSet<>();
    private static boolean classPathRead;

    /** Host hook: reads the lang files of a jar or a class directory added after start. */
    public static void addSource(File jarOrDir) {
        readClassPath();
        read(jarOrDir);
    }

    /** format */
    public static String func_135052_a(String key, Object... args) {
        readClassPath();
        String s = TABLE.getOrDefault(key, key);
        try {
            return String.format(s, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + s;
        }
    }

    private static void readClassPath() {
        if (classPathRead) return;
        classPathRead = true;
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) read(new File(entry));
        }
    }

    private static void read(File source) {
        if (!source.exists() || !READ.add(source.getAbsoluteFile())) return;
        try {
            if (source.isDirectory()) {
                File[] domains = new File(source, "assets").listFiles(File::isDirectory);
                if (domains == null) return;
                for (File domain : domains) {
                    File lang = new File(domain, "lang/en_us.lang");
                    if (lang.isFile()) {
                        try (InputStream in = Files.newInputStream(lang.toPath())) {
                            load(in);
                        }
                    }
                }
            } else {
                try (ZipFile zip = new ZipFile(source)) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = e.nextElement();
                        if (LANG_FILE.matcher(entry.getName()).matches()) {
                            try (InputStream in = zip.getInputStream(entry)) {
                                load(in);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // not a readable jar or directory: it holds no translations
        }
    }

    /** Reads "key=value" lines; blank lines and lines starting with '#' are skipped. */
    private static void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.charAt(0) == '#' || eq < 0) continue;
            TABLE.put(line.substring(0, eq), NUMERIC_ARG.matcher(line.substring(eq + 1)).replaceAll("%$1s"));
        }
    }
}
