/*
 * Checks that the older Rule class in package pridaren parses a rule text, gives it back with a
 * trailing space, and uses one object for S on both sides.
 */
package pridaren;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The older package still parses rules beside pridaren.common.
 */
public class OldRuleTest {
	@Test
	public void parsesRule()
	{
		ArrayList<Terminal> terminals = new ArrayList<Terminal>();
		ArrayList<Nonterminal> nonterminals = new ArrayList<Nonterminal>();
		Rule r = new Rule("S\u2192a S", terminals, nonterminals, null);
		assertTrue(r.isCorrect());
		assertEquals("S\u2192a S ", r.getRule());
		assertSame(r.getLeftSide().getSymbols().get(0), r.getRightSide().getSymbols().get(1));
	}
}
