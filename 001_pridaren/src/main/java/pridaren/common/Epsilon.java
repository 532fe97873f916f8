/*
 * Models the empty-string symbol: it always reports itself empty, and its setters and first-set
 * mutators do nothing, so its first set stays as inherited.
 */
package pridaren.common;

import java.util.ArrayList;

/**
 * Epsilon odvozeny ze Symbolu. Predstava konkretniho symbolu pro prazdny retezec.
 */
public class Epsilon extends Symbol {
	public Epsilon(String _symbol) {super(_symbol);}

    /**
     * Three spellings of one symbol; Rule.isEpsilon accepts only the single Greek character that
     * unicode() returns.
     */
    public static String unicode() {return "\u03B5";}
    public static String ascii() {return "epsilon";}
    public static String abbrv() {return "eps";}

    public boolean isEmpty() {return true;}
    public void setEmpty(boolean _empty) {return;}
    
    public ArrayList<Terminal> getFirstSet()     { return (ArrayList<Terminal>) firstSet.clone(); }
    public void addToFirstSet(Terminal terminal) { return; }
    public void resetFirstSet()                  { return; }
}
