/*
 * Base for every stored object. Each subclass names its fields per type in declare, and all values
 * live in one map keyed by field name, so an unset value reads as "", 0 or false. Writes go
 * through setValue, which lets the subclass recompute derived fields and then refreshes the bound
 * form field. The simple class name links an object to its database <Name>DB, its .db file and its
 * label bundle; addToDB and saveModifyToDB reach that database through SystemMemory.
 */
package run;

import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Oggetto generico del programma: i campi sono tenuti in mappe per tipo e dichiarati da ogni
 * sottoclasse. Un campo non valorizzato vale "", 0 o false.
 */
public abstract class GenericObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by declare, which must run in the subclass constructor before any type lookup, because
	 * contains iterates these arrays.
	 */
	private String[] stringAtts, doubleAtts, longAtts, intAtts, booleanAtts;
	private HashMap<String, Object> values = new HashMap<String, Object>();
	/**
	 * Transient: absent after deserialization and rebuilt on demand by getGuiFactory.
	 */
	private transient GuiComponentAbstractFactory<?> guiFactory;
	/**
	 * Transient, so it is dropped on serialization; clone copies the reference unchanged.
	 */
	private transient GenericObject entity1;

	/** Ogni sottoclasse dichiara i propri campi; IdentificationCode e CreationDate sono comuni. */
	protected void declare(String[] strings, String[] doubles, String[] longs, String[] ints, String[] booleans) {
		// Common fields come first, so AssistDocument gets IdentificationCode,
		// CustomerIdentificationCode, Description.
		stringAtts = concat(new String[] {"IdentificationCode"}, strings);
		doubleAtts = doubles;
		longAtts = concat(new String[] {"CreationDate"}, longs);
		intAtts = ints;
		booleanAtts = booleans;
	}

	private static String[] concat(String[] a, String[] b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	public String[] getStringAttributes() { return stringAtts; }
	public String[] getDoubleAttributes() { return doubleAtts; }
	public String[] getLongAttributes() { return longAtts; }
	public String[] getIntAttributes() { return intAtts; }
	public String[] getBooleanAttributes() { return booleanAtts; }

	/** "String", "double", "long", "integer", "boolean" oppure null se il campo non esiste. */
	public String getFieldType(String key) {
		// Checked in this order, so a name declared under two types reports the first one that
		// matches.
		if (contains(stringAtts, key)) return "String";
		if (contains(doubleAtts, key)) return "double";
		if (contains(longAtts, key)) return "long";
		if (contains(intAtts, key)) return "integer";
		if (contains(booleanAtts, key)) return "boolean";
		return null;
	}

	private static boolean contains(String[] atts, String key) {
		for (String s : atts) if (s.equals(key)) return true;
		return false;
	}

	public boolean isStringFieldDeclared(String key) { return contains(stringAtts, key); }

	/**
	 * Each getter casts the stored value; a value of another type, such as a String stored under
	 * Quantity, throws ClassCastException.
	 */
	public String getStringValue(String key) { Object v = values.get(key); return v == null ? "" : (String) v; }
	public double getDoubleValue(String key) { Object v = values.get(key); return v == null ? 0.0 : (Double) v; }
	public long getLongValue(String key) { Object v = values.get(key); return v == null ? 0L : (Long) v; }
	public int getIntValue(String key) { Object v = values.get(key); return v == null ? 0 : (Integer) v; }
	public boolean getBooleanValue(String key) { Object v = values.get(key); return v != null && (Boolean) v; }

	public void setStringValue(String key, String value) { setValue(key, value); }
	public void setDoubleValue(String key, double value) { setValue(key, value); }
	public void setLongValue(String key, long value) { setValue(key, value); }
	public void setBooleanValue(String key, boolean value) { setValue(key, value); }

	/**
	 * Undeclared keys give null even when setValue has stored a value under them.
	 */
	public Object getValue(String key) {
		String type = getFieldType(key);
		if ("String".equals(type)) return getStringValue(key);
		if ("double".equals(type)) return getDoubleValue(key);
		if ("long".equals(type)) return getLongValue(key);
		if ("integer".equals(type)) return getIntValue(key);
		if ("boolean".equals(type)) return getBooleanValue(key);
		return null;
	}

	/** Ogni valore scritto arriva subito anche al campo del form che lo mostra. */
	public void setValue(String key, Object value) {
		// The value is stored first, so valueChanged and the refreshed field both see it; the key
		// is not checked against the declared fields.
		values.put(key, value);
		valueChanged(key);
		if (guiFactory != null) guiFactory.refreshField(key);
	}

	/** Campi calcolati dalle sottoclassi. */
	protected void valueChanged(String key) {
	}

	@Override
	public GenericObject clone() {
		try {
			// Copying the map keeps the clone's writes out of the original, and dropping the
			// factory stops them from refreshing the original's form.
			GenericObject ob = (GenericObject) super.clone();
			ob.values = new HashMap<String, Object>(values);
			ob.guiFactory = null;
			return ob;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getObjectName() { return getClass().getSimpleName(); }

	/** Valore che nomina l'oggetto nei titoli. */
	public String getPrincipalValue() { return getStringValue("IdentificationCode"); }

	public GenericObject getEntity1() { return entity1; }
	public void setEntity1(GenericObject ob) { entity1 = ob; }

	/** Le righe collegate: i GestedProduct con il campo rel uguale al codice di questo oggetto. */
	public ArrayList<GenericObject> getRelationObjects(String rel) {
		// For example, getRelationObjects("SaleIdentificationCode") on a sale returns the lines
		// whose SaleIdentificationCode equals this sale's code.
		return SystemMemory.INSTANCE.getDB("GestedProductDB").search(rel, getStringValue("IdentificationCode"));
	}

	public Object getTableFormatterForField(String field) { return null; }

	public void addToDB() {
		// An empty code becomes the class name, a dash and nanoTime. CreationDate is reset to now
		// on every call, and add appends without looking for an existing copy.
		if (getStringValue("IdentificationCode").equals(""))
			setStringValue("IdentificationCode", getObjectName() + "-" + System.nanoTime());
		setLongValue("CreationDate", System.currentTimeMillis());
		SystemMemory.INSTANCE.getDB(getObjectName() + "DB").add(this);
	}

	public void saveModifyToDB() {
		// save replaces the stored object with the same code, or appends it, and leaves
		// CreationDate as it was.
		SystemMemory.INSTANCE.getDB(getObjectName() + "DB").save(this);
	}

	/** La fabbrica dei componenti dell'oggetto, creata alla prima richiesta. */
	protected abstract GuiComponentAbstractFactory<?> createGuiFactory();

	public GuiComponentAbstractFactory<?> getGuiFactory() {
		// Created once per instance and kept until setGuiFactory replaces it.
		if (guiFactory == null) guiFactory = createGuiFactory();
		return guiFactory;
	}

	public void setGuiFactory(GuiComponentAbstractFactory<?> factory) { guiFactory = factory; }

	/** Le etichette dell'oggetto; una chiave senza etichetta mostra se stessa. */
	public ResourceBundle getTransl() {
		// Loads genericobjects.<Name> for the Italian locale, for example genericobjects.Product.
		return withFallback(ResourceBundle.getBundle("genericobjects." + getObjectName(), Locale.ITALIAN));
	}

	public static ResourceBundle withFallback(final ResourceBundle bundle) {
		return new ResourceBundle() {
			@Override
			protected Object handleGetObject(String key) {
				try {
					// A missing key returns the key itself, so an unlabelled field Quantity shows
					// as "Quantity"; getKeys lists only the wrapped bundle's keys.
					return bundle.getObject(key);
				} catch (MissingResourceException e) {
					return key;
				}
			}

			@Override
			public java.util.Enumeration<String> getKeys() {
				return bundle.getKeys();
			}
		};
	}
}
