/*
 * Holds the program's global state: paths, configuration, licence, extensions and a cache of
 * database objects. load must run before anything else. It takes the service folder as the parent
 * of the install folder, resets the configuration to defaults and then overlays config.dat. It
 * then reads the licence, creates the data folders, builds the extensions and reads the last
 * backup record. Paths and configuration are static, while INSTANCE holds the main window and the
 * database cache behind getDB, getServiceObject and updateServiceObject.
 */
package run;

import central.ModWindow;

import db.GenericDB;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import supportclasses.PreferencesObject;

/**
 * Memoria di sistema: cartella di servizio, configurazione, licenza, database e preferenze.
 */
public class SystemMemory {

	public static final SystemMemory INSTANCE = new SystemMemory();

	/**
	 * Always ends with the file separator so names are appended directly, e.g. install folder
	 * /srv/nab/app gives /srv/nab/.
	 */
	public static String servicePath;
	public static String installPath;
	public static Config programConfig = new Config();
	public static Config licenseConfig = new Config();
	public static GenericObject lastbackup;
	public static final ImageSet imgSet = new ImageSet();
	public static final Extensions extensions = new Extensions();
	public static final SysInfo sysInfo = new SysInfo();
	public static final Layout layout = new Layout();

	private ModWindow systemWindow;
	private final HashMap<String, GenericDB> dbs = new HashMap<String, GenericDB>();

	/** Carica la cartella di servizio, padre della cartella di installazione. */
	public static void load(String installFolder) {
		// Made absolute so getParent yields a folder even for a relative argument such as app,
		// whose plain File has no parent.
		File install = new File(installFolder).getAbsoluteFile();
		installPath = install.getPath();
		servicePath = install.getParent() + File.separator;
		// Drops cached databases so getDB builds fresh ones after the configuration below is
		// reset.
		INSTANCE.dbs.clear();
		programConfig = new Config();
		// Defaults first: read below loads config.dat, whose keys replace these, so config.dat can
		// move the data folders or change any default.
		programConfig.setProperty("installdir", installPath);
		programConfig.setProperty("dbdir", servicePath + "db" + File.separator);
		programConfig.setProperty("goimgdir", servicePath + "img" + File.separator);
		programConfig.setProperty("docdir", servicePath + "doc" + File.separator);
		programConfig.setProperty("backupinterval", "giorno");
		programConfig.setProperty("vatfractiondigits", "0");
		programConfig.setProperty("principalvat", "0.22");
		programConfig.setProperty("edition", "Velmetia");
		programConfig.setProperty("ftpworkingdir", "connessioni");
		programConfig.setProperty("user", System.getProperty("user.name"));
		programConfig.setProperty("usermail", "");
		programConfig.read(new File(servicePath + "config.dat"));
		licenseConfig = new Config();
		// senza file di licenza il programma e' in prova
		if (!licenseConfig.read(new File(servicePath + "UM.lib"))) licenseConfig.setProperty("lock", "true");
		// Uses the values after config.dat, so the folders created are the configured ones;
		// existing folders are left as they are.
		for (String dir : new String[] {"dbdir", "goimgdir", "docdir"})
			new File(programConfig.getStringValue(dir)).mkdirs();
		extensions.load(new File(servicePath + "extensions.nab"));
		lastbackup = INSTANCE.getServiceObject("lastbackupdate", false);
	}

	public ModWindow getSystemWindow() { return systemWindow; }

	public void setSystemWindow(ModWindow window) { systemWindow = window; }

