package stubprinters;

import java.util.ArrayList;
import java.util.List;

import nabirioextsystem.NabirioExtension;

/**
 * STAND-IN of the RCH printers extension: active and shown, it offers its printer for
 * "getprinterofprinterservice". Name it in extensions.nab.
 */
public class RCHMDSPrintersNabirioExt implements NabirioExtension {

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean haveToShow() {
		return true;
	}

	@Override
	public List<Object> getButtons(String where) {
		List<Object> buttons = new ArrayList<Object>();
		if (where.equals("getprinterofprinterservice")) buttons.add(new RCHFiscalPrinter());
		return buttons;
	}
}
