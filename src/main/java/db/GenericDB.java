/*
 * Keeps one object type in memory as a list and saves it by serializing the whole list to
 * <dbdir>/<ObjectName>.db. getAll loads the file once and caches the list; add, save, find and
 * select all work on that cached list. Each change rewrites the entire file. Objects are matched
 * by their IdentificationCode string.
 */
package db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Predicate;

import run.GenericObject;
import run.SystemMemory;

import supportclasses.GoLongComparator;

/**
 * Database di un tipo di oggetto: una lista serializzata in un file di dbdir.
 */
public class GenericDB {

	/**
	 * Its simple class name names the file, so a Product prototype reads and writes Product.db.
	 */
	private final GenericObject prototype;
	private ArrayList<GenericObject> objects;

	public GenericDB(GenericObject prototype) {
		this.prototype = prototype;
	}

	public GenericObject getPrototypeObject() { return prototype; }

	private File file() {
		return new File(SystemMemory.programConfig.getStringValue("dbdir"), prototype.getObjectName() + ".db");
	}

	/** Tutti gli oggetti, letti dal file alla prima richiesta. */
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<GenericObject> getAll() {
		// Null until the first call; an absent file or a read error leaves an empty list.
		if (objects == null) {
			objects = new ArrayList<GenericObject>();
			if (file().exists()) {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file()))) {
					objects = (ArrayList<GenericObject>) in.readObject();
				} catch (IOException | ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return objects;
	}

	private synchronized void write() {
		// Creates dbdir when needed, so the first write into a new directory can succeed.
		file().getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
			out.writeObject(getAll());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void add(GenericObject ob) {
		getAll().add(ob);
		write();
	}

	public synchronized void save(GenericObject ob) {
		// An object with the same code is replaced at its old position; otherwise the object is
		// appended.
		GenericObject old = find(ob.getStringValue("IdentificationCode"));
		if (old == null) getAll().add(ob);
		else getAll().set(getAll().indexOf(old), ob);
		write();
	}

	/**
	 * Returns the first object whose code equals the argument, or null when none does.
	 */
	public synchronized GenericObject find(String identificationCode) {
		for (GenericObject ob : getAll())
			if (ob.getStringValue("IdentificationCode").equals(identificationCode)) return ob;
		return null;
	}

	/** Gli oggetti il cui campo testo vale value. */
	public ArrayList<GenericObject> search(String field, String value) {
		return select(ob -> ob.getStringValue(field).equals(value));
	}

	/** Gli oggetti che soddisfano la condizione. */
	protected synchronized ArrayList<GenericObject> select(Predicate<GenericObject> condition) {
		ArrayList<GenericObject> found = new ArrayList<GenericObject>();
		for (GenericObject ob : getAll())
			if (condition.test(ob)) found.add(ob);
		return found;
	}

	/** Gli ultimi dieci oggetti creati, il piu' recente per primo. */
	public synchronized ArrayList<GenericObject> searchLast10(GenericObject prototype) {
		// Sorts a copy, so the cached order is untouched, and copies the sublist; with 3 stored
		// objects the result holds 3.
		ArrayList<GenericObject> list = new ArrayList<GenericObject>(getAll());
		Collections.sort(list, Collections.reverseOrder(new GoLongComparator("CreationDate")));
		return new ArrayList<GenericObject>(list.subList(0, Math.min(10, list.size())));
	}
}
