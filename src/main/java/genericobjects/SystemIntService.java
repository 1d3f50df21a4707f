/*
 * General-purpose service record with six generic strings, one long and five booleans, looked up
 * by IdentificationCode; for instance docfieldsoptions keeps the product field list in String0,
 * and lastcodivasaved keeps a CodIva in String0.
 */
package genericobjects;

import constructionsystem.guicomponentsfactory.GenericGuiFactory;
import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import run.GenericObject;

public class SystemIntService extends GenericObject {

	private static final long serialVersionUID = 1L;

	public SystemIntService() {
		declare(new String[] {"String0", "String1", "String2", "String3", "String4", "String5"},
				new String[] {},
				new String[] {"Long0"}, new String[] {},
				new String[] {"Boolean0", "Boolean1", "Boolean2", "Boolean3", "Boolean4"});
	}

	@Override
	protected GuiComponentAbstractFactory<?> createGuiFactory() {
		return new GenericGuiFactory("service.png", new String[] {"IdentificationCode"});
	}
}
