package graphiccomponents;

import javax.swing.JCheckBoxMenuItem;

/**
 * Voce di menu con casella che ricorda la chiave che rappresenta.
 */
public class LittleJCheckBoxMenuItem extends JCheckBoxMenuItem {

	private static final long serialVersionUID = 1L;

	private final String key;

	public LittleJCheckBoxMenuItem(String key, String text, boolean selected) {
		super(text, selected);
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
