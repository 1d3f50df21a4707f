/*
 * Panel that holds the object it shows, together with the GUI factory, the owning window and the
 * label bundle passed in, so the code that builds its content can read them back through the
 * getters. It starts with a BorderLayout and adds no components itself.
 */
package graphiccomponents;

import central.ModWindow;

import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import run.GenericObject;

/**
 * Scheda di un oggetto, costruita da GenericObjectPanelBuilderDirector.
 */
public class ModPanel<T extends GenericObject> extends JPanel {

	private static final long serialVersionUID = 1L;

	private final T object;
	private final GuiComponentAbstractFactory<?> guiFactory;
	private final ModWindow window;
	private final ResourceBundle transl;

	public ModPanel(T object, GuiComponentAbstractFactory<?> guiFactory, ModWindow window, ResourceBundle transl) {
		super(new BorderLayout());
		this.object = object;
		this.guiFactory = guiFactory;
		this.window = window;
		this.transl = transl;
	}

	public T getObject() { return object; }
	public GuiComponentAbstractFactory<?> getGuiFactory() { return guiFactory; }
	public ModWindow getWindow() { return window; }
	public ResourceBundle getTransl() { return transl; }
}
