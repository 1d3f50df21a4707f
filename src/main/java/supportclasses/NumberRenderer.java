/*
 * Provides right-aligned table renderers for percentages, whole numbers and currency, each built
 * on the default-locale NumberFormat of that kind.
 */
package supportclasses;

import java.text.NumberFormat;

/**
 * Renderer di tabella dei numeri: percentuali, interi, valuta.
 */
public class NumberRenderer extends FormatRenderer {

	private static final long serialVersionUID = 1L;

	public NumberRenderer(NumberFormat format) {
		super(format);
	}

	public static FormatRenderer getPercentRenderer(int digits) {
		NumberFormat f = NumberFormat.getPercentInstance();
		// Sets a minimum only, so with digits 1, 0.2 shows as 20.0% in an English locale.
		f.setMinimumFractionDigits(digits);
		return new NumberRenderer(f).aligned();
	}

	public static FormatRenderer getIntegerRenderer() {
		return new NumberRenderer(NumberFormat.getIntegerInstance()).aligned();
	}

	public static FormatRenderer getCurrencyRenderer() {
		return new NumberRenderer(NumberFormat.getCurrencyInstance()).aligned();
	}
}
