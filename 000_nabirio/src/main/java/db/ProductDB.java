package db;

import genericobjects.Product;

import java.util.ArrayList;

import run.GenericObject;

public class ProductDB extends GenericDB {

	public ProductDB() {
		super(new Product());
	}

	/** I prodotti la cui disponibilita' e' scesa al numero critico. */
	public ArrayList<GenericObject> getCriticalList() {
		ArrayList<GenericObject> list = new ArrayList<GenericObject>();
		for (GenericObject ob : getAll())
			if (ob.getDoubleValue("AvailabilityNumber") <= ob.getDoubleValue("CriticalNumber")) list.add(ob);
		return list;
	}
}
