/*
 * Parses one rewrite rule from text into shared symbol objects and keeps the rule's predict set.
 * The constructor splits the text on spaces and the arrow character. It takes the first token as
 * the single left-hand nonterminal and the remaining tokens as the right side. Each name is looked
 * up in the caller's terminal and nonterminal lists, and new symbols are added there. Bad text
 * clears correctRule instead of throwing.
 */
package pridaren;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Pravidla prepisu gramatiky.
 */
public class Rule {
	private TermNontermString leftHandSide  = new TermNontermString();
	private TermNontermString rightHandSide = new TermNontermString();
	private ArrayList<Terminal> predictSet  = new ArrayList<Terminal>();
	
	/**
	 * Cleared when the left token is missing or is not a nonterminal, or when the right side is
	 * empty; callers read it through isCorrect.
	 */
	boolean correctRule = true;
	
	public Rule() {}
	
	/**
	 * Pridani pravidla
	 */
	public Rule(String _ruleString, ArrayList<Terminal>       setOfTerminals,
		     					    ArrayList<Nonterminal>    setOfNonterminals,
		                            Epsilon                   setOfEpsilon)
	{
		Nonterminal nonAdd;
		Terminal    termAdd;
		nonAdd = null;
		termAdd = null;
		
		String token;
		
		// The arrow is only a separator, so "S a" parses the same as "S→a"; for "S→a B ε" the
		// token is "S" and the remaining text is "→a B ε".
		token = getToken(_ruleString);
		_ruleString = cutToken(_ruleString);
		if (token != null)
		{
			if ( ! isNonterminal(token)) // nacteme levou stranu
			{
				correctRule = false;
				return;
			}
			else
			{
				// Reusing the listed object means every rule that mentions this name shares one
				// Nonterminal and its first and follow sets.
				if ( (nonAdd = existsSymbolN(setOfNonterminals, token)) == null) // jeste neexistuje, vloz ho
				{
					nonAdd = new Nonterminal(token);
					setOfNonterminals.add(nonAdd);
				}
				leftHandSide.add(nonAdd);
				
				int rightSideNum = 0;
				
				while ((token = getToken(_ruleString)) != null) // nacteme pravou stranu
				{
					_ruleString = cutToken(_ruleString);
					if (isEpsilon(token)) // nacetli jsme epsilon
					{
						if (setOfEpsilon == null)
						{
							// A null argument is replaced by a new Epsilon for the rest of this
							// constructor, so later ε tokens in the same rule reuse it; the
							// caller's variable keeps its value.
							setOfEpsilon = new Epsilon(token);
						}
						rightHandSide.add(setOfEpsilon);
					}
					else
						if (isNonterminal(token)) // nacetli jsme nonterminal
						{
							if ( (nonAdd = existsSymbolN(setOfNonterminals, token)) == null) // jeste neexistuje, vloz ho
							{
								nonAdd = new Nonterminal(token);
								setOfNonterminals.add(nonAdd);
							}
							rightHandSide.add(nonAdd);
						}
						else // mame terminal
						{
							if ((termAdd = existsSymbolT(setOfTerminals, token)) == null) // jeste neexistuje, vloz ho
							{
								termAdd = new Terminal(token);
								setOfTerminals.add(termAdd);
							}
							rightHandSide.add(termAdd);
						}
					rightSideNum++;
				}
				
				// Input such as "S→" yields no right-hand tokens and is rejected; an explicit ε
				// counts as one token.
				if (rightSideNum == 0)
				{
					correctRule = false;
					return;
				}
			}
		}
		else
		{
			correctRule = false;
			return;
		}
	}
	
