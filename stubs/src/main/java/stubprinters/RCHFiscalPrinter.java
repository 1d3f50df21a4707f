package stubprinters;

/**
 * STAND-IN of the RCH fiscal printer (a device) that RCHMDSPrintersNabirioExt offers: it writes
 * to rchprinter.txt of the service folder.
 */
public class RCHFiscalPrinter extends TextFiscalPrinter {

	@Override
	protected String journalName() {
		return "rchprinter.txt";
	}
}
