/*
 * End-to-end test that sends a closed sale through a browser to a local stub of the portal. It
 * checks both the form fields the stub received and the PDF receipt saved in docdir. The stub
 * picks its port at start, and its URL reaches the code through a system property. The browser
 * driver is linked from the system chromedriver into the install resources.
 */
package ralsazo.elcomdocnabirioext;

import static org.junit.Assert.*;

import adeportal.AdEPortalStub;

import BankSale.CloseSaleTest;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import constructionsystem.representationstrategy.VisualizationStrategy;

import genericobjects.Sale;
import genericobjects.SystemIntService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import run.ServiceFolder;
import run.SystemMemory;

import velmetia.ProductRowFormTest;

public class CommercialDocumentTest {

	@Test
	public void saleGoesThroughThePortalAndComesBackAsReceipt() throws Exception {
		File service = ServiceFolder.create();
		new File(service, "install/resources").mkdirs();
		Files.createSymbolicLink(Paths.get(service.getPath(), "install/resources/chromedriver"), Paths.get("/usr/bin/chromedriver"));
		System.setProperty("adeportal.url", AdEPortalStub.start(0));
		// Settings record ComElDocSettings with credentials and options in its numbered fields,
		// stored through updateServiceObject so it is inserted or replaced.
		SystemIntService settings = new SystemIntService();
		settings.setStringValue("IdentificationCode", "ComElDocSettings");
		settings.setStringValue("String0", "RSSMRA80A01H501U");
		settings.setStringValue("String1", "Password1");
		settings.setStringValue("String2", "1234567890");
		settings.setStringValue("String5", "Me stesso - 01234567890");
		settings.setBooleanValue("Boolean2", true);
		settings.setBooleanValue("Boolean3", true);
		SystemMemory.INSTANCE.updateServiceObject(settings);
		Sale sale = CloseSaleTest.saleOfTwoLines();
		sale.setStringValue("PaymentType", "elettronico");
		sale.setBooleanValue("Payed", true);
		sale.setStringValue("LottScontCode", "LOTT1234");
		sale.saveModifyToDB();

		// The test then polls every 200 ms for the driver, under one 90-second deadline that the
		// receipt wait below also uses.
		new CommercialDocCommand(ProductRowFormTest.form(sale, new VisualizationStrategy())).run();
		long end = System.currentTimeMillis() + 90000;
		while (WebDriverManager.getWebDriver() == null && System.currentTimeMillis() < end) Thread.sleep(200);
		// Waits up to 90 seconds for the primary button to be visible, then clicks it.
		new WebDriverWait(WebDriverManager.getWebDriver(), 90L).until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector("button.btn.btn-primary"))).click();
		File[] receipts = {};
		// Polls docdir every half second until a file appears or the shared deadline passes.
		while (receipts.length == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(500);
			receipts = new File(SystemMemory.programConfig.getStringValue("docdir")).listFiles();
		}
		WebDriverManager.getWebDriver().quit();
		Map<String, String> received = AdEPortalStub.received().get(0);
		// Field names are the portal form's: row 0 is Vite inox with quantity 2,0 at 22%, row 1
		// the 10% line.
		assertEquals("2,0", received.get("i2_2_1_r0"));
		assertTrue(received.get("i2_2_2_r0").startsWith("Vite inox"));
		assertEquals("22%", received.get("i2_2_4_r0"));
		assertEquals("10%", received.get("i2_2_4_r1"));
		assertEquals("LOTT1234", received.get("i2.0"));
		assertEquals(received.get("total"), received.get("i2_4_2"));
		// The whole total must be in i2_4_2 and nothing in i2_4_1.
		assertEquals("", received.get("i2_4_1"));
		assertEquals(1, receipts.length);
		// A short pause before opening the PDF, since the loop stops as soon as the file appears.
		Thread.sleep(1000);
		PdfReader reader = new PdfReader(receipts[0].getPath());
		String receipt = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		// Slashes in the portal's document number appear as spaces in the PDF text, e.g. 1/2 is
		// looked for as 1 2; of the date, only the first ten characters are compared.
		assertTrue(receipt, receipt.contains(received.get("number").replace('/', ' ')) && receipt.contains("LOTT1234"));
		assertTrue(receipt, receipt.contains(received.get("date").substring(0, 10)));
	}
}
