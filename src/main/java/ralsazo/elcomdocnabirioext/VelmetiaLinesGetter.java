/*
 * Turns the product lines of a sale or tax document into comma-decimal strings for a printed
 * document, showing prices and discounts with VAT included. Each method that takes a panel finds
 * its source the same way: the TaxDocument or Sale related to a ModPanel's factory, or a
 * CloseSaleSubWindow itself. Any other panel yields null, false or an empty map.
 * getDiscountFractionFromTotalDiscount spreads the document-wide discount per unit, net of each
 * VAT rate, and the caller hands a line's entry to getDisc, which adds that rate back.
 */
package ralsazo.elcomdocnabirioext;

import BankSale.CloseSaleSubWindow;

import constructionsystem.guicomponentsfactory.GuiComponentAbstractFactory;

import documentrenderer.DocFieldsOptionsWindow;

import genericobjects.GestedProduct;
import genericobjects.Sale;
import genericobjects.TaxDocument;

import graphiccomponents.ModPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import run.GenericObject;
import run.SystemMemory;

public class VelmetiaLinesGetter implements LinesGetter
{
    /**
     * Lazily filled list of GestedProduct string attribute names, shared by every instance; labels
     * in it are read from the line itself.
     */
    public static ArrayList<String> gestedAtts;
    /**
     * Configured description fields, split on ';' on the first getDescr call and then kept for as
     * long as the class is loaded.
     */
    public static String[] fieldstoInsert;

    public VelmetiaLinesGetter()
    {

    }

    /**
     * The relation list of a TaxDocument or Sale is returned as getRelationObjects gives it; any
     * other panel gives null, so callers must check the result.
     */
    @Override
    public ArrayList<GenericObject> getObjList(Object panel)
    {
        ArrayList<GenericObject> obList = null;
        if (panel instanceof ModPanel)
        {
            ModPanel<?> pan = (ModPanel<?>)panel;
            GuiComponentAbstractFactory<?> fact=pan.getGuiFactory();
            if (fact.getRelatedObject() instanceof TaxDocument)
            {
                TaxDocument tax=(TaxDocument)fact.getRelatedObject();
                obList=tax.getRelationObjects(tax.getRel2());
            }
            else if (fact.getRelatedObject() instanceof Sale)
            {
                Sale sale=(Sale)fact.getRelatedObject();
                obList=sale.getRelationObjects(sale.getRel2());
            }
        }
        else if (panel instanceof CloseSaleSubWindow)
        {
            obList=((CloseSaleSubWindow)panel).getSaledObjects();
        }

        return obList;
    }


    /**
     * Maps each VAT rate on the lines to the per-unit share of the total discount, net of that
     * rate. Example: a Sale with EuroDiscount 12 and lines of quantity 4 at 0.2 and 2 at 0.0 gives
     * 2 per unit, so 0.2 maps to about 1.667 and 0.0 to 2.0.
     */
    public HashMap<Double, Double> getDiscountFractionFromTotalDiscount(Object panel)
    {
        double totdisc=0;
        ArrayList<GenericObject> obList=null;

        HashMap<Double, Double>vatdisc=new HashMap<Double, Double>();
        if (panel instanceof ModPanel)
        {
            ModPanel<?> pan = (ModPanel<?>)panel;
            GuiComponentAbstractFactory<?> fact=pan.getGuiFactory();
            if (fact.getRelatedObject() instanceof TaxDocument)
            {
                TaxDocument tax=(TaxDocument)fact.getRelatedObject();
                obList=tax.getRelationObjects(tax.getRel2());
                totdisc=tax.getDoubleValue("OtherDiscounts");
            }
            else if (fact.getRelatedObject() instanceof Sale)
            {
                Sale sale=(Sale)fact.getRelatedObject();
                obList=sale.getRelationObjects(sale.getRel2());
                totdisc=sale.getDoubleValue("EuroDiscount");
            }
        }
        else if (panel instanceof CloseSaleSubWindow)
        {
            obList=((CloseSaleSubWindow)panel).getSaledObjects();
            totdisc=((CloseSaleSubWindow)panel).discount;
        }

        // No lines, or a panel of another kind, gives an empty map.
        if (obList==null || obList.size()==0)
            return vatdisc;

        // A total of quantities rather than a number of lines, so each unit carries the same
        // share.
        double realnumelem=0;

        // Only the keys matter here: it collects the distinct rates, and the stored 0.0 is never
        // read.
        HashMap<Double, Double>vatCodedisc=new HashMap<Double, Double>();
        Iterator<GenericObject> obIt=obList.iterator();
        while (obIt.hasNext())
        {
            GenericObject ob=obIt.next();
            realnumelem+=ob.getDoubleValue("Quantity");
            if (!vatCodedisc.containsKey(ob.getDoubleValue("Vat")))
                vatCodedisc.put(ob.getDoubleValue("Vat"), 0.0);
        }

        // spread the total discount per unit, then take it net of each VAT rate
        if (realnumelem!=0)
        {
            // Reached only with a non-zero total, so a zero quantity sum returns an empty map
            // rather than infinite shares.
            double scontoivatounitario=totdisc/realnumelem;
            Iterator<Double>vatIt = vatCodedisc.keySet().iterator();
            while (vatIt.hasNext())
            {
                Double vat = vatIt.next();
                double scontonettounitario=scontoivatounitario/(1+vat);
                vatdisc.put(vat, scontonettounitario);
            }
        }

        return vatdisc;
    }

