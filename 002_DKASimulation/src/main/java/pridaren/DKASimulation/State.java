/*
 * Holds one automaton state: flags for start, accepting and currently active during a simulation,
 * a text label, and the automaton that owns it once it is added. The constructor and all accessors
 * are package-private.
 */
package pridaren.DKASimulation;

/*                       *
 *   class State         *
 *                       */

public class State
{
	protected Automat m_automat;
	protected boolean m_bIsFirst;	// je to vychozi stav?
	protected boolean m_bIsFinal;	// je to konecny stav?
	protected boolean m_bIsActive;	// je stav aktivni?
	protected String m_text;

	State()
	{
		m_automat = null;
		m_bIsFirst = false;
		m_bIsFinal = false;
		m_bIsActive = false;
		m_text = "";
	}	
	
	void SetAutomat(Automat automat)
	{
		m_automat = automat;
	}
	
	void SetFirst(boolean first)
	{
		m_bIsFirst = first;
	}
	
	boolean IsFirst()
	{
		return m_bIsFirst;
	}

	void SetFinal(boolean f)
	{
		m_bIsFinal = f;
	}
	
	boolean IsFinal()
	{
		return m_bIsFinal;
	}

	void SetActive(boolean active)
	{
		m_bIsActive = active;
	}
	
	boolean IsActive()
	{
		return m_bIsActive;
	}
	
	void SetText(String text)
	{
		m_text = text;
	}
	
	String GetText()
	{
		return m_text;
	}
}
