/*
 * Fills in a commercial document on the online tax portal by driving Chrome through Selenium, away
 * from the Swing event thread. doInBackground picks a lines getter and turns the panel's items
 * into quantity, description, price, discount and VAT-index lines. It then connects through
 * WebDriverManager, optionally switches the portal user, fills one form row per line and types the
 * total read back from the page as the payment amount. Depending on the settings, it also confirms
 * the document and renders a receipt. Settings come from the ComElDocSettings object loaded in the
 * constructor, and ComElDocSettingsOperations holds per-step flags that let a step that failed
 * once be skipped on later runs.
 */
package ralsazo.elcomdocnabirioext;

import BankSale.CloseSaleSubWindow;

import central.ModWindowsRegistry;

import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import genericobjects.Sale;
import genericobjects.SystemIntService;
import genericobjects.TaxDocument;

import graphiccomponents.ModPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.SwingWorker;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

import run.GenericObject;
import run.SystemMemory;

import supportclasses.NabirioDialog;

public class AdECommDocCompiler extends SwingWorker <Void,Void>{
	/**
	 * The source of the document: a ModPanel whose factory holds a TaxDocument or Sale, or a
	 * CloseSaleSubWindow. isLottScontPresent and the lines getter inspect it by type.
	 */
	private Object panel;
	private CommercialDocumentWindow waitw;
	/**
	 * Settings loaded once in the constructor. They decide user switching (Boolean3, String5),
	 * print mode (Boolean2), whether to go on to confirmation (Boolean4) and the exemption nature
	 * for zero VAT (String3).
	 */
	GenericObject servOb;
	/**
	 * Lottery code stored by isLottScontPresent. It stays null when none is found, and the receipt
	 * then shows " - ".
	 */
	String lotteriaScont;
	
	/**
	 * Nel service object ComElDocSettingsOperations tengo l'elenco delle operazioni. In pratica mantiene lo stato di operazioni da svolgere una volta sola.
	 */
	private void createOperation(int operation,int bool){
		GenericObject ob=SystemMemory.INSTANCE.getServiceObject("ComElDocSettingsOperations", true);
		if(ob!=null){//se i settings esistono già..
			String operationsString=ob.getStringValue("String0");//operations string e' del tipo 0#1#0#1#
			String operations[]=operationsString.split("#");
			String newOp="";
			// An index inside the list overwrites its flag, e.g. "1#0#" with createOperation(1,1)
			// becomes "1#1#".
			if(operation<operations.length){//l'operazione esiste gia': ne aggiorno il valore
				operations[operation]=bool+"";
				for(String s:operations)
					newOp=newOp+s+"#";
			}else{
				// An index past the end does not pad the list: the flag is appended at the next
				// free position, so createOperation(5,0) on "1#" stores "1#0#" with the new flag
				// at index 1.
				String operations2[]=new String[operations.length+1]; //aggiungo in coda una nuova operazione
				
				for(int i=0;i<operations.length;i++)
					operations2[i]=operations[i];
				
	        	operations2[operations.length]=bool+"";
	        	
	        	for(String s:operations2)
	        		newOp=newOp+s+"#";
			}
			
			ob.setStringValue("String0", newOp);
			SystemMemory.INSTANCE.updateServiceObject(ob);
		}else{//creo il service object
			// With no stored object, a new one is created holding only this flag, at index 0,
			// whatever operation was passed.
			ob=new SystemIntService();
			ob.setStringValue("IdentificationCode", "ComElDocSettingsOperations");
			String operat=bool+"#";
			ob.setStringValue("String0", operat);
			SystemMemory.INSTANCE.updateServiceObject(ob);
		}
	}
	
	/**
	 * Answers whether a one-time step should still be tried. It gives true when no flags object
	 * exists or the stored flag is anything but "0", and false for "0" or an index beyond the
	 * stored list.
	 */
	private boolean isOperationNeeded(int operation){
		GenericObject ob=SystemMemory.INSTANCE.getServiceObject("ComElDocSettingsOperations", true);
		if(ob!=null){
			String operationsString=ob.getStringValue("String0");//operations string e' del tipo 0#1#0#1#
			String operations[]=operationsString.split("#");
			if(operation<operations.length){
				if(operations[operation].equals("0"))
					return false;
				else
					return true;
			}else
				return false;
		}else
			//nessuna operazione registrata: va eseguita
			return true;	
	}

