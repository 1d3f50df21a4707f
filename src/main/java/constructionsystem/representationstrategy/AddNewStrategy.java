/*
 * Editable representation whose getStrategy keys end in ".addnew".
 */
package constructionsystem.representationstrategy;

/**
 * Nuovo oggetto.
 */
public class AddNewStrategy extends AbstractRepresentationStrategy {

	public AddNewStrategy() {
		super("addnew", true);
	}
}
