package k.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class KSql {

	/**
	 * The first column of each row. Given no connection, the one of the preference
	 * Connor_DBConn_Oracle_TC is opened and closed again.
	 */
	public static List<String> queryString(Connection conn, String sql, Object[] params) throws Exception {
		boolean own = conn == null;
		if (own) {
			conn = SqlUtil.getOracleConnection("Connor_DBConn_Oracle_TC");
		}
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < KUtil.getLen(params); i++) {
				ps.setObject(i + 1, params[i]);
			}
			List<String> res = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					res.add(rs.getString(1));
				}
			}
			return res;
		} finally {
			if (own) {
				SqlUtil.freeAll();
			}
		}
	}

}
