/*
 * Checks the automaton model without a window: states and rules are added through the same methods
 * the view uses, then the tests run words through the simulation, check the DFA test, the two
 * conversions, the character syntax of rules, and saving and loading XML. Accepts runs a word to
 * the end and reports whether the run stopped in a final state. JUnit builds a new test object for
 * each test, so every test starts with an empty automaton and its own temporary folder.
 */
package pridaren.DKASimulation;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The model: simulation, DFA check, conversions, the character syntax of rules, and the XML
 * file.
 */
public class VisualAutomatTest
{
	/**
	 * The folder and its files are deleted after each test.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	VisualAutomat m_automat = new VisualAutomat();

	VisualState State(String text, int x, boolean first, boolean fin)
	{
		VisualState s = new VisualState(text, x, 100, m_automat.getFontStates());
		s.SetFirst(first);
		s.SetFinal(fin);
		m_automat.AddState(s);
		return s;
	}

	/**
	 * A null chars gives an epsilon rule instead of a character set. The full name is needed
	 * because org.junit.Rule is imported as well.
	 */
	pridaren.DKASimulation.Rule Rule(State src, State dest, String chars)
	{
		pridaren.DKASimulation.Rule r = m_automat.CreateRule(src, dest, new TreeSet<Character>());
		if(chars == null)
			r.SetEpsilon(true);
		else
			r.SetString(chars);
		m_automat.AddRule(r);
		return r;
	}

	/**
	 * The word is set before Reset, and Step is called until IsDone; acceptance is read from the
	 * state the run ended in.
	 */
	static boolean Accepts(Automat a, String word)
	{
		a.SetString(word);
		a.Reset();
		while(! a.IsDone())
			a.Step();
		return a.IsAtFinalState();
	}

	/**
	 * a b* | a a b*, through an epsilon rule and a choice on 'a'.
	 */
	void BuildSample()
	{
		VisualState q0 = State("q0", 50, true, false), q1 = State("q1", 150, false, false);
		VisualState q2 = State("q2", 250, false, true), q3 = State("q3", 350, false, false);
		Rule(q0, q1, "a");
		Rule(q1, q2, null);
		Rule(q2, q2, "b");
		Rule(q0, q3, "a");
		Rule(q3, q2, "a");
	}

	/**
	 * Under the sample, "a", "abb", "aab" and "aabb" are accepted; "", "b", "ba", "aaa" and "aba"
	 * are rejected.
	 */
	static final String[] WORDS = { "", "a", "abb", "aab", "aabb", "b", "ba", "aaa", "aba" };

	@Test
	public void simulationFollowsEpsilonRulesAndAcceptsOnlyAtFinalState()
	{
		BuildSample();
		// "abb" goes q0 to q1 on 'a', to q2 by epsilon, then twice round q2 on 'b'. For "aaa", the
		// second 'a' reaches q2 through q3 and the third finds no rule; "" stops in q0, which
		// isn't final.
		assertTrue(Accepts(m_automat, "abb"));
		assertFalse(Accepts(m_automat, "aaa"));
		assertFalse(m_automat.IsActive());
		assertFalse(Accepts(m_automat, ""));
	}

	@Test
	public void conversionGivesDFAWithTheSameLanguage()
	{
		BuildSample();
		// Acceptance is recorded before the conversions, so the DFA is compared word by word
		// against the original.
		boolean[] before = new boolean[WORDS.length];
		for(int i = 0; i < WORDS.length; i++)
			before[i] = Accepts(m_automat, WORDS[i]);
		m_automat.ConvertToEpsilonFree();
		for(pridaren.DKASimulation.Rule r : m_automat.GetRules())
			assertFalse(r.IsEpsilon());
		m_automat.ConvertEpsilonFreeToDFA();

		Set<State> states = new HashSet<State>();
		Set<pridaren.DKASimulation.Rule> rules = new HashSet<pridaren.DKASimulation.Rule>();
		assertTrue(m_automat.CheckDFA(states, rules));
		for(int i = 0; i < WORDS.length; i++)
			assertEquals(WORDS[i], before[i], Accepts(m_automat, WORDS[i]));

		Set<String> names = new HashSet<String>();
		for(State s : m_automat.GetStates())
		{
			names.add(s.GetText());
			for(State o : m_automat.GetStates())
			{
				VisualState a = (VisualState) s, b = (VisualState) o;
				// After conversion no two state circles overlap: the distance between centres is
				// at least the sum of the radii.
				assertTrue(a == b || Math.hypot(a.GetX() - b.GetX(), a.GetY() - b.GetY()) >= a.GetRadius() + b.GetRadius());
			}
		}
		assertTrue(names.contains("{q0}"));
		// {q1,q3} is the set of states q0 reaches on 'a'.
		assertTrue(names.contains("{q1,q3}"));
	}

