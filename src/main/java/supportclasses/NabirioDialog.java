/*
 * Shows a modal message, given as text or as a resource bundle key, over the main window and
 * stores the user's answer in choose. Plain messages and the automatic mode always yield
 * OK_CHOOSE. Only OK_CANCEL_DIALOG can yield another value, such as the cancel option or the value
 * for a closed dialog.
 */
package supportclasses;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import run.GenericObject;
import run.SystemMemory;

/**
 * Messaggio modale; choose e' la scelta dell'utente. Con la proprieta' di sistema
 * nabirio.autodialogs=true (prove automatiche) il messaggio e' solo stampato e vale OK.
 */
public class NabirioDialog {

	public static final int OK_DIALOG = 0;
	public static final int OK_CANCEL_DIALOG = 1;
	/**
	 * Equal to JOptionPane.OK_OPTION, so choose can be compared with it whatever the dialog type.
	 */
	public static final int OK_CHOOSE = JOptionPane.OK_OPTION;

	public int choose;

	public NabirioDialog(String key, String bundle, int type, ImageIcon icon) {
		this(GenericObject.withFallback(ResourceBundle.getBundle(bundle)).getString(key), type, icon);
	}

	public NabirioDialog(String message, int type, ImageIcon icon) {
		if (Boolean.getBoolean("nabirio.autodialogs")) {
			System.out.println("DIALOG: " + message);
			choose = OK_CHOOSE;
		} else if (type == OK_CANCEL_DIALOG) {
			choose = JOptionPane.showConfirmDialog(SystemMemory.INSTANCE.getSystemWindow(), message, "Nabirio", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, icon);
		} else {
			JOptionPane.showMessageDialog(SystemMemory.INSTANCE.getSystemWindow(), message, "Nabirio", JOptionPane.PLAIN_MESSAGE, icon);
			choose = OK_CHOOSE;
		}
	}
}
