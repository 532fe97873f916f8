/*
 * Drives the program through its main window: menu items and toolbar buttons found by their bundle
 * labels, plus mouse and key events sent straight to the drawing view, with checks on the
 * automaton model and the windows the frame owns. Each test gets a fresh 500 by 500 frame built on
 * the event thread with the default locale set to US, and TearDown disposes every window and
 * restores the locale. Controls that open a modal option pane are pressed from a later event, so
 * the test thread stays free to poll for the pane and answer it. States and rules are placed
 * either by mouse or directly in the frame's automaton.
 */
package pridaren.DKASimulation;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The program through the main window and its controls, under xvfb-run. Modal dialogs opened
 * here are answered here.
 */
public class MainFrameTest
{
	MainFrame m_frame;
	/**
	 * Default locale from before the test, put back in TearDown because SetUp replaces it.
	 */
	Locale m_locale;

	/**
	 * Looked up on every call, so it follows whatever the default locale is at that moment; after
	 * SetUp that is US.
	 */
	static ResourceBundle Texts()
	{
		return ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation");
	}

	/**
	 * Runs the call on the event thread and waits for it. A checked exception is wrapped in
	 * RuntimeException, which invokeAndWait reports to the test thread as an
	 * InvocationTargetException. The AtomicReference carries the result out, because a lambda
	 * can't assign to a local variable.
	 */
	static <T> T OnEdt(Callable<T> call) throws Exception
	{
		AtomicReference<T> ret = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				ret.set(call.call());
			}
			catch(Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		return ret.get();
	}

	static void OnEdt(Runnable run) throws Exception
	{
		SwingUtilities.invokeAndWait(run);
	}

	/**
	 * The locale is switched before the frame is built, so the frame and Texts() read the same
	 * default locale.
	 */
	@Before
	public void SetUp() throws Exception
	{
		m_locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
		m_frame = OnEdt(() -> {
			MainFrame f = new MainFrame();
			f.setSize(500, 500);
			f.setVisible(true);
			return f;
		});
	}

	@After
	public void TearDown() throws Exception
	{
		// Also closes the second frame opened by the main test and any dialog a test left open.
		OnEdt(() -> {
			for(Window w : Window.getWindows())
				w.dispose();
		});
		Locale.setDefault(m_locale);
	}

	/**
	 * Searches the component tree, menus included.
	 */
	static <T> T Find(Component c, Class<T> type, Predicate<T> p)
	{
		// Depth-first search that tests a node before its children, so a matching container wins
		// over a match inside it. A JMenu's items are reached through getMenuComponents, because
		// they live in its popup and not among the menu's own components. Returns null when
		// nothing matches.
		if(type.isInstance(c) && p.test(type.cast(c)))
			return type.cast(c);
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
			: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for(Component child : children)
		{
			T found = Find(child, type, p);
			if(found != null)
				return found;
		}
		return null;
	}

	/**
	 * Menu items come first and JMenu headers are skipped, since JMenu is itself a JMenuItem. If a
	 * label appears on both a menu item and a button, the menu item is returned. An unknown key
	 * makes getString throw MissingResourceException.
	 */
	AbstractButton Control(String key)
	{
		AbstractButton b = Find(m_frame.getJMenuBar(), JMenuItem.class,
			i -> ! (i instanceof JMenu) && Texts().getString(key).equals(i.getText()));
		return b != null ? b : Find(m_frame, JButton.class, i -> Texts().getString(key).equals(i.getText()));
	}

	<T extends Window> T Owned(Class<T> type)
	{
		// First owned window of the given type, whether it is showing or not; null if there is
		// none.
		for(Window w : m_frame.getOwnedWindows())
			if(type.isInstance(w))
				return type.cast(w);
		return null;
	}

	View View()
	{
		return Find(m_frame, View.class, v -> true);
	}

	void Mouse(int id, int x, int y, int clicks, int button) throws Exception
	{
		View v = View();
		// Press and drag events carry the button-down mask, while release and click events carry
		// no modifiers, as AWT reports them once the button is up. The event is dispatched
		// synchronously on the event thread.
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		OnEdt(() -> v.dispatchEvent(new MouseEvent(v, id, System.currentTimeMillis(),
			id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED ? 0 : mask, x, y, clicks, false, button)));
	}

