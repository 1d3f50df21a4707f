/*
 * Tests closing a sale through CloseSaleSubWindow. The receipt goes to the printer class named in
 * printerbridge.nab, which writes a text journal in the service folder, unless an extension listed
 * in extensions.nab takes it. saleOfTwoLines builds a saved sale that the other test classes
 * reuse.
 */
package BankSale;

import static org.junit.Assert.*;

import eltevia.PrinterService;

import genericobjects.GestedProduct;
import genericobjects.Sale;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import run.ServiceFolder;

public class CloseSaleTest {

	/** A saved sale of two lines, 2 x 8 at 22% and 1 x 3.33 at 10%, with 1 euro of discount. */
	public static Sale saleOfTwoLines() {
		// Saved before its lines so its IdentificationCode exists to link each line through the
		// relation field named by getRel2.
		Sale sale = new Sale();
		sale.setDoubleValue("EuroDiscount", 1);
		sale.addToDB();
		// Prices are before VAT: 2 x 8 x 1.22 = 19.52 and 3.33 x 1.1 = 3.663, shown 3,66; 19.52 +
		// 3.663 - 1 discount = 22.183 gives the expected total 22,18.
		Object[][] lines = {{"Vite inox", 2.0, 8.0, 0.22}, {"Consegna", 1.0, 3.33, 0.1}};
		for (Object[] l : lines) {
			GestedProduct row = new GestedProduct();
			row.setStringValue(sale.getRel2(), sale.getStringValue("IdentificationCode"));
			row.setStringValue("ProductName", (String) l[0]);
			row.setDoubleValue("Quantity", (Double) l[1]);
			row.setDoubleValue("UnitPrice", (Double) l[2]);
			row.setDoubleValue("Vat", (Double) l[3]);
			row.addToDB();
		}
		return sale;
	}

	private CloseSaleSubWindow closeElectronically(Sale sale) {
		CloseSaleSubWindow window = new CloseSaleSubWindow(sale);
		window.payment.setSelectedItem("elettronico");
		window.payed.setSelected(true);
		window.lottery.setText("LOTT1234");
		return window;
	}

	@Test
	public void receiptAndDayClosingGoToTheBridgePrinter() throws Exception {
		File service = ServiceFolder.create();
		// The bridge file names the printer class, here one that writes fiscalprinter.txt in the
		// service folder.
		ServiceFolder.write(service, "printerbridge.nab", "stubprinters.TextFiscalPrinter");
		Sale sale = saleOfTwoLines();
		assertTrue(closeElectronically(sale).printReceipt());
		assertEquals("elettronico", sale.getStringValue("PaymentType"));
		String journal = new String(Files.readAllBytes(new File(service, "fiscalprinter.txt").toPath()));
		assertTrue(journal, journal.contains("2.0 x Vite inox IVA 22% 19,52") && journal.contains("1.0 x Consegna IVA 10% 3,66"));
		assertTrue(journal, journal.contains("TOTALE 22,18") && journal.contains("elettronico pagato") && journal.contains("LOTTERIA LOTT1234"));
		// The journal, read again after the day closing, must report one receipt with the same
		// total.
		assertTrue(PrinterService.getPrinter().closeFiscalDay());
		journal = new String(Files.readAllBytes(new File(service, "fiscalprinter.txt").toPath()));
		assertTrue(journal, journal.contains("1 scontrini, totale 22,18"));
	}

	@Test
	public void activeRchExtensionTakesTheReceipt() throws Exception {
		File service = ServiceFolder.create();
		ServiceFolder.write(service, "printerbridge.nab", "stubprinters.TextFiscalPrinter");
		// With this extension listed, the receipt goes to rchprinter.txt and the bridge printer
		// writes nothing.
		ServiceFolder.write(service, "extensions.nab", "stubprinters.RCHMDSPrintersNabirioExt");
		assertTrue(closeElectronically(saleOfTwoLines()).printReceipt());
		assertTrue(new File(service, "rchprinter.txt").exists());
		assertFalse(new File(service, "fiscalprinter.txt").exists());
	}
}
