package run;

import central.ModWindow;

import javax.swing.SwingUtilities;

import supportclasses.BackUpTController;
import supportclasses.ExHN;

/**
 * Avvio del programma: args[0] e' la cartella di installazione, dentro la cartella di servizio.
 */
public class Nabirio {

	public static void main(String[] args) throws Exception {
		SystemMemory.load(args[0]);
		final ModWindow[] window = new ModWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new ModWindow();
			window[0].setVisible(true);
		});
		new BackUpTController(window[0]).start();
		new ExHN(SystemMemory.programConfig.getStringValue("ftpworkingdir"), "Avvio del programma").start();
	}
}
