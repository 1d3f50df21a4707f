package eltevia;

import java.util.HashMap;

/**
 * Implementations are created reflectively by PrinterService, so they need a public no-argument
 * constructor.
 */
public interface NabirioFiscalPrinter {
	/*
	 * CLASSE INTERFACCIA PER POTER IMPLEMENTARE UNA STAMPANTE FISCALE.
	 */

	public void setUpPrinter(HashMap<String, Object> data); // METODO UNIVERSALE PER IMPOSTARE LE VARIE OPZIONI DI CONFIGURAZIONE 
															// DELLA STAMPANTE
	public boolean closeFiscalDay();
	public boolean printReceipt(); // RESTITUISCIAMO UN BOOLEANO PER SEGNARE LO STATO DI STAMPA. 
}
