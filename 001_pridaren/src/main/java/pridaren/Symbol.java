/*
 * Base for grammar symbols: a fixed name plus a first-set list that each subclass either fills or
 * leaves unchanged.
 */
package pridaren;

import java.util.ArrayList;

/**
 * Symbol jako terminal, nebo nonterminal.
 */
public abstract class Symbol {
	private String symbol;	
	
	protected ArrayList<Terminal> firstSet = new ArrayList<Terminal>();
	
	public Symbol(String _symbol) { symbol = _symbol; }
	
	public String getSymbol() { return symbol; }

	public abstract boolean isEmpty();
	public abstract void setEmpty(boolean empty);
	
    public abstract ArrayList<Terminal> getFirstSet();
    public abstract void addToFirstSet(Terminal terminal);
    public abstract void resetFirstSet();
    /**
     * Reads the field directly, counting entries without the copy that getFirstSet makes.
     */
    public int firstSetSize() {return firstSet.size();}
}
