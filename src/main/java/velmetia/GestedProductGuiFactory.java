/*
 * Builds the Swing editors, labels and check boxes for one product line of a document, keyed by
 * attribute name, and writes defaults into the related object as each component is made. The
 * constructor fixes the field order. The customer is read only while the PriceType component is
 * built, and PriceType comes before Discount in that order. Picking a price type fires
 * itemStateChanged, which copies the matching net price of the product found in ProductDB into
 * UnitPrice. In the add-new strategies, CodIva, RifNorm and SubjectToWithHoldingTax start from
 * service objects kept in SystemMemory, and the product button opens the line's product through
 * the window's mediator.
 */
package velmetia;

import constructionsystem.commands.VisualizeObjectCommand;
import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;
import constructionsystem.representationstrategy.AddNewRWCStrategy;
import constructionsystem.representationstrategy.AddNewStrategy;

import graphiccomponents.sensiblecomponents.SensibleCheckBox;
import graphiccomponents.sensiblecomponents.SensibleComboBox;
import graphiccomponents.sensiblecomponents.SensibleDoubleFormattedTextField;
import graphiccomponents.sensiblecomponents.buttons.SensibleLittleButton;
import graphiccomponents.sensiblecomponents.labels.SensibleNormalLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import run.GenericObject;
import run.SystemMemory;

import supportclasses.ClipboardPopupMenu;
import supportclasses.MemoryMaps;
import supportclasses.NabirioDialog;

public class GestedProductGuiFactory extends GuiComponentAbstractFactory<GenericObject> implements ItemListener {

    static String panelIconName = "product.png";
    /**
     * Headers and colDimensions are paired by index, so Barcode gets 200 and ProductName 100; keep
     * both arrays the same length when editing either.
     */
    static String[] headers = {
	"Barcode",
	"ProductName",
	"ProductBrand",
	"ProductModel",
	"ProductCode"};
    static int[] colDimensions = {
	200,
	100,
	200,
	200,
	200};
    static String[] searchForLabels = {
	"Barcode"};
    static String[] addingControlFields = {
	""};
    /**
     * PriceType combo; itemStateChanged compares the event source against this reference, so it
     * must be the instance returned for that key.
     */
    SensibleComboBox combo;
    /**
     * Product looked up for this line while building PriceType; when it is null, every price type
     * gives UnitPrice 0.0.
     */
    GenericObject relProd;
    /**
     * Set only while building PriceType, and only when the line's entity1 yields a customer;
     * Discount reads it later.
     */
    private GenericObject customer;
    private SensibleLittleButton visorigbutton;

    public GestedProductGuiFactory() {
	super(panelIconName, headers, addingControlFields, searchForLabels, colDimensions);
	// Besides plain attribute keys, the list holds prefixed entries (HIDESHOWCOMPLIST_,
	// IMGSEPARATOR_, SPAN2_, BLANK_, leading colon) passed on unchanged to
	// setOrderedAttributesAndRelations.
	String[] orderedAttributesAndRelations = {
	    "VisualizeOriginalProductButton",
	    "PriceType",
	    "CreationDate",
	    "IdentificationCode",
	    "TaxDocumentIdentificationCode",
	    "WorkIdentificationCode",
	    "AssistDocumentIdentificationCode",
	    "DDTRifIdentificationCode",
	    "ProductIdentificationCode",
	    "CustomerIdentificationCode",
	    "Barcode",
	    "Barcode3",
	    "ProductName",
	    "ProductBrand",
	    "ProductModel",
	    "Size",
	    "Color",
	    "ProductCode",
	    "Quantity",
	    "UM",
	    "HIDESHOWCOMPLIST_othergestdatashidebox_ade.png|AdeDataType,AdeTextRif,AdeRifNumber,AdeRifDate",
	    "IMGSEPARATOR_money.png",
	    ":VoidProduct",
	    ":ResProduct",
	    ":InDecremented",
	    "UnitPrice",
	    "Discount",
	    "Discount2",
	    "Vat",
	    "SPAN2_CodIva",
	    "SPAN2_RifNorm",
	    "BLANK_",
	    "GenericTextNote",
            "SubjectToWithHoldingTax",
	    "TotalPrice",
	    "BLANK_"
	};
	setOrderedAttributesAndRelations(orderedAttributesAndRelations);
    }

