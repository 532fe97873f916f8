// The library's example: parses a small grammar with pridaren.common.Rule, prints each rule back,
// shows a wrong rule, and fills and prints FIRST sets. Run from the project's root:
//   jshell --class-path 001_pridaren/target/classes 001_pridaren/example.jsh
import java.util.ArrayList;
import pridaren.common.*;

ArrayList<Terminal> terminals = new ArrayList<Terminal>();
ArrayList<Nonterminal> nonterminals = new ArrayList<Nonterminal>();
Epsilon eps = new Epsilon("\u03B5");

// S → a B | B c,  B → b B | ε
String[] texts = { "S\u2192a B", "S\u2192B c", "B\u2192b B", "B\u2192\u03B5" };
ArrayList<Rule> rules = new ArrayList<Rule>();
for (String t : texts) {
    Rule r = new Rule(t, terminals, nonterminals, eps);
    rules.add(r);
    System.out.println(r.getRule() + "  correct: " + r.isCorrect());
}
System.out.println("a\u2192b  correct: " + new Rule("a\u2192b", terminals, nonterminals, eps).isCorrect());
System.out.println("S\u2192  correct: " + new Rule("S\u2192", terminals, nonterminals, eps).isCorrect());

// FIRST sets: a nonterminal is empty when a right side of it is, and takes the FIRST set of its
// right sides; repeated until nothing changes.
boolean changed = true;
while (changed) {
    changed = false;
    for (Rule r : rules) {
        Nonterminal left = (Nonterminal) r.getLeftSide().getSymbols().get(0);
        int before = left.firstSetSize();
        boolean wasEmpty = left.isEmpty();
        left.addSetToFirstSet(r.getRightSide().getFirstSet());
        if (r.getRightSide().isEmpty()) left.setEmpty(true);
        changed |= before != left.firstSetSize() || wasEmpty != left.isEmpty();
    }
}
for (Rule r : rules) {
    StringBuilder first = new StringBuilder();
    for (Terminal t : r.getRightSide().getFirstSet()) first.append(t.getSymbol()).append(' ');
    System.out.println("FIRST(" + r.getRule().substring(r.getRule().indexOf('\u2192') + 1).trim() + ") = { " + first + "}");
}
/exit
