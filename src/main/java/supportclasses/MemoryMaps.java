package supportclasses;

import java.util.LinkedHashMap;

/**
 * Tabelle fisse del programma.
 */
public class MemoryMaps {

	/** Le nature IVA delle operazioni senza imposta; " " e' nessuna. */
	public static LinkedHashMap<String, String> getNaturaIva() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put(" ", "");
		map.put("N1", "Escluse ex art. 15");
		map.put("N2", "Non soggette");
		map.put("N3", "Non imponibili");
		map.put("N4", "Esenti");
		map.put("N5", "Regime del margine");
		map.put("N6", "Inversione contabile");
		map.put("N7", "IVA assolta in altro stato UE");
		return map;
	}
}
