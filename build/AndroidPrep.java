/*
 * Runs as a single pass: it checks for stale outputs against a stamp file, then extracts every AAR
 * again, rewrites the bytecode of their jars, and calls aapt once; only a successful aapt run
 * writes the stamp. main owns the flow and the static base and target paths. expandJar, with its
 * Remapper over JETIFY and the contains pre-filter, handles class files. manifestPackage, hasFiles
 * and deleteTree are helpers. Resource folders, asset folders and library packages are collected
 * during extraction and only afterwards turned into the aapt command line, so extraction must
 * finish before the command is built.
 */
import java.io.*;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build step run by exec-maven-plugin (generate-sources) with the JDK source launcher:
 *   java -cp asm.jar:asm-commons.jar build/AndroidPrep.java BASEDIR
 *
 * 1. Every AAR that maven-dependency-plugin copied to target/aar-files/<scope>/ is opened:
 *    res/, assets/, AndroidManifest.xml, R.txt go to target/aar/<name>/;
 *    classes.jar and libs/*.jar are expanded into target/classes (target/test-classes for
 *    test-scope AARs), with android.support.* references rewritten to androidx.* ("jetified").
 * 2. Debian's aapt (v1, Android 10) compiles src/main/res plus every AAR's res/ into
 *    target/resources.ap_ (for Robolectric) and writes R.java for the app package and for every
 *    library package into target/generated-sources/aapt.
 * Skips all work when target/classes/.android-prep.stamp is newer than every input.
 */
public class AndroidPrep {
  /**
   * Passed to aapt with -I. main checks that it exists before deleting any output, so a missing
   * framework package fails without touching the previous build.
   */
  static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

