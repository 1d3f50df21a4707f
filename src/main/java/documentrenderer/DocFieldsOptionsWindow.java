package documentrenderer;

import run.GenericObject;
import run.SystemMemory;

/**
 * Opzioni dei documenti: i campi del prodotto che ne compongono la descrizione.
 */
public class DocFieldsOptionsWindow {

	/** I campi salvati, separati da ";", nell'oggetto di servizio docfieldsoptions; ProductName se non ce ne sono. */
	public static String getProductFieldsForDocumentDescription() {
		GenericObject ob = SystemMemory.INSTANCE.getServiceObject("docfieldsoptions", false);
		return ob == null || ob.getStringValue("String0").equals("") ? "ProductName" : ob.getStringValue("String0");
	}
}
