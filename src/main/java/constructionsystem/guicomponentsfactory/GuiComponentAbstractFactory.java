/*
 * Creates the form and table components for one object and keeps each registered component in step
 * with it. setGuiFactoryProperties must run first, because every create method reads the bound
 * object and strategy. registerComponent adds listeners that pass user input to write, which sets
 * the value in the object; refreshField goes the other way and copies an object value into its
 * component. The writingKey and refreshing flags stop the two directions from feeding each other
 * in a loop. Fixed value lists come from a resource shared by all factories.
 */
package constructionsystem.guicomponentsfactory;

import central.ModWindow;

import constructionsystem.representationstrategy.RepresentationStrategy;

import graphiccomponents.sensiblecomponents.SensibleCheckBox;
import graphiccomponents.sensiblecomponents.SensibleComboBox;
import graphiccomponents.sensiblecomponents.SensibleDoubleFormattedTextField;
import graphiccomponents.sensiblecomponents.labels.SensibleNormalLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import run.GenericObject;
import run.SystemMemory;

import supportclasses.FormatRenderer;

/**
 * Crea i componenti del form e delle tabelle di un oggetto. I componenti registrati scrivono
 * nell'oggetto quel che l'utente inserisce e mostrano subito ogni valore scritto nell'oggetto.
 */
public abstract class GuiComponentAbstractFactory<T extends GenericObject> implements ActionListener, Cloneable {

	/**
	 * Loaded on first use and shared by all instances of every subclass.
	 */
	private static Properties comboLists;

	private String[] headers;
	private int[] colDimensions;
	/**
	 * Null means the form shows every declared field.
	 */
	private String[] orderedAttributesAndRelations;
	private ModWindow window;
	private ResourceBundle transl;
	private T relatedObject;
	private RepresentationStrategy strategy;
	/**
	 * Registered components by field key; it gets a new map on each binding and on each clone.
	 */
	private HashMap<String, JComponent> components = new HashMap<String, JComponent>();
	/**
	 * Key whose component is writing into the object at this moment; refreshField skips that key.
	 */
	private String writingKey;
	/**
	 * True while refreshField is changing a component, so the listeners fired by that change do
	 * not write back.
	 */
	private boolean refreshing;

	public GuiComponentAbstractFactory(String panelIconName, String[] headers, String[] addingControlFields, String[] searchForLabels, int[] colDimensions) {
		this.headers = headers;
		this.colDimensions = colDimensions;
	}

	@SuppressWarnings("unchecked")
	public void setGuiFactoryProperties(ModWindow window, ResourceBundle transl, GenericObject object, Object parent, RepresentationStrategy strategy) {
		this.window = window;
		this.transl = transl;
		this.relatedObject = (T) object;
		this.strategy = strategy;
		// A fresh map means components of an earlier panel are no longer refreshed.
		components = new HashMap<String, JComponent>();
		object.setGuiFactory(this);
	}

	public void setOrderedAttributesAndRelations(String[] ordered) { orderedAttributesAndRelations = ordered; }

	/** Le chiavi del form; senza un ordine dato, tutti i campi dell'oggetto. */
	public String[] getOrderedAttributesAndRelations() {
		return orderedAttributesAndRelations != null ? orderedAttributesAndRelations : getSelectableHeaders();
	}

	public String[] getSelectableHeaders() {
		ArrayList<String> all = new ArrayList<String>();
		// Order of fields: strings, doubles, longs, integers, then booleans.
		for (String[] atts : new String[][] {relatedObject.getStringAttributes(), relatedObject.getDoubleAttributes(), relatedObject.getLongAttributes(),
				relatedObject.getIntAttributes(), relatedObject.getBooleanAttributes()})
			all.addAll(Arrays.asList(atts));
		return all.toArray(new String[0]);
	}

	public T getRelatedObject() { return relatedObject; }
	public ResourceBundle getTransl() { return transl; }
	public String getTranslOf(String key) { return transl.getString(key); }
	public ModWindow getModWindow() { return window; }
	public RepresentationStrategy getRepresentationStrategy() { return strategy; }
	public String[] getHeaders() { return headers; }
	public void setHeaders(String[] headers) { this.headers = headers; }
	public int[] getColDimensions() { return colDimensions; }
	public void setColDimensions(int[] colDimensions) { this.colDimensions = colDimensions; }

