/*
 * Unpacks every entry of a zip file under a destination folder, creating folders as needed and
 * overwriting files that already exist.
 */
package supportclasses;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Estrae un file zip nella cartella indicata.
 */
public class Extracter {

	public Extracter(String zipFile, String destFolder) throws IOException {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
			for (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {
				File f = new File(destFolder, ze.getName());
				if (ze.isDirectory()) {
					f.mkdirs();
				} else {
					// Creates the parent folders too, since an archive may list a file without an
					// entry for its folder.
					f.getParentFile().mkdirs();
					Files.copy(zis, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