	@Test
	public void checkReportsClashingRulesEpsilonRuleAndUnreachableState()
	{
		VisualState q0 = State("q0", 50, true, false), q1 = State("q1", 150, false, true);
		VisualState q2 = State("q2", 250, false, false), q3 = State("q3", 350, false, false);
		pridaren.DKASimulation.Rule a = Rule(q0, q1, "a"), ab = Rule(q0, q2, "a-b"), eps = Rule(q1, q2, null);
		Rule(q2, q2, "c");

		Set<State> states = new HashSet<State>();
		Set<pridaren.DKASimulation.Rule> rules = new HashSet<pridaren.DKASimulation.Rule>();
		assertFalse(m_automat.CheckDFA(states, rules));
		// q3 alone is unreachable. Rules a and ab both read 'a' from q0, and eps is an epsilon
		// rule, so all three are reported; the loop on 'c' is not.
		assertEquals(Set.of(q3), states);
		assertEquals(Set.of(a, ab, eps), rules);
	}

	@Test(timeout = 10000)
	public void ruleCharactersRoundTrip()
	{
		pridaren.DKASimulation.Rule r = new pridaren.DKASimulation.Rule();
		r.SetString("a-c,0x41");
		assertEquals(new TreeSet<Character>(Set.of('a', 'b', 'c', 'A')), r.GetSet());
		assertEquals("A,a-c", r.GetString());
		r.SetString("f,x,e,z,y,a-c");
		// Output is sorted, and neighbouring characters merge into ranges: e and f become e-f, and
		// x, y and z become x-z.
		assertEquals("a-c,e-f,x-z", r.GetString());
		r.SetString("0x20,0");
		assertEquals("0x20,0", r.GetString());
		r.SetString("0xfffe-0xffff");
		assertEquals("0xfffe-0xffff", r.GetString());
	}

	@Test
	public void saveThenLoadGivesTheSameAutomaton()
	{
		BuildSample();
		String path = new File(m_folder.getRoot(), "a.xml").getPath();
		// Rules are compared by the index of their source and destination states, since the loaded
		// states are new objects.
		assertTrue(m_automat.Save(path));

		VisualAutomat loaded = new VisualAutomat();
		assertTrue(loaded.Load(path));
		assertEquals(m_automat.GetStates().size(), loaded.GetStates().size());
		for(int i = 0; i < m_automat.GetStates().size(); i++)
		{
			VisualState a = (VisualState) m_automat.GetStates().get(i), b = (VisualState) loaded.GetStates().get(i);
			assertEquals(a.GetText(), b.GetText());
			assertEquals(a.GetX(), b.GetX());
			assertEquals(a.GetY(), b.GetY());
			assertEquals(a.IsFirst(), b.IsFirst());
			assertEquals(a.IsFinal(), b.IsFinal());
		}
		assertEquals(m_automat.GetRules().size(), loaded.GetRules().size());
		for(int i = 0; i < m_automat.GetRules().size(); i++)
		{
			pridaren.DKASimulation.Rule a = m_automat.GetRules().get(i), b = loaded.GetRules().get(i);
			assertEquals(m_automat.GetStates().indexOf(a.GetSrc()), loaded.GetStates().indexOf(b.GetSrc()));
			assertEquals(m_automat.GetStates().indexOf(a.GetDest()), loaded.GetStates().indexOf(b.GetDest()));
			assertEquals(a.GetString(), b.GetString());
			assertEquals(a.IsEpsilon(), b.IsEpsilon());
			assertTrue(b instanceof VisualRule);
		}
		for(String w : WORDS)
			assertEquals(w, Accepts(m_automat, w), Accepts(loaded, w));
	}

	@Test
	public void failedLoadAndSaveReturnFalseAndKeepTheAutomaton() throws Exception
	{
		BuildSample();
		File notXml = m_folder.newFile("n.xml"), badRule = m_folder.newFile("r.xml");
		Files.writeString(notXml.toPath(), "not xml");
		// The rule names state 5, but only one state is defined.
		Files.writeString(badRule.toPath(), "<automaton><state text=\"q\" x=\"1\" y=\"2\"/><rule src=\"0\" dest=\"5\"/></automaton>");

		assertFalse(m_automat.Load(new File(m_folder.getRoot(), "missing.xml").getPath()));
		assertFalse(m_automat.Load(notXml.getPath()));
		assertFalse(m_automat.Load(badRule.getPath()));
		// All three failed loads leave the sample's 4 states and 5 rules in place.
		assertEquals(4, m_automat.GetStates().size());
		assertEquals(5, m_automat.GetRules().size());
		assertFalse(m_automat.Save(new File(m_folder.getRoot(), "no/such/folder/a.xml").getPath()));
	}
}
