package com.fc.client.gpsdblocal;

import java.sql.Connection;

/**
 * Gestore del database locale (cache SQLite) usato da LocalDbutils.
 */
public interface LocalDbManager {

	public boolean tableExists(String tableName);

	/**
	 * Integer, not int: an implementation may return null instead of a count.
	 */
	public Integer tableCount(String tableName);

	public Connection getConnection();

	public void dispose();
}