  /** Minimal support-library -> AndroidX map (prefix match on internal names; first match wins). */
  static final String[][] JETIFY = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
    {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
    {"android/support/v4/util/SparseArrayCompat", "androidx/collection/SparseArrayCompat"},
    {"android/support/v4/util/ArrayMap", "androidx/collection/ArrayMap"},
    {"android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"},
    {"android/support/v4/util/LruCache", "androidx/collection/LruCache"},
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v4/graphics/drawable/DrawableCompat", "androidx/core/graphics/drawable/DrawableCompat"},
    {"android/support/v7/widget/AppCompatTextView", "androidx/appcompat/widget/AppCompatTextView"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  /**
   * Set once at the start of main and read only there; the helpers take their paths as arguments.
   */
  static Path base, target;

  public static void main(String[] args) throws Exception {
    // Defaults to the current directory when no argument is given. Normalizing makes every path
    // derived below absolute, and those absolute paths are what end up in the aapt command.
    base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
    target = base.resolve("target");
    Path aarFiles = target.resolve("aar-files");
    Path exploded = target.resolve("aar");
    Path gen = target.resolve("generated-sources/aapt");
    Path apk = target.resolve("resources.ap_");
    Path stamp = target.resolve("classes/.android-prep.stamp");
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path res = base.resolve("src/main/res");
    Path assets = base.resolve("src/main/assets");

    // pom.xml and this script count as inputs, so editing either forces a re-run. Files.walk also
    // yields the folders themselves, so a folder whose own modification time changed, as when a
    // file is added or removed, counts too.
    List<Path> inputs = new ArrayList<>(List.of(base.resolve("pom.xml"),
        base.resolve("build/AndroidPrep.java"), manifest));
    for (Path p : List.of(res, assets, aarFiles)) {
      if (Files.isDirectory(p)) try (Stream<Path> s = Files.walk(p)) { s.forEach(inputs::add); }
    }
    // up to date only if the outputs are still there and no input is newer than the stamp
    // (the stamp lives in target/classes, so deleting that folder also forces a re-run)
    if (Files.exists(stamp) && Files.exists(apk) && Files.isDirectory(gen)) {
      FileTime st = Files.getLastModifiedTime(stamp);
      boolean stale = false;
      // Example: with a stamp written at time T and a res file saved after T, compareTo is above 0
      // and everything runs again. A file with a time equal to T still counts as up to date.
      for (Path p : inputs) if (Files.getLastModifiedTime(p).compareTo(st) > 0) { stale = true; break; }
      if (!stale) { System.out.println("[android-prep] up to date"); return; }
    }

    if (!Files.exists(Paths.get(FRAMEWORK_RES)))
      throw new IllegalStateException(FRAMEWORK_RES + " missing: apt-get install -y aapt android-framework-res");
    // Exploded AARs and generated R sources are rebuilt from nothing, so a dropped AAR leaves
    // nothing behind there. target/classes is not cleared, so classes expanded by an earlier run
    // stay.
    deleteTree(exploded);
    deleteTree(gen);
    Files.createDirectories(gen);
    Path classes = target.resolve("classes");
    Path testClasses = target.resolve("test-classes");

    List<Path> resDirs = new ArrayList<>();
    List<Path> assetDirs = new ArrayList<>();
    // The app's own assets come first in the -A list, ahead of any AAR assets.
    if (Files.isDirectory(assets)) assetDirs.add(assets);
    // Sorted and deduplicated, so several AARs naming one package add it once, and the
    // --extra-packages value is the same on every run.
    TreeSet<String> packages = new TreeSet<>();
    // Throws if the app manifest has no package attribute.
    String appPackage = manifestPackage(Files.readString(manifest));

    List<Path> aars;
    try (Stream<Path> s = Files.walk(aarFiles)) {
      // Sorted so that AARs are extracted in the same order on every run, which also fixes the
      // order in which their jars overwrite each other's files.
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    for (Path aar : aars) {
      // Scope comes from the folder the AAR was copied into: aar-files/test/x.aar is test scope,
      // and any other folder is main scope.
      boolean test = aar.getParent().getFileName().toString().equals("test");
      // Example: foo.aar gives foo, which names the exploded folder and is used as the origin in
      // jetify errors.
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = exploded.resolve(name);
      Path out = test ? testClasses : classes;
      Files.createDirectories(out);
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zf.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          // Only jars and the four resource kinds below are used; every other entry in the AAR is
          // skipped.
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            // expandJar reads the jar stream to its end before the next AAR entry is opened.
            try (InputStream in = zf.getInputStream(e)) { expandJar(in, out, name); }
          } else if (n.startsWith("res/") || n.startsWith("assets/")
              || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
            Path f = dir.resolve(n);
            Files.createDirectories(f.getParent());
            try (InputStream in = zf.getInputStream(e)) { Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING); }
          }
        }
      }
      // Test-scope AARs contribute classes only; their resources, assets and packages never reach
      // aapt.
      if (test) continue;
      // API 29 aapt rejects core's android:lStar attr: keep the styleable field under a plain name
      Path coreValues = dir.resolve("res/values/values.xml");
      // The match is on the AAR file name. The edit is applied to the freshly extracted copy on
      // every run, since the exploded folder was deleted above.
      if (name.startsWith("core-1.") && Files.exists(coreValues))
        Files.writeString(coreValues, Files.readString(coreValues)
            .replace("<attr name=\"android:lStar\"/>", "<attr format=\"float\" name=\"android_lStar\"/>"));
      // hasFiles keeps empty or missing res and assets folders out of the aapt command.
      if (hasFiles(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
      if (hasFiles(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
      Path rtxt = dir.resolve("R.txt");
      Path man = dir.resolve("AndroidManifest.xml");
      // A library gets an R class only when it ships a non-empty R.txt and a manifest that names
      // its package. The app's own package is skipped because aapt already writes that R from -M.
      if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(man)) {
        String pkg = manifestPackage(Files.readString(man));
        if (!pkg.equals(appPackage)) packages.add(pkg);
      }
    }

    // -f overwrites an existing package, -m creates package folders under -J, and
    // --auto-add-overlay lets later -S folders add resources that earlier ones lack.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", FRAMEWORK_RES, "-J", gen.toString(), "-F", apk.toString()));
    // The app's res goes before every AAR res folder. aapt takes the first folder that defines a
    // resource, so app values override library values.
    if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
    for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    for (Path d : assetDirs) { cmd.add("-A"); cmd.add(d.toString()); }
    // Example: the packages androidx.core and androidx.fragment become --extra-packages
    // androidx.core:androidx.fragment, which gives one R.java per package, each with the same ids.
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    System.out.println("[android-prep] " + aars.size() + " AARs, " + resDirs.size()
        + " res dirs, R for " + appPackage + " + " + packages.size() + " library packages");
    // Written before aapt runs, so the exact command can be rerun by hand even when aapt fails.
    Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    // inheritIO sends aapt's output and errors straight to the build log.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc + ": " + cmd);
    // Written only after aapt succeeds. A failed run leaves any older stamp older than the changed
    // inputs, so the next build runs again.
    Files.writeString(stamp, "ok\n");
  }

  static String manifestPackage(String xml) {
    // Finds the first package="..." anywhere in the text; for example, package="com.example.lib"
    // gives com.example.lib. The \b keeps attribute names that only end in package from matching.
    Matcher m = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(xml);
    if (!m.find()) throw new IllegalStateException("no package attribute in manifest");
    return m.group(1);
  }

  static boolean hasFiles(Path dir) throws IOException {
    // Returns false for a missing folder and for one that holds only subfolders.
    if (!Files.isDirectory(dir)) return false;
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  /** Expand one jar into out, rewriting android.support references in class files. */
  static void expandJar(InputStream jar, Path out, String origin) throws IOException {
    // Every entry is read into memory first, because the set of classes the jar defines must be
    // known before any class is remapped. Insertion order keeps the jar's own order for writing.
    Map<String, byte[]> entries = new LinkedHashMap<>();
    try (ZipInputStream zin = new ZipInputStream(jar)) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        if (e.isDirectory()) continue;
        String n = e.getName();
        // The manifest and signature files are dropped, since signatures would no longer match the
        // rewritten classes.
        if (n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/") && (n.endsWith(".SF")
            || n.endsWith(".RSA") || n.endsWith(".DSA"))) continue;
        entries.put(n, zin.readAllBytes());
      }
    }
    Set<String> own = new HashSet<>();
    // Internal names of the jar's own classes; for example, android/support/v4/Foo.class gives
    // android/support/v4/Foo.
    for (String n : entries.keySet()) if (n.endsWith(".class")) own.add(n.substring(0, n.length() - 6));
    Set<String> unmapped = new TreeSet<>();
    Remapper remapper = new Remapper(Opcodes.ASM9) {
      @Override public String map(String name) {
        // Names outside android/support/, and support classes this jar defines itself, are
        // returned unchanged.
        if (!name.startsWith("android/support/") || own.contains(name)) return name;
        for (String[] r : JETIFY) {
          // Example: android/support/annotation/NonNull matches the first, package-wide entry and
          // becomes androidx/annotation/NonNull.
          if (name.equals(r[0]) || name.startsWith(r[0]) && (r[0].endsWith("/") || name.charAt(r[0].length()) == '$'))
            return r[1] + name.substring(r[0].length());
        }
        // Unmatched names are collected rather than thrown here, so a single error lists every
        // unmapped name in the jar.
        unmapped.add(name);
        return name;
      }
    };
    for (Map.Entry<String, byte[]> e : entries.entrySet()) {
      byte[] b = e.getValue();
      // The byte search skips parsing any class whose bytes never contain the prefix; such classes
      // are written unchanged.
      if (e.getKey().endsWith(".class") && contains(b, "android/support/")) {
        ClassReader cr = new ClassReader(b);
        // Flags 0 means nothing is recomputed, so ASM never has to load referenced classes. Frames
        // and maximums are carried over from the reader, remapped.
        ClassWriter cw = new ClassWriter(0);
        cr.accept(new ClassRemapper(cw, remapper), 0);
        b = cw.toByteArray();
      }
      Path f = out.resolve(e.getKey());
      Files.createDirectories(f.getParent());
      // Overwrites any file at the same path written earlier, whether it came from this jar or
      // another.
      Files.write(f, b);
    }
    // Raised only after every entry of the jar has been written to out.
    if (!unmapped.isEmpty())
      throw new IllegalStateException(origin + " references support-library classes with no AndroidX"
          + " mapping in AndroidPrep.JETIFY: " + unmapped);
  }

  /**
   * A plain byte-by-byte scan. A needle longer than hay, for example 16 bytes against a 10-byte
   * array, skips the loop and returns false.
   */
  static boolean contains(byte[] hay, String needle) {
    byte[] n = needle.getBytes();
    outer:
    for (int i = 0; i <= hay.length - n.length; i++) {
      for (int j = 0; j < n.length; j++) if (hay[i + j] != n[j]) continue outer;
      return true;
    }
    return false;
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts every path after its own contents (a/b/c sorts before a/b), so each
      // folder is already empty when it is deleted. A missing path is left alone.
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }
}
