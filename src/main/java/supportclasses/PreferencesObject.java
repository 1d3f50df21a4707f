package supportclasses;

/**
 * Colonne visibili di una tabella e le loro larghezze.
 */
public class PreferencesObject {

	private final String[] colNames;
	private final int[] colDimensions;

	public PreferencesObject(String[] colNames, int[] colDimensions) {
		this.colNames = colNames;
		this.colDimensions = colDimensions;
	}

	public String[] getColNames() {
		return colNames;
	}

	public int[] getColDimensions() {
		return colDimensions;
	}
}
