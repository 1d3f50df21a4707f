/*
 * Command that, when run, starts a CommercialDocumentWorker in the background on the object given
 * at construction. Its action and registration hooks do nothing, and both interest checks return
 * false.
 */
package ralsazo.elcomdocnabirioext;

import constructionsystem.commands.ModCommand;
import constructionsystem.mediationsystem.ModComponent;

import java.awt.event.ActionEvent;

public class CommercialDocCommand implements ModCommand{
	private Object panOb;
	public CommercialDocCommand(Object ob){
		panOb=ob;
	}

	public void actionPerformed(ActionEvent e) {
		
	}

	/**
	 * Crea un nuovo lavoratore per documento commerciale
	 */
	@Override
	public void run() {
		CommercialDocumentWorker work=new CommercialDocumentWorker(panOb);
		work.execute();		
	}

	public boolean confirmInterest(ModComponent component) {
		return false;
	}

	public boolean isModuleInterestedIn(ModComponent component) {
		return false;
	}

	public void registComponent(ModComponent component) {
		
	}

}
