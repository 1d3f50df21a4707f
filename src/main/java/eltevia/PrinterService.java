package eltevia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import nabirioextsystem.NabirioExtension;

import run.SystemMemory;

public abstract class PrinterService {
	/*
	 * LA CLASSE ASTRATTA PRINTERSERVICE SI OCCUPA DI RITORNARE LA STAMPANTE FISCALE DA USARE,
	 * PRESA DALL'EXTENSION SE ATTIVA, ALTRIMENTI DALLA CLASSE INDICATA NEL FILE printerbridge.nab.
	 */
	public static NabirioFiscalPrinter getPrinter(){ // IL FILE DI INTERFACCIA PER LA STAMPANTE SI TROVA NEL PERCORSO DEL SERVIZIO 
		// The class named in the file is used unless the extension is registered, active and
		// marked to show.
		if(!SystemMemory.extensions.getExtensionsMap().containsKey("RCHMDSPrintersNabirioExt") || !((NabirioExtension)SystemMemory.extensions.getExtensionsMap().get("RCHMDSPrintersNabirioExt")).isActive() || !((NabirioExtension)SystemMemory.extensions.getExtensionsMap().get("RCHMDSPrintersNabirioExt")).haveToShow()){
			File bridgeFile = new File(SystemMemory.servicePath + "printerbridge.nab"); // FILE CON IL NOME DELLA CLASSE DELLA STAMPANTE  
			String printerClassName = ""; // nome completo della classe da istanziare (l'ultima riga del file)
			if(bridgeFile.exists() && bridgeFile.canRead()) {
				String riga = ""; // RIGA CORRENTE LETTA DAL FILE 
				try {
					BufferedReader buff = new BufferedReader(new FileReader(bridgeFile)); // READER DI SINGOLA RIGA 
					// Each line overwrites the previous one, so only the last line names the
					// class.
					while(true) {
						riga = buff.readLine();
						if(riga == null)
							break; // terminiamo al bisogno di fine testo 
						printerClassName = riga;
					}
					buff.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Also runs after a read error, using the last line read before it.
				try {
					// Needs an accessible no-argument constructor; failures caught below are
					// printed and the method returns null.
					return (NabirioFiscalPrinter)Class.forName(printerClassName).newInstance();
				} catch(InstantiationException e) {
					// la classe indicata non e' istanziabile
					e.printStackTrace();
				} catch(IllegalAccessException e) {
					// il costruttore della classe non e' accessibile
					e.printStackTrace();
				} catch(ClassNotFoundException e) {
					// la classe indicata non esiste
					e.printStackTrace();
				} catch(IllegalArgumentException e) {
					e.printStackTrace();
				} catch(SecurityException e) {
					e.printStackTrace();
				}
			}
		}else { // alloca scelta tra modulo extension o servizio 
			// abbiamo realmente una precedenza all'extension 
			if(((NabirioExtension)SystemMemory.extensions.getExtensionsMap().get("RCHMDSPrintersNabirioExt")).isActive()){
				// cogliamo dalla tabella uno specifico bottone ovvero Class.
				return (NabirioFiscalPrinter) ((NabirioExtension)SystemMemory.extensions.getExtensionsMap().get("RCHMDSPrintersNabirioExt")).getButtons("getprinterofprinterservice").get(0); 
			}
		}
		return null; 
	}
	
	/**
	 * Values are matched to keys by position; fewer than thirteen arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static HashMap<String, Object> createMapValues(Object... objects){
		String elements[] = {
				"SaleDate",
				"CustomerID",
				"CustomerAppDiscount",
				"PaymentType",
				"Payed", 
				"SaleTotalPrice",
				"SaleDiscount",
				"SaledProducts",
				"CustomerCash",
				"Curtesy",
				"VoidDocumentData",
				"LottScontCode",
				"SaleNotes"
		};
		HashMap<String, Object> mapValues = new HashMap<String, Object>();
		for(int i = 0; i<elements.length ; i++)
			mapValues.put(elements[i], objects[i]);
		return mapValues;
	}
	
	
}
