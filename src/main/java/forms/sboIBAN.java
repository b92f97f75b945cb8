/*
 * Fills a bank form's IBAN field. For nation IT it builds the BBAN from the ABI, CAB and CC fields
 * plus a CIN letter; for other nations it takes the typed BBAN. It then computes the two IBAN
 * check digits by the mod 97 rule and shows the IBAN in groups of four. OnNationChange sets field
 * states and BBAN length, then calls Refresh, which calls OnBBANChange.
 */
package forms;

import java.math.BigInteger;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class sboIBAN {
	fBanche form;
	BigInteger b0 = BigInteger.ZERO;
	BigInteger b10 = new BigInteger("10");
	BigInteger b100 = new BigInteger("100");
	/**
	 * Maximum BBAN length per nation code, used to size the BBAN field; unlisted codes get 30.
	 */
	Hashtable<String, Integer> BBANLengthByNation;

	public sboIBAN(fBanche Xform) {
		form = Xform;
		BBANLengthByNation = new Hashtable<String, Integer>();

		BBANLengthByNation.put("AD", 24);
		BBANLengthByNation.put("AT", 20);
		BBANLengthByNation.put("BE", 16);
		BBANLengthByNation.put("CY", 28);
		BBANLengthByNation.put("CZ", 24);
		BBANLengthByNation.put("DK", 18);
		BBANLengthByNation.put("EE", 20);
		BBANLengthByNation.put("FI", 18);
		BBANLengthByNation.put("FR", 27);
		BBANLengthByNation.put("DE", 22);
		BBANLengthByNation.put("GI", 23);
		BBANLengthByNation.put("GR", 27);
		BBANLengthByNation.put("HU", 28);
		BBANLengthByNation.put("IS", 26);
		BBANLengthByNation.put("IE", 22);
		BBANLengthByNation.put("IT", 27);
		BBANLengthByNation.put("LV", 21);
		BBANLengthByNation.put("LT", 20);
		BBANLengthByNation.put("LU", 20);
		BBANLengthByNation.put("NL", 18);
		BBANLengthByNation.put("NO", 15);
		BBANLengthByNation.put("PL", 28);
		BBANLengthByNation.put("PT", 25);
		BBANLengthByNation.put("SK", 24);
		BBANLengthByNation.put("SI", 19);
		BBANLengthByNation.put("SP", 24);
		BBANLengthByNation.put("SE", 24);
		BBANLengthByNation.put("CH", 21);
		BBANLengthByNation.put("GB", 22);

	}

	String IBAN_IT_BBAM_NumSet = "0123456789";
	String IBAN_IT_BBAM_AsciiSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	String IBAN_DigitSet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Weight for characters at even positions, indexed by value: digits 0-9 or letters A-Z as
	 * 0-25.
	 */
	int[] IBAN_IT_BBAM_OddMap = new int[] { 1, 0, 5, 7, 9, 13, 15, 17, 19, 21,
			2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23 };
	Integer IBAN_idRefresh = null;

	public String Get_IT_BBAM_Check(String s) {
		String c = "";
		int v = 0;
		int sum = 0;
		int i = 0;

		// Each character maps to its digit value or letter position; even positions go through the
		// map, and the sum mod 26 picks the letter. Example: "00" gives 1 + 0 = 1, so B.
		for (i = 0; i < s.length(); i++) {
			c = s.substring(i, i + 1);
			v = IBAN_IT_BBAM_NumSet.indexOf(c);

			if (v < 0) {
				v = IBAN_IT_BBAM_AsciiSet.indexOf(c);
			}
			if (i % 2 == 0) {
				v = IBAN_IT_BBAM_OddMap[v];
			}
			sum += v;
		}

		int indice = (sum % 26);
		return (IBAN_IT_BBAM_AsciiSet.substring(indice, indice + 1));
	}

	private int[] ZeroBigInt() {
		int[] big = new int[1];
		big[0] = 0;
		return big;
	}

	/**
	 * Returns a copy one element longer, with value as the new most significant 16-bit limb.
	 */
	private int[] AddBigInt(int[] big, int value) {
		int[] temp = new int[big.length + 1];
		int i = 0;
		for (i = 0; i < big.length; i++) {
			temp[i] = big[i];
		}
		temp[i] = value;

		return temp;
	}

	/**
	 * Multiplies a little-endian base-65536 number in place and adds x, carrying 16 bits per limb;
	 * a value of 10 or more is a letter taking two decimal digits, hence 100. Example: [12] with x
	 * = 3 gives [123].
	 */
	private int[] BigIntMulBy10Or100AddByX(int[] big, int x) {
		int c = x;
		int multiplier = c >= 10 ? 100 : 10;

		for (int i = 0; i < big.length; i++) {
			c += multiplier * big[i];
			big[i] = c & 0xffff;
			c >>= 16;
		}

		if (c != 0)
			big = AddBigInt(big, c);
		return big;
	}

	/**
	 * Reads s as a decimal number in which each letter stands for its two-digit value, A = 10 up
	 * to Z = 35.
	 */
	public int[] StringToBigInt(String s) {
		int[] big = ZeroBigInt();
		int c = 0;
		for (int i = 0; i < s.length(); i++) {
			c = IBAN_DigitSet.indexOf(s.substring(i, i + 1));
			big = BigIntMulBy10Or100AddByX(big, c);
		}
		return big;
	}

	/**
	 * Folds limbs from the top, m = (m * 65536 + limb) mod 97, which equals the whole number mod
	 * 97.
	 */
	private BigInteger BigIntModBy97(int[] big) {
		BigInteger m = b0;

		for (int i = big.length - 1; i >= 0; i--) {
			m = m.shiftLeft(16);
			m = m.add(new BigInteger(big[i] + ""));
			m = m.mod(new BigInteger("97"));
		}
		return m;
	}

	private String LeftPad(String s, int n) {
		while (s.length() < n)
			s = "0" + s;
		return s;
	}

	public void Clear() {
		// Only IT clears the BBAN, since there it is derived; other nations keep the typed value.
		if (GetNazione().equals("IT")) {
			form.stxBBAN.setValue("");
		}
	}

	private String GetNazione() {
		String nazione = form.cmbNazioni.getColumnValue(0);

		if (nazione == null)
			nazione = "";
		return nazione;
	}

	public void Refresh() {
		String nazione = GetNazione();
		if (nazione.equals(""))
			Clear();

		/* calcolo del BBAN usando eventuali dati ABI, CAB, CC */
		String bban = "";
		Pattern numberpattern = Pattern.compile(".*[^0-9].*", Pattern.CASE_INSENSITIVE);
		Pattern wordpattern = Pattern.compile("\\W\\S", Pattern.CASE_INSENSITIVE);

		if (nazione.equals("IT")) {
			/* ABI a 5 cifre */
			String abi = (String) form.stxAbi.getValue();
			if (abi == null)
				abi = "";
			Matcher matcher = numberpattern.matcher(abi);
			// Invalid values are only highlighted and left out of bban; a valid 123 is padded to
			// 00123 and written back.
			if (abi == null || abi.length() == 0 || matcher.matches()
					|| abi.length() > 5) {
				form.stxAbi.setBackground(form.fmain.ColorRequired);
			} else {
				abi = LeftPad(abi, 5);
				form.stxAbi.setValue(abi);
				bban += abi;
			}

			/* CAB a 5 cifre */
			String cab = (String) form.stxCab.getValue();
			if (cab == null)
				cab = "";
			matcher = numberpattern.matcher(cab);
			if (cab == null || cab.length() == 0 || matcher.matches()
					|| cab.length() > 5) {
				form.stxCab.setBackground(form.fmain.ColorRequired);
			} else {
				cab = LeftPad(cab, 5);
				form.stxCab.setValue(cab);
				bban += cab;
			}

			/* CC a 12 cifre */
			String cc = (String) form.stxCc.getValue();
			if (cc == null)
				cc = "";
			// Punctuation and spaces are stripped and letters uppercased before the length check.
			cc = cc.replaceAll("\\p{Punct}|\\s", "");
			cc = cc.toUpperCase();
			matcher = wordpattern.matcher(cc);
			if (cc == null || cc.length() == 0 || matcher.matches()
					|| cc.length() > 12) {
				form.stxCc.setBackground(form.fmain.ColorRequired);
			} else {
				cc = LeftPad(cc, 12);
				form.stxCc.setValue(cc);
				bban += cc;
			}

			// The CIN is computed over the valid parts and prefixed, giving CIN + ABI + CAB + CC.
			if (bban.length() > 0) {
				/* calcolo e aggiunge il CIN */
				String cin = Get_IT_BBAM_Check(bban);
				form.stxCin.setValue(cin);
				bban = cin + bban;
			}
		} else {
			/* Recupera il BBAN */
			bban = (String) form.stxBBAN.getValue();
			if (bban == null)
				bban = "";
			bban = bban.toUpperCase();
		}
		form.stxBBAN.setValue(bban);
		OnBBANChange();
	}

	public void OnBBANChange() {
		String bban = (String) form.stxBBAN.getValue();
		if (bban == null || bban.length() <= 0) {
			Clear();
			form.stxIBAN.setValue("");
			return;
		}
		String nation = GetNazione();
		// Nation and "00" go after the BBAN, and the check is 98 minus the remainder mod 97; a
		// remainder of 1 gives 97.
		int[] bigValue = StringToBigInt(bban + nation + "00");
		BigInteger m = new BigInteger("98")
				.subtract(BigIntModBy97(bigValue));

		// A check of 7 prints as "07"; grouping by four leaves a trailing space when the length is
		// a multiple of four.
		String s = nation + (int) Math.floor(m.doubleValue() / 10)
				+ m.mod(b10).longValue() + bban;
		String iban = "";
		for (int i = 0; i < s.length(); i++) {
			iban += s.substring(i, i + 1);
			if ((i + 1) % 4 == 0)
				iban += " ";
		}

		form.stxIBAN.setValue(iban);
	}

	public void OnNationChange() {
		Clear();
		String nation = GetNazione();

		if (nation.equals("IT")) {
			form.stxAbi.setEnabled(true);
			form.stxCab.setEnabled(true);
			form.stxCc.setEnabled(true);
			form.stxBBAN.setEnabled(false);
		} else {
			form.stxAbi.setEnabled(false);
			form.stxCab.setEnabled(false);
			form.stxCc.setEnabled(false);
			form.stxBBAN.setEnabled(true);
		}
		Integer bban_len = BBANLengthByNation.get(nation);
		if (bban_len == null)
			bban_len = 30;
		form.stxBBAN.applyProperties("S|" + bban_len + "|X|O");

		// Run after the fields are enabled and resized, so the new nation's rules apply.
		Refresh();

	}

}
