/*
 * Builds the panel of one object in a fixed order: build binds the factory to the object, creates
 * the ModPanel, then adds a two-column form row for each key the factory orders, plus a save
 * button when the strategy is editable. A Sale or TaxDocument with a non-empty identification code
 * also gets a lower panel listing its line objects, with buttons that open new lines in their own
 * tabs. getResult returns null until build has run. save decides between adding and updating by
 * looking the code up in the object's database.
 */
package constructionsystem.directors;

import central.ModWindow;

import constructionsystem.commands.VisualizeObjectCommand;
import constructionsystem.guicomponentsfactory.GOTableModel;
import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;
import constructionsystem.representationstrategy.AddNewRWCStrategy;
import constructionsystem.representationstrategy.AddNewStrategy;
import constructionsystem.representationstrategy.RepresentationStrategy;

import genericobjects.GestedProduct;
import genericobjects.Sale;
import genericobjects.TaxDocument;

import graphiccomponents.ModPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;

import run.GenericObject;
import run.SystemMemory;

import supportclasses.NabirioDialog;

import velmetia.GestedProductGuiFactory;

/**
 * Costruisce la scheda di un oggetto: un'etichetta e un componente per ogni chiave ordinata della
 * fabbrica; le schede di vendite e documenti hanno anche le loro righe.
 */
public class GenericObjectPanelBuilderDirector<T extends GenericObject> {

	private final T object;
	private final ModWindow window;
	private final ResourceBundle transl;
	private final RepresentationStrategy strategy;
	private final GuiComponentAbstractFactory<?> factory;
	private final ResourceBundle commons = SystemMemory.getUserCommonLangMod();
	/**
	 * Null until build runs; linesPanel also attaches a listener to it, so it must already exist
	 * when linesPanel is called.
	 */
	private ModPanel<T> result;

	public GenericObjectPanelBuilderDirector(T object, ModWindow window, ResourceBundle transl, RepresentationStrategy strategy, GuiComponentAbstractFactory<?> factory) {
		this.object = object;
		this.window = window;
		this.transl = transl;
		this.strategy = strategy;
		this.factory = factory;
	}

	public ModPanel<T> getResult() {
		return result;
	}

