/*
 * Main window of the program: it registers itself as the system window, shows a Home tab with four
 * boxes, and opens object panels as further tabs of the central pane. Every menu item wraps its
 * action in a ModCommand and passes it to forwardCommand, which runs it at once on the calling
 * thread; checked exceptions from the action are printed rather than propagated. showObject asks a
 * GenericObjectPanelBuilderDirector for the panel and adds it as a selected tab. Closing the
 * window goes through exit, which saves each Home box layout before the process ends.
 */
package central;

import BankSale.CloseSaleSubWindow;

import constructionsystem.commands.GenBackUpFileCommand;
import constructionsystem.commands.ModCommand;
import constructionsystem.directors.GenericObjectPanelBuilderDirector;
import constructionsystem.representationstrategy.AddNewStrategy;
import constructionsystem.representationstrategy.RepresentationStrategy;

import eltevia.PrinterService;

import genericobjects.AssistDocument;
import genericobjects.Customer;
import genericobjects.Product;
import genericobjects.Sale;
import genericobjects.SystemIntService;
import genericobjects.TaxDocument;

import graphiccomponents.ModPanel;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import ralsazo.elcomdocnabirioext.CommercialDocCommand;

import run.GenericObject;
import run.SystemMemory;

import supportclasses.ExtractWorker;
import supportclasses.NabirioDialog;

import velmetia.HomeBoxFactory;

/**
 * La finestra di sistema: menu dei comandi, pannello centrale a schede e scheda Home.
 */
