package constructionsystem.representationstrategy;

/**
 * Come un form mostra l'oggetto: in sola lettura o modificabile.
 */
public interface RepresentationStrategy {

	boolean isEditable();

	/** La chiave di "commons" per l'opzione data (maskoption: il titolo della scheda). */
	String getStrategy(String option);
}