    /**
     * Reads TaxDocPayed for a TaxDocument, Payed for a Sale and the window's own flag for a
     * CloseSaleSubWindow; anything else gives false.
     */
    public boolean isPayed(Object panel)
    {
        if (panel instanceof ModPanel)
        {
            ModPanel<?> pan = (ModPanel<?>)panel;
            GuiComponentAbstractFactory<?> fact=pan.getGuiFactory();
            if (fact.getRelatedObject() instanceof TaxDocument)
            {
                TaxDocument tax=(TaxDocument)fact.getRelatedObject();
                return tax.getBooleanValue("TaxDocPayed");
            }
            else if (fact.getRelatedObject() instanceof Sale)
            {
                Sale sale=(Sale)fact.getRelatedObject();
                return sale.getBooleanValue("Payed");
            }
        }
        else if (panel instanceof CloseSaleSubWindow)
            return ((CloseSaleSubWindow)panel).isPayed(); 
        return false;
    }

    /**
     * True only if the resolved type is "contanti", ignoring case. An undeclared PaymentType
     * counts as "contanti" and any other declared value as "elettronico", while an unknown panel
     * keeps the empty string.
     */
    public boolean isElectronicPayment(Object panel)
    {
        String paytype="";
        if (panel instanceof ModPanel)
        {
            ModPanel<?> pan = (ModPanel<?>)panel;
            GuiComponentAbstractFactory<?> fact=pan.getGuiFactory();
            if (fact.getRelatedObject() instanceof TaxDocument)
            {
                TaxDocument tax=(TaxDocument)fact.getRelatedObject();
                if (!tax.isStringFieldDeclared("PaymentType") | tax.getStringValue("PaymentType").toLowerCase().trim().equals("contanti"))
                    paytype="contanti";
                else
                    paytype="elettronico";
            }
            else if (fact.getRelatedObject() instanceof Sale)
            {
                Sale sale=(Sale)fact.getRelatedObject();
                if (!sale.isStringFieldDeclared("PaymentType") | sale.getStringValue("PaymentType").toLowerCase().trim().equals("contanti"))
                    paytype="contanti";
                else
                    paytype="elettronico";
            }
        }
        else if (panel instanceof CloseSaleSubWindow)
            paytype=((CloseSaleSubWindow)panel).paymentType().toLowerCase().trim();

        return paytype.equalsIgnoreCase("contanti");
    }

    /**
     * VAT is added to the unit price before rounding: 10 at 0.22 gives 12.2, printed "12,2"
     * because Double.toString drops trailing zeros.
     */
    public Object getUnitPrice(GenericObject ob)
    {
        double price=arrotondamento(ob.getDoubleValue("UnitPrice")+ob.getDoubleValue("UnitPrice")*ob.getDoubleValue("Vat"));
        String priceString=""+price;
        return priceString.replace('.', ',');
    }

