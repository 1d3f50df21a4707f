package constructionsystem.guicomponentsfactory;

import java.util.Arrays;

import run.GenericObject;

/**
 * Fabbrica dei tipi senza una propria: il form mostra tutti i campi dichiarati.
 */
public class GenericGuiFactory extends GuiComponentAbstractFactory<GenericObject> {

	public GenericGuiFactory(String panelIconName, String[] headers) {
		super(panelIconName, headers, new String[] {""}, new String[] {headers[0]}, widths(headers.length));
	}

	private static int[] widths(int n) {
		int[] w = new int[n];
		Arrays.fill(w, 150);
		return w;
	}
}