	/** I campi da inserire sono in sola lettura se la strategia non e' modificabile. */
	public void applyStrategy(JComponent comp) {
		// A null strategy counts as editable.
		if (strategy == null || strategy.isEditable()) return;
		if (comp instanceof JTextComponent) ((JTextComponent) comp).setEditable(false);
		else if (comp instanceof JComboBox || comp instanceof SensibleCheckBox) comp.setEnabled(false);
	}

	/** Le liste fisse dei valori di un campo (risorsa combolists.properties), null se non ce n'e'. */
	private static String[] fixedList(String key) {
		// Loaded only once; after an IOException the empty Properties object stays, so no key has
		// a list.
		if (comboLists == null) {
			comboLists = new Properties();
			try (InputStream in = GuiComponentAbstractFactory.class.getResourceAsStream("/combolists.properties")) {
				comboLists.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String list = comboLists.getProperty(key);
		// A line "Key=a,b,c" gives {"a", "b", "c"}; spaces are not trimmed.
		return list == null ? null : list.split(",");
	}

	public JComponent createTextComponent(String key) {
		if (fixedList(key) != null) return createComboBoxComponent(key, "String");
		JTextField field = new JTextField(text(key), 20);
		// Long fields hold dates and are read-only even when the strategy is editable.
		if ("long".equals(relatedObject.getFieldType(key))) field.setEditable(false);
		applyStrategy(field);
		return field;
	}

	/** Il valore del campo come testo: le date nel loro formato. */
	private String text(String key) {
		Object value = relatedObject.getValue(key);
		// Long values are formatted as date and time; other null values become "".
		return "long".equals(relatedObject.getFieldType(key)) ? FormatRenderer.getDateTimeRenderer().format(value) : value == null ? "" : value.toString();
	}

	/** Combo dei valori fissi del campo, altrimenti di quelli gia' salvati; "Percent" per i campi decimali. */
	public JComponent createComboBoxComponent(String key, String type) {
		ArrayList<Object> items = new ArrayList<Object>();
		String[] fixed = fixedList(key);
		if (fixed != null) {
			// For "Percent" each entry is parsed with Double.valueOf, so an entry that is not
			// numeric throws NumberFormatException.
			for (String s : fixed) items.add(type.equals("Percent") ? (Object) Double.valueOf(s) : s);
		} else {
			// Without a fixed list, the combo offers the distinct values of this key across all
			// stored objects of the same type.
			for (GenericObject ob : SystemMemory.INSTANCE.getDB(relatedObject.getObjectName() + "DB").getAll())
				if (!items.contains(ob.getValue(key))) items.add(ob.getValue(key));
		}
		Object value = relatedObject.getValue(key);
		// The current value is put first when missing, so setSelectedItem below can select it.
		if (!items.contains(value)) items.add(0, value);
		SensibleComboBox combo = new SensibleComboBox(items.toArray(), getTranslOf(key + "tooltip"), window);
		if (type.equals("Percent")) combo.setFormat(NumberFormat.getPercentInstance());
		// Free text is allowed only when there is no fixed list.
		combo.setEditable(fixed == null);
		combo.setSelectedItem(value);
		applyStrategy(combo);
		return combo;
	}

	public JComponent createDoubleTextComponent(String key) {
		if (fixedList(key) != null) return createComboBoxComponent(key, "Percent");
		// CustomerPersonalDiscount is shown as a percentage and other doubles as plain numbers,
		// all in the default locale format.
		return createDoubleTextComponent(key, key.equals("CustomerPersonalDiscount") ? "Percent" : "");
	}

	/** Campo decimale in formato "Currency", "Percent" o numero semplice. */
	public JComponent createDoubleTextComponent(String key, String format) {
		NumberFormat f = format.equals("Currency") ? NumberFormat.getCurrencyInstance() : format.equals("Percent") ? NumberFormat.getPercentInstance() : NumberFormat.getNumberInstance();
		SensibleDoubleFormattedTextField field = new SensibleDoubleFormattedTextField(f);
		field.setValue(relatedObject.getDoubleValue(key));
		applyStrategy(field);
		return field;
	}

	public SensibleCheckBox createCheckBoxComponent(String key) {
		SensibleCheckBox box = new SensibleCheckBox();
		box.setSelected(relatedObject.getBooleanValue(key));
		applyStrategy(box);
		return box;
	}

	public JComponent createLabelComponent(String key) {
		return new SensibleNormalLabel(getTranslOf(key));
	}

	/** Collega il componente del campo all'oggetto, nei due versi. */
	public void registerComponent(final String key, JComponent comp) {
		// Keys with no field type are not registered, so their components stay unlinked.
		if (relatedObject.getFieldType(key) == null) return;
		components.put(key, comp);
		if (comp instanceof SensibleDoubleFormattedTextField) {
			// The formatted field fires "value" when an edit is committed; values that are not
			// numbers are ignored.
			comp.addPropertyChangeListener("value", e -> {
				if (e.getNewValue() instanceof Number) write(key, ((Number) e.getNewValue()).doubleValue());
			});
		} else if (comp instanceof JComboBox) {
			final JComboBox<?> combo = (JComboBox<?>) comp;
			combo.addItemListener(e -> {
				// Only the SELECTED event writes, so the deselection of the previous item is not
				// stored.
				if (e.getStateChange() == ItemEvent.SELECTED) write(key, e.getItem());
			});
		} else if (comp instanceof AbstractButton) {
			((AbstractButton) comp).addItemListener(e -> write(key, e.getStateChange() == ItemEvent.SELECTED));
		} else if (comp instanceof JTextComponent && "String".equals(relatedObject.getFieldType(key))) {
			final JTextComponent text = (JTextComponent) comp;
			text.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) { write(key, text.getText()); }
				public void removeUpdate(DocumentEvent e) { write(key, text.getText()); }
				public void changedUpdate(DocumentEvent e) { }
			});
		}
	}

	private void write(String key, Object value) {
		// Skips writes caused by refreshField itself.
		if (refreshing) return;
		// An Integer 5 for a double field becomes 5.0, and any value for a String field becomes
		// its toString.
		if (value instanceof Number && "double".equals(relatedObject.getFieldType(key))) value = ((Number) value).doubleValue();
		else if ("String".equals(relatedObject.getFieldType(key))) value = value.toString();
		writingKey = key;
		try {
			relatedObject.setValue(key, value);
		} finally {
			// Cleared in finally so that a failing setValue does not leave refreshes for this key
			// blocked.
			writingKey = null;
		}
	}

	/** Mostra nel componente del campo il valore appena scritto nell'oggetto. */
	public void refreshField(String key) {
		JComponent comp = components.get(key);
		// The key being written is skipped so that the component the user is editing is not reset
		// while its own input is stored.
		if (comp == null || refreshing || key.equals(writingKey)) return;
		Object value = relatedObject.getValue(key);
		refreshing = true;
		try {
			if (comp instanceof SensibleDoubleFormattedTextField) ((SensibleDoubleFormattedTextField) comp).setValue(value);
			else if (comp instanceof JComboBox) ((JComboBox<?>) comp).setSelectedItem(value);
			else if (comp instanceof AbstractButton) ((AbstractButton) comp).setSelected((Boolean) value);
			else if (comp instanceof JTextComponent) ((JTextComponent) comp).setText(text(key));
		} finally {
			refreshing = false;
		}
	}

	/** Tabella ordinabile con le larghezze delle colonne della fabbrica. */
	public JTable createTable(GOTableModel<?> model, String name) {
		JTable table = new JTable(model);
		table.setName(name);
		// With the automatic sorter, callers must convert view rows to model rows.
		table.setAutoCreateRowSorter(true);
		table.setDefaultRenderer(Long.class, FormatRenderer.getDateTimeRenderer());
		// Widths are set only for columns that exist both in the table and in colDimensions.
		for (int i = 0; i < table.getColumnCount() && colDimensions != null && i < colDimensions.length; i++)
			table.getColumnModel().getColumn(i).setPreferredWidth(colDimensions[i]);
		return table;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public GuiComponentAbstractFactory<T> clone() {
		try {
			GuiComponentAbstractFactory<T> f = (GuiComponentAbstractFactory<T>) super.clone();
			// The clone shares the other fields but gets its own component map, so its
			// registrations do not touch the original's.
			f.components = new HashMap<String, JComponent>();
			return f;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
