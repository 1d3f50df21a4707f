/*
 * Builds a right-click menu bound to one text component; installForComponent creates and attaches
 * it, and each add call appends an item that runs that component's copy or paste.
 */
package supportclasses;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Menu copia e incolla di un campo di testo.
 */
public class ClipboardPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	private final JTextComponent component;

	/**
	 * Private so every menu is attached to its component through installForComponent.
	 */
	private ClipboardPopupMenu(JTextComponent component) {
		this.component = component;
	}

	public static ClipboardPopupMenu installForComponent(JTextComponent component) {
		ClipboardPopupMenu menu = new ClipboardPopupMenu(component);
		component.setComponentPopupMenu(menu);
		return menu;
	}

	public void addCopyFunction(String label) {
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(e -> component.copy());
		add(item);
	}

	public void addPasteFunction(String label) {
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(e -> component.paste());
		add(item);
	}
}
