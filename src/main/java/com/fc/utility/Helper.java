/*
 * Shared numeric, text and date helpers, meant to be inherited or called statically. Its
 * conversion helpers turn loosely typed values, such as strings from forms or columns, into
 * BigDecimal, Integer, String or Boolean, with null mapped to a neutral default. Its isEmpty and
 * isEqual checks compare BigDecimal values by numeric value, not scale. The protected fields
 * expose the NumberUtility constants and date patterns to subclasses.
 */
package com.fc.utility;

import com.gps.utility.NumberUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;

public class Helper {

	protected final BigDecimal zero = NumberUtility.ZERO;
	protected final BigDecimal uno = NumberUtility.UNO;
	protected final BigDecimal menouno = NumberUtility.MENO_UNO;
	protected static final BigDecimal cento = NumberUtility.CENTO;
	protected final BigDecimal uncentesimo = NumberUtility.UN_CENTESIMO;
	protected static final RoundingMode round = NumberUtility.ROUND;
	protected final int scale=5;
	protected final int scale2=2;
	/**
	 * Display pattern day/month/year, next to the ISO-style year-month-day pattern below. Both
	 * exist in java.time and SimpleDateFormat form, and each Helper instance gets its own
	 * SimpleDateFormat objects.
	 */
	protected DateTimeFormatter sdf = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	protected DateTimeFormatter mySdf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	protected SimpleDateFormat ssdf = new SimpleDateFormat("dd/MM/yyyy");
	protected SimpleDateFormat smySdf = new SimpleDateFormat("yyyy-MM-dd"); //yyyy-MM-dd

	/**
	 * The overload is chosen by the argument's static type, so a BigDecimal zero passed as Object
	 * is not empty here, although isEmpty(BigDecimal) treats it as empty.
	 */
	public static boolean isEmpty(Object value) {		
		if (value==null) {return true;}
		if (value instanceof String) {
			if (((String)value).trim().equals("")) {return true;}
		}
		return false;		
	}	

	public static boolean isEmpty(String value) {		
		if (value==null) {return true;}
		if (value.trim().equals("")) {return true;}
		return false;		
	}	

	public static boolean isEmpty(BigDecimal value) {		
		if (value==null) {return true;}
		// compareTo ignores scale, so 0.00 is also empty.
		if (value.compareTo(BigDecimal.ZERO)==0) {return true;}
		return false;		
	}	

	public static boolean isEmpty(Integer value) {		
		if (value==null) {return true;}
		if (value.compareTo(0)==0) {return true;}
		return false;		
	}	

	public static boolean isEqual(BigDecimal value1, BigDecimal value2) {		
		// Either side null gives false, even when both are null.
		if (value1==null || value2==null) {return false;}
		if (value1.compareTo(value2)==0) {return true;}
		return false;		
	}	

	/**
	 * A comma becomes a decimal point, so "12,50" gives 12.50. Other characters are left as they
	 * are, so the BigDecimal constructor throws NumberFormatException for "" or "1.234,56". Any
	 * type other than String or BigDecimal fails the cast.
	 */
	protected BigDecimal getSafeBigDecimal(final Object obj) {
		if (obj==null) {
			return BigDecimal.ZERO;
		}

		if (obj instanceof String) {	
			String temp = (String) obj;
			temp=temp.replace(",", ".");
			BigDecimal bd = new BigDecimal(temp+"");
			return bd;
		}else {
			return (BigDecimal)obj;
		}
	}

	protected BigDecimal getCurrency(final Object obj) {
		// Scale is fixed at 2 and uses the shared rounding mode, so "3,456" is rounded to two
		// decimals.
		final BigDecimal eur=getSafeBigDecimal(obj).setScale(2,round);
		return eur; 
	}

	/**
	 * null, "" and any unparsable string give 0: "12" gives 12 and "abc" or " 7" gives 0. A
	 * non-String argument is cast outside the try, so anything but an Integer throws
	 * ClassCastException.
	 */
	public static Integer SafeInteger(final Object obj) {
		try {
			if (obj==null) {
				return 0;
			}
			if (obj instanceof String) {
				if (((String)obj).equals("")) {return 0;}
				return Integer.parseInt((String)obj);
			}		
		}catch(Exception e) {
			return 0;
		}
		return (Integer)obj;   
	}	
	
	protected Integer getSafeInteger(final Object obj) {
		return SafeInteger(obj);
	}	

	/**
	 * Accepts only null or a String; null becomes "".
	 */
	public static String SafeString(final Object obj) {
		if (obj==null) {
			return "";
		}else {
			return (String)obj;   
		}
	}	
	
	protected String getSafeString(final Object obj) {
		return SafeString(obj);
	}

	protected Boolean getSafeBoolean(final Object obj) {
		if (obj==null) {
			return Boolean.FALSE;
		}else {
			if (obj instanceof String) {
				// Case-insensitive match on "si", "Sì", "yes" and "true", plus the exact text "1".
				// Every other string, including "0" and "", is false.
				return new Boolean(((String)obj).equals("1") || ((String)obj).equalsIgnoreCase("si") || ((String)obj).equalsIgnoreCase("Sì") || ((String)obj).equalsIgnoreCase("yes") || ((String)obj).equalsIgnoreCase("true"));
			}else {
				return (Boolean)obj;
			}  
		}
	}
}
