/*
 * Prepares Android resources and classes before compilation. Each main AAR is unpacked under
 * target/aar, its jars go into target/classes, its res folder is patched in place, and its
 * manifest package is collected when it has a non-empty R.txt. Test-only AARs are unpacked the
 * same way into target/test-classes. One aapt run then links the app resources with every patched
 * res folder, writing R sources and the resource APK. Last, a properties file in test-classes
 * points the tests at the manifest, that APK and the app package.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling: unpacks the AAR dependencies, puts their classes
 * on the class path, adapts their resources to Debian's aapt 1, links all resources with aapt (R sources for the
 * app and every AAR package, and the resource APK) and writes Robolectric's test_config.properties.
 * Arguments: project dir, build dir, main AAR paths, test AAR paths (path lists as Maven prints them).
 */
public class PrepareAndroidResources {

    static final String APP_PACKAGE = "com.torvevan.homee.smartphone";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        List<String> mainAars = paths(args.length > 2 ? args[2] : "");
        List<String> testAars = paths(args.length > 3 ? args[3] : "");
        // An AAR on both lists is unpacked only once, into the main classes, so test-classes gets
        // only test-only jars.
        testAars.removeAll(mainAars);

        Path aarDir = target.resolve("aar");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        List<String> resDirs = new ArrayList<>();
        List<String> extraPackages = new ArrayList<>();
        for (String aar : mainAars) {
            // Each AAR gets its own folder named after the file, e.g. lib-1.0.aar unpacks to
            // target/aar/lib-1.0.
            Path out = aarDir.resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
            unpackAar(Paths.get(aar), out, classes);
            Path res = out.resolve("res");
            if (Files.isDirectory(res)) {
                fixResources(res);
                resDirs.add(res.toString());
            }
            Path rTxt = out.resolve("R.txt");
            // Only AARs with a non-empty R.txt declare resources of their own, so only their
            // packages get an R class through --extra-packages.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                // The app package already gets its R class from -M, and a repeated package would
                // only repeat the same R class.
                if (pkg != null && !pkg.equals(APP_PACKAGE) && !extraPackages.contains(pkg)) {
                    extraPackages.add(pkg);
                }
            }
        }
        for (String aar : testAars) {
            Path out = aarDir.resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
            unpackAar(Paths.get(aar), out, testClasses);
        }

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // -m puts R.java under package folders in gen, and --auto-add-overlay lets the AAR folders
        // add resources the app folder lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(), "-J", gen.toString(),
                "-F", apk.toString(), "-I", FRAMEWORK, "-S", project.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (!extraPackages.isEmpty()) {
            cmd.add("--extra-packages");
            // aapt takes the extra packages as one colon-separated argument, e.g. a.b:c.d.
            cmd.add(String.join(":", extraPackages));
        }
        if (Files.isDirectory(project.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(project.resolve("src/main/assets").toString());
        }
        // inheritIO sends aapt's messages to the build console; a non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Robolectric looks this file up on the test class path under this exact name.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + apk,
                "android_custom_package=" + APP_PACKAGE));
    }

    static List<String> paths(String list) {
        List<String> result = new ArrayList<>();
        // Only entries ending in .aar are kept, so "a.jar:b.aar" gives [b.aar], and an empty
        // argument gives an empty list.
        for (String s : list.split(File.pathSeparator)) {
            if (s.trim().endsWith(".aar")) {
                result.add(s.trim());
            }
        }
        return result;
    }

    /** Unzips the AAR and copies its classes.jar and libs/*.jar entries into the class folder, keeping entry times. */
    static void unpackAar(Path aar, Path out, Path classDir) throws IOException {
        // An existing AndroidManifest.xml marks an AAR unpacked by an earlier run, so the archive
        // itself is not read again.
        if (!Files.exists(out.resolve("AndroidManifest.xml"))) {
            unzip(new FileInputStream(aar.toFile()), out);
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(out.resolve("classes.jar"))) {
            jars.add(out.resolve("classes.jar"));
        }
        if (Files.isDirectory(out.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(out.resolve("libs"), "*.jar")) {
                for (Path jar : libs) {
                    jars.add(jar);
                }
            }
        }
        for (Path jar : jars) {
            unzip(new FileInputStream(jar.toFile()), classDir);
        }
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // normalize lets the startsWith check drop entries such as ../x that would land
                // outside dir; META-INF entries are left out of the class folder.
                Path file = dir.resolve(entry.getName()).normalize();
                if (!file.startsWith(dir) || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(file);
                    continue;
                }
                // An entry without a time is given 0, so it is rewritten on each run unless the
                // file already carries time 0.
                long time = entry.getTime() > 0 ? entry.getTime() : 0;
                // A file whose time matches the entry counts as up to date; this keeps repeated
                // builds from rewriting unchanged classes.
                if (Files.exists(file) && Files.getLastModifiedTime(file).toMillis() == time) {
                    continue;
                }
                Files.createDirectories(file.getParent());
                Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
                if (time > 0) {
                    Files.setLastModifiedTime(file, java.nio.file.attribute.FileTime.fromMillis(time));
                }
            }
        }
    }

    /** Rewrites what aapt 1 can't read in AAR resources. */
    static void fixResources(Path res) throws IOException {
        try (DirectoryStream<Path> folders = Files.newDirectoryStream(res)) {
            for (Path folder : folders) {
                // Only values folders hold id, attr and item declarations; layout and other
                // folders only reference ids.
                boolean values = folder.getFileName().toString().startsWith("values");
                try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*.xml")) {
                    for (Path file : files) {
                        String text = new String(Files.readAllBytes(file), "UTF-8");
                        String fixed = text;
                        if (values) {
                            // A bare <id name="x"/> becomes <item type="id" name="x"/>, and the
                            // lStar framework attr becomes a local float attr under a name without
                            // a colon.
                            fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                    .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                            fixed = dropFrameworkAttrFormats(fixed);
                        } else {
                            // @+id creates the id where it is first referenced, so a reference
                            // without a matching declaration still links.
                            fixed = fixed.replace("\"@id/", "\"@+id/");
                        }
                        // Unchanged files are not written, so their modification time stays as it
                        // was.
                        if (!fixed.equals(text)) {
                            Files.write(file, fixed.getBytes("UTF-8"));
                        }
                    }
                }
            }
        }
    }

    /** Drops format= on attr tags that name a framework attribute, in either attribute order. */
    static String dropFrameworkAttrFormats(String text) {
        // Each match is one whole start tag, e.g. <attr name="android:textSize"
        // format="dimension"/> becomes <attr name="android:textSize"/>.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<attr\\s[^>]*>").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String tag = m.group();
            if (tag.contains("name=\"android:")) {
                tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
            }
            // quoteReplacement keeps a $ or \ in the tag from being read as a group reference.
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(tag));
        }
        m.appendTail(out);
        return out.toString();
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        // The first package="..." in the file wins; a missing file or attribute gives null, and
        // the caller then adds no package.
        return m.find() ? m.group(1) : null;
    }
}
