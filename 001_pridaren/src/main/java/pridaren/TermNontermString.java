/*
 * An ordered sequence of symbols, as on one side of a rule, that answers whether it can vanish and
 * which terminals can start it.
 */
package pridaren;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Retezec terminalu a nonterminalu, typicky na prave strane prepisovaciho pravidla.
 */
public class TermNontermString {
	private ArrayList<Symbol> terminalNonterminalString = new ArrayList<Symbol>();
	
	public void add(Symbol _symbol) { terminalNonterminalString.add(_symbol); }
	
	public ArrayList<Symbol> getSymbols() { return terminalNonterminalString; }
	
	/**
	 * True when every symbol reports empty, and also for an empty sequence.
	 */
	public boolean isEmpty()
	{
	    Iterator<Symbol> i = terminalNonterminalString.iterator();
	    while (i.hasNext())
        {
	    	Symbol symb = i.next();
	        
	        // test na neprazdnost
	        if ( ! symb.isEmpty())
	        {
	        	return false;
	        }
        }
		return true;
    }
	
	public void clear() { terminalNonterminalString.clear(); }
	
	public ArrayList<Terminal> getFirstSet()
	{
		ArrayList<Terminal> firstSet = new ArrayList<Terminal>();
		
		boolean nonEmptySymbolFound = false;
		
		Iterator<Symbol> i = terminalNonterminalString.iterator();
		// Gathers first sets up to and including the first non-empty symbol; for [A, b] with
		// nullable A whose set is [x], the result is [x, b], and duplicates are kept.
		while (i.hasNext() &&
			   ! nonEmptySymbolFound)
		{
			Symbol symb = i.next();
			firstSet.addAll(symb.getFirstSet());
			if ( ! symb.isEmpty())
				nonEmptySymbolFound = true;
		}
		
		return firstSet;
	}
}