	/**
	 * Takes the panel from the static CommercialDocumentWorker.pan, so that field must be set
	 * before this worker is built.
	 */
	public AdECommDocCompiler(){
		panel=CommercialDocumentWorker.pan;
		servOb=SystemMemory.INSTANCE.getServiceObject("ComElDocSettings", true);
	}
	
	public static double getVersion(){
		return 4.4;
	}
	/**
	 * Set to "taxdocument" or "sale" by isLottScontPresent as a side effect, which runs before the
	 * form is filled. The receipt step at the end of doInBackground only runs for "sale".
	 */
	String objectTypeString="";
	/**
	 * Tells whether a lottery code should be typed into the form and stores it in lotteriaScont.
	 * For a TaxDocument the customer's code is stored but false is returned. A Sale returns true
	 * whenever the field is declared, even if empty. A CloseSaleSubWindow needs a non-empty code,
	 * and any other panel gives false.
	 */
	public boolean isLottScontPresent() {
		if(panel instanceof ModPanel<?>){
			ModPanel<?> pan=(ModPanel<?>) panel;
			GuiComponentAbstractFactory<?> fact=pan.getGuiFactory();
			if(fact.getRelatedObject() instanceof TaxDocument){
				objectTypeString="taxdocument";
				TaxDocument tax=(TaxDocument) fact.getRelatedObject();
				GenericObject cust=tax.getCustomer();
				if(cust!=null)
					if(cust.isStringFieldDeclared("LottScontCode")){
						lotteriaScont=cust.getStringValue("LottScontCode");
					}
				
				return false;
			}else{
				if(fact.getRelatedObject() instanceof Sale){
					objectTypeString="sale";
					Sale sale=(Sale) fact.getRelatedObject();
					if(sale.isStringFieldDeclared("LottScontCode")){
						lotteriaScont=sale.getStringValue("LottScontCode");
						return true;
					}else return false;
				}
			}
		}else{
			if(panel instanceof CloseSaleSubWindow){
				objectTypeString="sale";
				String lott=((CloseSaleSubWindow)panel).getLottscontcode();
				if(lott!=null)
					if(!lott.equals("")){
						lotteriaScont=lott;
						return true;
					}else return false;
			}else return false;
		}
		return false;
	}
	
