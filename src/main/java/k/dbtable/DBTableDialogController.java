package k.dbtable;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import k.KDialogController;
import k.KLocale;
import k.util.KUtil;

/**
 * Loads a SELECT statement from a dataset named by a preference. Column titles are derived from
 * its select list.
 */
public class DBTableDialogController extends KDialogController
{
	private String prefName;
	protected String[] dbTitles;
	protected String sql;

	public DBTableDialogController(AbstractAIFApplication app, String prefName)
	{
		super(app);
		this.prefName = prefName;
	}

	public boolean init() throws Exception
	{
		String sqlDsUid = KUtil.getPrefVal(session, prefName);
		if (KUtil.isEmpty(sqlDsUid)) throw new TCException(String.format(KLocale.getString("preferror.ERROR1"), prefName));
		TCComponentDataset sqlDataset = null;
		try
		{
			sqlDataset = (TCComponentDataset) session.stringToComponent(sqlDsUid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (sqlDataset == null) throw new TCException("Dataset not found: " + sqlDsUid);
		File sqlFile = KUtil.getDatasetFile(sqlDataset);
		List<String> lines = Files.readAllLines(sqlFile.toPath(), Charset.forName("UTF-8"));
		sql = String.join("\n", lines).trim();
		// Drops every character before the first "select", in any case. Text without one ends up
		// empty, and the title check below then throws.
		while (!sql.toLowerCase().startsWith("select")&&!KUtil.isEmpty(sql))
		{
			sql = sql.substring(1);
		}
		System.out.println("---------------------------------------------------------------");
		System.out.println("Sql: \n" + sql);
		System.out.println("---------------------------------------------------------------");
		dbTitles = parseSqlTitles(sql);
		// A null or empty title list means no column could be split out of the statement.
		if (KUtil.getLen(dbTitles) < 1) throw new TCException("Sql Error: "+prefName);
		return true;
	}

	/**
	 * Splits the select list on commas outside parentheses and stops at the first top-level
	 * "from". Each title is the last space-separated word, e.g. "count(a, b) cnt" gives "cnt" and
	 * "t.name" stays "t.name". Returns null when no "select" appears.
	 */
	private String[] parseSqlTitles(String sql)
	{
		if (KUtil.isEmpty(sql)) return null;
		List<String> titles = new ArrayList<>();
		int ind = sql.toLowerCase().indexOf("select");
		if (ind < 0) return null;
		sql = sql.substring(ind + "select".length());
		int depth = 0;
		String title = "";
		while (!KUtil.isEmpty(sql))
		{
			char c = sql.charAt(0);
			if (c == '(')
			{
				depth += 1;
			}
			else if (c == ')')
			{
				depth -= 1;
			}
			if (depth == 0)
			{
				if (c == ',')
				{
					if (!KUtil.isEmpty(title)) titles.add(title.trim());
					title = "";
				}
				else
				{
					title = title + c;
				}
			}
			sql = sql.substring(1);
			// This is checked after a character is consumed, so the last title before "from" is
			// flushed here rather than at a comma. Only a whole word "from" counts, so names such
			// as "fromdate" or "t.from_id" are kept.
			if (depth == 0 && !Character.isJavaIdentifierPart(c) && c != '.' && sql.trim().toLowerCase().matches("(?s)from\\b.*"))
			{
				if (!KUtil.isEmpty(title)) titles.add(title.trim());
				break;
			}
		}

		String[] dbTitles = titles.toArray(new String[] {});
		for (int i = 0, len = dbTitles == null ? 0 : dbTitles.length; i < len; i++)
		{
			dbTitles[i] = dbTitles[i].trim();
			int ind2 = dbTitles[i].lastIndexOf(' ');
			if (ind2 > 0) dbTitles[i] = dbTitles[i].substring(ind2 + 1);
		}
		return dbTitles;
	}
}
