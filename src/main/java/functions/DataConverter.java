package functions;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversioni di date in testo.
 */
public class DataConverter {

	/** Data e ora attuali, usabili nei nomi dei file: 2026-12-17_09-41. */
	public static String actualDashDateHour() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm").format(new Date());
	}

	public static String actualDashDateHourSeconds() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
	}

	public static String convertDateHourFromLong(long time) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(time));
	}
}
