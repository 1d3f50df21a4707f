/*
 * Opens the object in a new read-only tab of the system window found through SystemMemory, using
 * VisualizationStrategy.
 */
package constructionsystem.commands;

import constructionsystem.representationstrategy.VisualizationStrategy;

import run.GenericObject;
import run.SystemMemory;

/**
 * Apre la scheda di visualizzazione di un oggetto.
 */
public class VisualizeObjectCommand implements ModCommand {

	private final GenericObject ob;

	public VisualizeObjectCommand(GenericObject ob) {
		this.ob = ob;
	}

	@Override
	public void run() {
		SystemMemory.INSTANCE.getSystemWindow().showObject(ob, new VisualizationStrategy());
	}
}
