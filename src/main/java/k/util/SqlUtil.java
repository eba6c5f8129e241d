/*
 * Keeps one static connection, statement and result set that all callers share.
 * getOracleConnection sets the connection, read opens a statement on it, free closes the statement
 * and result set, and freeAll also closes the connection. read needs a prior getOracleConnection,
 * and freeAll ends the connection for every caller.
 */
package k.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import k.KLocale;

/**
 * One shared connection, statement and result set.
 */
public class SqlUtil {

	private static Connection connection;
	private static Statement statement;
	private static ResultSet resultSet;

	/**
	 * The preference holds the JDBC URL, the user and the password.
	 */
	public static Connection getOracleConnection(String prefName) throws Exception {
		String[] vals = KUtil.getPrefVals(KUtil.session, prefName);
		// Fewer than three values, or no session, gives a localized error naming the preference.
		if (KUtil.getLen(vals) < 3) {
			throw new Exception(String.format(KLocale.getString("preferror.ERROR1"), prefName));
		}
		connection = DriverManager.getConnection(vals[0], vals[1], vals[2]);
		return connection;
	}

	public static ResultSet read(String sql) throws Exception {
		// Each call replaces the stored statement and result set, so free only closes the latest
		// pair.
		statement = connection.createStatement();
		resultSet = statement.executeQuery(sql);
		return resultSet;
	}

	public static void free() throws Exception {
		if (resultSet != null) {
			resultSet.close();
			resultSet = null;
		}
		if (statement != null) {
			statement.close();
			statement = null;
		}
	}

	public static void freeAll() throws Exception {
		free();
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}

}
