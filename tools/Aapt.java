import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step run by the JDK's source launcher (java tools/Aapt.java ...) from the pom's antrun step.
 * Maven can't unpack or class-path an AAR, so for every AAR the dependency plugin listed:
 *   - unzip it to target/aars/<groupId path>/<artifactId>/<version>/
 *   - extract its classes.jar and libs/*.jar into target/classes (main AARs) or target/test-classes (test AARs)
 *   - main AARs only: pass its res/ to aapt as an overlay (-S), its assets/ (-A), and its manifest package to
 *     --extra-packages if anything references that package's R
 * then run aapt once: R.java for the app and those library packages (one consistent id space) + the resource APK,
 * and write the build-system config Robolectric reads: com/android/tools/test_config.properties.
 * Last, from every http(s)://host the app's sources name: target/hosts (each host -> 127.0.0.1, for the test JVM's
 * -Djdk.net.hosts.file) and target/san.txt (the SAN list of the backend stand-in's TLS key, made by keytool).
 *
 * Args: basedir buildDir localRepo mainAarList testAarList appPackage
 * Env/props: AAPT (default "aapt"), ANDROID_JAR (default Debian's framework-res.apk).
 */
public class Aapt {
    public static void main(String[] a) throws Exception {
        Path base = Paths.get(a[0]), target = Paths.get(a[1]), repo = Paths.get(a[2]);
        if (Files.exists(repo)) repo = repo.toRealPath();
        List<Path> mainAars = list(a[3]), testAars = list(a[4]);
        String appPackage = a[5];
        Path aars = target.resolve("aars"), classes = target.resolve("classes"), testClasses = target.resolve("test-classes");

        List<String> cmd = new ArrayList<>(List.of(
                env("AAPT", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", env("ANDROID_JAR", "/usr/share/android-framework-res/framework-res.apk"),
                "-S", base.resolve("src/main/res").toString()));
        List<String> assets = new ArrayList<>();
        if (Files.isDirectory(base.resolve("src/main/assets"))) assets.add(base.resolve("src/main/assets").toString());
        Set<String> packages = new TreeSet<>();
        StringBuilder code = new StringBuilder(); // all AAR bytecode + app sources, to see which R classes are used
        StringBuilder appCode = new StringBuilder(); // the app's sources alone, for the host names

        for (Path aar : mainAars) {
            Path dir = unpack(aar, repo, aars, classes, code);
            if (nonEmpty(dir.resolve("res"))) { cmd.add("-S"); cmd.add(dir.resolve("res").toString()); }
            if (nonEmpty(dir.resolve("assets"))) assets.add(dir.resolve("assets").toString());
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null && !pkg.equals(appPackage)) packages.add(pkg);
        }
        for (Path aar : testAars) unpack(aar, repo, aars, testClasses, null);

        // An R class per library package whose R is referenced (by AAR bytecode as a/b/R$x, by app code as a.b.R):
        // all ids come from this one aapt run, so they agree with the app's R. Unreferenced ones only cost javac time.
        if (Files.isDirectory(base.resolve("src/main/java")))
            try (var files = Files.walk(base.resolve("src/main/java"))) {
                for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) { String text = Files.readString(f); code.append(text); appCode.append(text); }
            }
        List<String> used = new ArrayList<>();
        for (String pkg : packages)
            if (code.indexOf(pkg.replace('.', '/') + "/R$") >= 0 || code.indexOf(pkg + ".R") >= 0) used.add(pkg);
        System.out.println("[aapt] library R classes: " + used.size() + " of " + packages.size() + " AAR packages are referenced: " + used);

        for (String as : assets) { cmd.add("-A"); cmd.add(as); }
        if (!used.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", used)); }
        Path gen = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Files.createDirectories(gen);
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        System.out.println("[aapt] " + String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed with exit code " + p.exitValue());

        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
        System.out.println("[aapt] " + mainAars.size() + " main AARs, " + testAars.size() + " test AARs -> " + cfg);

        Set<String> hosts = new TreeSet<>(List.of("localhost"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("https?://([A-Za-z][A-Za-z0-9.-]*[A-Za-z0-9])").matcher(appCode);
        while (m.find()) hosts.add(m.group(1).toLowerCase());
        StringBuilder hostsFile = new StringBuilder(), san = new StringBuilder();
        for (String h : hosts) {
            hostsFile.append("127.0.0.1 ").append(h).append('\n');
            san.append(san.length() == 0 ? "" : ",").append("dns:").append(h);
        }
        Files.writeString(target.resolve("hosts"), hostsFile);
        Files.writeString(target.resolve("san.txt"), san);
        System.out.println("[aapt] " + hosts.size() + " host names -> target/hosts, target/san.txt");
    }

    static List<Path> list(String file) throws IOException {
        List<Path> out = new ArrayList<>();
        Path f = Paths.get(file);
        if (!Files.exists(f)) return out;
        for (String s : Files.readString(f).trim().split(File.pathSeparator)) if (!s.isBlank()) out.add(Paths.get(s.trim()));
        Collections.sort(out); // stable overlay order
        return out;
    }

    /** Unzips the AAR to its own folder (named after its repository path, so equal artifactIds don't clash) and its jars into classesDir. */
    static Path unpack(Path aar, Path repo, Path aars, Path classesDir, StringBuilder code) throws IOException {
        aar = aar.toRealPath();
        Path rel = aar.startsWith(repo) ? repo.relativize(aar.getParent()) : aar.getRoot().relativize(aar.getParent());
        Path dir = aars.resolve(rel.toString());
        unzip(Files.newInputStream(aar), dir, n -> true, null);
        if (Files.exists(dir.resolve("classes.jar"))) extractJar(dir.resolve("classes.jar"), classesDir, code);
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) { for (Path j : jars) extractJar(j, classesDir, code); }
        return dir;
    }

    static void extractJar(Path jar, Path dest, StringBuilder code) throws IOException {
        unzip(Files.newInputStream(jar), dest, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class")
                && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)"), code);
    }

    /** Unzips the entries kept by {@code keep}; if {@code code} is given, also appends each .class file's bytes to it. */
    static void unzip(InputStream in, Path dest, java.util.function.Predicate<String> keep, StringBuilder code) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                if (!keep.test(e.getName())) continue;
                Files.createDirectories(out.getParent());
                byte[] bytes = z.readAllBytes();
                Files.write(out, bytes);
                if (code != null && e.getName().endsWith(".class")) code.append(new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1));
            }
        }
    }

    static boolean nonEmpty(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return false;
        try (var s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String manifestPackage(Path manifest) throws Exception {
        if (!Files.exists(manifest)) return null;
        var doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest.toFile());
        String p = doc.getDocumentElement().getAttribute("package");
        return p.isEmpty() ? null : p;
    }

    static String env(String name, String def) {
        String v = System.getProperty(name, System.getenv(name));
        return v == null || v.isEmpty() ? def : v;
    }
}
