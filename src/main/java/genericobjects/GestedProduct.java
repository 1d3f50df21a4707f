/*
 * Document or sale line that copies product data and has one field for each possible owner code.
 * Writing quantity, unit price, either discount or VAT recomputes TotalPrice through the
 * valueChanged hook of GenericObject. Adding or saving a line stores it first, then records its
 * CodIva, withholding flag and RifNorm in the service objects lastcodivasaved and
 * lastRifNormsaved.
 */
package genericobjects;

import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import run.GenericObject;
import run.SystemMemory;

import velmetia.GestedProductGuiFactory;

/**
 * Riga di un documento o di una vendita: il codice del proprietario sta nel suo campo
 * (SaleIdentificationCode, TaxDocumentIdentificationCode...).
 */
public class GestedProduct extends GenericObject {

	private static final long serialVersionUID = 1L;

	public GestedProduct() {
		declare(new String[] {"PriceType", "SaleIdentificationCode", "TaxDocumentIdentificationCode", "WorkIdentificationCode",
				"AssistDocumentIdentificationCode", "DDTRifIdentificationCode", "ProductIdentificationCode", "CustomerIdentificationCode",
				"Barcode", "Barcode3", "ProductName", "ProductBrand", "ProductModel", "Size", "Color", "ProductCode", "UM",
				"AdeDataType", "AdeTextRif", "AdeRifNumber", "AdeRifDate", "CodIva", "RifNorm"},
				new String[] {"Quantity", "UnitPrice", "Discount", "Discount2", "Vat", "TotalPrice"},
				new String[] {}, new String[] {},
				new String[] {"VoidProduct", "ResProduct", "InDecremented", "GenericTextNote", "SubjectToWithHoldingTax"});
	}

	@Override
	protected GuiComponentAbstractFactory<?> createGuiFactory() {
		return new GestedProductGuiFactory();
	}

	@Override
	public String getPrincipalValue() {
		return getStringValue("ProductName");
	}

	/** Il totale, IVA compresa, segue quantita', prezzo, sconti e IVA (sconto 2 sull'importo dello sconto 1, come LinesGetter.getDisc). */
	@Override
	protected void valueChanged(String key) {
		// Only these five inputs trigger the recompute; setting TotalPrice re-enters here without
		// matching, so there is no loop. Example: price 10, Discount 0.1, Discount2 0.5, Quantity
		// 2, Vat 0.22 give unitDiscount 1 + 0.5 = 1.5, net 8.5, then 17 × 1.22 = 20.74, rounded to
		// cents.
		if (key.equals("Quantity") | key.equals("UnitPrice") | key.equals("Discount") | key.equals("Discount2") | key.equals("Vat")) {
			double price = getDoubleValue("UnitPrice");
			double unitDiscount = price * getDoubleValue("Discount") + price * getDoubleValue("Discount") * getDoubleValue("Discount2");
			setDoubleValue("TotalPrice", Math.round(getDoubleValue("Quantity") * (price - unitDiscount) * (1 + getDoubleValue("Vat")) * 100) / 100.0);
		}
	}

	@Override
	public void addToDB() {
		super.addToDB();
		recordLastValues();
	}

	@Override
	public void saveModifyToDB() {
		super.saveModifyToDB();
		recordLastValues();
	}

	/** Ricorda CodIva, ritenuta e RifNorm della riga salvata, proposti dalle righe nuove. */
	private void recordLastValues() {
		// Runs after both addToDB and saveModifyToDB, so these service values follow the last line
		// stored.
		GenericObject codiva = serviceObject("lastcodivasaved");
		codiva.setStringValue("String0", getStringValue("CodIva"));
		codiva.setBooleanValue("Boolean0", getBooleanValue("SubjectToWithHoldingTax"));
		SystemMemory.INSTANCE.updateServiceObject(codiva);
		GenericObject rifnorm = serviceObject("lastRifNormsaved");
		rifnorm.setStringValue("String0", getStringValue("RifNorm"));
		SystemMemory.INSTANCE.updateServiceObject(rifnorm);
	}

	/**
	 * Reuses the stored service object, or starts a SystemIntService carrying that code when none
	 * exists, before it goes to updateServiceObject.
	 */
	private static GenericObject serviceObject(String id) {
		GenericObject ob = SystemMemory.INSTANCE.getServiceObject(id, false);
		if (ob == null) {
			ob = new SystemIntService();
			ob.setStringValue("IdentificationCode", id);
		}
		return ob;
	}
}
