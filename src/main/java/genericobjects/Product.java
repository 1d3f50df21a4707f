/*
 * Catalogue product with barcode, text fields, VAT, three net prices and stock counters. ProductDB
 * compares AvailabilityNumber with CriticalNumber to list the products running low.
 */
package genericobjects;

import constructionsystem.guicomponentsfactory.GenericGuiFactory;
import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import run.GenericObject;

public class Product extends GenericObject {

	private static final long serialVersionUID = 1L;

	public Product() {
		declare(new String[] {"Barcode", "ProductName", "ProductBrand", "ProductModel", "ProductCode", "Size", "Color", "UM"},
				new String[] {"Vat", "SaleNetPrice", "OfferNetPrice", "WholeSaleNetPrice", "CriticalNumber", "AvailabilityNumber", "SaledNumber"},
				new String[] {}, new String[] {},
				new String[] {});
	}

	@Override
	protected GuiComponentAbstractFactory<?> createGuiFactory() {
		return new GenericGuiFactory("product.png", new String[] {"Barcode", "ProductName", "ProductBrand", "AvailabilityNumber", "CriticalNumber"});
	}

	/**
	 * Titles show ProductName instead of the generated code.
	 */
	@Override
	public String getPrincipalValue() {
		return getStringValue("ProductName");
	}
}
