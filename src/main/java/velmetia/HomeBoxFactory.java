/*
 * Builds a small table (the "boxtable" layout) listing objects of the prototype's kind, with a
 * popup to choose visible columns, double-click opening of rows, and saving of the column layout.
 * The constructor takes saved column names and widths for the prototype, falling back to the gui
 * factory's defaults, and fills the model with a list chosen by the prototype's class. This class
 * listens to mouse events on both the table and the host component. Column choices made in the
 * popup reach actionPerformed, which rebuilds the model on the same rows and sets modified;
 * saveLayout writes preferences only after such a change.
 */
package velmetia;

import constructionsystem.directors.GenericObjectPanelBuilderDirector;
import constructionsystem.guicomponentsfactory.GOTableModel;
import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;
import constructionsystem.representationstrategy.AbstractRepresentationStrategy;
import constructionsystem.representationstrategy.VisualizationStrategy;

import db.AssistDocumentDB;
import db.ProductDB;

import genericobjects.AssistDocument;
import genericobjects.Product;

import graphiccomponents.CursorToolkit;
import graphiccomponents.LittleJCheckBoxMenuItem;
import graphiccomponents.ModPanel;
import graphiccomponents.NabirioPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import run.GenericObject;
import run.SystemMemory;

import supportclasses.FormatRenderer;
import supportclasses.NumberRenderer;
import supportclasses.PreferencesObject;

public class HomeBoxFactory implements ActionListener, MouseListener {

    /**
     * Clone of the prototype passed in; setGuiFactory in the constructor is applied to this clone,
     * not to the caller's reference.
     */
    GenericObject prototype;
    GuiComponentAbstractFactory<?> guiF;
    ResourceBundle transl;
    private int[] colDimensions;
    private String[] headers;
    private GOTableModel<GenericObject> tableModel;
    private JTable table;
    /**
     * Popup of column check boxes shown over the host component; listch holds the same items in
     * the same order.
     */
    private NabirioPopupMenu jp;
    private ArrayList<LittleJCheckBoxMenuItem> listch;
    /**
     * Host component whose mouse release opens the column popup.
     */
    private JComponent sb;
    /**
     * Set by any popup choice and cleared by saveLayout, so an untouched layout is never written
     * back.
     */
    private boolean modified = false;

    public boolean isModified() {
	return modified;
    }

    public GOTableModel<GenericObject> getTableModel() {
	return tableModel;
    }

    public void setTableModel(GOTableModel<GenericObject> tableModel) {
	this.tableModel = tableModel;
    }

    public JTable getTable() {
	return table;
    }

    public void setTable(JTable table) {
	this.table = table;
    }

    public HomeBoxFactory(GenericObject prot, JComponent comp) {
	prototype = prot.clone();
	sb = comp;
	guiF = prototype.getGuiFactory();
	transl = prototype.getTransl();
	guiF.setGuiFactoryProperties(SystemMemory.INSTANCE.getSystemWindow(), transl, prototype, null, new VisualizationStrategy());
	// Names and widths are looked up separately, and a null means nothing saved, so one can come
	// from preferences and the other from defaults.
	String head[] = SystemMemory.INSTANCE.getPreferredColNames(prototype.getObjectName(), "boxtable");
	if (head != null) {
	    headers = head;
	} else {
	    headers = guiF.getHeaders();
	}
	int[] dims = SystemMemory.INSTANCE.getPreferredColDimensions(prototype.getObjectName(), "boxtable");
	if (dims != null) {
	    colDimensions = dims;
	} else {
	    colDimensions = guiF.getColDimensions();
	}
	guiF.setColDimensions(colDimensions);
	guiF.setHeaders(headers);

	prototype.setGuiFactory(guiF);
	tableModel = new GOTableModel<GenericObject>(prototype, headers, createObjList(),
			prototype.getTransl());
	table = guiF.createTable(tableModel, "boxtable");
	table.addMouseListener(this);

	jp = new NabirioPopupMenu();
	listch = new ArrayList<LittleJCheckBoxMenuItem>();

	//costruisco la lista delle possibili scelte di headers visibili
	for (String header : guiF.getSelectableHeaders()) {
	    // An item starts checked only when its header is among the columns currently shown.
	    boolean b = false;
	    for (String st : headers) {
		if (st.equals(header)) {
		    b = true;
		    break;
		}
	    }
	    LittleJCheckBoxMenuItem l = new LittleJCheckBoxMenuItem(header, transl.getString(header), b);
	    l.addActionListener(this);
	    jp.add(l);
	    listch.add(l);
	}

	sb.addMouseListener(this);
    }

