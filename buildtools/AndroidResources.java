// Build step, run by exec-maven-plugin in generate-sources (java single-file source mode).
// Maven puts no AAR on a class path: this unpacks the AndroidX AARs' classes into the output
// folders, gathers their resources and makes R for the app and every library package with
// Debian's aapt, and writes the test config that points Robolectric at the manifest and resources.
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AndroidResources {
	/**
	 * aapt links against this apk through -I, so the android: attributes and styles used by the
	 * app's and libraries' resources resolve without being packaged.
	 */
	static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

	/**
	 * Takes the project base folder and the build output folder. Both are made absolute because
	 * they are written into the aapt command and the test config.
	 */
	public static void main(String[] args) throws Exception {
		Path base = Path.of(args[0]).toAbsolutePath();
		Path target = Path.of(args[1]).toAbsolutePath();
		Path libRes = target.resolve("aar-res");
		Path rDir = target.resolve("generated-sources/r");
		Path apk = target.resolve("teleprompter-res.apk");
		Path manifest = base.resolve("src/main/AndroidManifest.xml");
		// -m writes R sources into package folders under -J, and -f overwrites earlier output.
		// --auto-add-overlay lets later -S folders add resources the earlier ones lack. The app's
		// res comes first, so it takes precedence over library resources of the same name.
		List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
			"-M", manifest.toString(), "-S", base.resolve("src/main/res").toString()));
		List<String> packages = new ArrayList<>();
		Files.createDirectories(rDir);
		// Scopes and files are walked in a fixed, sorted order, so the -S folders and the
		// --extra-packages list come out the same on every run. A scope folder that does not exist
		// is skipped.
		for (String scope : List.of("compile", "runtime", "test")) {
			Path dir = target.resolve("aar").resolve(scope);
			if (!Files.isDirectory(dir)) continue;
			List<Path> aars;
			try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
			for (Path aar : aars) {
				// Test-scope classes go to test-classes. Test-scope AARs give only classes, since
				// the res and manifest branches below exclude them.
				Path classes = target.resolve(scope.equals("test") ? "test-classes" : "classes");
				// For example, core.aar gets the folder aar-res/core.
				String name = aar.getFileName().toString().replace(".aar", "");
				Path res = libRes.resolve(name);
				try (ZipFile zip = new ZipFile(aar.toFile())) {
					for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
						ZipEntry e = en.nextElement();
						String n = e.getName();
						if (e.isDirectory()) continue;
						if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
							unjar(zip.getInputStream(e), classes);
						} else if (!scope.equals("test") && n.startsWith("res/")) {
							Path out = res.resolve(n);
							Files.createDirectories(out.getParent());
							byte[] bytes = zip.getInputStream(e).readAllBytes();
							// Values XML is rewritten before it is saved. Each self-closing id
							// element becomes an item element of type id with the same name, and
							// an empty declaration of the android:lStar attr is dropped. Other
							// resource files are copied byte for byte.
							if (n.startsWith("res/values") && n.endsWith(".xml")) {
								String xml = new String(bytes, StandardCharsets.UTF_8)
									.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
									.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
								bytes = xml.getBytes(StandardCharsets.UTF_8);
							}
							Files.write(out, bytes);
						} else if (!scope.equals("test") && n.equals("AndroidManifest.xml")) {
							Matcher m = Pattern.compile("package=\"([^\"]+)\"")
								.matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
							// A library package is added only once, even when several AARs declare
							// it, and a manifest with no package attribute adds nothing.
							if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
						}
					}
				}
				// Only an AAR whose res folder exists gets its own -S, in the sorted order above.
				if (Files.isDirectory(res.resolve("res"))) {
					command.add("-S");
					command.add(res.resolve("res").toString());
				}
			}
		}
		// -J writes the app's R into rDir, and -F writes the packaged resources apk that the test
		// config names.
		command.addAll(List.of("-I", FRAMEWORK, "-J", rDir.toString(), "-F", apk.toString()));
		if (!packages.isEmpty()) {
			command.add("--extra-packages");
			// Colon-separated. For example, androidx.core and androidx.appcompat become
			// androidx.core:androidx.appcompat, and aapt writes an R for each package with the
			// same ids as the app's.
			command.add(String.join(":", packages));
		}
		// aapt's output goes straight to the build log, and a nonzero exit stops the build and
		// shows the whole command.
		Process p = new ProcessBuilder(command).inheritIO().start();
		if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + command);

		// Robolectric reads this file from the test class path: the manifest, the resource apk
		// built above, and the package whose R the tests use.
		Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
		Files.createDirectories(config.getParent());
		Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
			+ "android_resource_apk=" + apk + "\n"
			+ "android_custom_package=com.tordezo.teleprompter\n");
	}

	// Unpacks a library jar's classes; of META-INF only the Kotlin module files are kept.
	static void unjar(InputStream in, Path into) throws IOException {
		try (ZipInputStream jar = new ZipInputStream(in)) {
			for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
				String n = e.getName();
				// Skipping module-info.class keeps library module descriptors out of the merged
				// classes folder.
				if (e.isDirectory() || n.equals("module-info.class")) continue;
				if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
				Path out = into.resolve(n);
				Files.createDirectories(out.getParent());
				// Files.copy reads the stream only to the end of the current entry.
				// REPLACE_EXISTING lets a rerun, or a later jar with the same class name,
				// overwrite the file.
				Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
