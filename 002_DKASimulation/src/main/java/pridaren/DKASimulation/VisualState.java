package pridaren.DKASimulation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

/*                       *
 *   class VisualState   *
 *                       */

public class VisualState extends State
{
	/**
	 * Smallest radius of the circle; a longer text widens it.
	 */
	static final int RADIUS = 20;
	/**
	 * Text is measured with this context, so sizes are known before the state is first drawn.
	 */
	static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	protected int m_x;		// stred kruhu
	protected int m_y;
	protected Font m_font;
	protected boolean m_bIsSelected;

	VisualState(String text, int x, int y, Font font)
	{
		SetText(text);
		m_x = x;
		m_y = y;
		m_font = font;
		m_bIsSelected = false;
	}

	void SetPosition(int x, int y)
	{
		m_x = x;
		m_y = y;
	}

	int GetX()
	{
		return m_x;
	}

	int GetY()
	{
		return m_y;
	}

	public void setFont(Font font)
	{
		m_font = font;
	}

	void SetSelect(boolean select)
	{
		m_bIsSelected = select;
	}

	boolean IsSelect()
	{
		return m_bIsSelected;
	}

	int GetRadius()
	{
		return Math.max(RADIUS, (int) m_font.getStringBounds(m_text, FRC).getWidth() / 2 + 6);
	}

	boolean IsIn(int x, int y)
	{
		int dx = x - m_x, dy = y - m_y, r = GetRadius();
		return dx * dx + dy * dy <= r * r;
	}

	/**
	 * Draws the circle over the rules that end in it: filled white, or with the highlight colour
	 * when active; a final state gets a second circle inside, a first state an incoming arrow.
	 */
	void Paint(Graphics2D g)
	{
		int r = GetRadius();
		g.setColor(IsActive() ? View.ACTIVE_FILL : Color.WHITE);
		g.fillOval(m_x - r, m_y - r, 2 * r, 2 * r);
		g.setColor(m_bIsSelected ? View.SELECTED : Color.BLACK);
		g.drawOval(m_x - r, m_y - r, 2 * r, 2 * r);
		if(IsFinal())
			g.drawOval(m_x - r + 4, m_y - r + 4, 2 * r - 8, 2 * r - 8);
		if(IsFirst())
		{
			g.drawLine(m_x - r - 25, m_y, m_x - r, m_y);
			View.DrawArrowHead(g, m_x - r, m_y, m_x - r - 25, m_y);
		}
		LineMetrics lm = m_font.getLineMetrics(m_text, FRC);
		g.setFont(m_font);
		g.drawString(m_text, m_x - (int) m_font.getStringBounds(m_text, FRC).getWidth() / 2,
			m_y + (int) (lm.getAscent() - lm.getDescent()) / 2);
	}
}
