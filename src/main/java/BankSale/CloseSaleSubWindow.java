/*
 * Lets the user close a sale by choosing the payment type, the paid flag and the lottery code,
 * starting from the values stored in the given Sale. The total shown is worked out once from the
 * sale's line objects and its euro discount. The receipt button calls printReceipt, which first
 * writes the three choices back into the sale and saves it, then builds the printer values and
 * prints through PrinterService. The commercial document button hands this window to a
 * CommercialDocCommand through the system window, and the public getters expose the current
 * choices.
 */
package BankSale;

import eltevia.NabirioFiscalPrinter;
import eltevia.PrinterService;

import genericobjects.Sale;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import ralsazo.elcomdocnabirioext.CommercialDocCommand;

import run.GenericObject;
import run.SystemMemory;

import supportclasses.NabirioDialog;

/**
 * Chiusura di una vendita: tipo di pagamento, pagato, codice lotteria; scontrino fiscale e
 * documento commerciale on-line.
 */
public class CloseSaleSubWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	private final Sale sale;
	/**
	 * Line objects of the sale, read once in the constructor from the relation named by getRel2;
	 * both getTotal and the printer values use this same list.
	 */
	private final ArrayList<GenericObject> saledObjects;
	/**
	 * Euro discount read from the sale's EuroDiscount field; getTotal subtracts it and
	 * printReceipt also passes it to the printer separately.
	 */
	public double discount;
	final JComboBox<String> payment = new JComboBox<String>(new String[] {"contanti", "elettronico"});
	final JCheckBox payed = new JCheckBox();
	final JTextField lottery = new JTextField(12);

	public CloseSaleSubWindow(Sale sale) {
		ResourceBundle commons = SystemMemory.getUserCommonLangMod();
		setTitle(commons.getString("closesale"));
		this.sale = sale;
		saledObjects = sale.getRelationObjects(sale.getRel2());
		discount = sale.getDoubleValue("EuroDiscount");
		// An empty stored PaymentType leaves the first item, "contanti", selected; a non-editable
		// JComboBox ignores a stored value that is not one of its two items.
		if (!sale.getStringValue("PaymentType").equals("")) payment.setSelectedItem(sale.getStringValue("PaymentType"));
		payed.setSelected(sale.getBooleanValue("Payed"));
		lottery.setText(sale.getStringValue("LottScontCode"));
		JButton receipt = new JButton(commons.getString("printreceipt"));
		receipt.addActionListener(e -> printReceipt());
		JButton commercialDocument = new JButton(commons.getString("commercialdocument"));
		// The command receives this window itself, so it sees the choices as they stand when the
		// button is pressed, even if the receipt was never printed.
		commercialDocument.addActionListener(e -> SystemMemory.INSTANCE.getSystemWindow().forwardCommand(new CommercialDocCommand(this)));
		setLayout(new GridLayout(0, 2, 6, 6));
		add(new JLabel(commons.getString("total")));
		// The total label is filled once at construction and is not updated afterwards.
		add(new JLabel(String.format("%.2f", getTotal())));
		add(new JLabel(commons.getString("paymenttype")));
		add(payment);
		add(new JLabel(commons.getString("payed")));
		add(payed);
		add(new JLabel(commons.getString("lotterycode")));
		add(lottery);
		add(receipt);
		add(commercialDocument);
		pack();
		setLocationRelativeTo(SystemMemory.INSTANCE.getSystemWindow());
	}

	public ArrayList<GenericObject> getSaledObjects() { return saledObjects; }
	public String paymentType() { return payment.getSelectedItem().toString(); }
	public boolean isPayed() { return payed.isSelected(); }
	public String getLottscontcode() { return lottery.getText().trim(); }

	/** Il totale delle righe meno lo sconto in euro della vendita. */
	public double getTotal() {
		double total = 0;
		for (GenericObject ob : saledObjects) total += ob.getDoubleValue("TotalPrice");
		return Math.round((total - discount) * 100) / 100.0;
	}

	/** Registra la chiusura nella vendita e stampa lo scontrino. */
	public boolean printReceipt() {
		// The closing data is stored and saved before printing, so it stays in the database even
		// when no printer is found or printing fails.
		sale.setStringValue("PaymentType", paymentType());
		sale.setBooleanValue("Payed", isPayed());
		sale.setStringValue("LottScontCode", getLottscontcode());
		sale.saveModifyToDB();
		NabirioFiscalPrinter printer = PrinterService.getPrinter();
		boolean printed = false;
		if (printer != null) {
			// The values come from the sale's creation date, customer code and notes together with
			// this window's current choices, total, discount and lines.
			printer.setUpPrinter(PrinterService.createMapValues(sale.getLongValue("CreationDate"), sale.getStringValue("CustomerIdentificationCode"), 0.0,
					paymentType(), isPayed(), getTotal(), discount, saledObjects, getTotal(), false, "", getLottscontcode(), sale.getStringValue("SaleNotes")));
			printed = printer.printReceipt();
		}
		// Both a missing printer and a failed print show the warning, and the method returns
		// false.
		if (!printed) new NabirioDialog("receiptnotprinted", "commons", NabirioDialog.OK_DIALOG, SystemMemory.imgSet.getImageIcon("warning.png"));
		return printed;
	}
}
