/*
 * A transition from a source to a destination state, labeled by a sorted set of characters; the
 * epsilon and active flags are kept apart from that set. The set can be parsed from text and
 * printed back in the same notation: comma-separated items, ranges written with '-', and character
 * codes written as 0x followed by hex digits. GetString output parses back to the same set,
 * because getRep prints any character outside the printable range as a code.
 */
package pridaren.DKASimulation;

import java.util.SortedSet;
import java.util.TreeSet;

/*                       *
 *   class Rule          *
 *                       */

public class Rule
{
	protected State m_src;
	protected State m_dest;
	protected SortedSet<Character> m_set;
	protected Automat m_automat;
	boolean m_epsilon;
	boolean m_active;

	public Rule()
	{
		m_src = null;
		m_dest = null;
		m_set = new TreeSet<Character>();
	}

	/**
	 * The characters are copied into a new TreeSet, so later changes to c do not affect this rule.
	 */
	public Rule(State src, State dest, SortedSet<Character> c)
	{
		m_src = src;
		m_dest = dest;
		m_set = new TreeSet<Character>();
		for(char i : c)
			m_set.add(i);
	}

	public void SetAutomat(Automat automat)
	{
		m_automat = automat;
	}

	public State GetSrc()
	{
		return m_src;
	}

	public State GetDest()
	{
		return m_dest;
	}

	public void SetSrc(State src)
	{
		m_src = src;
	}

	public void SetDest(State dest)
	{
		m_dest = dest;
	}

	public void SetChar(char c)
	{
		m_set.add(c);
	}

	public void ClearChar(char c)
	{
		m_set.remove(c);
	}

	public SortedSet<Character> GetSet()
	{
		return m_set;
	}

	public boolean IsChar(char c)
	{
		return m_set.contains(c);
	}

	public boolean IsEpsilon()
	{
		return m_epsilon;
	}

	public void SetEpsilon(boolean epsilon)
	{
		m_epsilon = epsilon;
	}

	public boolean IsActive()
	{
		return m_active;
	}

	public void SetActive(boolean active)
	{
		m_active = active;
	}

	/**
	 * Parser state shared between SetString_Add calls: minus marks a pending range whose start is
	 * last.
	 */
	private class SetString_State
	{
		public boolean minus = false;
		public char last = 0;
	}

	/**
	 * When a range is pending, every code from last up to c is added; for example, last 'a' with c
	 * 'c' adds a, b and c. A range given high to low adds nothing but c's own value.
	 */
	private int SetString_Add(char c, SetString_State s)
	{
		if (s.minus == true)
		{
			for (int j = s.last; j <= c; j++)
				m_set.add((char) j);
			s.minus = false;
		}
		else
			m_set.add(c);
		s.last = c;
		return c;
	}

	/**
	 * States: 0 means an item starts, 1 means inside plain characters, 2 means a '0' was seen and
	 * "x" may follow, 3 means hex digits. For example, "a-c" adds a, then '-' sets minus, then 'c'
	 * closes the range to a, b, c. "0x41" collects 0x41 = 65 and adds 'A' at the end. Text such as
	 * "ab" adds both characters.
	 */
	public void SetString(String text)
	{
		int state, number = 0;

		state = 0;
		m_set.clear();
		char[] str = text.toCharArray();
		SetString_State s = new SetString_State();
		for (int i = 0; i < str.length; i++)
		{
			boolean end = (i + 1) == str.length;

			switch (state)
			{
				case 0:
					// A '0' as the last character cannot start a code, so it is added as the
					// character itself.
					if ((!end) && (str[i] == '0'))
						state = 2;
					else
					{
						SetString_Add(str[i], s);
						state = 1;
					}
					break;
				case 1:
					if (str[i] == ',')
						state = 0;
					else
						if (str[i] == '-')
						{
							s.minus = true;
							state = 0;
						}
						else
						{
							m_set.add(str[i]);
							s.last = str[i];
							state = 1;
						}
					break;
				case 2:
					if (str[i] == 'x')
					{
						state = 3;
						number = 0;
					}
					else
						if (str[i] == ',')
						{
							SetString_Add('0', s);
							state = 0;
						}
						else
							if (str[i] == '-')
							{
								SetString_Add('0', s);
								s.minus = true;
								state = 0;
							}
							else
							{
								SetString_Add('0', s);
								if (str[i] == '0')
									state = 2;
								else
								{
									SetString_Add(str[i], s);
									state = 1;
								}
							}
					break;
				case 3:
					if ((str[i] >= '0') && (str[i] <= '9'))
						number = (number << 4) + (str[i] - '0');
					else
						if ((str[i] >= 'a') && (str[i] <= 'f'))
							number = (number << 4) + (str[i] - 'a' + 10);
						else
							if ((str[i] >= 'A') && (str[i] <= 'F'))
								number = (number << 4) + (str[i] - 'A' + 10);
							else
								if (str[i] == ',')
								{
									SetString_Add((char) number, s);
									state = 0;
								}
								else
									if (str[i] == '-')
									{
										SetString_Add((char) number, s);
										s.minus = true;
										state = 0;
									}
									else
									{
										SetString_Add((char) number, s);
										SetString_Add(str[i], s);
										state = 1;
									}
					if (end)
						SetString_Add((char) number, s);
					break;
			}
		}
	}

	/**
	 * Space, control characters and anything above '~' are printed as codes with at least two hex
	 * digits; for example, a space gives "0x20".
	 */
	String getRep(char c)
	{
		if (c <= ' ')
			return String.format("0x%02x", (int)c);
		else if (c <= '~')
			return String.format("%c", c);
		else
			return String.format("0x%02x", (int)c);
	}

	/**
	 * State 0 means nothing has been printed yet, 1 means the last character was printed with no
	 * open range, and 2 means a '-' was written and the range end is still pending. For example,
	 * {a,b,c,e} gives "a", "a-", then c extends the range, and e writes "c,e", so the result is
	 * "a-c,e".
	 */
	public String GetString()
	{
		StringBuffer ret = new StringBuffer();
		char last = 0;
		boolean minus = false;
		int state = 0;

		for (char c : m_set)
		{
			switch (state)
			{
				case 0:
					ret.append(getRep(c));
					last = c;
					state = 1;
					break;
				case 1:
					if (c == last + 1)
					{
						ret.append('-');
						last = c;
						state = 2;
					}
					else
					{
						ret.append(',');
						ret.append(getRep(c));
						last = c;
					}
					break;
				case 2:
					if (c == last + 1)
						last = c;
					else
					{
						ret.append(getRep(last));
						ret.append(',');
						ret.append(getRep(c));
						last = c;
						state = 1;
					}
					break;
			}
		}

		if (state == 2)
			ret.append(getRep(last));
		return ret.toString();
	}
}
