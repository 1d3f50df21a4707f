/*
 * JPopupMenu subclass that adds no behaviour of its own.
 */
package graphiccomponents;

import javax.swing.JPopupMenu;

public class NabirioPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;
}
