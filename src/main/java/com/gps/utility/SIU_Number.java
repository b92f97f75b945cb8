package com.gps.utility;

import java.math.BigDecimal;

public class SIU_Number {

	/**
	 * Restituisce il valore, o zero se nullo.
	 */
	public static BigDecimal getSafeBigDecimal(BigDecimal b) {
		// Callers can do arithmetic on the result without a null check.
		return b != null ? b : BigDecimal.ZERO;
	}
}
