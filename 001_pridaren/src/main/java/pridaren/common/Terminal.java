package pridaren.common;

import java.util.ArrayList;

/**
 * Terminal je spec. put. mezi symbolem. Rozlisuje, jestli symbol je koncny nebo ne.
 */
public class Terminal extends Symbol {
	public Terminal(String _symbol)
	{
		super(_symbol);
		// A terminal's FIRST set is just itself; add and reset are ignored, so it never changes.
		firstSet.add(this);
	}
	
	public boolean isEmpty() {return false;}
	public void setEmpty(boolean _empty) {return;}
	
    public ArrayList<Terminal> getFirstSet()     { return (ArrayList<Terminal>) firstSet.clone(); }
    public void addToFirstSet(Terminal terminal) { return; }
    public void resetFirstSet()                  { return; }
}
