/*
 * Assistance document with a customer code, a description and a Retired flag, added to the common
 * IdentificationCode and CreationDate. Its list shows creation date, customer code and
 * description, with assist.png.
 */
package genericobjects;

import constructionsystem.guicomponentsfactory.GenericGuiFactory;
import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import run.GenericObject;

public class AssistDocument extends GenericObject {

	private static final long serialVersionUID = 1L;

	public AssistDocument() {
		declare(new String[] {"CustomerIdentificationCode", "Description"},
				new String[] {},
				new String[] {}, new String[] {},
				new String[] {"Retired"});
	}

	@Override
	protected GuiComponentAbstractFactory<?> createGuiFactory() {
		return new GenericGuiFactory("assist.png", new String[] {"CreationDate", "CustomerIdentificationCode", "Description"});
	}
}
