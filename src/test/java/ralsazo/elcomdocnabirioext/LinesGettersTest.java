/*
 * Tests the Velmetia and RoomOne line getters on the two-line sale from CloseSaleTest. It covers
 * how the 1 euro discount is split per VAT rate, how prices, discounts and descriptions become
 * text, and which objects qualify for a commercial document. It also checks that an incomplete
 * document leaves the browser driver untouched, and how the private getVat maps rates to form
 * indexes.
 */
package ralsazo.elcomdocnabirioext;

import static org.junit.Assert.*;

import BankSale.CloseSaleTest;

import constructionsystem.representationstrategy.VisualizationStrategy;

import genericobjects.GestedProduct;
import genericobjects.Product;
import genericobjects.Sale;
import genericobjects.SystemIntService;
import genericobjects.TaxDocument;

import graphiccomponents.ModPanel;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.junit.Test;

import run.GenericObject;
import run.ServiceFolder;
import run.SystemMemory;

import velmetia.ProductRowFormTest;

public class LinesGettersTest {

	@Test
	public void linesAreConvertedByTheEditionRules() throws Exception {
		ServiceFolder.create();
		Sale sale = CloseSaleTest.saleOfTwoLines();
		ModPanel<GenericObject> panel = ProductRowFormTest.form(sale, new VisualizationStrategy());
		VelmetiaLinesGetter velmetia = new VelmetiaLinesGetter();
		RoomOneLinesGetter roomOne = new RoomOneLinesGetter();
		// A third of the 1 euro per rate, without that rate's VAT: 1/3/1.22 ≈ 0.2732 for 22% and
		// 1/3/1.1 ≈ 0.3030 for 10%.
		HashMap<Double, Double> share = velmetia.getDiscountFractionFromTotalDiscount(panel);
		assertEquals(1.0 / 3 / 1.22, share.get(0.22), 1e-9);
		assertEquals(1.0 / 3 / 1.1, share.get(0.1), 1e-9);
		GenericObject line = velmetia.getObjList(panel).get(0);
		assertEquals("Vite inox", line.getStringValue("ProductName"));
		// Velmetia shows the price with VAT, 8 x 1.22 = 9,76; RoomOne keeps the stored 8,0.
		assertEquals("9,76", velmetia.getUnitPrice(line));
		assertEquals("8,0", roomOne.getUnitPrice(line));
		GestedProduct discounted = new GestedProduct();
		discounted.setDoubleValue("Quantity", 1);
		discounted.setDoubleValue("UnitPrice", 3.33);
		discounted.setDoubleValue("Discount", 0.1);
		discounted.setDoubleValue("Vat", 0.22);
		// A 0.1 discount on 3.33 is 0.333; Velmetia adds 22% VAT, 0.333 x 1.22 = 0.406, shown
		// 0,41, while RoomOne shows 0,33.
		assertEquals("0,41", velmetia.getDisc(discounted, 0));
		assertEquals("0,33", roomOne.getDisc(discounted, 0));

		// docfieldsoptions lists, separated by semicolons, the fields joined into the description,
		// each followed by a space, hence the trailing space expected below.
		SystemIntService fields = new SystemIntService();
		fields.setStringValue("IdentificationCode", "docfieldsoptions");
		fields.setStringValue("String0", "ProductName;ProductBrand");
		fields.addToDB();
		line.setStringValue("ProductBrand", "Acme");
		// The static fieldstoInsert is set to null before, so the new options are read, and after,
		// so later tests start without them.
		VelmetiaLinesGetter.fieldstoInsert = null;
		assertEquals("Vite inox Acme ", velmetia.getDescr(line));
		VelmetiaLinesGetter.fieldstoInsert = null;
	}

	@Test
	public void onlySalesAndCompleteReceiptsMakeACommercialDocument() throws Exception {
		ServiceFolder.create();
		TaxDocument doc = new TaxDocument();
		doc.setStringValue("DocumentType", "fattura");
		doc.setBooleanValue("TaxDocComplete", true);
		doc.addToDB();
		ModPanel<GenericObject> panel = ProductRowFormTest.form(doc, new VisualizationStrategy());
		// A complete fattura is refused, while the same panel as a ricevuta is accepted.
		assertFalse(new VelmetiaLinesGetter().isAnObjectForCommercialDocument(panel));
		doc.setStringValue("DocumentType", "ricevuta");
		assertTrue(new RoomOneLinesGetter().isAnObjectForCommercialDocument(panel));
		ModPanel<GenericObject> product = ProductRowFormTest.form(new Product(), new VisualizationStrategy());
		// A product panel gives no discount shares in either getter.
		assertTrue(new VelmetiaLinesGetter().getDiscountFractionFromTotalDiscount(product).isEmpty());
		assertTrue(new RoomOneLinesGetter().getDiscountFractionFromTotalDiscount(product).isEmpty());
		// Once incomplete, the document leads the worker and compiler to leave the browser alone:
		// the driver object must stay the same.
		doc.setBooleanValue("TaxDocComplete", false);
		Object browser = WebDriverManager.getWebDriver();
		new CommercialDocumentWorker(panel);
		new AdECommDocCompiler().doInBackground();
		assertSame(browser, WebDriverManager.getWebDriver());

		SystemIntService settings = new SystemIntService();
		settings.setStringValue("IdentificationCode", "ComElDocSettings");
		settings.setStringValue("String3", "Esenti");
		SystemMemory.INSTANCE.updateServiceObject(settings);
		// getVat is private, so it is reached by reflection.
		Method getVat = AdECommDocCompiler.class.getDeclaredMethod("getVat", GenericObject.class);
		getVat.setAccessible(true);
		AdECommDocCompiler compiler = new AdECommDocCompiler();
		GestedProduct line = new GestedProduct();
		// Rate and expected index pairs: with the Esenti setting above, 0.22 gives 4, 0.1 gives 3,
		// 0.04 gives 1 and 0.0 gives 8, while 0.123 gives 20 and 0.15 gives 0.
		double[] rates = {0.22, 0.1, 0.04, 0.0, 0.123, 0.15};
		int[] indexes = {4, 3, 1, 8, 20, 0};
		for (int i = 0; i < rates.length; i++) {
			line.setDoubleValue("Vat", rates[i]);
			assertEquals(indexes[i], getVat.invoke(compiler, line));
		}
	}
}
