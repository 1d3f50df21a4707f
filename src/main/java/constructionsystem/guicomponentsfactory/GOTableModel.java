/*
 * Table model over a list of objects, with one column per field name in headers. Column titles
 * come from the translation bundle, and column classes come from the prototype's field types, so a
 * JTable picks a renderer for each type, such as the date renderer that createTable sets for Long.
 * The data list is public, and callers that replace it must fire a table change themselves.
 */
package constructionsystem.guicomponentsfactory;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import run.GenericObject;

/**
 * Tabella di oggetti: una colonna per campo nominato negli headers.
 */
public class GOTableModel<T extends GenericObject> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final GenericObject prototype;
	private final String[] headers;
	private final ResourceBundle transl;
	/**
	 * Replaced directly by the lines panel, which then calls fireTableDataChanged.
	 */
	public ArrayList<T> data;

	public GOTableModel(GenericObject prototype, String[] headers, ArrayList<T> data, ResourceBundle transl) {
		this.prototype = prototype;
		this.headers = headers;
		this.data = data;
		this.transl = transl;
	}

	public GenericObject getPrototype() { return prototype; }

	public String[] getHeaders() { return headers; }

	public T getObjectAt(int row) { return data.get(row); }

	/** Il tipo di ogni colonna: "String", "double", "long", "integer" o "boolean". */
	public String[] getTypes() {
		String[] types = new String[headers.length];
		for (int i = 0; i < headers.length; i++) {
			String t = prototype.getFieldType(headers[i]);
			// A header with no declared field type is reported as "String".
			types[i] = t == null ? "String" : t;
		}
		return types;
	}

	@Override
	public int getRowCount() { return data.size(); }

	@Override
	public int getColumnCount() { return headers.length; }

	@Override
	public String getColumnName(int col) { return transl.getString(headers[col]); }

	@Override
	public Class<?> getColumnClass(int col) {
		String t = prototype.getFieldType(headers[col]);
		// Field types map to column classes: "double" becomes Double, "long" Long, "integer"
		// Integer, "boolean" Boolean, and anything else String.
		return "double".equals(t) ? Double.class : "long".equals(t) ? Long.class : "integer".equals(t) ? Integer.class : "boolean".equals(t) ? Boolean.class : String.class;
	}

	@Override
	public Object getValueAt(int row, int col) { return data.get(row).getValue(headers[col]); }
}
