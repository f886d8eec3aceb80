package com.zennoro.vcdba.Exchange.data;

import com.zennoro.vcdba.console.util.vcdbaLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Keyed store of whitespace-separated lines. Values live in the Hashtable, and m_keyList keeps
 * each distinct key once, in first-insertion order.
 */
public class GetHashTable
{
	private String m_file = null;

	private Hashtable m_hashtable = null;

	private List m_keyList = null;

	// containing column cells' value of a line
	private Object[] m_colcellsvalue = null;

	public GetHashTable()
	{
		m_file = null;
		m_hashtable = new Hashtable();
		m_keyList = new ArrayList();
	};

	public GetHashTable(String filename)
	{
		m_file = filename;
		m_hashtable = new Hashtable();
		m_keyList = new ArrayList();
	}

	public GetHashTable(String filename, String lineSeparator)
	{
		m_file = filename;
		m_hashtable = new Hashtable();
		m_keyList = new ArrayList();
	}

	/**
	 * Process a text line: the first token is the key, the remaining tokens
	 * form the value.
	 * 
	 * @param line
	 *            the text line to process
	 */
	private void processLine(String line)
	{
		// The default delimiters are space, tab, newline, carriage return and form feed. The inner
		// loop consumes every token, so the outer loop runs at most once. For example, "sg1 a b"
		// stores key "sg1" with value "a b " (trailing space), and a blank line stores nothing.
		StringTokenizer stok = new StringTokenizer(line);
		String name = null;
		String key = null;
		String value = null;
		while (stok.hasMoreTokens())
		{
			key = stok.nextToken().trim();
			value = "";

			while (stok.hasMoreTokens())
			{
				name = stok.nextToken().trim();
				value += name + " ";
			}
			putValue(key, value);
		}
	};

	/**
	 * Place a name/value pair into the hashtable
	 * 
	 * @param name
	 *            the key to use for storing the value in the hashtable
	 * @param value
	 *            the value to be put into the hashtable under name
	 */
	public void putValue(String name, String value)
	{
		// if a key is put more than once, the key list will have ONLY one
		// entry.

		boolean already_contained = false;
		// Re-putting an existing key replaces its value but keeps its original position in
		// m_keyList. Hashtable throws NullPointerException on a null name or value.
		if (m_hashtable.containsKey(name))
		{
			m_hashtable.remove(name);
			already_contained = true;
		}
		if (already_contained == false)
			m_keyList.add(name);
		m_hashtable.put(name, value);
	};

	/**
	 * Retrieve a value from the hashtable
	 * 
	 * @param name
	 *            the key in the hashtable for the desired value
	 * @return the value stored in the hashtable, null if it cannot be found
	 */
	public String getValue(String name)
	{
		return (String) m_hashtable.get(name);
	};

	/*
	 * added for table filling
	 */
	public Object[] getColumnCellsValue(String key, int columnSize)
	{
		// Slot 0 holds the key and value tokens fill slots 1 to columnSize-1. For example, value
		// "3 * abc" with columnSize 4 gives [key, 3, "", "abc"]. Fewer tokens leave trailing slots
		// null. If there are too many tokens, slots 1 onward are cleared and only the key is
		// returned.
		m_colcellsvalue = new Object[columnSize];

		// An unknown key yields null here, and StringTokenizer then throws NullPointerException.
		String nextval = getValue(key);
		int count = 0;
		m_colcellsvalue[0] = key;
		StringTokenizer stok = new StringTokenizer(nextval);
		String str = null;
		while (stok.hasMoreTokens())
		{
			count++;
			if (count == columnSize)
			{
				for (int i = 1; i < columnSize; i++)
					m_colcellsvalue[i] = null;
				vcdbaLog.getInstance().logOb(
						0,
						getClass(),
						"getColumnCellsValue",
						"ARRAY OUT OF BOUND: Expect column size: " + columnSize + " Actual column size: "
								+ (count + 1) + "\nValues: " + key + " " + nextval, null);
				return m_colcellsvalue;
			}
			str = stok.nextToken();
			// "*" marks an empty table cell
			if (str.equals("*"))
				str = "";
			try
			{
				// Tokens that parse as an int become Integer. Anything else, including "" from "*"
				// and numbers outside int range, stays a String.
				Integer intVal = Integer.valueOf(str);
				m_colcellsvalue[count] = intVal;
			}
			catch (NumberFormatException nfe)
			{
				m_colcellsvalue[count] = str;
			}

		}
		return m_colcellsvalue;
	}

	/**
	 * Print info stored in this class
	 */
	public void printInfo()
	{
		String key = null;
		String val = null;

		try
		{
			for (int i = 0; i < m_keyList.size(); i++)
			{
				key = (String) m_keyList.get(i);
				val = (String) m_hashtable.get(key);

			}
		}
		catch (Exception NE)
		{
			vcdbaLog.getInstance().logEx(5, getClass(), "printInfo",
					"Either key list is null or hash table is null: ", NE);
		}
	}

	/**
	 * Returns the live list, not a copy, so changes to it no longer match the hashtable.
	 */
	public List getKeyList()
	{
		return m_keyList;
	}
}
