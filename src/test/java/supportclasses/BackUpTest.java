/*
 * These tests run the backup and restore workers against a service folder that holds a config
 * edition, a licence file, an installed file, an image and one saved product. Most tests call
 * doInBackground directly, so the work runs on the test thread. printedUntilDone instead starts a
 * worker on its own thread and captures what it prints, which is how the tests check the failure
 * messages.
 */
package supportclasses;

import static org.junit.Assert.*;

import central.ModWindowsRegistry;

import genericobjects.Product;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import javax.swing.SwingWorker;

import org.junit.Before;
import org.junit.Test;

import run.ServiceFolder;
import run.SystemMemory;

public class BackUpTest {

	File service, target;

	@Before
	public void serviceWithData() throws Exception {
		// The edition is expected to lead the backup file name (see the startsWith check on
		// RoomOne).
		service = ServiceFolder.create("edition=RoomOne");
		// A licence file that a backup must include and a transfer must leave out.
		Files.write(new File(service, "UM.lib").toPath(), "lock=false".getBytes());
		Files.write(new File(service, "install/app.txt").toPath(), "app".getBytes());
		// The image goes into the folder that programConfig names as goimgdir, so it is part of
		// the image data the backup packs.
		Files.write(new File(SystemMemory.programConfig.getStringValue("goimgdir"), "a.png").toPath(), "img".getBytes());
		Product p = new Product();
		p.setStringValue("ProductName", "Vite");
		p.addToDB();
		// A separate empty folder, so entries() sees only the zip made by the test.
		target = Files.createTempDirectory("backups").toFile();
	}

	/**
	 * Expects exactly one zip in target, named with the prefix followed by '-'. Backslashes in
	 * entry names become slashes, so "\config.dat" and "/config.dat" both compare as
	 * "/config.dat".
	 */
	private ArrayList<String> entries(String prefix) throws Exception {
		File[] zips = target.listFiles();
		assertEquals(1, zips.length);
		assertTrue(zips[0].getName().startsWith(prefix + "-"));
		try (ZipFile zip = new ZipFile(zips[0])) {
			ArrayList<String> names = new ArrayList<String>();
			for (java.util.zip.ZipEntry e : Collections.list(zip.entries())) names.add(e.getName().replace('\\', '/'));
			return names;
		}
	}

	/**
	 * With the flag false, the test expects the database, image and document folders each packed
	 * as an inner zip at the top level, with no loose /db/ or /img/ entries. It also expects the
	 * intermediate dbdirectory.zip to be gone from the service folder afterwards.
	 */
	@Test
	public void backupHoldsTheServiceFolderAndTheDataZips() throws Exception {
		new BackUpWorker(target.getPath(), false).doInBackground();
		ArrayList<String> names = entries(ModWindowsRegistry.getBackUpFileName());
		assertTrue(ModWindowsRegistry.getBackUpFileName().startsWith("RoomOne"));
		for (String n : new String[] {"/dbdirectory.zip", "/imgdirectory.zip", "/docdirectory.zip", "/install/app.txt", "/config.dat", "/UM.lib"})
			assertTrue(n, names.contains(n));
		for (String n : names) assertFalse(n, n.startsWith("/db/") || n.startsWith("/img/"));
		assertFalse(new File(service, "dbdirectory.zip").exists());
	}

	/**
	 * With the flag true, the name comes from getTransferDataFileName and the data zips stay, but
	 * config.dat and UM.lib are left out.
	 */
	@Test
	public void transferCloneLeavesOutConfigAndLicence() throws Exception {
		new BackUpWorker(target.getPath(), true).doInBackground();
		ArrayList<String> names = entries(ModWindowsRegistry.getTransferDataFileName());
		assertTrue(names.contains("/dbdirectory.zip"));
		assertFalse(names.contains("/config.dat"));
		assertFalse(names.contains("/UM.lib"));
	}

	/**
	 * Backs up, then renames the product and deletes an installed file, then restores from the
	 * only zip. Both the original name and the deleted file are expected back.
	 */
	@Test
	public void restorePutsBackTheDatabase() throws Exception {
		new BackUpWorker(target.getPath(), false).doInBackground();
		SystemMemory.INSTANCE.getDB("ProductDB").getAll().get(0).setStringValue("ProductName", "Changed");
		SystemMemory.INSTANCE.getDB("ProductDB").getAll().get(0).saveModifyToDB();
		new File(service, "install/app.txt").delete();
		new ExtractWorker(target.listFiles()[0].getPath()).doInBackground();
		// Reloads so the restored database files are read again before the check.
		ServiceFolder.load(service);
		assertEquals("Vite", SystemMemory.INSTANCE.getDB("ProductDB").getAll().get(0).getStringValue("ProductName"));
		assertTrue(new File(service, "install/app.txt").exists());
	}

	/**
	 * Runs the worker on its own thread through execute and waits up to 30 seconds for the DONE
	 * state, collecting everything printed in the meantime.
	 */
	private String printedUntilDone(SwingWorker<Void, Void> worker) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The listener is added before execute, so the DONE event cannot fire before anyone is
		// listening.
		worker.addPropertyChangeListener(e -> { if (e.getNewValue() == SwingWorker.StateValue.DONE) done.countDown(); });
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The stream flushes on every line, so the messages are in the buffer by the time DONE is
		// seen.
		System.setOut(new PrintStream(printed, true));
		try {
			worker.execute();
			assertTrue(done.await(30, TimeUnit.SECONDS));
		} finally {
			// Restored in finally, so a timed-out wait does not leave later tests printing into
			// the buffer.
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void failedBackupAndRestoreAreNotReportedAsDone() throws Exception {
		// The "manca" folder inside target does not exist, so the backup must fail. It must print
		// the failure message and must not record a lastbackupdate object.
		String printed = printedUntilDone(new BackUpWorker(new File(target, "manca").getPath(), false));
		assertTrue(printed, printed.contains("DIALOG: Backup non riuscito."));
		assertNull(SystemMemory.INSTANCE.getServiceObject("lastbackupdate", false));
		// Restoring from a zip that does not exist must fail in the same way.
		printed = printedUntilDone(new ExtractWorker(new File(target, "manca.zip").getPath()));
		assertTrue(printed, printed.contains("DIALOG: Ripristino non riuscito."));
	}

	@Test
	public void reminderRecordsTodayWhenNeverBackedUp() throws Exception {
		// A fresh folder has no last backup recorded.
		assertNull(SystemMemory.lastbackup);
		// Running the reminder with no backup on record is expected to store the current time in
		// Long0 of lastbackupdate, within one minute, and to set SystemMemory.lastbackup to that
		// same object.
		new BackUpTController(null).run();
		long recorded = SystemMemory.INSTANCE.getServiceObject("lastbackupdate", false).getLongValue("Long0");
		assertTrue(System.currentTimeMillis() - recorded < 60000);
		assertSame(SystemMemory.lastbackup, SystemMemory.INSTANCE.getServiceObject("lastbackupdate", false));
	}
}