    private ArrayList<GenericObject> createObjList() {
	ArrayList<GenericObject> objList;
	//Costruisco la lista su cui basare il modello della tabella. 
	if (prototype instanceof Product) {
	    objList = ((ProductDB) SystemMemory.INSTANCE.getDB("ProductDB")).getCriticalList();
	} else if (prototype instanceof AssistDocument) {
	    objList = ((AssistDocumentDB) SystemMemory.INSTANCE.getDB("AssistDocumentDB")).searchNotRetired();
	} else {
	    objList = SystemMemory.INSTANCE.getDB(prototype.getObjectName() + "DB").searchLast10(prototype);
	}
	return objList;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	// Set before the rebuild so saveLayout will store the new columns.
	modified = true;

	// The new column order follows listch, i.e. the selectable-headers order, not the order the
	// columns had on screen.
	ArrayList<String> newCols = new ArrayList<String>();
	for (LittleJCheckBoxMenuItem item : listch) {
	    if (item.isSelected()) {
		newCols.add(item.getKey());
	    }
	}

	// The rebuilt model keeps the same data rows. setModel recreates the columns, so the renderers
	// below must be applied again, and the columns that stay get back their widths.
	HashMap<Object, Integer> widths = new HashMap<Object, Integer>();
	for (int i = 0; i < getTable().getColumnCount(); i++)
	    widths.put(getTable().getColumnModel().getColumn(i).getHeaderValue(), getTable().getColumnModel().getColumn(i).getPreferredWidth());
	GOTableModel<GenericObject> go = new GOTableModel<GenericObject>(
			prototype, newCols.toArray(new String[0]),
			tableModel.data, prototype.getTransl());
	setTableModel(go);
	getTable().setModel(getTableModel());

	TableColumnModel m = getTable().getColumnModel();
	for (int i = 0; i < go.getColumnCount(); i++) {
	    // Only columns that were shown before get their old width back; newly added ones keep the
	    // default width.
	    if (widths.containsKey(m.getColumn(i).getHeaderValue()))
		m.getColumn(i).setPreferredWidth(widths.get(m.getColumn(i).getHeaderValue()));
	    String type = go.getTypes()[i];
	    // A field-specific formatter wins; otherwise the renderer is chosen from the column type
	    // and name.
	    Object formatter = go.getPrototype().getTableFormatterForField(go.getHeaders()[i]);
	    if (formatter != null) {
		m.getColumn(i).setCellRenderer((TableCellRenderer) formatter);
	    } else if (type.equalsIgnoreCase("double")) {
		String colName = go.getHeaders()[i];
		if (colName.equalsIgnoreCase("Vat") | colName.equalsIgnoreCase(
				"BuyVat") | colName.equalsIgnoreCase(
				"SupplierVat") | colName.equalsIgnoreCase(
				"SupplierDiscount") | colName.equalsIgnoreCase(
				"PercReload") | colName.equalsIgnoreCase(
				"AgentDiscount") | colName.equalsIgnoreCase("Discount") | colName.equalsIgnoreCase("Discount2")) {
		    // Vat and BuyVat show the configured vatfractiondigits; the other percent columns show
		    // 0 decimals.
		    if (colName.equals("Vat") | colName.equals("BuyVat")) {
			m.getColumn(i).setCellRenderer(
					NumberRenderer.getPercentRenderer(SystemMemory.programConfig.getIntValue("vatfractiondigits")));
		    } else {
			m.getColumn(i).setCellRenderer(
					NumberRenderer.getPercentRenderer(0));
		    }
		} else if (colName.equalsIgnoreCase("CriticalNumber") | colName.equalsIgnoreCase("AvailabilityNumber") | colName.equalsIgnoreCase("SaledNumber") | colName.equalsIgnoreCase("Quantity")) {
		    // Counts and Quantity are doubles but shown as integers.
		    m.getColumn(i).setCellRenderer(
				    NumberRenderer.getIntegerRenderer());
		} else {
		    m.getColumn(i).setCellRenderer(
				    NumberRenderer.getCurrencyRenderer());
		}
	    } else {
		// Long columns are rendered as date and time.
		if (type.equalsIgnoreCase("long")) {
		    m.getColumn(i).setCellRenderer(
				    FormatRenderer.getDateTimeRenderer());
		} else {
		    if (type.equalsIgnoreCase("integer")) {
			m.getColumn(i).setCellRenderer(
					NumberRenderer.getIntegerRenderer());
		    } else {
			// Boolean columns keep the table's default renderer.
			if (type.equalsIgnoreCase("boolean")) {
			}
		    }
		}
	    }
	}
	getTable().repaint();
    }