	/**
	 * The full press, release and click sequence; clicks is the click count, so 2 arrives at the
	 * listeners as a double click.
	 */
	void Click(int x, int y, int clicks) throws Exception
	{
		Mouse(MouseEvent.MOUSE_PRESSED, x, y, clicks, MouseEvent.BUTTON1);
		Mouse(MouseEvent.MOUSE_RELEASED, x, y, clicks, MouseEvent.BUTTON1);
		Mouse(MouseEvent.MOUSE_CLICKED, x, y, clicks, MouseEvent.BUTTON1);
	}

	void Delete() throws Exception
	{
		// Sends only KEY_PRESSED with VK_DELETE, with no typed or released event.
		View v = View();
		OnEdt(() -> v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
	}

	/**
	 * Presses the control later and waits for the modal option pane it opens.
	 */
	static JOptionPane PressForDialog(AbstractButton b) throws Exception
	{
		// invokeLater is needed because doClick on a control that opens a modal dialog does not
		// return until the dialog closes. The test thread then checks every 50 ms, up to 100 times
		// (about 5 seconds), for a showing JDialog that holds a JOptionPane.
		SwingUtilities.invokeLater(b::doClick);
		for(int i = 0; i < 100; i++)
		{
			Thread.sleep(50);
			JOptionPane pane = OnEdt(() -> {
				for(Window w : Window.getWindows())
				{
					JOptionPane p = w instanceof JDialog && w.isShowing() ? Find(w, JOptionPane.class, o -> true) : null;
					if(p != null)
						return p;
				}
				return null;
			});
			if(pane != null)
				return pane;
		}
		throw new AssertionError("no dialog");
	}

	static void Answer(JOptionPane pane, Object value) throws Exception
	{
		// Setting the value closes the pane's dialog and lets the modal call return. The empty
		// invokeAndWait then waits until the events queued before it have run, so the assertions
		// see what the control did after the dialog.
		OnEdt(() -> pane.setValue(value));
		OnEdt(() -> {});
	}

	VisualState AddState(String text, int x, boolean first, boolean fin)
	{
		// y is always 100, so a state added at x can be hit with a click at (x, 100).
		VisualState s = new VisualState(text, x, 100, m_frame.GetAutomat().getFontStates());
		s.SetFirst(first);
		s.SetFinal(fin);
		m_frame.GetAutomat().AddState(s);
		return s;
	}

	VisualRule AddRule(State src, State dest, String chars)
	{
		// The rule starts with an empty character set that SetString fills in; the cast relies on
		// the frame's automaton creating VisualRule objects.
		VisualRule r = (VisualRule) m_frame.GetAutomat().CreateRule(src, dest, new TreeSet<Character>());
		r.SetString(chars);
		m_frame.GetAutomat().AddRule(r);
		return r;
	}

	@Test
	public void mainOpensWindowLabelledFromBundle() throws Exception
	{
		MainFrame.main(new String[0]);
		// The new window is the showing frame that is not the test's own frame.
		Frame main = OnEdt(() -> {
			for(Frame f : Frame.getFrames())
				if(f != m_frame && f.isShowing())
					return f;
			return null;
		});
		assertEquals(Texts().getString("ApplicationTitle"), main.getTitle());
		assertEquals(Texts().getString("MenuFile"), ((MainFrame) main).getJMenuBar().getMenu(0).getText());
		assertEquals(Texts().getString("ToolBarButtonResetTip"), Find(main, JButton.class,
			b -> Texts().getString("ToolBarButtonReset").equals(b.getText())).getToolTipText());
	}

	@Test
	public void mouseAddsMovesConnectsAndDeletes() throws Exception
	{
		VisualAutomat a = m_frame.GetAutomat();
		// After these three clicks exactly two states exist, and the second is named q1.
		Click(100, 100, 1);
		Click(100, 100, 2);
		Click(250, 100, 2);
		assertEquals(2, a.GetStates().size());
		VisualState q0 = (VisualState) a.GetStates().get(0), q1 = (VisualState) a.GetStates().get(1);
		assertEquals("q1", q1.GetText());

		// Dragging the right button from q0 to q1 creates a rule; a right press and release both
		// inside q1 (5 pixels apart) creates a loop, and the new loop's label comes out selected.
		Mouse(MouseEvent.MOUSE_PRESSED, 100, 100, 1, MouseEvent.BUTTON3);
		Mouse(MouseEvent.MOUSE_RELEASED, 250, 100, 1, MouseEvent.BUTTON3);
		Mouse(MouseEvent.MOUSE_PRESSED, 250, 100, 1, MouseEvent.BUTTON3);
		Mouse(MouseEvent.MOUSE_RELEASED, 255, 105, 1, MouseEvent.BUTTON3);
		assertEquals(2, a.GetRules().size());
		VisualRule loop = (VisualRule) a.GetRules().get(1);
		assertSame(q1, loop.GetSrc());
		assertSame(q1, loop.GetDest());
		assertTrue(loop.IsTextSelect());

		// A left drag moves q1 down to y 250 and leaves it selected.
		Mouse(MouseEvent.MOUSE_PRESSED, 250, 100, 1, MouseEvent.BUTTON1);
		Mouse(MouseEvent.MOUSE_DRAGGED, 250, 250, 1, MouseEvent.BUTTON1);
		Mouse(MouseEvent.MOUSE_RELEASED, 250, 250, 1, MouseEvent.BUTTON1);
		assertEquals(250, q1.GetY());
		assertTrue(q1.IsSelect());

		// Clicking q0 selects it and deselects q1; deleting q0 also removes the rule q0 to q1,
		// leaving only the loop.
		Click(100, 100, 1);
		assertTrue(q0.IsSelect());
		assertFalse(q1.IsSelect());
		Delete();
		assertEquals(1, a.GetStates().size());
		assertEquals(1, a.GetRules().size());

		java.awt.Rectangle label = loop.GetLabelBounds();
		// A click inside the label's bounds selects the rule alone, and Delete then removes the
		// rule while the state stays.
		Click(label.x + 2, label.y + label.height / 2, 1);
		assertTrue(loop.IsTextSelect());
		Delete();
		assertTrue(a.GetRules().isEmpty());
		assertEquals(1, a.GetStates().size());
	}

	@Test
	public void stateAndRuleWindowsEditTheSelection() throws Exception
	{
		VisualState q0 = AddState("q0", 100, false, false), q1 = AddState("q1", 250, false, false);
		Click(100, 100, 1);
		// OK applies the edited text and the first-state flag to the selected state and hides the
		// window.
		OnEdt(() -> Control("ToolBarButtonStav").doClick());
		StateWindow sw = Owned(StateWindow.class);
		assertTrue(sw.isVisible());
		OnEdt(() -> {
			sw.m_text.setText("start");
			sw.m_isFirst.setSelected(true);
			sw.m_ok.doClick();
		});
		assertEquals("start", q0.GetText());
		assertTrue(q0.IsFirst());
		assertFalse(sw.isVisible());

		Click(250, 100, 1);
		// The change to the final flag is applied to q1 when the selection moves to q0, as the
		// assertion on q1 shows; Storno then discards the text change made for q0.
		OnEdt(() -> sw.m_isFinal.setSelected(true));
		Click(100, 100, 1);
		assertTrue(q1.IsFinal());
		OnEdt(() -> {
			sw.m_text.setText("changed");
			sw.m_storno.doClick();
		});
		assertEquals("start", q0.GetText());

		Mouse(MouseEvent.MOUSE_PRESSED, 100, 100, 1, MouseEvent.BUTTON3);
		Mouse(MouseEvent.MOUSE_RELEASED, 250, 100, 1, MouseEvent.BUTTON3);
		OnEdt(() -> Control("ToolBarButtonPrechod").doClick());
		RuleWindow rw = Owned(RuleWindow.class);
		assertTrue(rw.isVisible());
		OnEdt(() -> {
			// The window's text goes through the same character syntax as Rule.SetString, so
			// "a-c,0x41" is stored and shown as "A,a-c".
			rw.m_text.setText("a-c,0x41");
			rw.m_ok.doClick();
		});
		assertEquals("A,a-c", m_frame.GetAutomat().GetRules().get(0).GetString());
	}

	@Test
	public void stringWindowDrivesStepsToAcceptOrReject() throws Exception
	{
		VisualState q0 = AddState("q0", 100, true, false), q1 = AddState("q1", 250, false, true);
		VisualRule r = AddRule(q0, q1, "a");
		OnEdt(() -> Control("ToolBarButtonRetezec").doClick());
		StringWindow w = Owned(StringWindow.class);
		assertTrue(w.isVisible());
		OnEdt(() -> w.SetString("a"));
		// The first step only makes the start state active; the second reads 'a', reaches final q1
		// with the rule active and nothing left to read, and reports acceptance in a dialog.
		OnEdt(() -> Control("ToolBarButtonKrok").doClick());
		assertTrue(q0.IsActive());
		JOptionPane pane = PressForDialog(Control("ToolBarButtonKrok"));
		assertEquals(Texts().getString("AcceptedSentence"), pane.getMessage());
		assertTrue(q1.IsActive());
		assertTrue(r.IsActive());
		assertEquals("", w.GetString());
		Answer(pane, JOptionPane.OK_OPTION);

		OnEdt(() -> w.SetString("b"));
		// For "b" the first step starts the run and the second finds no rule from q0, so the menu
		// step reports rejection.
		OnEdt(() -> Control("MenuAutomatStep").doClick());
		pane = PressForDialog(Control("MenuAutomatStep"));
		assertEquals(Texts().getString("RejectedSentence"), pane.getMessage());
		Answer(pane, JOptionPane.OK_OPTION);
	}

	@Test
	public void checkHighlightsOffendersAndConversionAsksFirst() throws Exception
	{
		VisualState q0 = AddState("q0", 100, true, false), q1 = AddState("q1", 250, false, true);
		VisualState q2 = AddState("q2", 400, false, false);
		VisualRule a = AddRule(q0, q1, "a"), b = AddRule(q0, q0, "a-b");
		// q2 can't be reached from q0, and rules a and b both leave q0 on 'a'; the check selects
		// q2 and the labels of both rules, but not q0.
		JOptionPane pane = PressForDialog(Control("MenuAutomatCheck"));
		assertEquals(Texts().getString("FailNotDFA"), pane.getMessage());
		Answer(pane, JOptionPane.OK_OPTION);
		assertTrue(q2.IsSelect());
		assertFalse(q0.IsSelect());
		assertTrue(a.IsTextSelect() && b.IsTextSelect());

		// The conversion asks first: NO leaves the three states as they are, YES replaces them
		// with subset states starting at {q0}, and the result passes CheckDFA.
		Answer(PressForDialog(Control("ToolBarButtonDFA")), JOptionPane.NO_OPTION);
		assertEquals(3, m_frame.GetAutomat().GetStates().size());
		Answer(PressForDialog(Control("ToolBarButtonDFA")), JOptionPane.YES_OPTION);
		assertEquals("{q0}", m_frame.GetAutomat().GetStates().get(0).GetText());
		assertTrue(m_frame.GetAutomat().CheckDFA(new java.util.HashSet<State>(), new java.util.HashSet<pridaren.DKASimulation.Rule>()));
	}

	@Test
	public void chosenFontReachesStatesAndRules() throws Exception
	{
		VisualState q0 = AddState("q0", 100, false, false);
		VisualRule r = AddRule(q0, q0, "a");
		JOptionPane pane = PressForDialog(Control("MenuFontAutomata"));
		// Option 0 applies the spinner's 30 to existing states and rules and to a rule drawn
		// afterwards; option 1 leaves the font at 30.
		OnEdt(() -> Find(pane, JSpinner.class, s -> true).setValue(30));
		Answer(pane, pane.getOptions()[0]);
		assertEquals(30, q0.m_font.getSize());
		assertEquals(30, r.m_font.getSize());
		Mouse(MouseEvent.MOUSE_PRESSED, 100, 100, 1, MouseEvent.BUTTON3);
		Mouse(MouseEvent.MOUSE_RELEASED, 100, 100, 1, MouseEvent.BUTTON3);
		assertEquals(30, ((VisualRule) m_frame.GetAutomat().GetRules().get(1)).m_font.getSize());

		JOptionPane cancel = PressForDialog(Control("MenuFontAutomata"));
		OnEdt(() -> Find(cancel, JSpinner.class, s -> true).setValue(10));
		Answer(cancel, cancel.getOptions()[1]);
		assertEquals(30, q0.m_font.getSize());
	}

	@Test
	public void lineWidthTakesNumbersOnly() throws Exception
	{
		JOptionPane pane = PressForDialog(Control("MenuSettingLineWidth"));
		// "5" sets the width; "wide" is not a number, so the width stays at 5.
		OnEdt(() -> pane.setInputValue("5"));
		Answer(pane, JOptionPane.OK_OPTION);
		assertEquals(5, m_frame.GetAutomat().getLineWidth());
		JOptionPane bad = PressForDialog(Control("MenuSettingLineWidth"));
		OnEdt(() -> bad.setInputValue("wide"));
		Answer(bad, JOptionPane.OK_OPTION);
		assertEquals(5, m_frame.GetAutomat().getLineWidth());
	}

	@Test
	public void czechItemRelabelsMenusAndWindows() throws Exception
	{
		// The Czech item is found by its tooltip, since its label is not a key in the US bundle.
		// The owned windows are checked without ever being opened.
		AbstractButton czech = Find(m_frame.getJMenuBar(), JMenuItem.class, i -> "cs_CZ".equals(i.getToolTipText()));
		AbstractButton step = Control("ToolBarButtonKrok");
		OnEdt(() -> czech.doClick());
		ResourceBundle cs = ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation", new Locale("cs", "CZ"));
		assertEquals("Soubor", cs.getString("MenuFile"));
		assertEquals(cs.getString("MenuFile"), m_frame.getJMenuBar().getMenu(0).getText());
		assertEquals(cs.getString("ApplicationTitle"), m_frame.getTitle());
		assertEquals(cs.getString("ToolBarButtonKrok"), step.getText());
		assertEquals(cs.getString("StateWindowTitle"), Owned(StateWindow.class).getTitle());
		assertEquals(cs.getString("RuleWindowTitle"), Owned(RuleWindow.class).getTitle());
		assertEquals(cs.getString("StringWindowTitle"), Owned(StringWindow.class).getTitle());
		assertEquals(cs.getString("HelpWindowTitle"), Owned(Help.class).getTitle());
		assertEquals(cs.getString("StateWindowFirst"), Owned(StateWindow.class).m_isFirst.getText());
	}

	@Test
	public void helpAboutAndExit() throws Exception
	{
		OnEdt(() -> Control("MenuHelpHelp").doClick());
		Help help = Owned(Help.class);
		assertTrue(help.isVisible());
		// The page loads on a thread of its own.
		JEditorPane page = Find(help, JEditorPane.class, p -> true);
		// Waits up to 50 times 50 ms for the page text before the final check.
		for(int i = 0; i < 50 && ! OnEdt(() -> page.getText()).contains("Finite Automaton Simulation"); i++)
			Thread.sleep(50);
		assertTrue(OnEdt(() -> page.getText()).contains("Finite Automaton Simulation"));

		OnEdt(() -> Control("MenuHelpAbout").doClick());
		// The About dialog is found by its title among the showing owned windows; its only button
		// disposes it, so it is no longer displayable.
		JDialog about = OnEdt(() -> {
			for(Window w : m_frame.getOwnedWindows())
				if(w instanceof JDialog && ((JDialog) w).getTitle().equals(Texts().getString("AboutDialogTitle")) && w.isShowing())
					return (JDialog) w;
			return null;
		});
		assertNotNull(Find(about, JLabel.class, l -> Texts().getString("ApplicationTitle").equals(l.getText())));
		OnEdt(() -> Find(about, JButton.class, b -> true).doClick());
		assertFalse(about.isDisplayable());

		// Exit leaves the frame hidden.
		OnEdt(() -> Control("MenuFileExit").doClick());
		assertFalse(m_frame.isVisible());
	}
}
