package nabirioextsystem;

import java.util.List;

/**
 * Estensione del programma, caricata da extensions.nab.
 */
public interface NabirioExtension {

	boolean isActive();

	boolean haveToShow();

	/** Gli oggetti che l'estensione offre per il punto del programma indicato. */
	List<Object> getButtons(String where);
}