    /**
     * Sums Quantity over the selection and casts to int, dropping the fraction: quantities 2.5 and
     * 1.0 give 3.5 and the text "- Totale Pezzi: 3"; an empty selection gives 0.
     */
    public String getSelectedRowsResult(ArrayList<GenericObject> selectedObjects) {
	double tot = 0.0;
	for (GenericObject ob : selectedObjects) {
	    tot += ob.getDoubleValue("Quantity");
	}

	return "- Totale Pezzi: " + ((int) tot);
    }

    @Override
    public JComponent createTextComponent(String key) {
	if (key.equals("PriceType")) {
	    //cerco prodotto della riga da aggiungere
	    relProd = SystemMemory.INSTANCE.getDB("ProductDB").find(getRelatedObject().getStringValue("ProductIdentificationCode"));
	    try {
		// A failed cast or a null entity1 throws here; the empty catch then leaves customer as it
		// was before.
		customer = ((WithCustomer) getRelatedObject().getEntity1()).getCustomer();
	    } catch (Exception ex) {
	    }
	    combo = (SensibleComboBox) super.createComboBoxComponent(key, "String");
	    // The listener is added before the default is chosen, so any item event raised by
	    // selecting NORMALE reaches itemStateChanged.
	    combo.addItemListener(this);
	    // Only an empty stored price type gets NORMALE; an existing line keeps its saved value.
	    if (getRelatedObject().getStringValue("PriceType").equals("")) {
		combo.setSelectedItem("NORMALE");
	    }
	    combo.setEditable(false);
	    return combo;
	} else if (key.equals("ProductBrand") | key.equals("Color")) {
	    return super.createComboBoxComponent(key, "String");
	} else if (key.equals("UM")) {
	    // Storing PZ in the object means a new line keeps that unit even if the combo is never
	    // touched.
	    if (getRelatedObject().getStringValue("UM").equals("")) {
		getRelatedObject().setStringValue("UM", "PZ");
	    }
	    return super.createComboBoxComponent(key, "String");
	} else if (key.equals("CodIva")) {
	    // Items are the keys of the NaturaIva map.
	    SensibleComboBox comb = new SensibleComboBox(
			    MemoryMaps.getNaturaIva().keySet().toArray(new String[0]),
			    getTranslOf(key + "tooltip"), getModWindow());
	    ((JTextField) comb.getRenderer()).setColumns(20);

	    comb.setEditable(false);
	    // In either add-new strategy, the last saved CodIva (String0 of the service object) is
	    // preselected and stored; with none saved, the blank item is chosen. Other strategies show
	    // the stored value.
	    if ((getRepresentationStrategy() != null && getRepresentationStrategy() instanceof AddNewStrategy) | (getRepresentationStrategy() instanceof AddNewRWCStrategy)) {
		GenericObject savedvalueob = SystemMemory.INSTANCE.getServiceObject("lastcodivasaved", false);
		if (savedvalueob != null) {
		    comb.setSelectedItem(savedvalueob.getStringValue("String0"));
		    getRelatedObject().setStringValue("CodIva", savedvalueob.getStringValue("String0"));
		} else {
		    comb.setSelectedItem(" ");
		}
	    } else {
		comb.setSelectedItem(getRelatedObject().getStringValue(key));
	    }
	    // If the requested value isn't one of the items, the combo can keep another selection;
	    // writing back keeps the object equal to what is shown.
	    getRelatedObject().setStringValue(key, comb.getSelectedItem().toString());
	    applyStrategy(comb);
	    return comb;
	} else if (key.equals("RifNorm")) {
	    SensibleComboBox sc = (SensibleComboBox) super.createComboBoxComponent(key, "String");
	    // Outside the add-new strategies, the combo keeps the selection super gave it.
	    if (getRepresentationStrategy() != null && getRepresentationStrategy() instanceof AddNewStrategy | getRepresentationStrategy() instanceof AddNewRWCStrategy) {
		GenericObject savedvalueob = SystemMemory.INSTANCE.getServiceObject("lastRifNormsaved", false);
		if (savedvalueob != null) {
		    sc.setSelectedItem(savedvalueob.getStringValue("String0"));
		    getRelatedObject().setStringValue("RifNorm", savedvalueob.getStringValue("String0"));
		} else {
		    sc.setSelectedItem(" ");
		}
	    }
	    sc.inputField.setColumns(30);
	    getRelatedObject().setStringValue(key, sc.getSelectedItem().toString());
	    // Adds a copy/paste popup to the combo's editor text, labelled from the common language
	    // bundle.
	    ClipboardPopupMenu clipBoard = ClipboardPopupMenu.installForComponent(
			    (JTextComponent) sc.getEditor().getEditorComponent());
	    clipBoard.addCopyFunction(SystemMemory.getUserCommonLangMod().getString("copybutton"));
	    clipBoard.addPasteFunction(SystemMemory.getUserCommonLangMod().getString("pastebutton"));
	    applyStrategy(sc);
	    return sc;
	} else if (key.equals("VisualizeOriginalProductButton")) {
	    // An empty label replaces the button for a line in AddNewRWCStrategy or a text-note line;
	    // createLabelComponent also gives an empty label for this key.
	    if (getRepresentationStrategy() instanceof AddNewRWCStrategy | getRelatedObject().getBooleanValue("GenericTextNote")) {
		return new JLabel("");
	    }

	    visorigbutton = new SensibleLittleButton(getTransl().getString("VisualizeOriginalProductButton"), SystemMemory.imgSet.getImageIcon("product.png"),
			    getTransl().getString("VisualizeOriginalProductButtontooltip"), getModWindow());
	    // Clicks come back to actionPerformed in this class, which checks for this button.
	    visorigbutton.addActionListener(this);
	    applyStrategy(visorigbutton);
	    return visorigbutton;
	} else {
	    return super.createTextComponent(key);
	}
    }

