package pridaren.DKASimulation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/*                       *
 *   class Automat       *
 *                       */

public abstract class Automat
{
	/**
	 * Live lists, also handed out by GetStates and GetRules. Rules refer to states by identity, so
	 * a state that is removed must also lose its rules (see DeleteState).
	 */
	protected List<State> m_states;
	protected List<Rule> m_rules;
	
	/**
	 * Remaining input. Step consumes it from the front.
	 */
	protected StringBuffer m_string = new StringBuffer();

	public Automat()
	{
		m_states = new LinkedList<State>();
		m_rules = new LinkedList<Rule>();
	}

	public void SetString(String str)
	{
		m_string = new StringBuffer(str);
	}
	
	String GetString()
	{
		return m_string.toString();
	}
	
	public void AddState(State state)
	{
		m_states.add(state);
		state.SetAutomat(this);
	}
	
	public void AddRule(Rule rule)
	{
		m_rules.add(rule);
		rule.SetAutomat(this);
	}
	
	/**
	 * Removes the state and every rule that starts or ends in it. The rules are collected first
	 * and removed afterwards, because removing from m_rules while iterating over it would throw
	 * ConcurrentModificationException.
	 */
	public void DeleteState(State state)
	{
		m_states.remove(state);
		// smazani navazanych pravidel
		List<Rule> del = new LinkedList<Rule>();
		for(Rule r : m_rules)
		{
			if(r.GetSrc() == state || r.GetDest() == state)
				del.add(r);
		}
		for(Rule r : del)
			DeleteRule(r);		
	}
	
	public void DeleteRule(Rule rule)
	{
		m_rules.remove(rule);
	}	
	
	/**
	 * Performs one simulation step. It consumes one input character and moves every active state
	 * along the matching non-epsilon rules. It then adds the epsilon closure of the reached
	 * states. A state with no matching rule ends up inactive.
	 */
	public void Step()
	{
		Set<Rule> rules = new HashSet<Rule>();
		Set<State> list = new HashSet<State>();
		Set<State> active = new HashSet<State>();

		ClearRulesActivity();
		
		// nalezeni vsech aktivnich stavu
		GetActiveStates(list);
		
		// uvedeni aktivnich stavu do neaktivniho stavu
		// projiti vsech aktivnich stavu a jejich nasledujici stavy
		int c = GetNextChar();
		// At the end of input this returns before any state is deactivated, so the active states,
		// and with them IsAtFinalState, keep the result of the last step. Rule activity has
		// already been cleared at this point.
		if(c == -1) return;

		// list is a snapshot taken before any change, so deactivating a state here does not change
		// which states are processed. A state that is reached again is reactivated by
		// ActivateEpsilonStates.
		for(State s : list)
		{
			s.SetActive(false);
			rules.clear();
			GetNextRules(s, rules);
			for(Rule r : rules)
			{
				// Epsilon rules are skipped here. They are followed only in ActivateEpsilonStates.
				if(r.IsChar((char) c) && ! r.IsEpsilon())
				{
					// aktivace odpovidajicich pravidel
					r.SetActive(true);
					// pridani novych aktivnich stavu
					active.add(r.GetDest());
				}
			}
		}
		ActivateEpsilonStates(active);
	}

	/**
	 * Removes and returns the first input character, or returns -1 on empty input. -1 cannot
	 * collide with a char, which always lies between 0 and 65535.
	 */
	protected int GetNextChar()
	{
		int ret = -1;
		if (m_string.length() > 0)
		{
			ret = m_string.charAt(0);
			m_string.deleteCharAt(0);
		}
		return ret;
	}
	
	/**
	 * Every state flagged as first is activated, not just one, together with its epsilon closure.
	 */
	public void Reset()
	{
		Set<State> list = new HashSet<State>();
		ClearRulesActivity();
		// projiti stavu
		for(State s : m_states)
		{
			// hledani vychoziho stavu a jeho aktivace
			if(s.IsFirst())
			{
				s.SetActive(true);
				list.add(s);
			}
			else
				s.SetActive(false);
		}
		// aktivace stavu vychazejicich ze vychoziho stavu s epsilon prechody
		// (a jejich stavu takto nasledujich...)
		ActivateEpsilonStates(list);
	}
	
	/**
	 * True once the input is used up, whether or not any state is still active.
	 */
	public boolean IsDone()
	{
		return m_string.length() == 0;
	}

	public boolean IsAtFinalState()
	{
		for(State s : m_states)
		{
			if(s.IsFinal() && s.IsActive())
				return true;
		}
		return false;
	}
	
	public boolean IsActive()
	{
		for(State s : m_states)
		{
			if(s.IsActive())
				return true;
		}
		return false;
	}

