/*
 * Splits one text line at every comma into trimmed fields and reads them back by position, as
 * strings or parsed ints.
 */
package rpg.basic.db;

import java.util.Vector;

public class DbRecord
 {
	private String[] fields;

	// One line of a table: comma-separated fields, field 0 the record's id.
	public DbRecord(String line)
	 {
		Vector parts = new Vector();
		int start = 0;
		int comma;

		while ((comma = line.indexOf(',', start)) >= 0)
		 {
			parts.addElement(line.substring(start, comma).trim());
			start = comma + 1;
		 }

		// The text after the last comma is the final field, so a line with no comma gives one
		// field and a trailing comma gives an empty last field.
		parts.addElement(line.substring(start).trim());
		fields = new String[parts.size()];
		parts.copyInto(fields);
	}

	public int getInt(int index)
	 {
		return Integer.parseInt(fields[index]);
	}

	public String getString(int index)
	 {
		return fields[index];
	}
}
