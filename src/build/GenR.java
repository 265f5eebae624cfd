/*
 * Rebuilds each library's R class so its symbols carry the values from the app's table. main first
 * loads the app's R.txt into a map keyed by the second and third fields joined by a space. It then
 * walks each library's list from a pkg=path argument, groups the kept symbols into nested classes
 * by their second field, and writes the source under the output directory.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes each library's R class from its own R.txt, with the ids of the app's table (aapt's R.txt).
 * Usage: java GenR.java app/R.txt outDir pkg=lib/R.txt ...
 */
public class GenR {
    public static void main(String[] args) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            // The limit of 4 keeps everything after the third space as the value, spaces included,
            // such as a brace list.
            String[] p = line.split(" ", 4);
            values.put(p[1] + " " + p[2], p[3]);
        }
        Path out = Path.of(args[1]);
        for (int i = 2; i < args.length; i++) {
            // The package is the text before the first '=' and the path is the rest, so
            // com.example.lib=lib/R.txt writes outDir/com/example/lib/R.java.
            String pkg = args[i].substring(0, args[i].indexOf('='));
            List<String> lines = Files.readAllLines(Path.of(args[i].substring(pkg.length() + 1)));
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            String type = null;
            int skipped = 0;
            for (String line : lines) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String value = values.get(p[1] + " " + p[2]);
                // Symbols missing from the app table are counted and left out, while lines with
                // fewer than four fields are dropped without being counted.
                if (value == null) { skipped++; continue; }
                // A nested class opens whenever the type differs from the last written symbol's,
                // and the previous class is closed first.
                if (!p[1].equals(type)) {
                    if (type != null) sb.append("  }\n");
                    type = p[1];
                    sb.append("  public static final class ").append(type).append(" {\n");
                }
                sb.append("    public static final ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
            }
            if (type != null) sb.append("  }\n");
            sb.append("}\n");
            Path dir = out.resolve(pkg.replace('.', '/'));
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("R.java"), sb.toString());
            if (skipped > 0) System.out.println("GenR: " + pkg + ": " + skipped + " symbols not in the app table, skipped");
        }
    }
}
