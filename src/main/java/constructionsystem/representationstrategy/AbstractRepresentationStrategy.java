/*
 * Holds a mask and an editable flag per representation; getStrategy joins option and mask, so
 * option "Sale" with mask "visualize" gives "Sale.visualize".
 */
package constructionsystem.representationstrategy;

public abstract class AbstractRepresentationStrategy implements RepresentationStrategy {

	private final String mask;
	private final boolean editable;

	protected AbstractRepresentationStrategy(String mask, boolean editable) {
		this.mask = mask;
		this.editable = editable;
	}

	@Override
	public boolean isEditable() {
		return editable;
	}

	@Override
	public String getStrategy(String option) {
		return option + "." + mask;
	}
}
