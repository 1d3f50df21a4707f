package constructionsystem.representationstrategy;

/**
 * Nuova riga libera, senza prodotto.
 */
public class AddNewRWCStrategy extends AbstractRepresentationStrategy {

	public AddNewRWCStrategy() {
		super("addnewrwc", true);
	}
}
