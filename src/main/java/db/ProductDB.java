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
		return select(ob -> ob.getDoubleValue("AvailabilityNumber") <= ob.getDoubleValue("CriticalNumber"));
	}
}
