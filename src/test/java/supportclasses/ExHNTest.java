/*
 * Starts a local FTP server whose home holds the "connessioni" folder, then uploads connection
 * entries through ExHN. The test checks that entries for one licence go into a file named by its
 * IdentificationCode, that later uploads append to that file, and that without UM.lib entries go
 * to a file named trial.
 */
package supportclasses;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.junit.Test;

import ftpstub.LogFtpServer;

import run.ServiceFolder;

public class ExHNTest {

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void connectionLogIsCreatedThenAppendedPerLicence() throws Exception {
		File home = Files.createTempDirectory("ftphome").toFile();
		File log = new File(home, "connessioni");
		FtpServer server = LogFtpServer.start(home, 21, "connessioni");
		try {
			File service = ServiceFolder.create();
			// The licence code LIC-42 names the log file, and salername is expected as the
			// INTESTAZIONE header.
			ServiceFolder.write(service, "UM.lib", "lock=false", "IdentificationCode=LIC-42", "salername=Rossi", "FromDate=0");
			new ExHN("connessioni", "primo avvio").uploadFile();
			String first = read(new File(log, "LIC-42"));
			assertTrue(first, first.contains("IDLICENZA: LIC-42") && first.contains("INTESTAZIONE: Rossi"));
			// Splitting on the marker and subtracting one counts how often it occurs. For example,
			// "h DATA ORA CONNESSIONE x" splits into two parts, giving 1.
			assertEquals(1, first.split("DATA ORA CONNESSIONE").length - 1);
			new ExHN("connessioni", "secondo avvio").uploadFile();
			String second = read(new File(log, "LIC-42"));
			// The second upload must keep the first text as a prefix, so it appends instead of
			// overwriting.
			assertTrue(second.startsWith(first) && second.contains("secondo avvio"));
			assertEquals(2, second.split("DATA ORA CONNESSIONE").length - 1);
			// Without UM.lib, after the reload the entry is expected in the file named trial.
			new File(service, "UM.lib").delete();
			ServiceFolder.load(service);
			new ExHN("connessioni", "prova").uploadFile();
			assertTrue(read(new File(log, "trial")).contains("prova"));
		} finally {
			// Stopped in finally, so port 21 is freed even when an assertion fails.
			server.stop();
		}
	}
}
