/*
 * Zips every regular file under a folder, at any depth, into a file in the service folder, so
 * SystemMemory.load must have set servicePath first.
 */
package supportclasses;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import run.SystemMemory;

/**
 * Comprime una cartella nel file zipName della cartella di servizio.
 */
public class BackUper {

	public BackUper(String zipName, String folderToZip) throws IOException {
		Path folder = new File(folderToZip).toPath();
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(SystemMemory.servicePath + zipName));
				Stream<Path> files = Files.walk(folder)) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Entry names are relative to the folder with forward slashes, e.g. db\a.dat
				// becomes db/a.dat.
				zos.putNextEntry(new ZipEntry(folder.relativize(p).toString().replace(File.separatorChar, '/')));
				Files.copy(p, zos);
				zos.closeEntry();
			}
		}
	}
}
