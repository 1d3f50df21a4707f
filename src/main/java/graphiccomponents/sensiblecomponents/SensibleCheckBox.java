package graphiccomponents.sensiblecomponents;

import javax.swing.JCheckBox;

/**
 * Casella di un campo booleano.
 */
public class SensibleCheckBox extends JCheckBox {

	private static final long serialVersionUID = 1L;
}