    @Override
    public JComponent createDoubleTextComponent(String attribute) {
	if (attribute.equals("UnitPrice")) {
	    // In AddNewStrategy, the shown text is parsed with the default locale's currency format
	    // and stored in both object and field. Text that doesn't parse is only printed, leaving
	    // both unchanged.
	    SensibleDoubleFormattedTextField comp = (SensibleDoubleFormattedTextField) super.createDoubleTextComponent(attribute, "Currency");
	    if (getRepresentationStrategy() instanceof AddNewStrategy) {
		try {
		    NumberFormat numf = NumberFormat.getCurrencyInstance();
		    Number d = numf.parse(comp.getText());
		    getRelatedObject().setDoubleValue(attribute, d.doubleValue());
		    comp.setValue(d.doubleValue());
		} catch (ParseException ex) {
		    ex.printStackTrace();
		}
	    }
	    return comp;
	} else if (attribute.equals("Quantity") && (getRepresentationStrategy() instanceof AddNewRWCStrategy | getRepresentationStrategy() instanceof AddNewStrategy)) {
	    // Overwrites any stored quantity with 1.0 whenever an add-new strategy builds this field.
	    getRelatedObject().setDoubleValue(attribute, 1.0);
	    return super.createDoubleTextComponent(attribute);
	} else if (attribute.equals("TotalPrice")) {
	    // TotalPrice is shown but can't be typed into.
	    JTextComponent comp = (JTextComponent) super.createDoubleTextComponent(attribute, "Currency");
	    comp.setEditable(false);
	    return comp;
	} else if (attribute.equals("Vat")) {
	    if (getRepresentationStrategy() instanceof AddNewRWCStrategy) {
		// A new line in AddNewRWCStrategy starts from the configured principal VAT.
		getRelatedObject().setDoubleValue("Vat", SystemMemory.programConfig.getPrincipalVat());
	    }
	    SensibleComboBox comp = (SensibleComboBox) super.createComboBoxComponent(attribute, "Percent");
	    comp.setEditable(false);
	    return comp;
	} else if (attribute.equals("Discount") | attribute.equals("Discount2")) {

	    // Only Discount, never Discount2, takes the customer's personal discount, and only when it
	    // is above 0; with customer null, the stored discount stays.
	    if (attribute.equals("Discount") && customer != null && customer.getDoubleValue("CustomerPersonalDiscount") > 0.0) {
		getRelatedObject().setDoubleValue(attribute, customer.getDoubleValue("CustomerPersonalDiscount"));
	    }
	    return super.createDoubleTextComponent(attribute, "Percent");
	} else if (attribute.equals("CriticalNumber") | attribute.equals("AvailabilityNumber") | attribute.equals("SaledNumber")) {
	    return super.createDoubleTextComponent(attribute);
	} else {
	    return super.createDoubleTextComponent(attribute);

	}
    }

