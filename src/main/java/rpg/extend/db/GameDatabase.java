/*
 * Reads numbered text tables from the resources into lists of records and caches each list by
 * table number, so later calls get the same Vector. getRecord builds on getRecords and scans that
 * list in order for a matching first field.
 */
package rpg.extend.db;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import rpg.basic.db.DbRecord;

public class GameDatabase
 {
	private static GameDatabase instance;
	private Hashtable tables = new Hashtable();

	public static GameDatabase getInstance()
	 {
		if (instance == null)
		 {
			instance = new GameDatabase();
		 }

		return instance;
	}

	// The records of /db/<table>.txt in file order; the file is read once.
	public Vector getRecords(int table)
	 {
		Vector records = (Vector) tables.get(new Integer(table));

		if (records == null)
		 {
			records = new Vector();
			StringBuffer line = new StringBuffer();

			try
			 {
				InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream("/db/" + table + ".txt"), "UTF-8");
				int c;

				do
				 {
					// Characters are read one at a time; a newline or the end of the stream closes
					// the current line, so a last line without a newline still counts.
					c = reader.read();

					if (c != '\n' && c != -1)
					 {
						// A carriage return before the newline stays in the line, but DbRecord
						// trims each field, which removes it.
						line.append((char) c);
					 }
					 else
					 {
						// Blank or whitespace-only lines are skipped and make no record.
						if (line.toString().trim().length() > 0)
						 {
							records.addElement(new DbRecord(line.toString()));
						 }

						line.setLength(0);
					 }
				 }
				while (c != -1);

				reader.close();
			 }
			catch (IOException e)
			 {
				throw new RuntimeException("/db/" + table + ".txt: " + e.getMessage());
			 }

			// The list is cached only after a full read; a failed read throws before this, so the
			// next call reads the file again.
			tables.put(new Integer(table), records);
		 }

		return records;
	}

	// The record whose field 0 is id, or null when the table has none.
	public DbRecord getRecord(int table, int id)
	 {
		Vector records = getRecords(table);

		for (int i = 0; i < records.size(); i++ )
		 {
			DbRecord record = (DbRecord) records.elementAt(i);

			// Field 0 of every record checked is parsed, so a non-numeric id there throws
			// NumberFormatException.
			if (record.getInt(0) == id)
			 {
				return record;
			 }
		 }

		return null;
	}
}
