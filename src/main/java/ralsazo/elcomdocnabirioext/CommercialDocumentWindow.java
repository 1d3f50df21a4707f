package ralsazo.elcomdocnabirioext;

import supportclasses.WaitWindowThread;

/**
 * Finestrella di attesa del documento commerciale: il testo dato e' mostrato cosi' com'e'.
 */
public class CommercialDocumentWindow extends WaitWindowThread{

	public CommercialDocumentWindow(String text){
		super(text);
	}
}
