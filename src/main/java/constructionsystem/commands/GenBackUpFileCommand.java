/*
 * Asks for a directory and, if the user confirms, starts a BackUpWorker on that path; the flag
 * chosen at construction picks between a backup and a copy for transfer, and cancelling the dialog
 * does nothing.
 */
package constructionsystem.commands;

import java.awt.Component;

import javax.swing.JFileChooser;

import supportclasses.BackUpWorker;

/**
 * Chiede la cartella e vi crea il backup, o la copia per il trasferimento.
 */
public class GenBackUpFileCommand implements ModCommand {

	private final Component component;
	private final boolean cloneForTransfer;

	public GenBackUpFileCommand(Component component, boolean cloneForTransfer) {
		this.component = component;
		this.cloneForTransfer = cloneForTransfer;
	}

	@Override
	public void run() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(component) == JFileChooser.APPROVE_OPTION)
			new BackUpWorker(chooser.getSelectedFile().getAbsolutePath(), cloneForTransfer).execute();
	}
}