	/**
	 * Activates begin_states and every state reachable from them over epsilon rules, and marks
	 * those epsilon rules active. The done set stops the walk on epsilon cycles such as A -ε-> B
	 * -ε-> A. An epsilon rule leading to a state that was already processed is still marked
	 * active.
	 */
	protected void ActivateEpsilonStates(Set<State> begin_states)
	{
		Set<State> active = new HashSet<State>();
		Set<State> done = new HashSet<State>();
		Set<Rule> list = new HashSet<Rule>();
		
		// aktivace stavu vychazejicich ze vychoziho stavu s epsilon prechody
		// (a jejich stavu takto nasledujich...)
		active.addAll(begin_states);
		
		while(! active.isEmpty())
		{
			// aktivace aktualniho stavu
			Iterator<State> iter = active.iterator();
			State p = iter.next();
			
			iter.remove();
			done.add(p);
			
			p.SetActive(true);
			// nalezeni vsech pravidel, ktere vedou ze stavu
			list.clear();
			GetNextRules(p, list);
			for(Rule m : list)
			{
				if(m.IsEpsilon())
				{
					// nasledujici stav zatim nebyl aplikovan
					if(! done.contains(m.GetDest()))
						active.add(m.GetDest());
					// aktivace pravidla k cili
					m.SetActive(true);
				}
			}
		}
	}
	
	protected void GetActiveStates(Set<State> list)
	{
		for(State s : m_states)
		{
			if(s.IsActive())
				list.add(s);
		}
	}
	
	protected void GetNextRules(State s, Set<Rule> list)
	{
		for(Rule m : m_rules)
		{
			if(m.GetSrc() == s)
				list.add(m);
		}
	}

	protected void GetNextStates(State s, Set<State> list)
	{
		for(Rule m : m_rules)
		{
			if(m.GetSrc() == s)
				list.add(m.GetDest());
		}
	}
	
	protected void ClearRulesActivity()
	{
		for(Rule m : m_rules)
			m.SetActive(false);
	}
	
	/**
	 * Adds s and every state reachable from it over epsilon rules to set. set also serves as the
	 * visited set, so it should be empty on entry, because a state already in it is not expanded.
	 */
	protected void GetEpsilonClosure(State s, Set<State> set)
	{
		Set<State> active = new HashSet<State>();
		Set<Rule> list = new HashSet<Rule>();

		active.add(s);
		
		while(! active.isEmpty())
		{
			// aplikace aktualniho stavu
			Iterator<State> iter = active.iterator();
			State p = iter.next();
			
			iter.remove();

			set.add(p);
	
			// nalezeni vsech pravidel, ktere vedou ze stavu
			list.clear();
			GetNextRules(p, list);
			for(Rule m : list)
			{
				if(m.IsEpsilon())
				{
					// nasledujici stav zatim nebyl aplikovan
					if(! set.contains(m.GetDest()))
						active.add(m.GetDest());
				}
			}
		}
	}
	
	/**
	 * Keeps at most one non-epsilon rule per source and destination pair in rules. Characters are
	 * merged into an existing rule instead of creating a second one. Epsilon rules never receive
	 * merged characters.
	 */
	private void AddRule(List<Rule> rules, State src, State dest, SortedSet<Character> c)
	{
		for (Rule r : rules)
		{
			if (r.GetSrc() == src &&
				r.GetDest() == dest &&
				!r.IsEpsilon())
			{
				for (char ch : c)
					r.SetChar(ch);
				return;
			}
		}
		// The new rule is attached to the automaton only later, through the public AddRule.
		rules.add(CreateRule(src, dest, c));
	}
	
	/**
	 * Converts automaton to epsilon free automaton
	 */
	public void ConvertToEpsilonFree()
	{
		// For each state p, every non-epsilon rule leaving a state of p's epsilon closure is
		// copied so that it starts at p. For example, p -ε-> q -a-> r gives p -a-> r. p becomes
		// final if its closure holds a final state. All epsilon rules are dropped, and the states
		// are kept.
		List<Rule> rules = new LinkedList<Rule>();
		// projet vsechny stavy
		for (State p : m_states)
		{
			// epsilon closure aktualniho stavu
			Set<State> e_closure = new HashSet<State>();

			GetEpsilonClosure(p, e_closure);
			
			// pridani pravidel
			for (Rule m : m_rules)
			{
				// nejsou to epsilon pravidla?
				if (!m.IsEpsilon())
				{
					// vychazi pravidlo z nektereho stavu closure?
					if (e_closure.contains(m.GetSrc()))
					{
						AddRule(rules, p, 
								m.GetDest(), m.GetSet());
					}
				}
			}
			// fin
			boolean fin = false;
			for (State pp : e_closure)
			{
				if (pp.IsFinal() == true)
				{
					fin = true;
					break;
				}
			}
			// Finality only grows and closures are transitive, so updating p while other closures
			// are still being examined does not change the result.
			p.SetFinal(fin);
		}
		// smazat vsechna puvodni pravidla
		m_rules.clear();
		// pridat opravena pravidla
		for (Rule i : rules)
			AddRule(i);
	}
	
