package com.gps.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Costanti numeriche usate nei calcoli degli importi.
 * UN_CENTESIMO serve da tolleranza negli arrotondamenti, ROUND e' il modo di arrotondamento
 * passato a setScale.
 */
public class NumberUtility {

	public static final BigDecimal ZERO = BigDecimal.ZERO;
	public static final BigDecimal UNO = BigDecimal.ONE;
	public static final BigDecimal MENO_UNO = BigDecimal.ONE.negate();
	public static final BigDecimal CENTO = new BigDecimal(100);
	/**
	 * Built from a string, so it is exactly 0.01; new BigDecimal(0.01) from a double would not be.
	 */
	public static final BigDecimal UN_CENTESIMO = new BigDecimal("0.01");
	/**
	 * At scale 2, HALF_UP turns 2.345 into 2.35 and -2.345 into -2.35.
	 */
	public static final RoundingMode ROUND = RoundingMode.HALF_UP;
}