    public void saveLayout() {
	if (isModified()) {
	    // Each shown column is mapped back to its key by comparing its header text with the
	    // translation of every model header; a column matching none leaves a null name. Widths are
	    // the current on-screen widths.
	    int num = getTable().getColumnCount();
	    String[] hdrs = new String[num];
	    int[] cldms = new int[num];

	    for (int i = 0; i < num; i++) {
		TableColumn col = getTable().getColumnModel().getColumn(i);
		for (String oldh : ((GOTableModel<GenericObject>) getTable().getModel()).getHeaders()) {
		    if (transl.getString(oldh).equals(col.getHeaderValue().toString())) {
			hdrs[i] = oldh;
		    }
		}
		cldms[i] = col.getWidth();
	    }
	    PreferencesObject po = new PreferencesObject(hdrs, cldms);
	    SystemMemory.INSTANCE.saveGuiPreferencesForOb(prototype.getObjectName(), po, "boxtable");
	    modified = false;
	}
    }

    @Override
    public void mouseClicked(MouseEvent e) {
	if (e.getSource() == table) {
	    // Consuming the event makes a second pass over the same click do nothing.
	    if (e.getClickCount() == 2 && !e.isConsumed()) {
		e.consume();
		if (table.getSelectedRow() != -1) {
		    CursorToolkit.startWaitCursor();
		    ArrayList<GenericObject> objectsToVisualizeModify = new ArrayList<GenericObject>();
		    int[] selection = table.getSelectedRows();
		    for (int i = 0; i < selection.length; i++) {
			// Converts the view row to the model row, since the view order can differ from the
			// model's.
			int index = table.convertRowIndexToModel(selection[i]);
			GenericObject obj = tableModel.getObjectAt(index);
			objectsToVisualizeModify.add(obj);
		    }

		    for (GenericObject obj : objectsToVisualizeModify) {
			// Each opened object gets a clone of the prototype's factory instead of the
			// prototype's own instance.
			obj.setGuiFactory(prototype.getGuiFactory().clone());
			AbstractRepresentationStrategy rp = new VisualizationStrategy();
			GenericObjectPanelBuilderDirector<?> pbd = new GenericObjectPanelBuilderDirector<GenericObject>(
					obj, SystemMemory.INSTANCE.getSystemWindow(), obj.getTransl(), rp, obj.getGuiFactory());
			pbd.build();
			ModPanel<?> np = pbd.getResult();
			//impostiamo il titolo e l'icona
			String firstparttitlestring = SystemMemory.getUserCommonLangMod().getString(rp.getStrategy("maskoption"));
			String objName = np.getTransl().getString(np.getObject().getObjectName());
			np.getWindow().addTabToCentralPanel(firstparttitlestring + " " + objName + " " + np.getObject().getPrincipalValue(), np);
		    }
		    CursorToolkit.stopWaitCursor();
		}
	    }
	}
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
	if (e.getSource() == sb) {
	    // getMousePosition is null when the pointer is outside sb, so the popup only opens over
	    // it; exceptions from show are ignored.
	    if (sb.getMousePosition() != null) {
		try {
		    jp.show(sb, sb.getMousePosition().x, sb.getMousePosition().y);
		} catch (Exception ex) {
		}
	    }
	}
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