	/** Il database di nome "<Oggetto>DB": la sua classe in db, altrimenti quello generico. */
	public synchronized GenericDB getDB(String name) {
		// Synchronized so concurrent callers share one cached object per name. The name without
		// its last two characters names the object class: SaleDB tries db.SaleDB, and if that
		// class is missing it wraps a new genericobjects.Sale in a GenericDB. Any other reflective
		// failure becomes an IllegalArgumentException carrying the name.
		GenericDB db = dbs.get(name);
		if (db == null) {
			try {
				try {
					db = (GenericDB) Class.forName("db." + name).getConstructor().newInstance();
				} catch (ClassNotFoundException e) {
					db = new GenericDB((GenericObject) Class.forName("genericobjects." + name.substring(0, name.length() - 2)).getConstructor().newInstance());
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(name, e);
			}
			dbs.put(name, db);
		}
		return db;
	}

	/**
	 * Looks the id up in SystemIntServiceDB; updateServiceObject treats a null result as not yet
	 * stored.
	 */
	public GenericObject getServiceObject(String id, boolean flag) {
		return getDB("SystemIntServiceDB").find(id);
	}

	public void updateServiceObject(GenericObject ob) {
		if (getServiceObject(ob.getStringValue("IdentificationCode"), false) == null) ob.addToDB();
		else ob.saveModifyToDB();
	}

	private File preferencesFile() { return new File(servicePath + "guiprefs.dat"); }

	public String[] getPreferredColNames(String obName, String table) {
		// Key is obName.table.names, e.g. Sale.rows.names=ProductName,Quantity gives two names;
		// null when there is no entry.
		String s = new Config().load(preferencesFile()).getProperty(obName + "." + table + ".names");
		return s == null ? null : s.split(",");
	}

	public int[] getPreferredColDimensions(String obName, String table) {
		String s = new Config().load(preferencesFile()).getProperty(obName + "." + table + ".dims");
		if (s == null) return null;
		String[] parts = s.split(",");
		int[] dims = new int[parts.length];
		// Same key scheme ending in .dims, e.g. 120,80 gives {120, 80}; a part that is not an
		// integer throws NumberFormatException.
		for (int i = 0; i < parts.length; i++) dims[i] = Integer.parseInt(parts[i]);
		return dims;
	}

	public void saveGuiPreferencesForOb(String obName, PreferencesObject po, String table) {
		// Loads the existing file first so the entries of other objects and tables survive the
		// full rewrite below.
		Config prefs = new Config().load(preferencesFile());
		StringBuilder dims = new StringBuilder();
		// Comma only between values: {120, 80} becomes 120,80, the form split by
		// getPreferredColDimensions.
		for (int d : po.getColDimensions()) dims.append(dims.length() > 0 ? "," : "").append(d);
		prefs.setProperty(obName + "." + table + ".names", String.join(",", po.getColNames()));
		prefs.setProperty(obName + "." + table + ".dims", dims.toString());
		try (FileOutputStream out = new FileOutputStream(preferencesFile())) {
			prefs.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static User actualUser() { return new User(); }

	public static ResourceBundle getUserCommonLangMod() {
		return GenericObject.withFallback(ResourceBundle.getBundle("commons"));
	}

	/** Configurazione letta da un file di proprieta'. */
	public static class Config extends Properties {
		private static final long serialVersionUID = 1L;

		/**
		 * False when the file is missing or cannot be read; load uses this to set lock without a
		 * licence file. Keys read replace those already set.
		 */
		boolean read(File f) {
			if (!f.exists()) return false;
			try (FileInputStream in = new FileInputStream(f)) {
				load(in);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		Config load(File f) { read(f); return this; }

		public String getStringValue(String key) { return getProperty(key, ""); }
		public int getIntValue(String key) { return Integer.parseInt(getProperty(key, "0").trim()); }
		public long getLongValue(String key) { return Long.parseLong(getProperty(key, "0").trim()); }
		public boolean getBooleanValue(String key) { return Boolean.parseBoolean(getProperty(key, "false").trim()); }
		public double getPrincipalVat() { return Double.parseDouble(getProperty("principalvat", "0").trim()); }
	}

	/** Le immagini del programma, sotto le risorse img/. */
	public static class ImageSet {
		public ImageIcon getImageIcon(String name) {
			URL url = SystemMemory.class.getResource("/img/" + name);
			return url == null ? null : new ImageIcon(url);
		}
	}

	/** Le estensioni nominate in extensions.nab, una classe per riga. */
	public static class Extensions {
		private final HashMap<String, Object> map = new HashMap<String, Object>();

		public HashMap<String, Object> getExtensionsMap() { return map; }

		/**
		 * Each non-blank line is a class name, built with its no-argument constructor and keyed by
		 * its simple name, so of two classes with the same simple name only the later is kept. A
		 * missing file leaves the map empty, and an error on one line stops the lines after it.
		 */
		void load(File f) {
			map.clear();
			try {
				for (String line : f.exists() ? Files.readAllLines(f.toPath()) : new ArrayList<String>())
					if (!line.trim().isEmpty()) {
						Class<?> c = Class.forName(line.trim());
						map.put(c.getSimpleName(), c.getConstructor().newInstance());
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class SysInfo {
		public final String os = System.getProperty("os.name");
		public final String osversion = System.getProperty("os.version");
		public final String username = System.getProperty("user.name");
		/**
		 * Headless environments get a zero size, since Toolkit.getScreenSize throws
		 * HeadlessException there.
		 */
		public final Dimension screenresolution = GraphicsEnvironment.isHeadless() ? new Dimension() : Toolkit.getDefaultToolkit().getScreenSize();

		public String getJvmversion() { return System.getProperty("java.version"); }
	}

	/** L'utente del programma, dalla configurazione. */
	public static class User {
		public String getUserName() { return programConfig.getStringValue("user"); }
		public String getMailAddress() { return programConfig.getStringValue("usermail"); }
	}

	public static class Layout {
		public Font risaltlabelfont = new Font(Font.SANS_SERIF, Font.BOLD, 13);
		public Color risaltcolor = new Color(0, 70, 140);
	}
}