	@Override
	protected Void doInBackground() throws Exception {				
		LinesGetter linesGetter;
		// The lines getter is chosen by the backup file name. Any name without "RoomOne" uses the
		// Velmetia getter.
		if(ModWindowsRegistry.getBackUpFileName().contains("RoomOne"))
			linesGetter=new RoomOneLinesGetter();
		else
			linesGetter=new VelmetiaLinesGetter();
		
		// Only panels the lines getter accepts go on; any other panel gets the warning dialog at
		// the end.
		if(linesGetter.isAnObjectForCommercialDocument(panel)){
			waitw=new CommercialDocumentWindow("Conversione prodotti in linee per Documento Commerciale...");
			Thread ww=new Thread(waitw);
			// The wait window runs on its own thread, which is joined before its text is updated.
			ww.start();ww.join();
			waitw.updateText("Conversione prodotti in linee per Documento Commerciale...");
			System.out.println("VERSIONE COMPILER: 2.0");
			ArrayList<GenericObject> obList=linesGetter.getObjList(panel);
			ArrayList<HashMap<String, Object>> commDocLines=new ArrayList<HashMap<String,Object>>();
			
			// Map from VAT rate to a discount fraction. Each line looks it up by its own "Vat"
			// value and passes it to getDisc with the line object.
			HashMap<Double, Double> fractiondiscount=linesGetter.getDiscountFractionFromTotalDiscount(panel);
			
			for(GenericObject ob:obList){
				HashMap<String, Object> line=new HashMap<String, Object>();
				line.put("qnt", linesGetter.getQnt(ob));
				line.put("descr", linesGetter.getDescr(ob));
				line.put("unitpr", linesGetter.getUnitPrice(ob));
				line.put("eurodisc", linesGetter.getDisc(ob,fractiondiscount.get(ob.getDoubleValue("Vat")).doubleValue()));
				// getVat turns the rate into the option index of the form's VAT dropdown.
				line.put("vat", getVat(ob));
				commDocLines.add(line);
			}
			
			waitw.updateText("Apertura browser, login AdE e compilazione documento...");
						
			String bws;
			// The driver binary name differs by OS, and the system property is set before the
			// driver is obtained from WebDriverManager.
			if(Elcomdocutils.getOsPrefix().equals("windows"))
	    		bws=SystemMemory.installPath+File.separator+"resources"+File.separator+"chromedriver.exe";
			else
				bws=SystemMemory.installPath+File.separator+"resources"+File.separator+"chromedriver";
    		System.setProperty("webdriver.chrome.driver",bws);
    		
			WebDriverManager.connect(servOb);
			WebDriver driver=WebDriverManager.getWebDriver();
			// Waits of up to 35 seconds. A timeout throws out of doInBackground and is only
			// printed by done().
			WebDriverWait wdriver=new WebDriverWait(driver,35L);
			
			waitw.dispose();
			
			// With Boolean3 set, the portal user is switched first. A String5 containing "me
			// stesso" means own access, with the VAT number taken as the second '-'-separated
			// token: "Me stesso-ABC" gives "ABC", and no '-' gives null, which skips the VAT
			// choice. Any other String5 is used as the visible text of the represented user's VAT
			// number.
			if(servOb.getBooleanValue("Boolean3")){
				if(servOb.getStringValue("String5").toLowerCase().trim().contains("me stesso")){
					StringTokenizer st=new StringTokenizer(servOb.getStringValue("String5"),"-",false);
					String pi=null;
					if(st.countTokens() > 1){
						st.nextToken();
						pi=st.nextToken();
					}		
					meStessoAccess(driver,wdriver,pi);
				}else{
					changeUserPI(servOb.getStringValue("String5"),driver,wdriver);
				}
			}
			
			driver.get(WebDriverManager.getPortalAddress()+"ser/documenticommercialionline/");
			wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.linkText("Genera il tuo documento")));
            WebElement gendoccommlink=driver.findElement(By.linkText("Genera il tuo documento"));
            gendoccommlink.click();
			
			//prima bisogna affrontare l'eventuale pagina intermedia prima dei dati del documento
			//questo e' il bottone Vai a Dati documento commerciale
			
