/*
 * Declares twenty distinct public int constants from 0 to 19, with CT_UNKNOWN as 0 and each later
 * code one higher. The class has no other state. Its empty public constructor lets it be
 * instantiated, though every member is static.
 */
package engine;

public class EngineConstant {

	public static final int CT_UNKNOWN = 0;

	public static final int CT_OTS_TEXT = 1;

	public static final int CT_OTS_CODE = 2;

	public static final int CT_OTS_NUMBER = 3;

	public static final int CT_OTS_DATE = 4;

	public static final int CT_TABLE_CF = 5;

	public static final int CT_TABLE_PI = 6;

	public static final int CT_COMBO_DATA = 7;

	public static final int CT_TABLE_DATA = 8;

	public static final int CT_CHECK_BOX = 9;

	public static final int CT_RADIO_BUTTON = 10;

	public static final int CT_OTS_ENUM = 11;

	public static final int CT_OTS_TEXTAREA = 12;

	public static final int CT_OTS_TIME = 13;

	public static final int CT_OTS_PASSWORD = 14;

	public static final int CT_OTS_IMAGE = 15;

	public static final int CT_COMBO_DATA_EVT = 16;

	public static final int CT_OTS_CHECKBOX = 17;

	public static final int CT_OTS_HEX = 18;

	public static final int CT_OTS_CACHE_COMBO = 19;

	public EngineConstant() {
		
	}

}
