package supportclasses;

import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer di tabella che mostra i valori nel formato dato.
 */
public class FormatRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final Format formatter;

	public FormatRenderer(Format formatter) {
		this.formatter = formatter;
	}

	/** Il valore nel formato del renderer; una data a 0 e' vuota. */
	public String format(Object value) {
		if (value == null || (formatter instanceof SimpleDateFormat && ((Number) value).longValue() == 0)) return "";
		return formatter.format(value);
	}

	@Override
	public void setValue(Object value) {
		setText(format(value));
	}

	public static FormatRenderer getDateTimeRenderer() {
		return new FormatRenderer(new SimpleDateFormat("dd/MM/yyyy HH:mm"));
	}

	protected FormatRenderer aligned() {
		setHorizontalAlignment(SwingConstants.RIGHT);
		return this;
	}
}