	/**
	 * Skips leading spaces and arrows, then collects characters up to the next separator; "  →a b"
	 * gives "a", and input holding only separators gives null.
	 */
	public String getToken(String sent)
	{
		int i = 0;	
	    while ( i < sent.length() &&
	    		(sent.charAt(i) == ' ' ||
	    		 sent.charAt(i) == '\u2192')) i++;
	    if (  sent.length() == i) return null; // token nenalezen
	    String parsed = new String("");
	    char actual;
	    while (i < sent.length())
	    {
	        actual = sent.charAt(i);
	        if (actual != ' ' &&
	        	actual != '\u2192')
	        	        parsed += actual;
	        else break;
	        i++;
	        }
	    return parsed;
	}
	/**
	 * Uses the same scan as getToken but returns the text after the token, so "  →a b" gives " b";
	 * it returns null when no token remains.
	 */
	public String cutToken(String sent)
	{
		int i = 0;	
	    while ( i < sent.length() &&
	    		(sent.charAt(i) == ' ' ||
	    		 sent.charAt(i) == '\u2192')) i++;
	    if (  sent.length() == i) return null; // token nenalezen
	  
	    char actual;
	    while (i < sent.length())
	    {
	        actual = sent.charAt(i);
	        if (actual != ' ' &&
	        	actual != '\u2192')
	        	        i++;
	        else break;
	    }
	    sent = sent.substring(i);
		return sent;
	}
	
	public boolean isNonterminal(String str)
	{
		// Only an ASCII capital first letter marks a nonterminal; tokens from getToken are never
		// empty, so charAt(0) is in range.
		if (str.charAt(0) >= 'A' &&
			str.charAt(0) <= 'Z'	  )
		{
			return true;
		}
	    return false;
	}
	
	public boolean isEpsilon(String str)
    {
		// Only the lone Greek epsilon character counts, so a token like "eps" becomes a terminal.
		if (str.length() == 1 &&
			str.charAt(0) == '\u03B5')
			return true;
		else
			return false;
    }
	
	public boolean isCorrect() { return correctRule; }

	/**
	 * Existuje dany Symbol v ArrayList__Nonterminal?
	 */
	public Nonterminal existsSymbolN(ArrayList<Nonterminal> terminalNonterminalString, String _symbol)
	{
	    Iterator<Nonterminal> i = terminalNonterminalString.iterator();
	    while (i.hasNext())
	    {
	    	Nonterminal symb = i.next();
	    	
	    	// test na stejny nazev
	    	if (symb.getSymbol().compareTo(_symbol) == 0)
	    	{
	    		return symb;
	    	}
	    }
	    return null;
    }
	/**
	 * Existuje dany Symbol v ArrayList__Terminal?
	 */
	public Terminal existsSymbolT(ArrayList<Terminal> terminalTerminalString, String _symbol)
	{
	    Iterator<Terminal> i = terminalTerminalString.iterator();
	    while (i.hasNext())
	    {
	    	Terminal symb = i.next();
	    	
	    	// test na stejny nazev
	    	if (symb.getSymbol().compareTo(_symbol) == 0)
	    	{
	    		return symb;
	    	}
	    }
	    return null;
    }
	
	public TermNontermString getLeftSide()  {return leftHandSide; }
	public TermNontermString getRightSide() {return rightHandSide;}
	
	/**
	 * Vrat pravidlo jako text, napr. " S→a b S ". 
	 */
	public String getRule()
	{
		String text = new String();
		
        // Left-side symbols are joined without spaces, and each right-side symbol gets a trailing
        // space, so the rule S, a, B prints as "S→a B ".
        Iterator<Symbol> j = leftHandSide.getSymbols().iterator();
        
        while (j.hasNext())
        {
            Symbol symb = j.next();
            text += symb.getSymbol();
        }

        
        text += '\u2192';
        
        j = rightHandSide.getSymbols().iterator();
        
        while (j.hasNext())
        {
            Symbol symb = j.next();
            text += symb.getSymbol() + " ";
        }
        
        return text;
	}

    public void resetPredictSet()                { predictSet.clear(); }
    public void addToPredictSet(Terminal terminal)
    {
    	// contains falls back to identity here, so duplicates are caught only for the shared
    	// Terminal objects.
    	if ( ! predictSet.contains(terminal)) {
    		predictSet.add(terminal);
    	}
    }
	public ArrayList<Terminal> getPredictSet() {
		return (ArrayList<Terminal>) predictSet.clone();
	}
	public void addSetToPredictSet(ArrayList<Terminal> terminals)
    {
    	Iterator<Terminal> i = terminals.iterator();
    	while (i.hasNext())
    	{
    		Terminal symb = i.next();
    		addToPredictSet(symb);
    	}
    }
}
