/*
 * Customer record with name, surname, company, VAT code, email, a LottScontCode and a personal
 * discount. Its list shows surname, name, company and VAT code.
 */
package genericobjects;

import constructionsystem.guicomponentsfactory.GenericGuiFactory;
import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import run.GenericObject;

public class Customer extends GenericObject {

	private static final long serialVersionUID = 1L;

	public Customer() {
		declare(new String[] {"CustomerName", "CustomerSurname", "CompanyName", "VatCode", "Email", "LottScontCode"},
				new String[] {"CustomerPersonalDiscount"},
				new String[] {}, new String[] {},
				new String[] {});
	}

	@Override
	protected GuiComponentAbstractFactory<?> createGuiFactory() {
		return new GenericGuiFactory("customer.png", new String[] {"CustomerSurname", "CustomerName", "CompanyName", "VatCode"});
	}

	/**
	 * Trimming drops outer blanks only: with an empty CompanyName the title is "Surname Name", but
	 * an empty name in the middle still leaves "Surname  Company".
	 */
	@Override
	public String getPrincipalValue() {
		return (getStringValue("CustomerSurname") + " " + getStringValue("CustomerName") + " " + getStringValue("CompanyName")).trim();
	}
}