			if(isOperationNeeded(0)){
				wdriver=new WebDriverWait(driver, 3L);
				try{
					wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//button[contains(text(),'Vai a Dati documento commerciale')]")));
		            WebElement gogendoccommlink=driver.findElement(By.xpath("//button[contains(text(),'Vai a Dati documento commerciale')]"));
		            gogendoccommlink.click();
				}catch(Exception e){
					e.printStackTrace();
					createOperation(0, 0);
				}
				
			}
			// Back to the 35-second wait; the first quantity field becoming visible means the rows
			// are ready.
			wdriver=new WebDriverWait(driver,35L);
			//compilo riga 1.
			wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("i2_2_1_r0")));
			//set codice lotteria dei corrispettivi
			if(isLottScontPresent()){
				// The lottery code is typed only when isElectronicPayment is false.
				if(!linesGetter.isElectronicPayment(panel)){
					WebElement lottery=driver.findElement(By.id("i2.0"));
					lottery.sendKeys(lotteriaScont);
				}
			}
						
            // Each click adds one row, so e.g. 11 lines need 3 clicks beyond the initial 8.
            WebElement gogendoccommlinkag=driver.findElement(By.xpath("//button[@data-ng-click='vm.aggiungiElemento( true )']"));
            //il modulo parte con 8 righe: aggiungo quelle mancanti
            if(commDocLines.size()>8){
            	for(int i=8;i<commDocLines.size();i++)
            		gogendoccommlinkag.click();
            }
            
            // i is the row suffix of the field ids, r0 for the first line, so row order follows
            // commDocLines order.
            int i=0;
            //compilo tutte le righe
            for(HashMap<String, Object> line:commDocLines){
            	/*
            	 	i2_2_1_r0 - id del campo input Qnt
	            	i2_2_2_r0- id campo input descrizione
	            	i2_2_3_r0- id campo input unitprice
	            	i2_2_4_r0 - id della select aliquote
	            	i2_2_5_r0 -totaldiscount
            	 */
            	 
            	
            	WebElement qnt=driver.findElement(By.id("i2_2_1_r"+i));
            	qnt.sendKeys((line.get("qnt")).toString());
            	 
            	WebElement descr=driver.findElement(By.id("i2_2_2_r"+i));
            	descr.sendKeys((line.get("descr")).toString());

            	WebElement price=driver.findElement(By.id("i2_2_3_r"+i));
            	price.sendKeys((line.get("unitpr")).toString());

            	
            	Select iva = new Select(driver.findElement(By.id("i2_2_4_r"+i)));
            	iva.selectByIndex((Integer)line.get("vat"));
            	
            	WebElement disc=driver.findElement(By.id("i2_2_5_r"+i));
            	disc.sendKeys(line.get("eurodisc").toString());
            	
            	++i;
            }
            
            //ora dovrei aver compilato la tabella
            //clicco sull'ultima riga per aggiornare il totale
            i-=1;
            // After the loop i is one past the last row, hence the decrement. The one-second pause
            // gives the page time to recompute before the total is read.
            WebElement lastPrice=driver.findElement(By.id("i2_2_3_r"+i));
        	lastPrice.click();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            //leggo il Totale complessivo sottostante
			
		    WebElement total=driver.findElement(By.xpath("//*[text()[contains(.,'Totale complessivo')]]/../strong"));
		    // The total text is reused unchanged as the payment amount and as the receipt total.
		    String totalText=total.getText();
		    // payed and paymentType are passed to the receipt renderer; the branches below set
		    // them together with the field that receives the total.
		    String payed="si";
            String paymentType="Contanti";
		    //CONTROLLARE IL TIPO DI PAGAMENTO E RIEMPIRE IL CORRISPONDENTE CAMPO
		    if(linesGetter.isPayed(panel)){
            	// When paid, a true isElectronicPayment sends the total to i2_4_1 and leaves
            	// paymentType "Contanti"; false uses i2_4_2 and sets "Elettronico".
            	if(linesGetter.isElectronicPayment(panel)){//id="i2_4_1"
	            	WebElement moneypay=driver.findElement(By.id("i2_4_1"));
	            	moneypay.sendKeys(totalText.trim());	            	
	            }else{
	            	WebElement moneypay=driver.findElement(By.id("i2_4_2"));
	            	moneypay.sendKeys(totalText.trim());
	            	paymentType="Elettronico";
	            }
            }else{//id="i2_4_6"
            	// An unpaid document puts the total in i2_4_6 and sets payed to "no".
            	WebElement moneypay=driver.findElement(By.id("i2_4_6"));
            	moneypay.sendKeys(totalText.trim());
            	payed="no";
            }
		    
		    JavascriptExecutor js1 = (JavascriptExecutor) driver;
        	js1.executeScript("window.scrollBy(0,500)", ""); //scroll
        	
        	// Pause after scrolling, before the next buttons are looked up.
        	try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		    
            boolean haveToOpen=true;
	        // Boolean2 selects print mode: the PDF is not opened and, for sales, a receipt is
	        // rendered at the end instead.
	        if(servOb.getBooleanValue("Boolean2"))//control stampa mode
	        	haveToOpen=false;
            
	        // The download thread is started before the confirmation clicks. In print mode, its
	        // document number and date feed the receipt.
	        TakeAdEPDFThread downloadDaemon=new TakeAdEPDFThread(WebDriverManager.getDownloadBrowserPath(),haveToOpen);
			downloadDaemon.start();
			
			// Without Boolean4 the worker goes on through verification and confirmation; with it,
			// the form stays on the data page.
			if(!servOb.getBooleanValue("Boolean4"))
			{
				  WebElement gogendoccommlink=driver.findElement(By.xpath("//button[contains(text(),'Vai a Verifica dati')]"));
	            	gogendoccommlink.click();
	            	wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//button[contains(text(),'Vai a Conferma e stampa')]")));
		            WebElement gogendoccommlink2=driver.findElement(By.xpath("//button[contains(text(),'Vai a Conferma e stampa')]"));
		            gogendoccommlink2.click();
	            

			
	            	wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector("button.btn.btn-primary")));
			
	            	JavascriptExecutor js = (JavascriptExecutor) driver;
	            	js.executeScript("window.scrollBy(0,500)", ""); //scroll
			}
            
		    if(!haveToOpen){
		    	// Only sales get a receipt, and only when the thread reports a number longer than
		    	// 3 characters. A missing lottery code is printed as " - ".
		    	if(objectTypeString.equals("sale")){
			    	//catturo il numero vendita e la data dal thread downloadDaemon e genero il pdf
			    	String saleNumber=downloadDaemon.getDocNumber();
			    	String saleDate=downloadDaemon.getDate();
			    	
			
		            if(saleNumber!=null)
		            	if(saleNumber.length()>3){
		            		String lottSc=" - ";
		            		if(lotteriaScont!=null)
		            			if(lotteriaScont.length()>0)
		            				lottSc=lotteriaScont;
		            		
		            		CommercialDocumentRendererWorker receiptPrinter=new CommercialDocumentRendererWorker(totalText.trim(), saleNumber, saleDate,paymentType,payed,obList,lottSc);
		            		receiptPrinter.execute();
		            	}
		    	}
		    }
		}else
			new NabirioDialog("Attenzione! Non e'possibile realizzare il documento commerciale on-line a partire dal documento scelto.", NabirioDialog.OK_DIALOG, SystemMemory.imgSet.getImageIcon("warning2.png"));
		
		
		return null;
	}
	
	/**
	 * Own-access path. It waits for the ut1a1 choice, then clicks the user-type confirm button if
	 * it shows within 1 second; a miss is only logged. It picks the VAT number when pi is given,
	 * then ticks the proceed check and follows the proceed link.
	 */
	private void meStessoAccess(WebDriver driver,WebDriverWait wdriver,String pi) {
		wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("ut1a1")));
		try{
			wdriver=new WebDriverWait(driver,1L);
			//aspetto che compaia il bottone di conferma del tipo di utenza
			wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("tipo_ut_button")));
			WebElement oktipoutenza=driver.findElement(By.id("tipo_ut_button"));
	        oktipoutenza.click();
		}
		catch(Exception e){
			System.out.println("");
			System.out.println("tipo_ut_button NON TROVATO");
			System.out.println("");
			e.printStackTrace();
		}
		
		wdriver=new WebDriverWait(driver,35L);
		if(pi!=null){
			//aspetto che compaia l'elenco a discesa delle partite iva 
			wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("sceltapiva")));
			Select piva = new Select(driver.findElement(By.id("sceltapiva")));
			piva.selectByVisibleText(pi);
			 
			//aspetto con conferma partita iva
			wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("me_submit")));
			WebElement ok2=driver.findElement(By.id("me_submit"));
		    ok2.click();
		}
		//aspetto che compaia il check per proseguire
		wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("chekc_prosegui")));
		WebElement checkprosegui=driver.findElement(By.id("chekc_prosegui"));
	    checkprosegui.click();
	    
	  //aspetto che compaia il link per proseguire
        wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("prosegui")));
        
        WebElement linkprosegui=driver.findElement(By.id("prosegui"));
        linkprosegui.click();
	}

	/**
	 * Delegated path. It chooses the ut1a2 user type, confirms it, selects vatCode by its visible
	 * text in ut2a and confirms the assignment. It then ticks the proceed check and follows the
	 * proceed link, with each step using the caller's 35-second wait.
	 */
	private void changeUserPI(String vatCode,WebDriver driver,WebDriverWait wdriver) {
		
		//aspetto che arrivi lo screen
		//abilitando il cambio utenza
		wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("ut1a2")));
			//cliccare sul radio button e stabilire l'accesso come intermediario per l'utenza di un altro utente
			WebElement tipoutenza=driver.findElement(By.id("ut1a2"));
			tipoutenza.click();
		
		//aspetto che compaia il bottone di conferma del tipo di utenza
		wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("tipo_ut_button")));
		
		//cliccare su ok
			WebElement oktipoutenza=driver.findElement(By.id("tipo_ut_button"));
		    oktipoutenza.click();
		    
		//aspetto che compaia l'elenco a discesa delle partite iva
		wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("ut2a")));
			//scegliere il vat code dal ut2a
				Select piva = new Select(driver.findElement(By.id("ut2a")));
				piva.selectByVisibleText(vatCode);
				 
		//aspetto con conferma partita iva
		wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("tipo_incarico_submit")));
		WebElement ok2=driver.findElement(By.id("tipo_incarico_submit"));
			//click ok tipo incarico
		    ok2.click();
		    
		//aspetto che compaia il check per proseguire
		wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("chekc_prosegui")));
		WebElement checkprosegui=driver.findElement(By.id("chekc_prosegui"));
		    checkprosegui.click();
		    
		  //aspetto che compaia il link per proseguire
	        wdriver.until(ExpectedConditions.visibilityOfElementLocated(By.id("prosegui")));
	        
	        WebElement linkprosegui=driver.findElement(By.id("prosegui"));
		        linkprosegui.click();
	}
	
	/**
	 * Maps the line's VAT rate to the dropdown option index, e.g. 0.22 gives 4. Comparisons are
	 * exact, so rates must be stored as these very double values. A zero rate is resolved by the
	 * String3 exemption nature, with an unrecognised nature giving 10, and any other rate gives 0.
	 */
	private int getVat(GenericObject ob) {
		double obvat=ob.getDoubleValue("Vat");
		//indice nella tendina aliquote di https://ivaservizi.agenziaentrate.gov.it/ser/documenticommercialionline/
		if(obvat==0.04)
			return 1;
		else{
			if(obvat==0.05)
				return 2;
			else{
				if(obvat==0.1)
					return 3;
				else{
					if(obvat==0.22)
						return 4;
					else{
						if(obvat==0.00){
							String vatstring=servOb.getStringValue("String3");
							if(vatstring.equals("Escluse ex art.15"))
								return 5;
							else{
								if(vatstring.equals("Non soggette"))
									return 6;
								else{
									if(vatstring.equals("Non imponibili"))
										return 7;
									else{
										if(vatstring.equals("Esenti"))
											return 8;
										else{
											if(vatstring.equals("Regime del Margine"))
												return 9;
											else
												return 10;
										}
									}
								}
							}
						}
						else{
							if(obvat==0.02)
								return 11;
							else{
								if(obvat==0.06)
									return 12;
								else{
									if(obvat==0.073)
										return 13;
									else{
										if(obvat==0.075)
											return 14;
										else{
											if(obvat==0.0765)
												return 15;
											else{
												if(obvat==0.0795)
													return 16;
												else{
													if(obvat==0.083)
														return 17;
													else{
														if(obvat==0.085)
															return 18;
														else{
															if(obvat==0.088)
																return 19;
															else{
																if(obvat==0.123)
																	return 20;
																else
																	return 0;
															}
														} 
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	
	/**
	 * get() rethrows any exception from doInBackground wrapped in ExecutionException. It is only
	 * printed, so a failed run shows up in the console alone.
	 */
	@Override
	public void done(){
		try{
		get();
		}catch(Exception e){e.printStackTrace();}
	}

}
