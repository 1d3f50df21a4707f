package central;

import run.SystemMemory;

/**
 * Nomi dei file di backup e di trasferimento, dall'edizione del programma.
 */
public class ModWindowsRegistry {

	public static String getBackUpFileName() {
		return SystemMemory.programConfig.getStringValue("edition") + "BackUp";
	}

	public static String getTransferDataFileName() {
		return SystemMemory.programConfig.getStringValue("edition") + "TransferData";
	}
}
