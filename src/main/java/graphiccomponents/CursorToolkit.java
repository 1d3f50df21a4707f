/*
 * Switches the system window's cursor between wait and default; both calls do nothing while no
 * system window is set.
 */
package graphiccomponents;

import java.awt.Cursor;

import run.SystemMemory;

/**
 * Cursore di attesa sulla finestra di sistema.
 */
public class CursorToolkit {

	public static void startWaitCursor() {
		setCursor(Cursor.WAIT_CURSOR);
	}

	public static void stopWaitCursor() {
		setCursor(Cursor.DEFAULT_CURSOR);
	}

	private static void setCursor(int type) {
		if (SystemMemory.INSTANCE.getSystemWindow() != null)
			SystemMemory.INSTANCE.getSystemWindow().setCursor(Cursor.getPredefinedCursor(type));
	}
}
