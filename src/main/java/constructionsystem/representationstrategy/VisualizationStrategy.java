/*
 * Read-only representation whose getStrategy keys end in ".visualize".
 */
package constructionsystem.representationstrategy;

/**
 * Sola lettura.
 */
public class VisualizationStrategy extends AbstractRepresentationStrategy {

	public VisualizationStrategy() {
		super("visualize", false);
	}
}
