import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * java tools/Sources.java <project dir> <out dir> <left-out list|none> <source dir>...
 *
 * Copies the source dirs into one tree for kotlinc and javac, leaving out the files named in the left-out
 * list (one path a line, relative to the project dir; blank lines and # comments ignored). With "none" as
 * the list every file is copied, so that the compiler shows what still stops the left-out files.
 */
public class Sources {
    public static void main(String[] args) throws IOException {
        Path base = Paths.get(args[0]).toAbsolutePath(), out = Paths.get(args[1]).toAbsolutePath();
        Set<Path> leftOut = new HashSet<>();
        Path list = Paths.get(args[2]);
        if (!args[2].equals("none") && Files.exists(list))
            for (String line : Files.readAllLines(list)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) leftOut.add(base.resolve(line).normalize());
            }
        if (Files.exists(out))
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
            }
        int copied = 0;
        for (int i = 3; i < args.length; i++) {
            Path dir = base.resolve(args[i]);
            if (!Files.isDirectory(dir)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(dir)) {
                files = s.filter(Files::isRegularFile).filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java"))
                        .collect(Collectors.toList());
            }
            for (Path f : files) {
                if (leftOut.contains(f.normalize())) continue;
                Path to = out.resolve(args[i]).resolve(dir.relativize(f));
                Files.createDirectories(to.getParent());
                Files.copy(f, to);
                copied++;
            }
        }
        System.out.println("[sources] " + copied + " files, " + leftOut.size() + " left out (" + args[2] + ")");
    }
}
