/*
 * Tests the grammar classes of pridaren.common. Rule parses text of the form left→right with
 * symbols split by spaces, and takes terminals and nonterminals from the shared lists so that one
 * name gives one object. The symbol sets drop duplicates, the FIRST set of a string runs through
 * nullable symbols, and terminals and epsilon ignore changes to their FIRST sets and emptiness.
 */
package pridaren.common;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Grammar rules written as text.
 */
public class RuleTest {
	/**
	 * Rule adds new names to these lists; JUnit 4 makes a new test instance for each method, so
	 * every test starts with empty lists.
	 */
	private ArrayList<Terminal> terminals = new ArrayList<Terminal>();
	private ArrayList<Nonterminal> nonterminals = new ArrayList<Nonterminal>();
	/**
	 * Every parse gets this object, and an ε in the rule text is expected to come back as this
	 * same object.
	 */
	private Epsilon epsilon = new Epsilon("\u03B5");

	private Rule parse(String text) { return new Rule(text, terminals, nonterminals, epsilon); }

	@Test
	public void parsesRightSideOfTerminalsNonterminalsAndEpsilon()
	{
		Rule r = parse("S\u2192a B \u03B5");
		assertTrue(r.isCorrect());
		assertEquals("S", r.getLeftSide().getSymbols().get(0).getSymbol());
		ArrayList<Symbol> right = r.getRightSide().getSymbols();
		assertTrue(right.get(0) instanceof Terminal);
		assertTrue(right.get(1) instanceof Nonterminal);
		assertSame(epsilon, right.get(2));
		// The rebuilt text puts a space after each symbol, which gives the trailing space.
		assertEquals("S\u2192a B \u03B5 ", r.getRule());
	}

	@Test
	public void rejectsLeftSideThatIsNoNonterminalEmptyRightSideAndEmptyText()
	{
		// The three texts fail for different reasons: the left side is a terminal, the right side
		// is empty, and the text holds only spaces.
		assertFalse(parse("a\u2192b").isCorrect());
		assertFalse(parse("S\u2192").isCorrect());
		assertFalse(parse("  ").isCorrect());
	}

	@Test
	public void symbolsOfOneNameAreOneObject()
	{
		Rule first = parse("S\u2192a B");
		Rule second = parse("B\u2192a S");
		assertSame(first.getRightSide().getSymbols().get(1), second.getLeftSide().getSymbols().get(0));
		assertSame(first.getRightSide().getSymbols().get(0), second.getRightSide().getSymbols().get(0));
		// The names S and B give two nonterminals, and a shared a gives one terminal.
		assertEquals(2, nonterminals.size());
		assertEquals(1, terminals.size());
	}

	@Test
	public void setsKeepNoDuplicates()
	{
		Terminal a = new Terminal("a"), b = new Terminal("b");
		Nonterminal n = new Nonterminal("A");
		n.addToFirstSet(a);
		// a is already in the set, so adding a, b, b only adds b once, giving [a, b]; the follow
		// set keeps first-insertion order, [b, a].
		n.addSetToFirstSet(new ArrayList<Terminal>(Arrays.asList(a, b, b)));
		n.addToFollowSet(b);
		n.addSetToFollowSet(new ArrayList<Terminal>(Arrays.asList(b, a)));
		Rule r = parse("A\u2192a");
		r.addToPredictSet(a);
		r.addSetToPredictSet(new ArrayList<Terminal>(Arrays.asList(a, b)));
		assertEquals(Arrays.asList(a, b), n.getFirstSet());
		assertEquals(Arrays.asList(b, a), n.getFollowSet());
		assertEquals(Arrays.asList(a, b), r.getPredictSet());
	}

	@Test
	public void firstSetOfStringRunsThroughNullablePrefix()
	{
		Terminal a = new Terminal("a"), b = new Terminal("b"), c = new Terminal("c");
		Nonterminal n = new Nonterminal("A");
		n.addToFirstSet(a);
		n.setEmpty(true);
		TermNontermString s = new TermNontermString();
		s.add(n);
		s.add(b);
		s.add(c);
		// A is nullable with FIRST {a}, so FIRST(A b c) = {a} plus FIRST(b) = {a, b}; b is not
		// nullable, so c is never reached and the string is not empty.
		assertEquals(Arrays.asList(a, b), s.getFirstSet());
		assertFalse(s.isEmpty());

		TermNontermString nullable = new TermNontermString();
		nullable.add(n);
		nullable.add(epsilon);
		// A and ε are both nullable, so the string is empty, and ε adds nothing to FIRST, which
		// leaves [a].
		assertTrue(nullable.isEmpty());
		assertEquals(Arrays.asList(a), nullable.getFirstSet());
	}

	@Test
	public void terminalAndEpsilonIgnoreChanges()
	{
		Terminal a = new Terminal("a"), b = new Terminal("b");
		a.addToFirstSet(b);
		a.resetFirstSet();
		a.setEmpty(true);
		// A terminal's FIRST set stays just itself whatever is added or reset, and a terminal is
		// never empty; epsilon keeps an empty FIRST set and stays empty.
		assertEquals(Arrays.asList(a), a.getFirstSet());
		assertFalse(a.isEmpty());
		epsilon.addToFirstSet(b);
		epsilon.setEmpty(false);
		assertTrue(epsilon.getFirstSet().isEmpty());
		assertTrue(epsilon.isEmpty());
	}
}
