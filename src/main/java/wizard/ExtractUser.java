/*
 * Reads each row of the azienda table over a local MySQL JDBC connection and maps its columns to
 * typed locals. main builds an instance and calls execute, which loads the driver, connects, runs
 * one query and walks the result set row by row. Numeric and flag columns pass through the
 * inherited safeInteger and safeBoolean helpers, and the trial expiry becomes a SIU_Date. Any
 * failure is caught once and printed.
 */
package wizard;

import com.gps.utility.SIU_Date;
import com.gps.utility.SafeObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class ExtractUser extends SafeObject {

	/**
	 * No arguments are read; every connection setting comes from the URL inside execute.
	 */
	public static void main(String[] args) {
		ExtractUser esxtractor = new ExtractUser();
		esxtractor.execute();
	}
	
	public ExtractUser() {}
	
	
	public void execute() {
		try {
			String DbURL = "jdbc:mysql://localhost/ots?user=OTS_SYSTEM&password=DB_PASSWORD_PLACEHOLDER&noAccessToProcedureBodies=true&autoReconnect=true&useSSL=false";
			Connection conn = null;
			// Loading the driver class by name registers it with DriverManager, so getConnection
			// can resolve the jdbc:mysql URL.
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			conn = DriverManager.getConnection(DbURL);

			Statement stm = conn.createStatement();

			// select utenza
			ResultSet rs = stm.executeQuery("select * from azienda");
			// Each pass handles one row; on an empty table the loop body never runs.
			while (rs.next()) {
				// getInt returns 0 for SQL NULL, so a missing id reaches safeInteger as 0 rather
				// than null.
				Integer			id_azienda = safeInteger( rs.getInt("aziid") );
				String			cod_azienda = rs.getString("azicodice");
				String			des_azienda = rs.getString("aziragionesociale");
				String			des_attivita = rs.getString("aziattivita");
				String			cod_attivita = rs.getString("azicodiceattivita");
				String			indirizzo = rs.getString("aziindirizzo");
				String			localita = rs.getString("azicitta");
				String			cap = rs.getString("azicap");
				String			provincia = rs.getString("aziprovincia");
				String			partita_iva = rs.getString("azipartitaiva");
				String			cod_fiscale = rs.getString("azicodicefiscale");
				Boolean			attivazione = safeBoolean( rs.getString("attivazione") );
				String			note = rs.getString("note");
				SIU_Date		scadenza_trial = new SIU_Date(rs.getDate("scadenzatrial")) ;
				Integer			max_users = safeInteger( rs.getInt("azimaxusers") );
				Integer			max_sessions = safeInteger( rs.getInt("aziusersessions") );
				String			activation_key = rs.getString("aziactivationkey");
				Boolean     stand_alone = safeBoolean( rs.getString("azistandalone") );					
				String			id_captures = rs.getString("azicaptures");
				String      email = rs.getString("email");
				String      web = rs.getString("web");
				String      telefono = rs.getString("telefono");
				String      application = rs.getString("application");
				Boolean     tosynchronize = safeBoolean( rs.getString("tosycronize") );
				String      version = rs.getString("lastsystemversion");
				String      captureVersion = rs.getString("lastcaptureversion");
				
				 String stmt = "INSERT INTO ots.azienda (aziid, azicodice, aziragionesociale, aziattivita, azicodiceattivita, aziindirizzo, azicitta, azicap, aziprovincia, azipartitaiva, azicodicefiscale, attivazione, note, scadenzatrial, azimaxusers, aziusersessions, aziactivationkey, azistandalone, azicaptures, email, web, telefono, application, tosycronize, lastsystemversion, lastcaptureversion)" + " VALUES (" + "1, 'sampleagency', 'Sample Agency', 'Agenzia di viaggio e tour operator', ' ', 'VIA ESEMPIO 1 ', 'ROMA', '00000', 'RM', '00000000000', 'XXXXXX00X00X000X', 1, null, null, -1, -1, null, 0, '', 'info@sampleagency.example', 'www.sampleagency.example', '00-00000000', 'OTS', 0, '2.00.175', null);"; 
			}		
		} catch (Exception e) {
			// Failures from driver loading, connecting or reading all end here; the trace is
			// printed and nothing is rethrown.
			e.printStackTrace();
		}

	}

	
}
