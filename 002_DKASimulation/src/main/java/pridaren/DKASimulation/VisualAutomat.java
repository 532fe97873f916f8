package pridaren.DKASimulation;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pridaren.common.XMLManager;
import pridaren.common.XMLStorage;

/*                       *
 *   class VisualAutomat *
 *                       */

public class VisualAutomat extends Automat implements XMLStorage
{
	/**
	 * Fonts and line width for drawing, and for the states and rules created later.
	 */
	protected Font m_fontStates;
	protected Font m_fontRules;
	protected int m_lineWidth = 2;
	protected XMLManager m_manager;
	/**
	 * Set by Load(Document) once the document has replaced the automaton.
	 */
	protected boolean m_bLoaded;
	/**
	 * Group states created by the running DFA conversion, so that a new one is kept off them.
	 */
	protected List<VisualState> m_groups = new LinkedList<VisualState>();

	public VisualAutomat()
	{
		m_fontStates = new Font("Arial", Font.BOLD, 16);
		m_fontRules = m_fontStates;
	}

	public void setFontStates(Font font)
	{
		m_fontStates = font;
	}

	Font getFontStates()
	{
		return m_fontStates;
	}

	public void setFontRules(Font font)
	{
		m_fontRules = font;
	}

	public void setLineWidth(int width)
	{
		m_lineWidth = width;
	}

	int getLineWidth()
	{
		return m_lineWidth;
	}

	public void ClearSelection()
	{
		for(State s : m_states)
			((VisualState) s).SetSelect(false);
		for(Rule r : m_rules)
			((VisualRule) r).SetTextSelect(false);
	}

	@Override
	protected Rule CreateRule(State src, State dest, SortedSet<Character> c)
	{
		VisualRule r = new VisualRule(src, dest, c);
		r.setFont(m_fontRules);
		return r;
	}

	/**
	 * A group is named after its members, as {q0,q2}, and placed at their centre, moved to the
	 * right until it covers no group created before it in the same conversion.
	 */
	@Override
	protected State CreateGroupState(Set states)
	{
		List<String> names = new ArrayList<String>();
		int x = 0, y = 0;
		for(Object o : states)
		{
			VisualState s = (VisualState) o;
			names.add(s.GetText());
			x += s.GetX();
			y += s.GetY();
		}
		Collections.sort(names);
		int n = Math.max(states.size(), 1);
		VisualState g = new VisualState("{" + String.join(",", names) + "}",
			Math.max(x / n, 2 * VisualState.RADIUS), Math.max(y / n, 2 * VisualState.RADIUS), m_fontStates);
		boolean moved = true;
		while(moved)
		{
			moved = false;
			for(VisualState o : m_groups)
			{
				if(Math.hypot(o.GetX() - g.GetX(), o.GetY() - g.GetY()) < o.GetRadius() + g.GetRadius())
				{
					g.SetPosition(g.GetX() + g.GetRadius(), g.GetY());
					moved = true;
				}
			}
		}
		m_groups.add(g);
		return g;
	}

	@Override
	public void ConvertEpsilonFreeToDFA()
	{
		m_groups.clear();
		super.ConvertEpsilonFreeToDFA();
	}

	/**
	 * A missing folder or a file that cannot be written gives false.
	 */
	public boolean Save(String path)
	{
		XMLManager manager = new XMLManager();
		manager.setFileName(new File(path).getAbsolutePath());
		return manager.Save(this);
	}

	/**
	 * XMLManager only prints a file that it could not parse and leaves no document then.
	 */
	public boolean Load(String path)
	{
		XMLManager manager = new XMLManager();
		manager.parse(path);
		if(manager.getDocument() == null)
			return false;
		m_bLoaded = false;
		manager.Load(this);
		return m_bLoaded;
	}

	/**
	 * Rules name their states by their order in the file.
	 */
	public void Save(Document doc)
	{
		Element root = doc.createElement("automaton");
		doc.appendChild(root);
		for(State s : m_states)
		{
			VisualState vs = (VisualState) s;
			Element e = doc.createElement("state");
			e.setAttribute("text", vs.GetText());
			e.setAttribute("x", String.valueOf(vs.GetX()));
			e.setAttribute("y", String.valueOf(vs.GetY()));
			e.setAttribute("first", String.valueOf(vs.IsFirst()));
			e.setAttribute("final", String.valueOf(vs.IsFinal()));
			root.appendChild(e);
		}
		for(Rule r : m_rules)
		{
			Element e = doc.createElement("rule");
			e.setAttribute("src", String.valueOf(m_states.indexOf(r.GetSrc())));
			e.setAttribute("dest", String.valueOf(m_states.indexOf(r.GetDest())));
			e.setAttribute("chars", r.GetString());
			e.setAttribute("epsilon", String.valueOf(r.IsEpsilon()));
			root.appendChild(e);
		}
	}

	/**
	 * Reads the whole document first, so a document that does not hold an automaton leaves this
	 * one as it was.
	 */
	public void Load(Document doc)
	{
		List<State> states = new LinkedList<State>();
		List<Rule> rules = new LinkedList<Rule>();
		Element root = doc.getDocumentElement();
		if(! root.getTagName().equals("automaton"))
			return;
		try
		{
			NodeList list = root.getElementsByTagName("state");
			for(int i = 0; i < list.getLength(); i++)
			{
				Element e = (Element) list.item(i);
				VisualState s = new VisualState(e.getAttribute("text"), Integer.parseInt(e.getAttribute("x")),
					Integer.parseInt(e.getAttribute("y")), m_fontStates);
				s.SetFirst(Boolean.parseBoolean(e.getAttribute("first")));
				s.SetFinal(Boolean.parseBoolean(e.getAttribute("final")));
				states.add(s);
			}
			list = root.getElementsByTagName("rule");
			for(int i = 0; i < list.getLength(); i++)
			{
				Element e = (Element) list.item(i);
				Rule r = CreateRule(states.get(Integer.parseInt(e.getAttribute("src"))),
					states.get(Integer.parseInt(e.getAttribute("dest"))), new TreeSet<Character>());
				r.SetString(e.getAttribute("chars"));
				r.SetEpsilon(Boolean.parseBoolean(e.getAttribute("epsilon")));
				rules.add(r);
			}
		}
		catch(RuntimeException ex)
		{
			// a number that does not parse, or a rule naming a state that is not there
			ex.printStackTrace();
			return;
		}
		Clear();
		for(State s : states)
			AddState(s);
		for(Rule r : rules)
			AddRule(r);
		m_bLoaded = true;
	}

	/**
	 * As in the library's storage classes, the calls without a file do nothing.
	 */
	public void Load()
	{
	}

	public void Save()
	{
	}

	public XMLManager getManager()
	{
		return m_manager;
	}

	public void setManager(XMLManager manager)
	{
		m_manager = manager;
	}
}
