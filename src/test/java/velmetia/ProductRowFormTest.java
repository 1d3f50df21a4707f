/*
 * These tests build Swing forms for generic objects through GenericObjectPanelBuilderDirector and
 * drive them by component name, as a user would. One test checks that a tax document's product row
 * takes its price from the chosen price type, its discount from the document's customer and its
 * VAT code from the last saved row. The other checks that the home box lists only critical
 * products and keeps a chosen column in a newly built box.
 */
package velmetia;

import static org.junit.Assert.*;

import constructionsystem.directors.GenericObjectPanelBuilderDirector;
import constructionsystem.representationstrategy.AddNewRWCStrategy;
import constructionsystem.representationstrategy.AddNewStrategy;
import constructionsystem.representationstrategy.RepresentationStrategy;
import constructionsystem.representationstrategy.VisualizationStrategy;

import genericobjects.Customer;
import genericobjects.Product;
import genericobjects.TaxDocument;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.junit.Test;

import run.GenericObject;
import run.ServiceFolder;
import run.SystemMemory;

import graphiccomponents.LittleJCheckBoxMenuItem;
import graphiccomponents.ModPanel;

public class ProductRowFormTest {

	/**
	 * Depth-first search. It goes into each child container before moving on to the next sibling,
	 * returns the first component with that name and gives null when none matches.
	 */
	static Component find(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName())) return child;
			Component f = child instanceof Container ? find((Container) child, name) : null;
			if (f != null) return f;
		}
		return null;
	}

	/**
	 * Builds and returns the panel for ob with the given strategy, using ob's own translation and
	 * GUI factory.
	 */
	public static ModPanel<GenericObject> form(GenericObject ob, RepresentationStrategy strategy) {
		GenericObjectPanelBuilderDirector<GenericObject> d = new GenericObjectPanelBuilderDirector<GenericObject>(ob, null, ob.getTransl(), strategy, ob.getGuiFactory());
		d.build();
		return d.getResult();
	}

	@Test
	public void productRowFollowsPriceTypeCustomerAndLastSavedRow() throws Exception {
		ServiceFolder.create();
		Customer customer = new Customer();
		// The customer's personal discount is typed into its form. commitEdit moves the text into
		// the field's value, and a value of 10 is expected to reach the row as a discount of 0.1.
		JFormattedTextField personal = (JFormattedTextField) find(form(customer, new AddNewStrategy()), "CustomerPersonalDiscount");
		personal.setText("10");
		personal.commitEdit();
		customer.addToDB();
		TaxDocument doc = new TaxDocument();
		// Links the document to the customer by code, which is where the row's discount comes
		// from.
		doc.setStringValue("CustomerIdentificationCode", customer.getStringValue("IdentificationCode"));
		doc.addToDB();
		Product product = new Product();
		product.setDoubleValue("SaleNetPrice", 10);
		product.setDoubleValue("OfferNetPrice", 8);
		product.setDoubleValue("WholeSaleNetPrice", 6);
		product.setDoubleValue("Vat", 0.22);
		product.addToDB();
		// newRow is called on this view of the document, so it must be built first.
		GenericObjectPanelBuilderDirector<TaxDocument> view = new GenericObjectPanelBuilderDirector<TaxDocument>(doc, null, doc.getTransl(), new VisualizationStrategy(), doc.getGuiFactory());
		view.build();

		GenericObject row = view.newRow(doc.getRel2(), product);
		Container panel = form(row, new AddNewStrategy());
		// A new row starts from SaleNetPrice.
		assertEquals(10.0, row.getDoubleValue("UnitPrice"), 0);
		JComboBox<?> priceType = (JComboBox<?>) find(panel, "PriceType");
		JFormattedTextField unitPrice = (JFormattedTextField) find(panel, "UnitPrice");
		// SCONTATO is expected to switch the price to OfferNetPrice (8) and INGROSSO to
		// WholeSaleNetPrice (6). The second change is also expected to be written back to the row.
		priceType.setSelectedItem("SCONTATO");
		assertEquals(8.0, ((Number) unitPrice.getValue()).doubleValue(), 0);
		priceType.setSelectedItem("INGROSSO");
		assertEquals(6.0, ((Number) unitPrice.getValue()).doubleValue(), 0);
		assertEquals(6.0, row.getDoubleValue("UnitPrice"), 0);
		assertEquals("PZ", row.getStringValue("UM"));
		assertEquals(1.0, row.getDoubleValue("Quantity"), 0);
		assertEquals(0.1, row.getDoubleValue("Discount"), 0);
		// The total is expected to be 6 × 1 less 10 % = 5.40, plus 22 % VAT = 6.588, which rounds
		// to 6.59.
		assertEquals(6.59, ((Number) ((JFormattedTextField) find(panel, "TotalPrice")).getValue()).doubleValue(), 0.001);
		((JComboBox<?>) find(panel, "CodIva")).setSelectedItem("N4");
		((AbstractButton) find(panel, "save")).doClick();
		// Saving is expected to attach the row to the document exactly once.
		assertEquals(1, doc.getRelationObjects(doc.getRel2()).size());

		// A row with no product, built with AddNewRWCStrategy. It is expected to show the
		// free-text note and a label in place of the original-product button, to take the
		// principal VAT, and to reuse N4, the VAT code of the last saved row.
		GenericObject free = view.newRow(doc.getRel2(), null);
		Container freePanel = form(free, new AddNewRWCStrategy());
		assertTrue(find(freePanel, "GenericTextNote").isVisible());
		assertTrue(find(freePanel, "VisualizeOriginalProductButton") instanceof JLabel);
		assertEquals(SystemMemory.programConfig.getPrincipalVat(), free.getDoubleValue("Vat"), 0);
		assertEquals("N4", ((JComboBox<?>) find(freePanel, "CodIva")).getSelectedItem());
		assertEquals("N4", free.getStringValue("CodIva"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void homeBoxListsCriticalProductsAndKeepsChosenColumns() throws Exception {
		ServiceFolder.create();
		Product critical = new Product(), fine = new Product();
		// critical has a critical number of 2 and fine has an availability of 5, and the box is
		// expected to list only critical.
		critical.setDoubleValue("CriticalNumber", 2);
		fine.setDoubleValue("AvailabilityNumber", 5);
		critical.addToDB();
		fine.addToDB();
		HomeBoxFactory box = new HomeBoxFactory(new Product(), new JScrollPane());
		assertEquals(1, box.getTableModel().getRowCount());
		assertSame(critical, box.getTableModel().getObjectAt(0));
		// The menu items live in a private field, so reflection is used to click the ProductModel
		// item.
		Field items = HomeBoxFactory.class.getDeclaredField("listch");
		items.setAccessible(true);
		for (LittleJCheckBoxMenuItem item : (List<LittleJCheckBoxMenuItem>) items.get(box))
			if (item.getKey().equals("ProductModel")) item.doClick();
		// After saving, a newly built box is expected to show ProductModel, and Barcode is
		// expected to stay even though it was not clicked.
		box.saveLayout();
		List<String> headers = java.util.Arrays.asList(new HomeBoxFactory(new Product(), new JScrollPane()).getTableModel().getHeaders());
		assertTrue(headers.contains("ProductModel"));
		assertTrue(headers.contains("Barcode"));
	}
}
