/*
 * Declares what a document renderer needs from a sale or tax-document panel: its product lines,
 * payment state, per-VAT discount shares and each line's formatted price, quantity, discount and
 * description.
 */
package ralsazo.elcomdocnabirioext;

import java.util.ArrayList;
import java.util.HashMap;

import run.GenericObject;

public interface LinesGetter {
	
	ArrayList<GenericObject> getObjList(Object panel);
	
    HashMap<Double, Double> getDiscountFractionFromTotalDiscount(Object panel);

    boolean isPayed(Object panel);

    boolean isElectronicPayment(Object panel);

    Object getUnitPrice(GenericObject ob);

    Object getQnt(GenericObject ob);

    Object getDisc(GenericObject ob, double fractionDiscount);

    Double arrotondamento(double x);

    Object getDescr(GenericObject ob);

	boolean isAnObjectForCommercialDocument(Object panel);
}
