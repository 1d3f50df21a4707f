/*
 * Keeps the two matchCode values as shared constants. fromValue maps the text 1 or 2 to those same
 * instances, so they compare with ==, and it rejects any other text, null included, with
 * IllegalArgumentException.
 */
package types.checkVat.services.vies.taxud.eu.europa.ec;

import java.io.Serializable;

/**
 * Valore matchCode del servizio VIES: "1" corrisponde, "2" non corrisponde.
 */
public class MatchCode implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final MatchCode value1 = new MatchCode("1");
	public static final MatchCode value2 = new MatchCode("2");

	private final String value;

	protected MatchCode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static MatchCode fromValue(String value) {
		if (value1.value.equals(value)) return value1;
		if (value2.value.equals(value)) return value2;
		throw new IllegalArgumentException(value);
	}

	@Override
	public String toString() {
		return value;
	}
}
