/*
 * JLabel subclass that shows the given text and adds nothing else.
 */
package graphiccomponents.sensiblecomponents.labels;

import javax.swing.JLabel;

public class SensibleNormalLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public SensibleNormalLabel(String text) {
		super(text);
	}
}
