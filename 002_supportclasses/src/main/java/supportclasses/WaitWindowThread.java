package supportclasses;

import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import run.SystemMemory;

/**
 * Mostra una finestra di attesa con il messaggio di "commons" e ritorna; dispose la chiude.
 */
public class WaitWindowThread implements Runnable {

	private final String key;
	private JWindow window;

	public WaitWindowThread(String key) {
		this.key = key;
	}

	@Override
	public void run() {
		if (GraphicsEnvironment.isHeadless()) return;
		window = new JWindow(SystemMemory.INSTANCE.getSystemWindow());
		window.add(new JLabel(SystemMemory.getUserCommonLangMod().getString(key), SwingConstants.CENTER));
		window.setSize(360, 80);
		window.setLocationRelativeTo(SystemMemory.INSTANCE.getSystemWindow());
		window.setVisible(true);
	}

	public void dispose() {
		if (window != null) window.dispose();
	}
}
