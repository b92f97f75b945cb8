/*
 * Reads dates from SQLite results by fetching the column as a string and parsing it with SIU_Date,
 * for both index and label lookups. A SQLException from the string read returns null instead of
 * propagating.
 */
package com.fc.client.gpsdblocal;

import com.gps.utility.SIU_Date;

import java.sql.SQLException;

import org.sqlite.core.CoreStatement;
import org.sqlite.jdbc4.JDBC4ResultSet;

public abstract class SqliteResultSet  extends JDBC4ResultSet{

	public SqliteResultSet(CoreStatement stmt) {
		super(stmt);
	}

	/**
	 * Delegates to the private parser, which catches SQLException, so this override never throws
	 * it.
	 */
	@Override
	public java.sql.Date getDate(int arg0) throws SQLException {
		return getDateFromSTring(arg0);
	}
	
	@Override
	public java.sql.Date getDate(String col) throws SQLException {
		return getDateFromSTring(col);
	}
	
	private java.sql.Date getDateFromSTring(String col){
		try{
			String date = getString(col);
			SIU_Date data = new SIU_Date(date);
		return (java.sql.Date) data.getDate();
		}catch(SQLException e){
			return null;
		}
	}

	private java.sql.Date getDateFromSTring(int col){
		try{
			String date = getString(col);
			SIU_Date data = new SIU_Date(date);
		return (java.sql.Date) data.getDate();
		}catch(SQLException e){
			return null;
		}
	}


}
