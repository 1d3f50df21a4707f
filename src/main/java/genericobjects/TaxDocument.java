/*
 * Tax document header with type, number, customer, payment type, other discounts, and completion
 * and payment flags. Its lines are the GestedProduct objects whose TaxDocumentIdentificationCode
 * equals this document's code.
 */
package genericobjects;

import constructionsystem.guicomponentsfactory.GenericGuiFactory;
import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import run.SystemMemory;

import velmetia.WithCustomer;

import run.GenericObject;

public class TaxDocument extends GenericObject implements WithCustomer {

	private static final long serialVersionUID = 1L;

	public TaxDocument() {
		declare(new String[] {"DocumentType", "DocumentNumber", "CustomerIdentificationCode", "PaymentType"},
				new String[] {"OtherDiscounts"},
				new String[] {}, new String[] {},
				new String[] {"TaxDocComplete", "TaxDocPayed"});
	}

	@Override
	protected GuiComponentAbstractFactory<?> createGuiFactory() {
		return new GenericGuiFactory("taxdocument.png", new String[] {"CreationDate", "DocumentType", "DocumentNumber", "TaxDocComplete"});
	}

	/** Il campo delle righe che porta il codice del documento. */
	public String getRel2() {
		return "TaxDocumentIdentificationCode";
	}

	@Override
	public GenericObject getCustomer() {
		return SystemMemory.INSTANCE.getDB("CustomerDB").find(getStringValue("CustomerIdentificationCode"));
	}
}