	/**
	 * Vrati pravidlo z uvedeneho stavu na dalsi stav pri vstupu uvedeneho znaku.
	 * @param src Stav, z nehoz se vychazi.
	 * @param dest Stav, do ktereho se jde.
	 * @param c Prijimany vstupni symbol.
	 * @return Pravidlo z uvedeneho stavu na dalsi stav pri vstupu uvedeneho znaku.
	 */
	protected Rule GetRule(State src, State dest, char c)
	{
		// Returns the first matching non-epsilon rule, or null if there is none.
		for(Rule m : m_rules)
		{
			if (!m.IsEpsilon())
			{
				if (m.GetSrc() == src &&
					m.GetDest() == dest &&
					m.IsChar(c))
				{
					return m;
				}
			}
		}
		return null;				
	}
	
	/**
	 * Converts epsilon free automat to simple DFA
	 */
	public void ConvertEpsilonFreeToDFA()
	{
		// Subset construction. Each reachable set of original states becomes one new state from
		// CreateGroupState, which map stores under that set. The automaton must be epsilon-free,
		// since epsilon rules are ignored. The start set holds every first state.
		List<Rule> rules = new LinkedList<Rule>();  /* pravidla vysledneho automatu */
		List<State> states = new LinkedList<State>(); /* stavy vysledneho automatu */
		// najdi pocatecni stavy, vloz je do mnoziny
		Set<Set<State> > Q_new = new HashSet<Set<State> >();
		// Q_d holds the sets already processed. Sets compare by content, so a group reached along
		// two paths is processed only once. No set is modified after it is stored here or in map.
		Set<Set<State> > Q_d = new HashSet<Set<State> >();
		Set<State> s_d = new HashSet<State>();
		Map<Set<State>, State> map = new HashMap<Set<State>, State>();
		
		for(State s : m_states)
		{
			if(s.IsFirst())
				s_d.add(s);
		}

		Q_new.add(s_d);
		// dokud obsahuje mnozina aplikovaneho stavu nove stavy
		while( ! Q_new.isEmpty() )
		{
			// novy stav aplikuj
			Iterator<Set<State> > iter = Q_new.iterator();
			Set<State> Q_ = iter.next();
			iter.remove();
			// pridej stav do aplikovanych stavu
			Q_d.add(Q_);
			
			State Q_state = null;
			if(! map.containsKey(Q_))
			{
				if((Q_state = CreateGroupState(Q_)) != null)
				{
					map.put(Q_, Q_state);
					states.add(Q_state);
					if(Q_.equals(s_d))
						Q_state.SetFirst(true);
				}
			}
			else
				Q_state = map.get(Q_);
			// je v mnozine nejaky konecny stav?
			for(State s : Q_)
			{
				if(s.IsFinal())
				{
					Q_state.SetFinal(true);
					break;
				}
			}

			// sjednotit vsechny znaky
			SortedSet<Character> char_set = new TreeSet<Character>();
			// Union of the characters on rules leaving any state of the group. Only these
			// characters need a target group.
			for(State q_ : Q_)
			{
				Set<Rule> ms = new HashSet<Rule>();
				/* Najdi aplikovatelna pravidla */
				GetNextRules(q_, ms);
				for(Rule m : ms)
				{
					if( ! m.IsEpsilon())
					{
						char_set.addAll(m.GetSet());
					}
				}
			}

			// pro kazdy znak vytvor skupinu cilovych stavu
			for(char c : char_set)
			{
				// vytvorit novy stav, dat ho do mnoziny stavu
				Set<State> Q__ = new HashSet<State>();
				// projis se vsemi pravidly
				for(State q_ : Q_)
				{
					Set<Rule> ms = new HashSet<Rule>();
					GetNextRules(q_, ms);
					// najdi pravidla se stejnym znakem
					for(Rule m : ms)
					{
						if( ! m.IsEpsilon())
						{
							if(m.IsChar(c))
							{
								// The targets of all states of the group on c form one group. For
								// example, {A,B} with A -a-> C and B -a-> D gives {C,D} on 'a'. An
								// empty target means there is no transition on c.
								Q__.add(m.GetDest());
							}
						}
					}
				}
				// odfiltruj prazdne stavy
				if(! Q__.isEmpty())
				{
					State Q__state = null;
					if(! map.containsKey(Q__))
					{
						if((Q__state = CreateGroupState(Q__)) != null)
						{
							map.put(Q__, Q__state);
							states.add(Q__state);
						}
					}
					else
						Q__state = map.get(Q__);
					if(Q__state != null)
					{
						// The rule is created per character, but AddRule merges characters that
						// lead to the same group into a single rule.
						SortedSet<Character> char_set2 = new TreeSet<Character>();
						char_set2.add(c);
						// pridat pravidlo ze skupiny Q_ do skupiny Q__
						AddRule(rules, Q_state, Q__state, char_set2);
						// skupina Q__ se jeste nevyskytla?
						if( ! Q_d.contains(Q__))
						{
							// skupina neni aplikovana, aplikuj jeste
							Q_new.add(Q__);
						}
					}
				}
			}
		}
		// smazat vsechny stavy
		Clear();
		// pridat vsechny nove vytvorene skupiny stavu
		for(State s : states)
			AddState(s);
		// pridat nove pravidla
		for(Rule r : rules)
			AddRule(r);
	}

