/*
 * Builds temporary service folders for tests and reloads SystemMemory after each change, so the
 * next call always sees the files just written.
 */
package run;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A fresh service folder with an install folder, loaded into SystemMemory. */
public class ServiceFolder {

	/**
	 * The config lines are joined with newlines into config.dat. With no lines, the file is empty.
	 */
	public static File create(String... configLines) throws IOException {
		File service = Files.createTempDirectory("service").toFile();
		new File(service, "install").mkdirs();
		Files.write(new File(service, "config.dat").toPath(), String.join("\n", configLines).getBytes());
		load(service);
		return service;
	}

	public static void load(File service) {
		// SystemMemory is loaded from the install subfolder, while tests write config.dat, UM.lib
		// and the printer files one level up, in the service folder.
		SystemMemory.load(new File(service, "install").getPath());
	}

	public static void write(File service, String name, String... lines) throws IOException {
		Files.write(new File(service, name).toPath(), String.join("\n", lines).getBytes());
		load(service);
	}
}
