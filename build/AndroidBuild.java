// The Android part of the Maven build, run by exec-maven-plugin in generate-sources as
// `java build/AndroidBuild.java <basedir> <framework-res.apk> <aar classpath> <test aar classpath>`.
// It copies src/main/java without the files listed in build/excluded.txt, unpacks the AARs'
// classes for javac and the tests, packs src/main/res with the libraries' res through Debian's aapt,
// writes the library R classes, and tells Robolectric where the resources and manifest are.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Runs once per build as a single-file program and writes everything under target. Stamp files and
 * timestamp checks let a repeated run skip work that is already done.
 */
public class AndroidBuild {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    static final String APP_PACKAGE = "com.garbevo.takuin.app";

    /**
     * Set first thing in main and read by nearly every other method, so none of them works before
     * main has run its first two lines.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is required. Making it absolute keeps every path passed to aapt and written to
        // test_config.properties independent of the working directory.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String framework = args[1];
        // A missing or empty classpath argument gives an empty list, so the build also runs with
        // no AARs at all.
        List<Path> aars = paths(args.length > 2 ? args[2] : "");
        List<Path> testAars = paths(args.length > 3 ? args[3] : "");

        filterSources();
        List<Lib> libs = new ArrayList<>();
        // Only main-classpath AARs become Lib entries. Test AARs only get their classes unpacked,
        // and their res, manifest and R.txt are never used.
        for (Path aar : aars) libs.add(unpack(aar, target.resolve("classes")));
        for (Path aar : testAars) unpack(aar, target.resolve("test-classes"));
        // From here on this order decides aapt's overlay priority, which component declaration
        // wins in the merged manifest, and which R.txt value is kept for a shared package.
        libs = dependentsFirst(libs);
        // The app's own service registrations join the libraries' in one file each.
        Path services = base.resolve("src/main/resources/META-INF/services");
        // Runs after unpack, so the libraries' entries are already in target/classes and
        // mergeService adds the app's lines to them without duplicates.
        if (Files.isDirectory(services)) {
            try (Stream<Path> s = Files.list(services)) {
                for (Path f : s.collect(Collectors.toList())) {
                    Path dest = target.resolve("classes/META-INF/services").resolve(f.getFileName());
                    Files.createDirectories(dest.getParent());
                    mergeService(Files.readString(f), dest);
                }
            }
        }

        Path manifest = mergeManifests(libs);
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("r-symbols");
        // Only the R sources are cleared, so the R class of a library no longer on the classpath
        // does not survive. The symbols folder is reused and its R.txt overwritten.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        Path apk = target.resolve("resources.ap_");
        // -f overwrites the APK, --auto-add-overlay lets a later -S add resources the earlier ones
        // lack, -m puts R.java under package folders in -J, and -I links against the framework.
        // The app's res is the first -S, so it wins over every library.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "-m",
            "-J", gen.toString(), "--output-text-symbols", symbols.toString(), "-M", manifest.toString(),
            "-I", framework, "-F", apk.toString(), "-S", base.resolve("src/main/res").toString()));
        // Libraries follow in dependentsFirst order, and a library without res adds no -S.
        for (Lib lib : libs) {
            if (lib.res != null) { cmd.add("-S"); cmd.add(lib.res.toString()); }
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero aapt exit stops the build before any R class or test config is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The app's R.txt holds the ids aapt has just assigned. Library R classes take their
        // values from it so that they match the packed resources.
        writeLibraryRClasses(libs, RTxt.read(symbols.resolve("R.txt")), gen);

        // Robolectric reads this file from the test classpath. The assets path is written even
        // when src/main/assets does not exist.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk + "\n"
            + "android_merged_manifest=" + manifest + "\n"
            + "android_merged_assets=" + assets + "\n"
            + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Splits on the platform separator (':' on Unix) and drops blanks, so "" gives an empty list
     * and "a.aar::b.aar" gives two paths.
     */
    static List<Path> paths(String cp) {
        return Arrays.stream(cp.split(File.pathSeparator)).filter(s -> !s.isBlank()).map(Paths::get)
            .collect(Collectors.toList());
    }

    // ---- sources -------------------------------------------------------------------------------

