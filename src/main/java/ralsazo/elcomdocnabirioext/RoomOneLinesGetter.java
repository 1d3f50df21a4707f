/*
 * Reads the product lines of a sale or tax document from the panel that shows it and turns each
 * line's fields into comma-decimal strings for a printed document. Each method that takes a panel
 * finds its source the same way: the TaxDocument or Sale related to a ModPanel's factory, or a
 * CloseSaleSubWindow itself. Any other panel gives null, false or an empty map. A caller takes the
 * per-VAT map from getDiscountFractionFromTotalDiscount and passes the entry for a line's rate
 * into getDisc, so the total discount is spread over every unit.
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

/**
 * Same sources and rules as VelmetiaLinesGetter, but unit prices and discounts are rendered without
 * VAT.
 */
public class RoomOneLinesGetter implements LinesGetter
{
    /**
     * Cache of the GestedProduct string attribute names, filled on the first getDescr call and
     * shared by every instance; a label found in it is read from the line itself rather than from
     * the product database.
     */
    public static ArrayList<String> gestedAtts;
    /**
     * The ';'-separated product fields configured for descriptions, split on the first getDescr
     * call; later changes to that setting are not seen while this array is non-null.
     */
    public static String[] fieldstoInsert;

    public RoomOneLinesGetter()
    {

    }

    /**
     * For a TaxDocument the related lines are copied into a new list, so adding to or removing
     * from the result leaves the document's own list alone. A Sale's list is returned as
     * getRelationObjects gives it, and any other panel gives null.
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
                obList=new ArrayList<GenericObject>();
                ArrayList<GenericObject> prod=tax.getRelationObjects(tax.getRel2());
                obList.addAll(prod);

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
     * Maps each VAT rate on the lines to the per-unit share of the document-wide discount, net of
     * that rate. Example: a total of 10 with lines of quantity 2 at 0.22 and 3 at 0.1 gives 2 per
     * unit, so 0.22 maps to about 1.639 and 0.1 to about 1.818.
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
                obList=new ArrayList<GenericObject>();
                ArrayList<GenericObject> prod=tax.getRelationObjects(tax.getRel2());
                obList.addAll(prod);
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
        // A sum of quantities, not a count of lines, so the discount is split per unit; fractional
        // quantities count as they are.
        double realnumelem=0;

        // Used only as a set of distinct rates: lines that share a rate collapse to one key, and
        // the stored 0.0 is never read.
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
            // Reached only with a non-zero quantity total, so no share is infinite or NaN; a zero
            // total leaves the map empty.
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
     * A TaxDocument reads TaxDocPayed and a Sale reads Payed; any other panel or related object
     * gives false.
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
     * True only when the resolved type equals "contanti". A TaxDocument or Sale without a declared
     * PaymentType resolves to that value, and any other panel keeps the empty string.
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
                    paytype=tax.getStringValue("elettronico");
            }
            else if (fact.getRelatedObject() instanceof Sale)
            {
                Sale sale=(Sale)fact.getRelatedObject();
                if (!sale.isStringFieldDeclared("PaymentType") | sale.getStringValue("PaymentType").toLowerCase().trim().equals("contanti"))
                    paytype="contanti";
                else
                    paytype=sale.getStringValue("elettronico");
            }
        }
        else if (panel instanceof CloseSaleSubWindow)
        {
            paytype=((CloseSaleSubWindow)panel).paymentType().toLowerCase().trim();
        }
        return paytype.equals("contanti");
    }

    /**
     * The stored price is rounded to cents and printed with Double.toString, so 12.5 becomes
     * "12,5" with no trailing zero. Values of ten million or more come out in exponent form, such
     * as "1,0E7".
     */
    public Object getUnitPrice(GenericObject ob)
    {

        double price=arrotondamento(ob.getDoubleValue("UnitPrice"));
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
     * Same line discount as VelmetiaLinesGetter, but without VAT. Example: qty 2, price 10,
     * Discount 0.1, Discount2 0.5, share 1 gives "5,0".
     */
    public Object getDisc(GenericObject ob, double fractionDiscount)
    {
        double disc=arrotondamento((ob.getDoubleValue("Quantity")*((ob.getDoubleValue("UnitPrice")*ob.getDoubleValue("Discount"))+(ob.getDoubleValue("UnitPrice")*ob.getDoubleValue("Discount")*ob.getDoubleValue("Discount2")))+fractionDiscount*ob.getDoubleValue("Quantity")));
        String discs=""+disc;
        return discs.replace('.', ',');
    }

    /**
     * Rounds to two decimals by scaling by 100 through Math.round, which sends halves upward:
     * 5.678 becomes 567.8, rounds to 568 and returns 5.68.
     */
    public Double arrotondamento(double x)
    {
        x=Math.round(x*100);
        x=x/100;
        return x;
    }

    /**
     * Joins the configured fields in their configured order, each followed by one space, so a
     * non-empty result ends in a space and no match gives an empty string. Any label that is not a
     * line attribute is read from the ProductDB record found by ProductIdentificationCode. That
     * record is looked up at most once per call, and its labels are skipped if it is absent.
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
     * TaxDocComplete is set; every Sale and every CloseSaleSubWindow counts.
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
