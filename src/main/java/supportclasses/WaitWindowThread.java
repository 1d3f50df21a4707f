package supportclasses;

import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import run.SystemMemory;

/**
 * Mostra una finestra di attesa con il messaggio di "commons" (una chiave che non c'e' e' mostrata
 * cosi' com'e') e ritorna; updateText cambia il messaggio, dispose la chiude.
 */
public class WaitWindowThread implements Runnable {

	private final String text;
	private JWindow window;
	private JLabel label;

	public WaitWindowThread(String key) {
		text = SystemMemory.getUserCommonLangMod().getString(key);
	}

	@Override
	public void run() {
		if (GraphicsEnvironment.isHeadless()) return;
		Runnable show = () -> {
			label = new JLabel(text);
			label.setBorder(BorderFactory.createEmptyBorder(15, 25, 15, 25));
			window = new JWindow(SystemMemory.INSTANCE.getSystemWindow());
			window.add(label);
			window.pack();
			window.setLocationRelativeTo(SystemMemory.INSTANCE.getSystemWindow());
			window.setAlwaysOnTop(true);
			window.setVisible(true);
		};
		try {
			if (SwingUtilities.isEventDispatchThread()) show.run();
			else SwingUtilities.invokeAndWait(show);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateText(String t) {
		SwingUtilities.invokeLater(() -> {
			if (window != null) {
				label.setText(t);
				window.pack();
			}
		});
	}

	public void dispose() {
		SwingUtilities.invokeLater(() -> {
			if (window != null) window.dispose();
		});
	}
}