    @Override
    public void itemStateChanged(ItemEvent e) {

	// The ItemEvent state isn't checked, so a deselect/select pair runs this twice; both runs read
	// the same selected item and store the same price.
	if (e.getSource() == combo) {

	    String comboVal = combo.getSelectedItem().toString();
	    getRelatedObject().setStringValue("PriceType", comboVal);
	    if (relProd != null) {
		// SCONTATO takes OfferNetPrice, INGROSSO takes WholeSaleNetPrice, and any other value,
		// NORMALE included, takes SaleNetPrice.
		if (comboVal.equals("SCONTATO")) {
		    getRelatedObject().setDoubleValue("UnitPrice", relProd.getDoubleValue("OfferNetPrice"));
		} else {
		    if (comboVal.equals("INGROSSO")) {
			getRelatedObject().setDoubleValue("UnitPrice", relProd.getDoubleValue("WholeSaleNetPrice"));
		    } else {
			getRelatedObject().setDoubleValue("UnitPrice", relProd.getDoubleValue("SaleNetPrice"));
		    }
		}
	    } else {
		// Without a product, every price type sets UnitPrice to 0.0.
		if (comboVal.equals("SCONTATO")) {
		    getRelatedObject().setDoubleValue("UnitPrice", 0.0);
		} else {
		    if (comboVal.equals("INGROSSO")) {
			getRelatedObject().setDoubleValue("UnitPrice", 0.0);
		    } else {
			getRelatedObject().setDoubleValue("UnitPrice", 0.0);
		    }
		}
	    }
	}
    }

    @Override
    public SensibleCheckBox createCheckBoxComponent(String key) {
	if (key.equals("GenericTextNote")) {
	    // In AddNewRWCStrategy the flag is reset to false and shown; in other strategies the box
	    // is built but hidden.
	    if (getRepresentationStrategy() instanceof AddNewRWCStrategy) {
		getRelatedObject().setBooleanValue("GenericTextNote", false);
		return super.createCheckBoxComponent(key);
	    } else {
		SensibleCheckBox sb = super.createCheckBoxComponent(key);
		sb.setVisible(false);
		return sb;
	    }
	} else if (key.equals("SubjectToWithHoldingTax")) {
            // Reads Boolean0 from the same lastcodivasaved object whose String0 seeds CodIva; with
            // none saved, the stored flag stays.
            if ((getRepresentationStrategy() != null && getRepresentationStrategy() instanceof AddNewStrategy) | (getRepresentationStrategy() instanceof AddNewRWCStrategy)) {
		GenericObject savedvalueob = SystemMemory.INSTANCE.getServiceObject("lastcodivasaved", false);
		if (savedvalueob != null) {
		    getRelatedObject().setBooleanValue(key, savedvalueob.getBooleanValue("Boolean0"));
		}
	    }
            return super.createCheckBoxComponent(key);
        } else {
	    return super.createCheckBoxComponent(key);
	}
    }

    @Override
    public JComponent createLabelComponent(String key) {
	// Visibility mirrors the GenericTextNote check box: highlighted in AddNewRWCStrategy, hidden
	// otherwise.
	if (key.equals("GenericTextNote")) {
	    if (getRepresentationStrategy() instanceof AddNewRWCStrategy) {
		JComponent sb = super.createLabelComponent(key);
		sb.setFont(SystemMemory.layout.risaltlabelfont);
		sb.setForeground(SystemMemory.layout.risaltcolor);
		return sb;
	    } else {
		JComponent sb = super.createLabelComponent(key);
		sb.setVisible(false);
		return sb;
	    }
	} else if (key.equals("ProductName") | key.equals("Barcode1") | key.equals(
			"AvailabilityNumber") | key.equals("SalePrice")) {

	    // These labels get the layout's highlight font and colour.
	    SensibleNormalLabel lab = (SensibleNormalLabel) super.createLabelComponent(key);
	    lab.setFont(SystemMemory.layout.risaltlabelfont);
	    lab.setForeground(SystemMemory.layout.risaltcolor);
	    lab.repaint();
	    return lab;
	} else if (key.equals("VisualizeOriginalProductButton")) {
	    // The button carries its own text, so its label cell is left empty.
	    return new JLabel("");
	} else {
	    return super.createLabelComponent(key);
	}
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == visorigbutton) {
	    // Does nothing when the object doesn't declare ProductIdentificationCode; a declared code
	    // that matches no product shows a warning dialog.
	    if (getRelatedObject().isStringFieldDeclared("ProductIdentificationCode")) {
		GenericObject ob = SystemMemory.INSTANCE.getDB("ProductDB").find(getRelatedObject().getStringValue("ProductIdentificationCode"));
		if (ob != null) {
		    VisualizeObjectCommand visc = new VisualizeObjectCommand(ob);
		    SystemMemory.INSTANCE.getSystemWindow().mediator().forwardCommand(visc);
		} else {
		    new NabirioDialog("cantvisualizeproduct", "commons", NabirioDialog.OK_DIALOG, SystemMemory.imgSet.getImageIcon("warning.png"));
		}
	    }
	} else {
	    super.actionPerformed(e);
	}
    }
}
