/*
 * These tests cover three things: the field comparators that order generic objects, how
 * PrinterService finds a printer from the bridge and extension files, and how service objects held
 * by SystemMemory survive a reload of the service folder. The printer and service-object tests
 * each start from a fresh folder made by ServiceFolder. Each file written there reloads
 * SystemMemory, so every assertion sees the latest files.
 */
package run;

import static org.junit.Assert.*;

import eltevia.NabirioFiscalPrinter;
import eltevia.PrinterService;

import genericobjects.Product;
import genericobjects.SystemIntService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import supportclasses.GoBooleanComparator;
import supportclasses.GoDoubleComparator;
import supportclasses.GoIntComparator;
import supportclasses.GoLongComparator;
import supportclasses.GoStringComparator;

public class CoreTest {

	/**
	 * A printer that does nothing and reports success. Its binary name
	 * ("run.CoreTest$ThrowawayPrinter") goes into printerbridge.nab, and the test expects
	 * getPrinter to return an instance of it.
	 */
	public static class ThrowawayPrinter implements NabirioFiscalPrinter {
		public void setUpPrinter(HashMap<String, Object> data) { }
		public boolean closeFiscalDay() { return true; }
		public boolean printReceipt() { return true; }
	}

	/**
	 * Object a holds the larger value in every field ("b" > "a", 0.22 > 0.1, 5 > 3), so each
	 * ascending comparator must put b first. The reversed sort puts a back in front. Without it,
	 * the next comparator would start from [b, a] and its assertion would pass without sorting
	 * anything.
	 */
	@Test
	public void comparatorsSortByTheirFieldType() {
		Product a = new Product(), b = new Product();
		a.setStringValue("ProductName", "b");
		b.setStringValue("ProductName", "a");
		a.setDoubleValue("Vat", 0.22);
		b.setDoubleValue("Vat", 0.1);
		a.setLongValue("CreationDate", 5);
		b.setLongValue("CreationDate", 3);
		SystemIntService x = new SystemIntService(), y = new SystemIntService();
		// Only x sets Boolean0, and the test expects y first, so an unset value must sort before
		// true.
		x.setBooleanValue("Boolean0", true);
		ArrayList<GenericObject> list = new ArrayList<GenericObject>(Arrays.asList(a, b));
		for (java.util.Comparator<GenericObject> c : Arrays.asList(new GoStringComparator("ProductName"), new GoDoubleComparator("Vat"), new GoLongComparator("CreationDate"))) {
			list.sort(c);
			assertSame(b, list.get(0));
			list.sort(c.reversed());
		}
		list = new ArrayList<GenericObject>(Arrays.asList(x, y));
		list.sort(new GoBooleanComparator("Boolean0"));
		assertSame(y, list.get(0));
		// Neither object has this field, so the test only checks that sorting neither throws nor
		// drops elements.
		list.sort(new GoIntComparator("Missing"));
		assertEquals(2, list.size());
	}

	@Test
	public void printerFromBridgeFileOrActiveExtension() throws Exception {
		File service = ServiceFolder.create();
		// The first name cannot be loaded, and the test expects the lookup to go on to the next
		// line and use ThrowawayPrinter.
		ServiceFolder.write(service, "printerbridge.nab", "no.such.Printer", ThrowawayPrinter.class.getName());
		assertTrue(PrinterService.getPrinter() instanceof ThrowawayPrinter);
		ServiceFolder.write(service, "printerbridge.nab", "no.such.Printer");
		assertNull(PrinterService.getPrinter());
		// The bridge file still holds only the missing class, so the printer must come from the
		// extension this file names.
		ServiceFolder.write(service, "extensions.nab", "stubprinters.RCHMDSPrintersNabirioExt");
		assertTrue(PrinterService.getPrinter() instanceof stubprinters.RCHFiscalPrinter);
		// Thirteen arguments are expected to give thirteen keys, with the last one stored under
		// SaleNotes.
		HashMap<String, Object> map = PrinterService.createMapValues(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, "notes");
		assertEquals(13, map.size());
		assertEquals("notes", map.get("SaleNotes"));
	}

	/**
	 * Both updates share the IdentificationCode ComElDocSettings. After the reload the test
	 * expects the second String5 value and a single entry in SystemIntServiceDB, so the second
	 * update must replace the first rather than add a copy.
	 */
	@Test
	public void serviceObjectsSurviveAReload() throws Exception {
		File service = ServiceFolder.create();
		SystemIntService ob = new SystemIntService();
		ob.setStringValue("IdentificationCode", "ComElDocSettings");
		ob.setStringValue("String5", "Me stesso");
		SystemMemory.INSTANCE.updateServiceObject(ob);
		ob.setStringValue("String5", "01234567890");
		SystemMemory.INSTANCE.updateServiceObject(ob);
		ServiceFolder.load(service);
		GenericObject read = SystemMemory.INSTANCE.getServiceObject("ComElDocSettings", true);
		assertEquals("01234567890", read.getStringValue("String5"));
		assertEquals(1, SystemMemory.INSTANCE.getDB("SystemIntServiceDB").getAll().size());
		assertNull(SystemMemory.INSTANCE.getServiceObject("none", false));
		// This folder has no UM.lib, and the test expects the licence lock to be set.
		assertTrue(SystemMemory.licenseConfig.getBooleanValue("lock"));
	}
}
