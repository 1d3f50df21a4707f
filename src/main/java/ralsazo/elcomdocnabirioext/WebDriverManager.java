package ralsazo.elcomdocnabirioext;

import java.io.File;
import java.util.HashMap;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

import run.GenericObject;
import run.SystemMemory;

/**
 * Tiene la sessione Chrome sul portale AdE: la riusa finche' e' attiva e il browser risponde,
 * altrimenti apre il browser e fa il login con le credenziali dei settings.
 */
public class WebDriverManager {
	private static WebDriver driver;
	private static volatile boolean sessionStillActive;

	/**
	 * Indirizzo base del portale (finisce con '/'): system property adeportal.url, di default quello reale.
	 */
	public static String getPortalAddress(){
		return System.getProperty("adeportal.url","https://ivaservizi.agenziaentrate.gov.it/");
	}

	/**
	 * settings: String0 codice fiscale, String1 password, String2 PIN.
	 */
	public static void connect(GenericObject settings){
		boolean live=false;
		if(sessionStillActive&&driver!=null)
			try{
				driver.getWindowHandle();
				live=true;
			}catch(Exception e){}
		if(!live){
			if(driver!=null)
				try{driver.quit();}catch(Exception e){}
			ChromeOptions opt=new ChromeOptions();
			opt.addArguments("--no-sandbox","--remote-allow-origins=*","--disable-dev-shm-usage","--disable-background-networking",
					"--no-first-run","--disable-component-update","--disable-sync");
			HashMap<String,Object> prefs=new HashMap<String,Object>();
			prefs.put("download.default_directory",getDownloadBrowserPath());
			prefs.put("download.prompt_for_download",false);
			prefs.put("plugins.always_open_pdf_externally",true);
			opt.setExperimentalOption("prefs",prefs);
			if(new File("/usr/bin/chromium").exists())
				opt.setBinary("/usr/bin/chromium");
			driver=new ChromeDriver(opt);
		}
		//la home del portale: la pagina di login o, a sessione viva, la scelta dell'utenza
		driver.get(getPortalAddress());
		if(!live){
			driver.findElement(By.id("cf")).sendKeys(settings.getStringValue("String0"));
			driver.findElement(By.id("password")).sendKeys(settings.getStringValue("String1"));
			driver.findElement(By.id("pin")).sendKeys(settings.getStringValue("String2"));
			driver.findElement(By.id("accedi")).click();
		}
		SessionTimeoutThread.startTimer();
	}

	public static WebDriver getWebDriver(){
		return driver;
	}

	/**
	 * Cartella dei download del browser: servicePath+"download", creata se manca.
	 */
	public static String getDownloadBrowserPath(){
		File f=new File(SystemMemory.servicePath+"download");
		f.mkdirs();
		return f.getAbsolutePath();
	}

	public static void setSessionStillActive(boolean active){
		sessionStillActive=active;
	}
}
