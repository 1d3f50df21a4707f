/*
 * Writes each receipt and each day closing as text appended to a journal file in the service
 * folder rather than to a device. A closing counts and sums the TOTALE lines that follow the last
 * CHIUSURA line of that file.
 */
package stubprinters;

import eltevia.NabirioFiscalPrinter;

import functions.DataConverter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import run.GenericObject;
import run.SystemMemory;

/**
 * STAND-IN of a fiscal printer (a device): each receipt and each day closing is written as text
 * to the journal file fiscalprinter.txt of the service folder. Name it in printerbridge.nab.
 */
public class TextFiscalPrinter implements NabirioFiscalPrinter {

	private HashMap<String, Object> data;

	protected String journalName() {
		return "fiscalprinter.txt";
	}

	private File journal() {
		return new File(SystemMemory.servicePath + journalName());
	}

	@Override
	public void setUpPrinter(HashMap<String, Object> data) {
		this.data = data;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean printReceipt() {
		if (data == null) return false;
		StringBuilder r = new StringBuilder("SCONTRINO " + DataConverter.convertDateHourFromLong((Long) data.get("SaleDate")) + "\n");
		for (GenericObject line : (List<GenericObject>) data.get("SaledProducts"))
			r.append(String.format(Locale.ITALY, "%s x %s IVA %.0f%% %.2f%n", line.getDoubleValue("Quantity"), line.getStringValue("ProductName"),
					line.getDoubleValue("Vat") * 100, line.getDoubleValue("TotalPrice")));
		r.append(String.format(Locale.ITALY, "SCONTO %.2f%nTOTALE %.2f%n", data.get("SaleDiscount"), data.get("SaleTotalPrice")));
		r.append("PAGAMENTO ").append(data.get("PaymentType")).append((Boolean) data.get("Payed") ? " pagato" : " non pagato").append("\n");
		r.append("LOTTERIA ").append(data.get("LottScontCode")).append("\nNOTE ").append(data.get("SaleNotes")).append("\n");
		return append(r.toString());
	}

	/** Somma gli scontrini scritti dopo l'ultima chiusura. */
	@Override
	public boolean closeFiscalDay() {
		int count = 0;
		double total = 0;
		try {
			for (String line : journal().exists() ? Files.readAllLines(journal().toPath()) : new ArrayList<String>()) {
				if (line.startsWith("CHIUSURA")) {
					count = 0;
					total = 0;
				} else if (line.startsWith("TOTALE ")) {
					count++;
					total += Double.parseDouble(line.substring(7).replace(".", "").replace(',', '.'));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return append(String.format(Locale.ITALY, "CHIUSURA GIORNALIERA %s: %d scontrini, totale %.2f%n", DataConverter.actualDashDateHour(), count, total));
	}

	private boolean append(String text) {
		try {
			Files.write(journal().toPath(), text.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