	void Clear()
	{
		m_states.clear();
		m_rules.clear();
	}	
	
	protected abstract Rule CreateRule(State src, State dest, SortedSet<Character> c); 
	protected abstract State CreateGroupState(Set states);

	/**
	 * Kontroluje, zda je automat DFA.
	 * Prochazi automat od pocatecniho stavu; chybne stavy vklada
	 * do bad_states a chybna pravidla do bad_rules.
	 * @return true, pokud je automat DFA
	 */
	public boolean CheckDFA(Set<State> bad_states, Set<Rule> bad_rules)
	{
		// Checks three things: exactly one state is first, no state has an epsilon rule or two
		// rules sharing a character, and every state is reachable from the first states. Both
		// rules of a clashing pair are reported.
		boolean ret = true;
		// mnozina stavu
		Set<State> states = new HashSet<State>();
		Set<State> states_done = new HashSet<State>();
		// najit pocatecni stavy
		for(State s : m_states)
		{
			if(s.IsFirst())
				states.add(s);
		}
		// pokud neni prave jeden pocatecni stav, je to chyba
		if(states.size() != 1)
		{
			ret = false;
			bad_states.addAll(states);
		}

		// dokud obsahuje mnozina nejake pocatecni stavy
		while(! states.isEmpty())
		{
			// vezmi jeden pocatecni stav
			Iterator<State> iter = states.iterator();
			// With several first states, the walk still starts from all of them.
			State s = iter.next();

			// smaz jej z mnoziny stavu
			iter.remove();
			// pridej nejaky stav do vykonanych
			states_done.add(s);
			Set<Rule> rules = new HashSet<Rule>();
			// najdi vsechny nasledujici pravidla
			GetNextRules(s, rules);
			// Character clashes are checked only among rules leaving the same state.
			Map<Character, Rule> chars = new TreeMap<Character, Rule>();
			// odfiltruj epsilon pravidla
			for(Rule m : rules)
			{
				if(m.IsEpsilon())
				{
					bad_rules.add(m);
					ret = false;
				}
				else
				{
					// pokud se nektere ze znaku objevi v mape
					// pravidlo se vypise k chybam
					for(char c : m.GetSet())
					{
						// uz se vyskytl znak?
						if(chars.containsKey(c))
						{
							bad_rules.add(m);
							bad_rules.add(chars.get(c));
							ret = false;
						}
						else
							chars.put(c, m);
					}
				}
				// pokud nespracovane stavy neobsahuji info o stavu
				// vlozi se do nich
				if(! states_done.contains(m.GetDest()))
					states.add(m.GetDest());
			}
		}
		// Every state that was not reached is reported. With no first state, this means every
		// state.
		for (State s : m_states)
		{
			if(!states_done.contains(s))
			{
				bad_states.add(s);
				ret = false;
			}
		}
		return ret;
	}
	
	/**
	 * Vrati pravidlo, ktere obsahuje jako spousteci udalost nejakou zadanou
	 * udalost
	 * @param c Znak na prechod
	 * @return Zadane pravidlo nebo null
	 */
	Rule IsThere(char c)
	{
		// Searches every rule of every state, epsilon rules included, and returns the first one
		// whose set holds c.
		for (Rule r : m_rules)
		{
			if (r.IsChar(c))
				return r;
		}
		return null;
	}
	
	List<State> GetStates()
	{
		return m_states;
	}
	
	List<Rule> GetRules()
	{
		return m_rules;
	}	
}
