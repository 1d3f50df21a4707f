/*
 * Sale header with customer code, payment type, notes, a euro discount and a Payed flag. Its lines
 * are the GestedProduct objects that getRelationObjects(getRel2()) finds by matching
 * SaleIdentificationCode against this sale's code.
 */
package genericobjects;

import constructionsystem.guicomponentsfactory.GenericGuiFactory;
import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import run.GenericObject;

public class Sale extends GenericObject {

	private static final long serialVersionUID = 1L;

	public Sale() {
		declare(new String[] {"CustomerIdentificationCode", "PaymentType", "LottScontCode", "SaleNotes"},
				new String[] {"EuroDiscount"},
				new String[] {}, new String[] {},
				new String[] {"Payed"});
	}

	@Override
	protected GuiComponentAbstractFactory<?> createGuiFactory() {
		return new GenericGuiFactory("sale.png", new String[] {"CreationDate", "PaymentType", "EuroDiscount", "Payed"});
	}

	/** Il campo delle righe che porta il codice della vendita. */
	public String getRel2() {
		return "SaleIdentificationCode";
	}
}
