/*
 * Holds a nonterminal's derivation data: a nullability flag that other code sets, plus first and
 * follow sets that grow without duplicates and are handed out as copies.
 */
package pridaren;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Nonterminal putující ze Symbolu. Pozor! Epsilon nenĚ Nonterminál.
 */
public class Nonterminal extends Symbol {
	/**
	 * Marks that the nonterminal can derive the empty string; it stays false until setEmpty is
	 * called, and TermNontermString reads it through isEmpty.
	 */
	boolean    empty = false;
	
	private ArrayList<Terminal> followSet = new ArrayList<Terminal>();
	
	public Nonterminal(String _symbol) {super(_symbol);}
	
	public boolean isEmpty() {return empty;}
	public void setEmpty(boolean _empty) {empty = _empty;}
	
    public ArrayList<Terminal> getFirstSet() {return (ArrayList<Terminal>) firstSet.clone();}
    public void addToFirstSet(Terminal terminal)
    {
    	// The duplicate check uses equals, which no symbol class overrides, so it works because
    	// Rule shares one Terminal object per name.
    	if ( ! firstSet.contains(terminal)) {
    		firstSet.add(terminal);
    	}
    }
    public void addSetToFirstSet(ArrayList<Terminal> terminals)
    {
    	Iterator<Terminal> i = terminals.iterator();
    	while (i.hasNext())
    	{
    		Terminal symb = i.next();
    		addToFirstSet(symb);
    	}
    }
    public void resetFirstSet() {firstSet.clear();}
    
    public void resetFollowSet() {followSet.clear();}
    public void addToFollowSet(Terminal terminal)
    {
    	if ( ! followSet.contains(terminal)) {
    		followSet.add(terminal);
    	}
    }
	public ArrayList<Terminal> getFollowSet() {
		return (ArrayList<Terminal>) followSet.clone();
	}
	public void addSetToFollowSet(ArrayList<Terminal> terminals)
    {
    	Iterator<Terminal> i = terminals.iterator();
    	while (i.hasNext())
    	{
    		Terminal symb = i.next();
    		addToFollowSet(symb);
    	}
    }
}
