package graphiccomponents.sensiblecomponents;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.NumberFormatter;

/**
 * Campo di un valore decimale nel formato dato; accetta anche il numero scritto senza simboli
 * (10 in un campo percentuale e' il 10%).
 */
public class SensibleDoubleFormattedTextField extends JFormattedTextField {

	private static final long serialVersionUID = 1L;

	public SensibleDoubleFormattedTextField(final NumberFormat format) {
		super(new NumberFormatter(format) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object stringToValue(String text) throws ParseException {
				try {
					return super.stringToValue(text);
				} catch (ParseException e) {
					double plain = NumberFormat.getNumberInstance().parse(text.trim()).doubleValue();
					return format instanceof DecimalFormat ? plain / ((DecimalFormat) format).getMultiplier() : plain;
				}
			}
		});
		setColumns(12);
	}
}
