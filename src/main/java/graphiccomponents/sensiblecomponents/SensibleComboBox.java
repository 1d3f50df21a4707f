package graphiccomponents.sensiblecomponents;

import central.ModWindow;

import java.awt.Component;
import java.text.Format;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Combo di un campo; il suo renderer e' un campo di testo, la sua casella di testo e' inputField.
 */
public class SensibleComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public JTextField inputField;
	private Format format;

	public SensibleComboBox(Object[] items, String tooltip, ModWindow window) {
		super(items);
		setToolTipText(tooltip);
		inputField = (JTextField) getEditor().getEditorComponent();
		setRenderer(new Renderer());
	}

	/** Il formato con cui mostrare le voci, ad esempio le percentuali. */
	public void setFormat(Format format) {
		this.format = format;
	}

	private class Renderer extends JTextField implements ListCellRenderer<Object> {

		private static final long serialVersionUID = 1L;

		Renderer() {
			setBorder(null);
		}

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
			setText(value == null ? "" : format != null && value instanceof Number ? format.format(value) : value.toString());
			setBackground(selected ? list.getSelectionBackground() : list.getBackground());
			return this;
		}
	}
}
