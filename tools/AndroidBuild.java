/*
 * Extracts each AAR on the test class path and, for runtime AARs only, their res folders and R
 * packages. It then pins the committed app R ids in a generated public.xml, links all res with
 * aapt, and stops the build if any linked id differs. Finally it writes the properties file
 * Robolectric loads. The order matters: defined() scans the extracted AAR res, so extraction must
 * finish before public.xml is written, and public.xml must exist before aapt runs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (no Android SDK here): puts the AARs' classes on the
 * class path, links src/main/res with the AARs' res by Debian's aapt keeping the ids of the committed
 * R.java, writes the library R classes, and the config Robolectric reads.
 * args: aar-runtime.txt aar-test.txt framework-res.apk build-dir
 */
public class AndroidBuild {
    /**
     * Set once at the start of main; only main reads it.
     */
    static Path buildDir;

    public static void main(String[] args) throws Exception {
        buildDir = Paths.get(args[3]);
        List<String> runtime = list(args[0]), test = list(args[1]);
        Path classes = buildDir.resolve("classes"), testClasses = buildDir.resolve("test-classes");
        Path resRoot = buildDir.resolve("aar-res"), gen = buildDir.resolve("generated-sources/aapt");
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        for (String aar : test) {
            // An AAR listed only for tests sends its classes to test-classes and adds no resources
            // or R package.
            boolean main = runtime.contains(aar);
            // The file name minus .aar names its resource folder, so /m/foo-1.0.aar extracts to
            // aar-res/foo-1.0/res.
            String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), main ? classes : testClasses);
                    } else if (main && n.startsWith("res/") && !e.isDirectory()) {
                        Path out = resRoot.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] b = zip.getInputStream(e).readAllBytes();
                        // Only values XML is rewritten: each self-closed <id name="x"/> becomes
                        // <item type="id" name="x"/>, and other files are copied byte for byte.
                        if (n.startsWith("res/values") && n.endsWith(".xml"))
                            b = new String(b, StandardCharsets.UTF_8)
                                    .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                    .getBytes(StandardCharsets.UTF_8);
                        Files.write(out, b);
                    }
                }
                ZipEntry rTxt = zip.getEntry("R.txt");
                // An AAR gets an R package only when its R.txt is present and not empty; a size of
                // -1 (unknown) also passes.
                if (main && rTxt != null && rTxt.getSize() != 0) {
                    String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                    // Only the first package attribute is taken, and a repeated package is added
                    // once, so --extra-packages lists each package a single time.
                    if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                }
                // resDirs follow the order of the test list, and aapt receives them in that order
                // after src/main/res.
                if (main && hasRes(zip)) resDirs.add(resRoot.resolve(name).resolve("res").toString());
            }
        }
        // Ids of the committed R.java, pinned in a generated public.xml where some res dir defines them.
        Map<String, Map<String, String>> committed = readR(Paths.get("src/main/java/com/app/shopstore/R.java"));
        List<String> allRes = new ArrayList<>();
        allRes.add("src/main/res");
        allRes.addAll(resDirs);
        // Covers the app res and the extracted AAR res, not the generated public-res folder.
        Set<String> defined = defined(allRes);
        Path pub = buildDir.resolve("public-res/values");
        Files.createDirectories(pub);
        StringBuilder p = new StringBuilder("<resources>\n"), ids = new StringBuilder("<resources>\n");
        // Every committed id gets both a public entry and an ids.xml item, so it exists even if no
        // res defines it. Other types are pinned only if defined under the raw name or, for
        // styles, the dotted name (Theme_App becomes Theme.App); the raw name wins when both
        // match. For example, id 2131230720 is written as 0x7f080000.
        committed.forEach((type, entries) -> entries.forEach((name, id) -> {
            String resName = type.equals("style") ? name.replace('_', '.') : name;
            if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            if (type.equals("id") || defined.contains(type + "/" + resName) || defined.contains(type + "/" + name))
                p.append("  <public type=\"").append(type).append("\" name=\"")
                        .append(defined.contains(type + "/" + name) ? name : resName).append("\" id=\"0x")
                        .append(Integer.toHexString(Integer.parseInt(id))).append("\"/>\n");
        }));
        Files.writeString(pub.resolve("public.xml"), p + "</resources>\n");
        Files.writeString(pub.resolve("ids.xml"), ids + "</resources>\n");
        // Clearing gen keeps stale R classes from packages that are no longer linked out of the
        // sources.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = buildDir.resolve("aapt-symbols");
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-I", args[2], "-J", gen.toString(),
                "-F", buildDir.resolve("resources.ap_").toString(), "--output-text-symbols", symbols.toString(),
                "-S", buildDir.resolve("public-res").toString(), "-S", "src/main/res"));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the build log; any nonzero exit aborts before the
        // checks below.
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The linked ids must equal the committed R.java; the committed one is compiled, aapt's is not.
        Path appR = gen.resolve("com/app/shopstore/R.java");
        Map<String, Map<String, String>> linked = readR(appR);
        List<String> diff = new ArrayList<>();
        // Only names present in both maps are compared; a committed name that aapt did not emit is
        // not reported.
        committed.forEach((type, entries) -> entries.forEach((name, id) -> {
            String got = linked.getOrDefault(type, Map.of()).get(name);
            if (got != null && !got.equals(id)) diff.add(type + "." + name + " committed " + id + " linked " + got);
        }));
        // The generated app R.java is removed before the diff can throw, so only the committed
        // copy is ever compiled; the library R classes stay in gen.
        Files.delete(appR);
        if (!diff.isEmpty()) throw new IllegalStateException("R ids differ from the committed R.java:\n" + String.join("\n", diff));
        Files.createDirectories(testClasses.resolve("com/android/tools"));
        // Both paths are written as absolute paths, and the package is fixed to the app's.
        Files.writeString(testClasses.resolve("com/android/tools/test_config.properties"),
                "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                        + "android_resource_apk=" + buildDir.resolve("resources.ap_").toAbsolutePath() + "\n"
                        + "android_custom_package=com.app.shopstore\n");
    }

    static boolean hasRes(ZipFile zip) {
        // Directory-only res/ entries do not count as resources.
        return zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
    }

    static List<String> list(String file) throws IOException {
        String s = Files.readString(Paths.get(file)).trim();
        // An empty or blank file yields an empty list; otherwise entries are split on the platform
        // path separator (':' on Unix).
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(File.pathSeparator));
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            // Non-class entries and anything under META-INF are skipped.
            if (e.isDirectory() || !e.getName().endsWith(".class") || e.getName().startsWith("META-INF")) continue;
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // ZipInputStream stops at the end of the current entry, so each copy reads exactly one
            // class.
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** type -> (name -> decimal id) of the int fields of an R.java. */
    static Map<String, Map<String, String>> readR(Path r) throws IOException {
        Map<String, Map<String, String>> out = new LinkedHashMap<>();
        String type = null;
        Matcher cls = Pattern.compile("class (\\w+) \\{").matcher(""), f = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher("");
        // Long.decode accepts both hex and decimal, and intValue keeps Java int semantics:
        // 0x7f040001 becomes 2130968577, while 0x80000000 wraps to -2147483648.
        for (String line : Files.readAllLines(r)) {
            // A nested class line switches the current type; the int fields of styleable are
            // skipped.
            if (cls.reset(line).find()) type = cls.group(1);
            else if (type != null && !type.equals("styleable") && f.reset(line).find())
                out.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(f.group(1), String.valueOf(Long.decode(f.group(2)).intValue()));
        }
        return out;
    }

    /** "type/name" of every resource the res dirs define (files and values entries). */
    static Set<String> defined(List<String> dirs) throws IOException {
        Set<String> out = new HashSet<>();
        // Captures the tag and name, plus a type attribute only when it comes after name.
        Pattern item = Pattern.compile("<(\\w+(?:-\\w+)?)[^>]*?\\sname=\"([^\"]+)\"[^>]*?(type=\"(\\w+)\")?");
        for (String d : dirs) {
            Path dir = Paths.get(d);
            if (!Files.isDirectory(dir)) continue;
            try (var files = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    // The type is the folder prefix before the first dash, so drawable-hdpi gives
                    // drawable and values-v21 gives values.
                    String folder = f.getParent().getFileName().toString(), type = folder.split("-")[0];
                    if (!type.equals("values")) {
                        String n = f.getFileName().toString();
                        // The name is cut at the first dot, so ic_cart.9.png gives
                        // drawable/ic_cart.
                        out.add(type + "/" + n.substring(0, n.indexOf('.')));
                        continue;
                    }
                    Matcher m = item.matcher(Files.readString(f));
                    while (m.find()) {
                        String tag = m.group(1), name = m.group(2);
                        // An item with a type attribute uses that type, and <attr name="x"> gives
                        // attr/x. For <string-array name="sizes">, this line yields "string", and
                        // the next line corrects it to array/sizes.
                        String t = tag.equals("item") && m.group(4) != null ? m.group(4) : tag.replace("-array", "").replace("integer-array", "array");
                        if (tag.endsWith("-array")) t = "array";
                        // The replace calls above leave declare-styleable unchanged, so it is
                        // mapped here.
                        if (tag.equals("declare-styleable")) t = "styleable";
                        out.add(t + "/" + name);
                    }
                }
            }
        }
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) {
            // Reverse order deletes children before their parents, so each directory is empty when
            // it is removed; a failed delete returns false and is ignored.
            s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
        }
    }
}
