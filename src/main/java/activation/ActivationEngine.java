/*
 * Decides whether the installed copy is activated. It loads record 182 through the protocol, reads
 * the licence fields by name via the record descriptor, and rebuilds the registration code from
 * them plus the disk serial. It then compares that code's signature with the stored activation
 * code.
 */
package activation;

import com.gps.utility.ActivationUtility;
import com.gps.utility.CommandResult;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import forms.fMain;

import java.util.Date;

public class ActivationEngine extends ActivationUtility {

	@SuppressWarnings("unchecked")
	public static boolean checkActivation(fMain main, Protocol protocol) {
	
		int recID = 182;
		RecordDescriptorImpl rd = main.getRecordDescriptor(recID);

		CommandResult res = protocol.loadRecordValue(recID, 0);
		// A return code other than 1, or a null first value, counts as not activated.
		if (res.returnCode != 1) return false;
		RecordValue rv = (RecordValue) res.data.get(0);
		if (rv == null) return false;
		
		String piva = (String) rv.getFieldValue(rd.getFieldID("drgPartitaIVA")).oFieldValue;
		// The numeric and boolean fields are unboxed, so a null in any of them throws instead of
		// returning false.
		long numberOfUsers = ((Integer) rv.getFieldValue(rd.getFieldID("drgNumeroUtenti")).oFieldValue).longValue();
		// The module order is ADV, COGE, Bus, Barche, which is the order in which OtsActivation
		// fills its checkboxes from getModules.
		boolean[] modules = new boolean[4];
		modules[0] = (Boolean) rv.getFieldValue(rd.getFieldID("drgADV")).oFieldValue;
		modules[1] = (Boolean) rv.getFieldValue(rd.getFieldID("drgCOGE")).oFieldValue;
		modules[2] = (Boolean) rv.getFieldValue(rd.getFieldID("drgBus")).oFieldValue;
		modules[3] = (Boolean) rv.getFieldValue(rd.getFieldID("drgBarche")).oFieldValue;
		Date activationDate = (Date) rv.getFieldValue(rd.getFieldID("drgDataAttivazione")).oFieldValue;
		String act_code = (String) rv.getFieldValue(rd.getFieldID("drgCodiceAttivazione")).oFieldValue;
		String hdSerial = "";
		// A failure while fetching the serial is swallowed, and buildCode then gets an empty
		// serial.
		try {
			res = protocol.getHDSerial();
			hdSerial = (String) res.data.get(0);
		} catch(Exception e) {}

		String reg_code = buildCode(numberOfUsers, modules, piva, activationDate, hdSerial);
		String act_code_build = createSignature(reg_code);
		return (act_code_build.equals(act_code));
	}
}
