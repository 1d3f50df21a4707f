package ralsazo.elcomdocnabirioext;

import javax.swing.SwingWorker;

/**
 * Avvia la compilazione del documento commerciale on line per il pannello dato (letto da AdECommDocCompiler in pan).
 */
public class CommercialDocumentWorker extends SwingWorker<Void,Void>{
	public static Object pan;

	public CommercialDocumentWorker(Object panel){
		pan=panel;
	}

	@Override
	protected Void doInBackground() throws Exception{
		new AdECommDocCompiler().execute();
		return null;
	}
}