	public void build() {
		// Must come first: it binds the factory to this object and gives it an empty component
		// map, so the components registered below belong to this panel only.
		factory.setGuiFactoryProperties(window, transl, object, null, strategy);
		result = new ModPanel<T>(object, factory, window, transl);
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 3));
		// Each key adds exactly two cells, or none, to the two-column grid, which keeps every
		// label next to its component.
		for (String key : factory.getOrderedAttributesAndRelations()) addKey(form, key);
		JPanel top = new JPanel(new BorderLayout());
		top.add(form, BorderLayout.NORTH);
		// Read-only strategies get no save button, and the factory's applyStrategy also makes
		// their fields read-only.
		if (strategy.isEditable()) {
			JButton save = new JButton(commons.getString("save"));
			save.setName("save");
			save.addActionListener(e -> save());
			top.add(flow(save), BorderLayout.SOUTH);
		}
		// The lines panel needs a code, because newRow copies it into each line as the link to its
		// owner; a new Sale still without one shows only the form.
		if ((object instanceof Sale || object instanceof TaxDocument) && !object.getStringValue("IdentificationCode").equals(""))
			result.add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(top), linesPanel()), BorderLayout.CENTER);
		else
			result.add(new JScrollPane(top), BorderLayout.CENTER);
	}

	private static JPanel flow(JComponent... comps) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (JComponent c : comps) p.add(c);
		return p;
	}

	/** Prefissi: ":" campo nascosto, BLANK_ cella vuota, IMGSEPARATOR_ separatore, HIDESHOWCOMPLIST_ gruppo, SPAN2_. */
	private void addKey(JPanel form, String key) {
		// Hidden keys add no cells at all.
		if (key.startsWith(":")) return;
		if (key.startsWith("BLANK_")) {
			form.add(new JLabel());
			form.add(new JLabel());
		} else if (key.startsWith("IMGSEPARATOR_")) {
			form.add(new JLabel(SystemMemory.imgSet.getImageIcon(key.substring("IMGSEPARATOR_".length()))));
			form.add(new JSeparator());
		} else if (key.startsWith("HIDESHOWCOMPLIST_")) {
			// The key must contain "|": the part before it is the toggle icon and the part after
			// it is a comma-separated list of field keys, so
			// "HIDESHOWCOMPLIST_more.png|Notes,Email" gives a toggle with icon more.png and two
			// pairs that stay hidden until the toggle is pressed; without "|" parts[1] throws
			// ArrayIndexOutOfBoundsException.
			String[] parts = key.substring("HIDESHOWCOMPLIST_".length()).split("\\|");
			final JToggleButton toggle = new JToggleButton(SystemMemory.imgSet.getImageIcon(parts[0]));
			form.add(toggle);
			form.add(new JLabel());
			final ArrayList<JComponent> group = new ArrayList<JComponent>();
			for (String k : parts[1].split(",")) group.addAll(addField(form, k));
			for (JComponent c : group) c.setVisible(false);
			toggle.addActionListener(e -> {
				for (JComponent c : group) c.setVisible(toggle.isSelected());
				form.revalidate();
			});
		} else {
			// SPAN2_ is removed wherever it appears, so "SPAN2_Notes" becomes the field Notes in
			// the same two cells as any other field.
			addField(form, key.replace("SPAN2_", ""));
		}
	}

	/** Il tipo del campo sceglie il componente; una chiave che non e' un campo va a createTextComponent. */
	private ArrayList<JComponent> addField(JPanel form, String key) {
		JComponent label = factory.createLabelComponent(key);
		String type = object.getFieldType(key);
		// Only double and boolean get their own components; String, long, integer and undeclared
		// keys all go to createTextComponent, which may still return a combo when a fixed list
		// exists.
		JComponent comp = "double".equals(type) ? factory.createDoubleTextComponent(key)
				: "boolean".equals(type) ? factory.createCheckBoxComponent(key) : factory.createTextComponent(key);
		comp.setName(key);
		// Registration links the component to the object; the factory ignores keys that have no
		// field type.
		factory.registerComponent(key, comp);
		form.add(label);
		form.add(comp);
		// The label and the component are returned together so that a hide/show group can toggle
		// both.
		ArrayList<JComponent> pair = new ArrayList<JComponent>();
		pair.add(label);
		pair.add(comp);
		return pair;
	}

	/** Una vendita o un documento nuovo, salvato, si apre nella sua scheda per aggiungerne le righe. */
	private void save() {
		// Looks the code up in the "<ObjectName>DB" database: a new Sale with code V1 not found in
		// SaleDB is added and reopened in a visualization tab, where it now gets its lines panel;
		// a code already found is updated instead.
		if (SystemMemory.INSTANCE.getDB(object.getObjectName() + "DB").find(object.getStringValue("IdentificationCode")) == null) {
			object.addToDB();
			if (window != null && (object instanceof Sale || object instanceof TaxDocument)) window.forwardCommand(new VisualizeObjectCommand(object));
		} else {
			object.saveModifyToDB();
		}
		new NabirioDialog("savedmessage", "commons", NabirioDialog.OK_DIALOG, SystemMemory.imgSet.getImageIcon("ok.png"));
	}

	/** Le righe del documento, con i pezzi delle righe scelte e i bottoni per aggiungerne. */
	private JComponent linesPanel() {
		// The relation name serves both to read the lines from the document and, in newRow, as the
		// line field that holds the document's code.
		final String rel = object instanceof Sale ? ((Sale) object).getRel2() : ((TaxDocument) object).getRel2();
		final GestedProduct proto = new GestedProduct();
		final GestedProductGuiFactory lineFactory = (GestedProductGuiFactory) proto.getGuiFactory();
		final GOTableModel<GenericObject> model = new GOTableModel<GenericObject>(proto,
				new String[] {"ProductName", "Quantity", "UnitPrice", "Discount", "Vat", "TotalPrice"}, object.getRelationObjects(rel), proto.getTransl());
		final JTable table = lineFactory.createTable(model, "lines");
		final JLabel pieces = new JLabel();
		table.getSelectionModel().addListSelectionListener(e -> {
			ArrayList<GenericObject> selected = new ArrayList<GenericObject>();
			// The table has a row sorter, so view rows are converted to model rows before reading
			// objects, otherwise a sorted table would return the wrong lines.
			for (int row : table.getSelectedRows()) selected.add(model.getObjectAt(table.convertRowIndexToModel(row)));
			pieces.setText(lineFactory.getSelectedRowsResult(selected));
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click on a selected row opens that line in a visualization tab.
				if (e.getClickCount() == 2 && table.getSelectedRow() != -1)
					window.forwardCommand(new VisualizeObjectCommand(model.getObjectAt(table.convertRowIndexToModel(table.getSelectedRow()))));
			}
		});
		// Lines are reloaded whenever the panel becomes visible again, such as on returning to its
		// tab, so lines saved from their own tabs appear in the table.
		result.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				model.data = object.getRelationObjects(rel);
				model.fireTableDataChanged();
			}
		});
		JButton addProduct = new JButton(commons.getString("addproductrow"));
		addProduct.addActionListener(e -> {
			GenericObject product = chooseProduct();
			// A line from a product opens with AddNewStrategy; a free line with no product uses
			// AddNewRWCStrategy; cancelling the chooser opens nothing.
			if (product != null) window.showObject(newRow(rel, product), new AddNewStrategy());
		});
		JButton addFree = new JButton(commons.getString("addfreerow"));
		addFree.addActionListener(e -> window.showObject(newRow(rel, null), new AddNewRWCStrategy()));
		JPanel lines = new JPanel(new BorderLayout());
		lines.add(new JScrollPane(table), BorderLayout.CENTER);
		lines.add(flow(addProduct, addFree, pieces), BorderLayout.SOUTH);
		return lines;
	}

	/** Una riga nuova del documento, con i campi del prodotto scelto se c'e'. */
	public GestedProduct newRow(String rel, GenericObject product) {
		GestedProduct row = new GestedProduct();
		// The line stores the document code under the relation field name and copies the
		// document's customer code.
		row.setStringValue(rel, object.getStringValue("IdentificationCode"));
		row.setStringValue("CustomerIdentificationCode", object.getStringValue("CustomerIdentificationCode"));
		row.setEntity1(object);
		if (product != null) {
			// Copies only the string fields the line also declares, skipping IdentificationCode so
			// the line keeps its own code; Vat is copied separately as a double, and the product's
			// code goes to ProductIdentificationCode.
			for (String field : product.getStringAttributes())
				if (row.isStringFieldDeclared(field) && !field.equals("IdentificationCode")) row.setStringValue(field, product.getStringValue(field));
			row.setDoubleValue("Vat", product.getDoubleValue("Vat"));
			row.setStringValue("ProductIdentificationCode", product.getStringValue("IdentificationCode"));
		}
		return row;
	}

	private GenericObject chooseProduct() {
		ArrayList<GenericObject> products = SystemMemory.INSTANCE.getDB("ProductDB").getAll();
		String[] names = new String[products.size()];
		// Each choice reads "principal value - barcode".
		for (int i = 0; i < names.length; i++) names[i] = products.get(i).getPrincipalValue() + " - " + products.get(i).getStringValue("Barcode");
		Object choice = JOptionPane.showInputDialog(window, commons.getString("chooseproduct"), commons.getString("addproductrow"),
				JOptionPane.QUESTION_MESSAGE, null, names, null);
		// The choice is matched back by its text, so two products with the same text always give
		// the first one; a cancelled dialog returns null, which matches nothing.
		for (int i = 0; i < names.length; i++) if (names[i].equals(choice)) return products.get(i);
		return null;
	}
}
