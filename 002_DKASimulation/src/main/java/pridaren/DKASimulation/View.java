package pridaren.DKASimulation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*                       *
 *   class View          *
 *                       */

/**
 * The drawing area. A double click on empty space adds a state, a click selects a state or a
 * rule's label, the left button drags a state, the right button drags a new rule from one state
 * to another (or back to the same one for a loop), and Delete removes the selection.
 */
class View extends JPanel
{
	static final Color ACTIVE = new Color(0, 128, 0);
	static final Color ACTIVE_FILL = new Color(160, 230, 160);
	static final Color SELECTED = Color.RED;

	MainFrame m_parent;
	VisualAutomat m_automat;
	/**
	 * The state the left button drags, and the state a right drag starts a rule from.
	 */
	VisualState m_drag = null;
	VisualState m_ruleFrom = null;
	Point m_mouse = null;
	Dimension m_size = new Dimension();

	public View(MainFrame parent)
	{
		m_parent = parent;
		setFocusable(true);
		MouseAdapter mouse = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				Pressed(e);
			}

			@Override
			public void mouseClicked(MouseEvent e)
			{
				if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2
					&& GetStateAt(e.getX(), e.getY()) == null && GetRuleAt(e.getX(), e.getY()) == null)
					AddState(e.getX(), e.getY());
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				if(m_drag != null)
					m_drag.SetPosition(e.getX(), e.getY());
				m_mouse = e.getPoint();
				repaint();
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				Released(e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_DELETE)
					DeleteSelection();
			}
		});
	}

	public void SetAutomat(VisualAutomat automat)
	{
		m_automat = automat;
	}

	/**
	 * The state drawn on top at the point, that is the last one in the list.
	 */
	VisualState GetStateAt(int x, int y)
	{
		VisualState ret = null;
		for(State s : m_automat.GetStates())
		{
			if(((VisualState) s).IsIn(x, y))
				ret = (VisualState) s;
		}
		return ret;
	}

	VisualRule GetRuleAt(int x, int y)
	{
		for(Rule r : m_automat.GetRules())
		{
			if(((VisualRule) r).IsLabelAt(x, y))
				return (VisualRule) r;
		}
		return null;
	}

	void AddState(int x, int y)
	{
		int i = 0;
		while(HasState("q" + i))
			i++;
		m_automat.AddState(new VisualState("q" + i, x, y, m_automat.getFontStates()));
		repaint();
	}

	private boolean HasState(String text)
	{
		for(State s : m_automat.GetStates())
		{
			if(s.GetText().equals(text))
				return true;
		}
		return false;
	}

	private void Pressed(MouseEvent e)
	{
		requestFocusInWindow();
		VisualState s = GetStateAt(e.getX(), e.getY());
		if(SwingUtilities.isRightMouseButton(e))
		{
			m_ruleFrom = s;
			m_mouse = e.getPoint();
			return;
		}
		if(! SwingUtilities.isLeftMouseButton(e))
			return;
		m_automat.ClearSelection();
		m_drag = s;
		if(s != null)
		{
			s.SetSelect(true);
			m_parent.SelectState(s);
		}
		else
		{
			VisualRule r = GetRuleAt(e.getX(), e.getY());
			if(r != null)
			{
				r.SetTextSelect(true);
				m_parent.SelectRule(r);
			}
			else
			{
				m_parent.SelectState(null);
				m_parent.SelectRule(null);
			}
		}
		repaint();
	}

	private void Released(MouseEvent e)
	{
		if(m_ruleFrom != null)
		{
			VisualState dest = GetStateAt(e.getX(), e.getY());
			if(dest != null)
			{
				Rule r = m_automat.CreateRule(m_ruleFrom, dest, new TreeSet<Character>());
				m_automat.AddRule(r);
				m_automat.ClearSelection();
				((VisualRule) r).SetTextSelect(true);
				m_parent.SelectRule((VisualRule) r);
			}
		}
		m_ruleFrom = null;
		m_drag = null;
		repaint();
	}

	/**
	 * Deletes the selected state with its rules, or else the selected rule.
	 */
	void DeleteSelection()
	{
		for(State s : m_automat.GetStates())
		{
			if(((VisualState) s).IsSelect())
			{
				m_automat.DeleteState(s);
				m_parent.SelectState(null);
				repaint();
				return;
			}
		}
		for(Rule r : m_automat.GetRules())
		{
			if(((VisualRule) r).IsTextSelect())
			{
				m_automat.DeleteRule(r);
				m_parent.SelectRule(null);
				repaint();
				return;
			}
		}
	}

	/**
	 * An arrow head with its tip at (x, y), pointing away from (fromX, fromY).
	 */
	static void DrawArrowHead(Graphics2D g, double x, double y, double fromX, double fromY)
	{
		double angle = Math.atan2(y - fromY, x - fromX);
		Path2D.Double head = new Path2D.Double();
		head.moveTo(x, y);
		head.lineTo(x - 12 * Math.cos(angle - 0.4), y - 12 * Math.sin(angle - 0.4));
		head.lineTo(x - 12 * Math.cos(angle + 0.4), y - 12 * Math.sin(angle + 0.4));
		head.closePath();
		g.fill(head);
	}

	/**
	 * Rules are drawn first, so that the states cover their ends. The preferred size follows the
	 * states, and the scroll pane is told when it changes.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(m_automat.getLineWidth()));
		for(Rule r : m_automat.GetRules())
			((VisualRule) r).Paint(g2);
		Dimension size = new Dimension();
		for(State s : m_automat.GetStates())
		{
			VisualState vs = (VisualState) s;
			vs.Paint(g2);
			size.width = Math.max(size.width, vs.GetX() + vs.GetRadius() + 20);
			size.height = Math.max(size.height, vs.GetY() + vs.GetRadius() + 20);
		}
		if(m_ruleFrom != null && m_mouse != null)
		{
			g2.setColor(Color.GRAY);
			g2.drawLine(m_ruleFrom.GetX(), m_ruleFrom.GetY(), m_mouse.x, m_mouse.y);
		}
		if(! size.equals(m_size))
		{
			m_size = size;
			setPreferredSize(size);
			revalidate();
		}
	}
}