    public Object getQnt(GenericObject ob)
    {
        double qnt=arrotondamento(ob.getDoubleValue("Quantity"));
        String qntString=""+qnt;
        return qntString.replace('.', ',');
    }

    /**
     * Per unit, the discount is the first discount, plus the second discount taken on the first
     * one's amount, plus the share of the total discount; this is multiplied by quantity. VAT is
     * added before rounding to cents, as getUnitPrice does. Example: qty 2, price 10,
     * Discount 0.1, Discount2 0.5, share 1 gives 5.0, which is 6,1 at 0.22.
     */
    public Object getDisc(GenericObject ob, double fractionDiscount)
    {
        double disc=(ob.getDoubleValue("Quantity")*((ob.getDoubleValue("UnitPrice")*ob.getDoubleValue("Discount"))+(ob.getDoubleValue("UnitPrice")*ob.getDoubleValue("Discount")*ob.getDoubleValue("Discount2")))+fractionDiscount*ob.getDoubleValue("Quantity"));
        // Adding VAT here undoes the division by 1+rate made in
        // getDiscountFractionFromTotalDiscount, so a share of about 1.639 at 0.22 returns to about
        // 2.0 per unit.
        double discplusvat=arrotondamento(disc+disc*ob.getDoubleValue("Vat"));
        String discs=""+discplusvat;
        return discs.replace('.', ',');
    }

    /**
     * Rounds to two decimals by scaling by 100 through Math.round, which sends halves upward:
     * 5.678 becomes 568 and returns 5.68.
     */
    public Double arrotondamento(double x)
    {
        x=Math.round(x*100);
        x=x/100;
        return x;
    }

    /**
     * Concatenates the configured fields in order, with a space after each. The ProductDB record
     * found by ProductIdentificationCode is looked up at most once per call, and only for labels
     * that are not line attributes. If that record is absent, those labels are skipped.
     */
    public Object getDescr(GenericObject ob)
    {
        if (gestedAtts==null)
        {
            gestedAtts=new ArrayList<String>();
            for (String s : new GestedProduct().getStringAttributes())
                gestedAtts.add(s);
        }

        if (fieldstoInsert==null)
            fieldstoInsert=DocFieldsOptionsWindow.getProductFieldsForDocumentDescription().split(";");

        String artst="";
        GenericObject prod=null;

        for (String label : fieldstoInsert)
        {
            if (gestedAtts.contains(label))
            {
                if (ob.isStringFieldDeclared(label))
                    artst+=ob.getStringValue(label)+" ";
            }
            else
            {
                if (prod==null)
                    prod=SystemMemory.INSTANCE.getDB("ProductDB").find(ob.getStringValue("ProductIdentificationCode"));
                if (prod!=null)
                    if (prod.isStringFieldDeclared(label))
                        artst+=prod.getStringValue(label)+" ";
            }
        }
        return artst;
    }

    /**
     * A TaxDocument counts only when its DocumentType contains "ricevuta" in any case and
     * TaxDocComplete is true; Sales and CloseSaleSubWindows always count.
     */
    @Override
    public boolean isAnObjectForCommercialDocument(Object panel) {
		if (panel instanceof ModPanel)
	    {
	        ModPanel<?> pan = (ModPanel<?>)panel;
	        GuiComponentAbstractFactory<?> fact=pan.getGuiFactory();
	        if (fact.getRelatedObject() instanceof TaxDocument)
	        {
	        	TaxDocument tax=(TaxDocument)fact.getRelatedObject();
	        	if (tax.getStringValue("DocumentType").toLowerCase().contains("ricevuta"))
	        		if (tax.getBooleanValue("TaxDocComplete"))	
	        			return true;
	        }
	        else if (fact.getRelatedObject() instanceof Sale)
	        {
	        	return true;
	        }
	    }
	    else if (panel instanceof CloseSaleSubWindow)
	    	return true;

		return false;
	}
}
