package pridaren.DKASimulation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.util.SortedSet;

/*                       *
 *   class VisualRule    *
 *                       */

public class VisualRule extends Rule
{
	/**
	 * How far a rule bends aside when a rule in the opposite direction joins the same states.
	 */
	static final int BEND = 30;
	/**
	 * Radius of the loop drawn above a state for a rule that leads back to it.
	 */
	static final int LOOP = 15;

	protected Font m_font;
	protected boolean m_bIsTextSelected;

	public VisualRule(State src, State dest, SortedSet<Character> c)
	{
		super(src, dest, c);
		m_bIsTextSelected = false;
	}

	public void setFont(Font font)
	{
		m_font = font;
	}

	void SetTextSelect(boolean select)
	{
		m_bIsTextSelected = select;
	}

	boolean IsTextSelect()
	{
		return m_bIsTextSelected;
	}

	String GetLabel()
	{
		return IsEpsilon() ? "\u03B5" : GetString();
	}

	/**
	 * True when the automaton also holds a rule from this rule's destination to its source.
	 */
	boolean HasOpposite()
	{
		if(m_automat == null)
			return false;
		for(Rule r : m_automat.GetRules())
		{
			if(r.GetSrc() == m_dest && r.GetDest() == m_src)
				return true;
		}
		return false;
	}

	/**
	 * The bend's control point, on the normal of the line between the centres, which points to
	 * the left of the direction of the rule as drawn; a rule back the other way bends to the
	 * other side, so the two never cover each other.
	 */
	private Point2D.Double GetControl(VisualState src, VisualState dest, double bend)
	{
		double dx = dest.GetX() - src.GetX(), dy = dest.GetY() - src.GetY();
		double len = Math.hypot(dx, dy);
		if(len == 0)
		{
			dx = 1;
			len = 1;
		}
		return new Point2D.Double((src.GetX() + dest.GetX()) / 2.0 + dy / len * bend,
			(src.GetY() + dest.GetY()) / 2.0 - dx / len * bend);
	}

	/**
	 * The point on the circle of s that lies towards p.
	 */
	private static Point2D.Double OnCircle(VisualState s, Point2D p)
	{
		double dx = p.getX() - s.GetX(), dy = p.getY() - s.GetY();
		double len = Math.max(Math.hypot(dx, dy), 1);
		return new Point2D.Double(s.GetX() + dx / len * s.GetRadius(), s.GetY() + dy / len * s.GetRadius());
	}

	/**
	 * Where the label is drawn: above the loop, or beside the middle of the arrow. An empty label
	 * still gets a small box, so the rule can be clicked.
	 */
	Rectangle GetLabelBounds()
	{
		VisualState src = (VisualState) m_src, dest = (VisualState) m_dest;
		String label = GetLabel();
		int w = Math.max((int) m_font.getStringBounds(label, VisualState.FRC).getWidth(), 10);
		int h = (int) m_font.getLineMetrics(label, VisualState.FRC).getHeight();
		if(src == dest)
			return new Rectangle(src.GetX() - w / 2, src.GetY() - src.GetRadius() - LOOP / 2 - LOOP - h - 2, w, h);
		// Far enough along the normal that the box clears the arrow, however the arrow is turned.
		double dx = dest.GetX() - src.GetX(), dy = dest.GetY() - src.GetY();
		double len = Math.max(Math.hypot(dx, dy), 1);
		double off = (HasOpposite() ? BEND / 2 : 0) + (w * Math.abs(dy) + h * Math.abs(dx)) / len / 2 + 4;
		Point2D.Double c = GetControl(src, dest, off);
		return new Rectangle((int) c.x - w / 2, (int) c.y - h / 2, w, h);
	}

	boolean IsLabelAt(int x, int y)
	{
		return GetLabelBounds().contains(x, y);
	}

	void Paint(Graphics2D g)
	{
		VisualState src = (VisualState) m_src, dest = (VisualState) m_dest;
		g.setColor(IsActive() ? View.ACTIVE : Color.BLACK);
		if(src == dest)
		{
			// The loop's centre lies d above the state's; the arrow ends where the loop meets the
			// circle on the right, a above the centre and h aside, heading along the loop.
			int r = src.GetRadius();
			double d = r + LOOP / 2;
			double a = (r * r - LOOP * LOOP + d * d) / (2 * d);
			double h = Math.sqrt(r * r - a * a);
			g.drawOval(src.GetX() - LOOP, (int) (src.GetY() - d - LOOP), 2 * LOOP, 2 * LOOP);
			View.DrawArrowHead(g, src.GetX() + h, src.GetY() - a, src.GetX() + h + (d - a), src.GetY() - a - h);
		}
		else
		{
			Point2D.Double c = GetControl(src, dest, HasOpposite() ? BEND : 0);
			Point2D.Double from = OnCircle(src, c), to = OnCircle(dest, c);
			g.draw(new QuadCurve2D.Double(from.x, from.y, c.x, c.y, to.x, to.y));
			View.DrawArrowHead(g, to.x, to.y, c.x, c.y);
		}
		Rectangle b = GetLabelBounds();
		LineMetrics lm = m_font.getLineMetrics(GetLabel(), VisualState.FRC);
		if(m_bIsTextSelected)
			g.setColor(View.SELECTED);
		g.setFont(m_font);
		g.drawString(GetLabel(), b.x, b.y + (int) lm.getAscent());
	}
}
