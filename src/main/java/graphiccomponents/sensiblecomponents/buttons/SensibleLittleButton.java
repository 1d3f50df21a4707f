/*
 * Button built from text, icon and tooltip in a single constructor call.
 */
package graphiccomponents.sensiblecomponents.buttons;

import central.ModWindow;

import javax.swing.Icon;
import javax.swing.JButton;

public class SensibleLittleButton extends JButton {

	private static final long serialVersionUID = 1L;

	public SensibleLittleButton(String text, Icon icon, String tooltip, ModWindow window) {
		super(text, icon);
		setToolTipText(tooltip);
	}
}