public class ModWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	private final ResourceBundle commons = SystemMemory.getUserCommonLangMod();
	/**
	 * Tab container: Home is added first, and each panel opened by showObject is appended and
	 * selected.
	 */
	private final JTabbedPane central = new JTabbedPane();
	/**
	 * Kept so that exit can save the layout of every Home box.
	 */
	private final ArrayList<HomeBoxFactory> homeBoxes = new ArrayList<HomeBoxFactory>();

	public ModWindow() {
		super("Nabirio " + SystemMemory.programConfig.getStringValue("edition"));
		// Registered first, so code that reaches the system window through SystemMemory, such as
		// VisualizeObjectCommand and CloseSaleSubWindow, finds this instance.
		SystemMemory.INSTANCE.setSystemWindow(this);
		JPanel home = new JPanel(new GridLayout(2, 2, 6, 6));
		// A 2x2 GridLayout fills row by row, so Product and AssistDocument sit on the top row and
		// Sale and TaxDocument on the bottom row.
		for (GenericObject prototype : new GenericObject[] {new Product(), new AssistDocument(), new Sale(), new TaxDocument()}) {
			JScrollPane box = new JScrollPane();
			box.setBorder(new TitledBorder(prototype.getTransl().getString(prototype.getObjectName())));
			HomeBoxFactory factory = new HomeBoxFactory(prototype, box);
			box.setViewportView(factory.getTable());
			homeBoxes.add(factory);
			home.add(box);
		}
		central.addTab("Home", home);
		add(central);
		JMenuBar bar = new JMenuBar();
		// Backup and transfer copy use the same command and differ only in the boolean flag; each
		// command object is created once, when the menu is built.
		bar.add(menu("filemenu",
				item("backup", new GenBackUpFileCommand(this, false)::run),
				item("transferclone", new GenBackUpFileCommand(this, true)::run),
				item("restore", () -> restore()),
				item("exit", () -> exit())));
		JMenu newMenu = menu("newmenu");
		for (GenericObject ob : new GenericObject[] {new Product(), new Customer(), new Sale(), new TaxDocument(), new AssistDocument()})
			newMenu.add(item("new" + ob.getObjectName(), () -> showObject(ob.getClass().getConstructor().newInstance(), new AddNewStrategy())));
		bar.add(newMenu);
		bar.add(menu("salemenu",
				item("closesale", () -> {
					// Only a Sale in the selected tab opens the closing window; the Home tab or
					// any other object shows the warning instead.
					if (selectedObject() instanceof Sale) new CloseSaleSubWindow((Sale) selectedObject()).setVisible(true);
					else new NabirioDialog("selectasale", "commons", NabirioDialog.OK_DIALOG, SystemMemory.imgSet.getImageIcon("warning.png"));
				}),
				item("commercialdocument", () -> forwardCommand(new CommercialDocCommand(central.getSelectedComponent()))),
				item("commercialdocumentsettings", () -> showObject(commercialDocumentSettings(), new AddNewStrategy())),
				item("closefiscalday", () -> PrinterService.getPrinter().closeFiscalDay())));
		setJMenuBar(bar);
		// With closing disabled and the listener below, both the window close button and the exit
		// menu item go through exit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setSize(1100, 750);
	}

	/** Un comando da un menu; le eccezioni sono stampate. */
	private interface Action {
		void run() throws Exception;
	}

	/**
	 * The resource key becomes both the translated label and the component name; the lambda passed
	 * to forwardCommand is itself the ModCommand, and it catches and prints anything the action
	 * throws, so the menu keeps working.
	 */
	private JMenuItem item(String key, Action action) {
		JMenuItem item = new JMenuItem(commons.getString(key));
		item.setName(key);
		item.addActionListener(e -> forwardCommand(() -> {
			try {
				action.run();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}));
		return item;
	}

	private JMenu menu(String key, JMenuItem... items) {
		JMenu menu = new JMenu(commons.getString(key));
		menu.setName(key);
		for (JMenuItem item : items) menu.add(item);
		return menu;
	}

	public ModWindow mediator() {
		return this;
	}

	/**
	 * Runs the command synchronously; for menu clicks this is the Swing event thread.
	 */
	public void forwardCommand(ModCommand command) {
		command.run();
	}

	public JTabbedPane getCentralPanel() {
		return central;
	}

	public ArrayList<HomeBoxFactory> getHomeBoxes() {
		return homeBoxes;
	}

	public void addTabToCentralPanel(String title, Component panel) {
		central.addTab(title, panel);
		// The new tab is selected at once, so the opened object is shown to the user.
		central.setSelectedComponent(panel);
	}

	/** Apre la scheda dell'oggetto con la strategia data. */
	public ModPanel<GenericObject> showObject(GenericObject ob, RepresentationStrategy strategy) {
		// Clears the factory left on the object by any earlier panel before the director is built
		// with getGuiFactory.
		ob.setGuiFactory(null);
		GenericObjectPanelBuilderDirector<GenericObject> director = new GenericObjectPanelBuilderDirector<GenericObject>(ob, this, ob.getTransl(), strategy, ob.getGuiFactory());
		director.build();
		ModPanel<GenericObject> panel = director.getResult();
		// The tab title is the translated text of the strategy's "maskoption" entry, followed by
		// the translated object name and the object's principal value.
		addTabToCentralPanel(commons.getString(strategy.getStrategy("maskoption")) + " " + ob.getTransl().getString(ob.getObjectName()) + " " + ob.getPrincipalValue(), panel);
		return panel;
	}

	private GenericObject selectedObject() {
		Component c = central.getSelectedComponent();
		// Returns null when the selected tab is not a ModPanel, for example Home.
		return c instanceof ModPanel ? ((ModPanel<?>) c).getObject() : null;
	}

	/** Le impostazioni del documento commerciale on-line, oggetto di servizio ComElDocSettings. */
	private GenericObject commercialDocumentSettings() {
		GenericObject settings = SystemMemory.INSTANCE.getServiceObject("ComElDocSettings", true);
		if (settings == null) {
			// A settings object that is not yet stored gets the fixed identification code, so the
			// director's save adds it under that code.
			settings = new SystemIntService();
			settings.setStringValue("IdentificationCode", "ComElDocSettings");
		}
		return settings;
	}

	private void restore() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			new ExtractWorker(chooser.getSelectedFile().getAbsolutePath()).execute();
	}

	/** Salva la disposizione dei riquadri Home e chiude il programma. */
	public void exit() {
		// Each layout is saved before System.exit ends the JVM, since nothing runs after that
		// call.
		for (HomeBoxFactory box : homeBoxes) box.saveLayout();
		System.exit(0);
	}
}
