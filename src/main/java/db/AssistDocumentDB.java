/*
 * Database of AssistDocument objects, stored in AssistDocument.db; searchNotRetired keeps those
 * whose Retired flag is false or unset.
 */
package db;

import genericobjects.AssistDocument;

import java.util.ArrayList;

import run.GenericObject;

public class AssistDocumentDB extends GenericDB {

	public AssistDocumentDB() {
		super(new AssistDocument());
	}

	/** I documenti di assistenza non ancora ritirati. */
	public ArrayList<GenericObject> searchNotRetired() {
		return select(ob -> !ob.getBooleanValue("Retired"));
	}
}
