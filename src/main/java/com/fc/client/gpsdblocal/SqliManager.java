package com.fc.client.gpsdblocal;

import com.fc.utility.Helper;
import com.gps.utility.SIU_Utils;

import forms.fMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.sqlite.SQLiteConfig;

/**
 * Opens or creates the per-account SQLite file and makes sure the local tables exist. With force
 * set, every table is rebuilt and its rows are lost.
 */
public class SqliManager extends Helper implements LocalDbManager{
	
	String datadir;
	String account;
	boolean force;
	String file_separator = System.getProperty("file.separator");
	Connection conn;
	
	public SqliManager(String datadir, String account, boolean force){
		
		this.datadir = datadir;
		this.account = account;
		this.force = force;
		initialize();
	}
	
	public void initialize(){
		Statement stm = null;
		try{
			/*il db si trova in una directory con il nome dell'account
			 * all'interno della cartella dei dati:
			 * -/account
			 * --account.db   file che contiene il database delle tabelle utilizzate
			 */
			
			File fdata = new File(datadir + account);
			if(!fdata.exists()){
				fdata.mkdirs();
			}
			SQLiteConfig config = new SQLiteConfig();
			// With the journal off, an interrupted write cannot be rolled back and may leave the
			// file inconsistent. The rollback calls below depend on this setting.
			config.setJournalMode(SQLiteConfig.JournalMode.OFF);
			config.setTransactionMode(SQLiteConfig.TransactionMode.IMMEDIATE);
			// Example: datadir "/data/" and account "acme" give "/data/acme/acme.db". datadir must
			// already end with a separator, because none is added before the account name.
			String url = "jdbc:sqlite:" + datadir + account + file_separator + account + ".db";
			conn = DriverManager.getConnection(url, config.toProperties());
			
			//questa tabella NON viene distrutta se gia presente
			if(force || !tableExists("tfornitori"))buildTable("tfornitori", SqlQuery.sqlqrFornitori);
			if(force || !tableExists("tclienti"))buildTable("tclienti", SqlQuery.sqlqrClienti);
			if(force || !tableExists("tpianoconti"))buildTable("tpianoconti", SqlQuery.sqlqrPianoconti);
			if(force || !tableExists("tregistriiva"))buildTable("tregistriiva", SqlQuery.sqlqrRegistriiva);
			if(force || !tableExists("tcodiciiva"))buildTable("tcodiciiva", SqlQuery.sqlqrCodiciiva);
			if(force || !tableExists("tcausalicontabili"))buildTable("tcausalicontabili", SqlQuery.sqlqrCausalicontabili);
			// The triggers are created only together with the table, because a rebuilt table loses
			// its triggers and a second CREATE TRIGGER on an existing one fails.
			if(force || !tableExists("combocache")){
				buildTable("combocache", SqlQuery.sqlqrComboCache);
				//we don't parse this sql because not compatible whit ";" sign trail the trigger
				buildTable(null, SqlQuery.sqlqrComboTrigger);
				buildTable(null, SqlQuery.sqlqrComboTriggerDel);
			}
		}catch(SQLException ex){
			ex.printStackTrace();
		}
		finally{
			try {
				if (stm != null) stm.close();
			} catch (SQLException e) {
				
			}
		}
	}
	
	@Override
	public boolean tableExists(String tableName) {
		String query;
		if(conn == null) return false;
		query = "SELECT name FROM sqlite_master"
				  + " WHERE type='table'"
				  + " AND name=?";
		try {
			PreparedStatement stm = conn.prepareStatement(query);
			stm.setString(1, tableName);
			ResultSet r = stm.executeQuery();
			// When the table is missing, next() returns false and reading the row throws. The
			// catch then turns that into false.
			r.next();
			String res = r.getString("name");
			r.close();
			stm.close();
			return !isEmpty(res);
		} catch (SQLException ex) {
		}
		return false;
	}
	
	@Override
	public Integer tableCount(String tableName) {
		if(conn == null) return 0;
		try{
			Statement stm = conn.createStatement();
			// The table name is concatenated into the query text, so it must be a known table
			// name, never user input.
			String query = "SELECT COUNT(*) AS nrec FROM " + tableName;
			ResultSet r = stm.executeQuery(query);
			r.next();
			int count = r.getInt("nrec");
			r.close();
			stm.close();
			return count;
		}catch(SQLException ex){
			return 0;
		}
	}
	
	@Override
	public Connection getConnection() {
		return conn;
	}
	@Override
	public void dispose() {
		if(conn != null)
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}
	
	public void buildTable(String tablename, String query){
		boolean oldAutoCommit = true;
		Connection conn = getConnection();
		try {
			oldAutoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			Statement stm = conn.createStatement();
			/*puo accadere che un trigger abbia contenuto il cha ; e viene passato in precendenza
			 * e separadomai per cui se passiamo subito a parsare otteniamo sicuramente un errore,
			 * meglio passare subito tutto lo script
			 */
			if(tablename != null) {
				// The drop is committed on its own before the script runs, so a failing script
				// still leaves the table gone.
				stm.executeUpdate("DROP TABLE IF EXISTS '" + tablename + "' ");
				conn.commit();
			}
			// The whole script, including every ";" inside a trigger body, is passed in a single
			// call rather than split into statements.
			stm.executeUpdate(query);
			stm.close();
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				conn.setAutoCommit(oldAutoCommit);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
    	
	}
	
	/**
	 * Runs one SQL statement per line and commits all lines that succeeded. A failing line is
	 * logged and skipped rather than aborting the batch. Returns true when any error occurred, not
	 * on success.
	 */
	public boolean importDataFromString(String strQuery){

		boolean erroFound = false;
		BufferedReader reader;
		boolean oldAutoCommit = true;
		Connection conn = getConnection();
		try{
			reader = new BufferedReader(new StringReader(strQuery));
			oldAutoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			String line;
			while((line = reader.readLine()) != null){
				//le righe vuote vengono scartate
				if(line.length() > 0){
					/*nello script per il server per poter apostrofare la stringa si utilizza il back slash, 
					 * mentre in sqlite lo stesso si ottiene utilizzando due apostrofi di seguito
					 */
					line = SIU_Utils.ReplaceString(line, "\\'", "''");
					try{
						stmt.executeUpdate(line);
					}catch(Exception e){
						fMain.SystemOutPrintln("Errore nell'inserimento della riga:\n" + line);
						e.printStackTrace();
						erroFound = true;
					}
				}
			}
			conn.commit();
			stmt.close();
		}catch(IOException e){
			e.printStackTrace();
			erroFound = true;
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}catch(SQLException e){
			e.printStackTrace();
			erroFound = true;
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			
		}finally{
			try {
				conn.setAutoCommit(oldAutoCommit);
			} catch (SQLException e) {
				e.printStackTrace();
				erroFound = true;
			}
		}
		
		return erroFound;
	}
}