    static void filterSources() throws IOException {
        Set<String> excluded = new HashSet<>();
        // Only the first whitespace-separated token of a line counts, as a path relative to a
        // source root with '/' separators. Blank and '#' lines are skipped, and one entry excludes
        // that path under both roots.
        for (String line : Files.readAllLines(base.resolve("build/excluded.txt"))) {
            line = line.strip();
            if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line.split("\\s+")[0]);
        }
        Path out = target.resolve("filtered-src");
        Set<Path> wanted = new HashSet<>();
        // stubs/java holds the stand-ins for outside code (README names them); it is always built.
        for (Path src : List.of(base.resolve("src/main/java"), base.resolve("stubs/java"))) {
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> files = Files.walk(src)) {
                // The Iterable cast lets the loop body throw IOException, which a forEach lambda
                // could not.
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    // Separators are normalized to '/' so that excluded.txt entries also match on
                    // Windows.
                    String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                    if (excluded.contains(rel)) continue;
                    Path dest = out.resolve(rel);
                    // Recorded before the timestamp check so that unchanged files are kept by the
                    // sweep below.
                    wanted.add(dest);
                    // COPY_ATTRIBUTES carries the source's modified time over, so an untouched
                    // file compares equal next run and is not rewritten. A path present under both
                    // roots ends up as the stubs/java copy, since that root is copied second.
                    if (Files.exists(dest) && Files.getLastModifiedTime(dest).equals(Files.getLastModifiedTime(f))) continue;
                    Files.createDirectories(dest.getParent());
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        // Deletes copies whose source was removed or newly excluded. Empty directories are left
        // behind.
        if (Files.isDirectory(out)) {
            try (Stream<Path> files = Files.walk(out)) {
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!wanted.contains(f)) Files.delete(f);
                }
            }
        }
    }

    // ---- AARs ----------------------------------------------------------------------------------

    static class Lib {
        /**
         * name is the AAR's file name without .aar. pkg is the manifest's package attribute, null
         * when the AAR has no manifest.
         */
        String name, pkg;
        /**
         * dir is the library's work folder under target/aar. res is the rewritten res folder, and
         * manifest and rtxt point into dir/raw; each is null when the AAR lacks it.
         */
        Path aar, dir, res, manifest, rtxt;
        /**
         * ArtifactIds read from the sibling .pom, used only to order libraries.
         */
        Set<String> deps = new HashSet<>();
    }

    static Lib unpack(Path aar, Path classesDir) throws Exception {
        Lib lib = new Lib();
        lib.aar = aar;
        lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        lib.dir = target.resolve("aar/" + lib.name);
        // The stamp is made only after extraction and the res rewrite finish, so an interrupted
        // run redoes the whole folder. It does not depend on the AAR's contents, so an AAR with
        // the same file name is reused as already extracted until its folder is removed.
        Path stamp = lib.dir.resolve(".done");
        if (!Files.exists(stamp)) {
            deleteTree(lib.dir);
            Files.createDirectories(lib.dir);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    String n = e.getName();
                    // Keeps only what the build uses: the class jars, resources, manifest and
                    // symbol table.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))
                        || n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                        Path dest = lib.dir.resolve("raw").resolve(n);
                        Files.createDirectories(dest.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            Path raw = lib.dir.resolve("raw");
            // The rewritten copy goes to dir/res beside raw/res, and only that copy is passed to
            // aapt.
            if (Files.isDirectory(raw.resolve("res"))) ResRewriter.rewrite(raw.resolve("res"), lib.dir.resolve("res"));
            Files.createFile(stamp);
        }
        Path raw = lib.dir.resolve("raw");
        // A second stamp per output folder, kept inside it. The same AAR is therefore unpacked
        // separately into classes and test-classes, and again after the output is cleaned.
        Path classStamp = classesDir.resolve(".aar/" + lib.name);
        if (!Files.exists(classStamp)) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(raw.resolve("classes.jar"))) jars.add(raw.resolve("classes.jar"));
            if (Files.isDirectory(raw.resolve("libs"))) {
                // Every file in libs/ is listed, although extraction above only wrote the .jar
                // ones there.
                try (Stream<Path> s = Files.list(raw.resolve("libs"))) { s.forEach(jars::add); }
            }
            for (Path jar : jars) unzipClasses(jar, classesDir);
            Files.createDirectories(classStamp.getParent());
            Files.createFile(classStamp);
        }
        if (Files.isDirectory(lib.dir.resolve("res"))) lib.res = lib.dir.resolve("res");
        if (Files.exists(raw.resolve("AndroidManifest.xml"))) {
            lib.manifest = raw.resolve("AndroidManifest.xml");
            lib.pkg = parse(lib.manifest).getDocumentElement().getAttribute("package");
        }
        if (Files.exists(raw.resolve("R.txt"))) lib.rtxt = raw.resolve("R.txt");
        // The .pom is looked for beside the AAR with the same base name, as in a Maven repository
        // folder.
        Path pom = Paths.get(aar.toString().replaceAll("\\.aar$", ".pom"));
        if (Files.exists(pom)) {
            // The first artifactId match is taken as the library's own and skipped; every later
            // one counts as a dependency, whatever its scope. Ids that match no loaded library are
            // ignored by visit.
            Matcher m = Pattern.compile("<artifactId>([^<]+)</artifactId>").matcher(Files.readString(pom));
            boolean first = true;
            while (m.find()) {
                if (first) { first = false; continue; }
                lib.deps.add(m.group(1));
            }
        }
        return lib;
    }

    /**
     * Jar manifests are skipped and service files merged, so one jar cannot drop another's
     * providers. Any other entry with the same name is overwritten by the jar unzipped last.
     */
    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path dest = dir.resolve(e.getName());
                Files.createDirectories(dest.getParent());
                if (e.getName().startsWith("META-INF/services/")) {
                    mergeService(new String(in.readAllBytes(), StandardCharsets.UTF_8), dest);
                } else {
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Existing lines come first, then the new ones, in first-seen order with duplicates and blank
     * lines dropped. For example, a,b in dest plus b,c gives a,b,c with a trailing newline. '#'
     * lines are kept as text.
     */
    static void mergeService(String lines, Path dest) throws IOException {
        Set<String> all = new LinkedHashSet<>();
        if (Files.exists(dest)) all.addAll(Files.readAllLines(dest));
        all.addAll(Arrays.asList(lines.split("\\R")));
        all.removeIf(String::isBlank);
        Files.writeString(dest, String.join("\n", all) + "\n");
    }

    /** aapt takes overlays in order, the first -S winning: a library comes before those it uses. */
    static List<Lib> dependentsFirst(List<Lib> libs) {
        // When two libraries share an artifactId, the map keeps only the later one.
        Map<String, Lib> byArtifact = new HashMap<>();
        for (Lib lib : libs) byArtifact.put(artifactOf(lib), lib);
        List<Lib> order = new ArrayList<>();
        Set<Lib> seen = new HashSet<>();
        // visit is a post-order walk that adds a library after its dependencies, and reversing
        // that puts dependents first. With A depending on B, order is [B, A], returned as [A, B].
        // seen stops cycles and repeats; unrelated libraries come back in reverse input order.
        for (Lib lib : libs) visit(lib, byArtifact, seen, order);
        Collections.reverse(order);
        return order;
    }

    static void visit(Lib lib, Map<String, Lib> byArtifact, Set<Lib> seen, List<Lib> order) {
        if (!seen.add(lib)) return;
        for (String dep : lib.deps) {
            Lib d = byArtifact.get(dep);
            if (d != null) visit(d, byArtifact, seen, order);
        }
        order.add(lib);
    }

    static String artifactOf(Lib lib) {
        // The AAR's grandparent folder name. In a Maven repository layout
        // .../<artifactId>/<version>/x.aar, that is the artifactId.
        return lib.aar.getParent().getParent().getFileName().toString();
    }

    // ---- manifest ------------------------------------------------------------------------------

    static Path mergeManifests(List<Lib> libs) throws Exception {
        Document app = parse(base.resolve("src/main/AndroidManifest.xml"));
        Element root = app.getDocumentElement();
        // The app manifest must have an application element, because library permissions are
        // inserted before it and components are appended to it.
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Map<String, Element> components = new HashMap<>();
        Set<String> permissions = new HashSet<>();
        for (Element e : children(root)) {
            if (e.getTagName().equals("uses-permission") || e.getTagName().equals("permission")) {
                // Keys join tag and name, so a uses-permission and a permission of the same name
                // stay distinct.
                permissions.add(e.getTagName() + e.getAttributeNS(ANDROID_NS, "name"));
            }
        }
        // Components are keyed by android:name. Elements without one share the key "", so a
        // nameless library element is merged into a nameless app element of the same tag.
        for (Element e : children(application)) components.put(e.getAttributeNS(ANDROID_NS, "name"), e);
        for (Lib lib : libs) {
            if (lib.manifest == null) continue;
            Document doc = parse(lib.manifest);
            Element libRoot = doc.getDocumentElement();
            for (Element e : children(libRoot)) {
                String tag = e.getTagName();
                if ((tag.equals("uses-permission") || tag.equals("permission"))
                    && permissions.add(tag + placeholders(e.getAttributeNS(ANDROID_NS, "name")))) {
                    root.insertBefore(importClean(app, e), application);
                }
            }
            NodeList apps = libRoot.getElementsByTagName("application");
            if (apps.getLength() == 0) continue;
            for (Element e : children((Element) apps.item(0))) {
                Element copy = importClean(app, e);
                String name = copy.getAttributeNS(ANDROID_NS, "name");
                // A relative name is resolved against the library's package: ".Foo" in
                // com.example.lib becomes com.example.lib.Foo.
                if (name.startsWith(".")) name = lib.pkg + name;
                if (!name.isEmpty()) copy.setAttributeNS(ANDROID_NS, "android:name", name);
                Element existing = components.get(name);
                if (existing == null) {
                    application.appendChild(copy);
                    components.put(name, copy);
                } else if (existing.getTagName().equals(copy.getTagName())) {
                    for (Element child : children(copy)) existing.appendChild(child);
                }
            }
        }
        Path out = target.resolve("merged/AndroidManifest.xml");
        Files.createDirectories(out.getParent());
        write(app, out);
        return out;
    }

    static String placeholders(String s) {
        return s.replace("${applicationId}", APP_PACKAGE);
    }

    /** Copies a library element without tools: attributes, with ${applicationId} filled in. */
    static Element importClean(Document into, Element e) {
        Element copy = (Element) into.importNode(e, true);
        clean(copy);
        return copy;
    }

    static void clean(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards because removing an attribute shrinks the NamedNodeMap and shifts the
        // later indexes.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) e.removeAttributeNode(a);
            else a.setValue(placeholders(a.getValue()));
        }
        for (Element c : children(e)) clean(c);
    }

    // ---- R classes -----------------------------------------------------------------------------

    static class RTxt {
        /**
         * Keys join type and name, as in "id title" -> "0x7f0a0001". An int[] value keeps its
         * brace list.
         */
        final Map<String, String> values = new LinkedHashMap<>();      // "type name" -> value
        final Map<String, List<String>> styleables = new LinkedHashMap<>(); // name -> children

        static RTxt read(Path file) throws IOException {
            RTxt r = new RTxt();
            for (String line : Files.readAllLines(file)) {
                // A line reads like "int id title 0x7f0a0001". The limit of 4 keeps a spaced brace
                // list whole in parts[3].
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                r.values.put(parts[1] + " " + parts[2], parts[3]);
                if (parts[1].equals("styleable") && parts[0].equals("int[]")) r.styleables.put(parts[2], new ArrayList<>());
            }
            for (Map.Entry<String, String> e : r.values.entrySet()) {
                String key = e.getKey();
                if (!key.startsWith("styleable ")) continue;
                // 10 is the length of "styleable ".
                String name = key.substring(10);
                if (r.styleables.containsKey(name)) continue;
                // Tries prefixes from the last '_' leftwards, so the longest prefix naming a
                // styleable wins. For Foo_Bar_android_text with styleable Foo_Bar, the child is
                // android_text. Entries matching no styleable are ignored.
                int cut = name.lastIndexOf('_');
                while (cut > 0 && !r.styleables.containsKey(name.substring(0, cut))) cut = name.lastIndexOf('_', cut - 1);
                if (cut > 0) r.styleables.get(name.substring(0, cut)).add(name.substring(cut + 1));
            }
            return r;
        }

        int[] array(String styleable) {
            String v = values.get("styleable " + styleable).replaceAll("[{}\\s]", "");
            // Braces and spaces are stripped and each element decoded, so hex such as 0x7f010000
            // works and "{ }" gives an empty array.
            return v.isEmpty() ? new int[0] : Arrays.stream(v.split(",")).mapToInt(s -> Integer.decode(s)).toArray();
        }

        /** The attr id of a styleable's child, or null. */
        Integer childId(String styleable, String child) {
            String idx = values.get("styleable " + styleable + "_" + child);
            if (idx == null) return null;
            // The child's value in R.txt is an index into the styleable's array.
            return array(styleable)[Integer.parseInt(idx)];
        }
    }

    static void writeLibraryRClasses(List<Lib> libs, RTxt app, Path gen) throws IOException {
        // One R class per library package other than the app's, with libraries that share a
        // package merged into it. TreeMaps keep the output order stable.
        Map<String, List<RTxt>> byPackage = new TreeMap<>();
        for (Lib lib : libs) {
            if (lib.rtxt == null || lib.pkg == null || lib.pkg.equals(APP_PACKAGE)) continue;
            byPackage.computeIfAbsent(lib.pkg, k -> new ArrayList<>()).add(RTxt.read(lib.rtxt));
        }
        for (Map.Entry<String, List<RTxt>> entry : byPackage.entrySet()) {
            Map<String, StringBuilder> classes = new TreeMap<>();
            Set<String> done = new HashSet<>();
            for (RTxt lib : entry.getValue()) {
                for (Map.Entry<String, String> v : lib.values.entrySet()) {
                    String[] tn = v.getKey().split(" ");
                    // done keeps the first library's entry for a key shared within a package.
                    // Styleables are written below.
                    if (tn[0].equals("styleable") || !done.add(v.getKey())) continue;
                    // The app's id wins because aapt assigned the packed ids; the library's own
                    // value is only the fallback.
                    String value = app.values.getOrDefault(v.getKey(), v.getValue());
                    classes.computeIfAbsent(tn[0], k -> new StringBuilder())
                        .append("    public static int ").append(tn[1]).append(" = ").append(value).append(";\n");
                }
                for (Map.Entry<String, List<String>> s : lib.styleables.entrySet()) {
                    if (!done.add("styleable " + s.getKey())) continue;
                    int[] libArray = lib.array(s.getKey());
                    List<Map.Entry<String, Integer>> kids = new ArrayList<>();
                    for (String child : s.getValue()) {
                        Integer id = app.childId(s.getKey(), child);
                        if (id == null) {
                            int libId = libArray[Integer.parseInt(lib.values.get("styleable " + s.getKey() + "_" + child))];
                            String attr = app.values.get("attr " + child);
                            // Without an app entry, a framework attr (package id 0x01) keeps the
                            // library's id. Otherwise the app's attr id of that name is used, and
                            // failing that the library's.
                            id = (libId >>> 24) == 0x01 || attr == null ? libId : Integer.decode(attr);
                        }
                        kids.add(Map.entry(child, id));
                    }
                    // Sorted ascending, and the index fields below follow that order. Ids
                    // a=0x7f010002 and b=0x01010000 give {0x01010000, 0x7f010002}, with b=0 and
                    // a=1.
                    kids.sort(Comparator.comparingInt(k -> k.getValue()));
                    StringBuilder sb = classes.computeIfAbsent("styleable", k -> new StringBuilder());
                    sb.append("    public static int[] ").append(s.getKey()).append(" = {")
                        .append(kids.stream().map(k -> String.format("0x%08x", k.getValue())).collect(Collectors.joining(", ")))
                        .append("};\n");
                    for (int i = 0; i < kids.size(); i++) {
                        sb.append("    public static int ").append(s.getKey()).append('_').append(kids.get(i).getKey())
                            .append(" = ").append(i).append(";\n");
                    }
                }
            }
            // Each resource type becomes a nested class, in name order.
            StringBuilder java = new StringBuilder("package " + entry.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> c : classes.entrySet()) {
                java.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
            }
            java.append("}\n");
            Path file = gen.resolve(entry.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java);
        }
    }

    // ---- library res rewrites for aapt v1 ------------------------------------------------------

    static class ResRewriter {
        /**
         * Matches an API qualifier: "values-v31" gives 31 and "drawable-v24" gives 24.
         */
        static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");

        static void rewrite(Path in, Path out) throws Exception {
            Map<String, String> macros = new HashMap<>();
            List<Path> files = new ArrayList<>();
            try (Stream<Path> s = Files.walk(in)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    Matcher m = VERSION.matcher(f.getParent().getFileName().toString());
                    // Folders qualified above v29 are dropped with all their files.
                    if (m.find() && Integer.parseInt(m.group(1)) > 29) continue;
                    files.add(f);
                    // Macros from every kept values file are gathered before any file is
                    // rewritten, so a macro may be used in a file other than its own.
                    if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                        Matcher mm = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                        while (mm.find()) macros.put(mm.group(1), mm.group(2).strip());
                    }
                }
            }
            for (Path f : files) {
                String folder = f.getParent().getFileName().toString();
                Path dest = out.resolve(folder).resolve(f.getFileName().toString());
                Files.createDirectories(dest.getParent());
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String text = Files.readString(f, StandardCharsets.UTF_8);
                text = expandMacros(text, macros);
                if (folder.startsWith("values")) {
                    // Textual rewrites. Macro definitions are dropped, <id name="a"/> becomes
                    // <item type="id" name="a"/>, a dimen such as 50% becomes a dimen item, format
                    // is removed from android: attrs, and android:lStar is removed. They match
                    // only this exact spelling and attribute order.
                    text = text.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                    text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    text = text.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                    text = text.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                    text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                    text = text.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
                    Files.writeString(dest, text);
                } else {
                    // Outside values, an @id/ reference becomes @+id/, so the id is created
                    // wherever it is first referenced.
                    text = text.replace("\"@id/", "\"@+id/");
                    // Only files with inline aapt:attr resources go through the DOM; the rest keep
                    // their text.
                    if (text.contains(AAPT_NS) && text.contains("aapt:attr")) {
                        splitInline(text, dest, folder);
                    } else {
                        Files.writeString(dest, text);
                    }
                }
            }
        }

        static String expandMacros(String text, Map<String, String> macros) {
            // Up to four rounds, so macros that refer to macros expand four levels deep. An
            // unknown macro is left as written, and quoteReplacement keeps $ and \ in values
            // literal.
            for (int round = 0; round < 4 && text.contains("@macro/"); round++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                text = sb.toString();
            }
            return text;
        }

        /** Moves each inline <aapt:attr> resource into a file of its own and points the attribute at it. */
        static void splitInline(String text, Path dest, String folder) throws Exception {
            Document doc = parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
            String baseName = dest.getFileName().toString().replaceAll("\\.xml$", "");
            // The suffix after the folder's first '-', reused for the new folder: drawable-v21
            // gives -v21, so an inline animator lands in animator-v21.
            String qualifiers = folder.contains("-") ? folder.substring(folder.indexOf('-')) : "";
            // An array so that the recursion shares one counter and names stay unique per file:
            // ic_inline_0, ic_inline_1.
            int[] counter = {0};
            split(doc.getDocumentElement(), doc, dest.getParent().getParent(), baseName, qualifiers, counter);
            write(doc, dest);
        }

        static void split(Element e, Document doc, Path resDir, String baseName, String qualifiers, int[] counter)
            throws Exception {
            // children returns a snapshot, so removing child inside the loop is fine.
            for (Element child : children(e)) {
                if (AAPT_NS.equals(child.getNamespaceURI()) && "attr".equals(child.getLocalName())) {
                    Element inner = children(child).get(0);
                    // Nested inline resources are extracted first, so inner already holds
                    // references when it is copied.
                    split(inner, doc, resDir, baseName, qualifiers, counter);
                    String attr = child.getAttribute("name");
                    // The type comes from the attribute suffix: android:animation gives animator,
                    // a name ending in interpolator gives interpolator, and anything else gives
                    // drawable.
                    String type = attr.endsWith("animation") ? "animator"
                        : attr.endsWith("interpolator") ? "interpolator" : "drawable";
                    String name = baseName + "_inline_" + (counter[0]++);
                    Document part = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
                    part.appendChild(part.importNode(inner, true));
                    Element partRoot = part.getDocumentElement();
                    // Declares the android namespace on the new root so that its android:
                    // attributes stay bound when written.
                    partRoot.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
                    Path file = resDir.resolve(type + qualifiers).resolve(name + ".xml");
                    Files.createDirectories(file.getParent());
                    write(part, file);
                    String[] prefixed = attr.split(":");
                    // An android: attribute is set namespace-aware; any other, such as
                    // app:srcCompat, is set under its literal name.
                    if (prefixed.length == 2 && prefixed[0].equals("android")) {
                        e.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + name);
                    } else {
                        e.setAttribute(attr, "@" + type + "/" + name);
                    }
                    e.removeChild(child);
                } else {
                    split(child, doc, resDir, baseName, qualifiers, counter);
                }
            }
        }
    }

    // ---- XML helpers ---------------------------------------------------------------------------

    static Document parse(Path file) throws Exception {
        try (InputStream in = Files.newInputStream(file)) { return parse(in); }
    }

    static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
        // Namespace awareness is needed for the getAttributeNS and getNamespaceURI calls
        // throughout.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(in);
    }

    static void write(Document doc, Path file) throws Exception {
        Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        try (OutputStream out = Files.newOutputStream(file)) { t.transform(new DOMSource(doc), new StreamResult(out)); }
    }

    /**
     * Returns only element children, in document order, in a new list that callers may iterate
     * while changing the DOM.
     */
    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts a folder's entries before the folder itself, so each folder is
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
