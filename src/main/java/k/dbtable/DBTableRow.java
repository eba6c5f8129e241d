/*
 * One result row, mapping each column title to its cell's string property.
 */
package k.dbtable;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.property.StringProperty;

public class DBTableRow
{
	protected Map<String, StringProperty> data = new HashMap<>();

}
