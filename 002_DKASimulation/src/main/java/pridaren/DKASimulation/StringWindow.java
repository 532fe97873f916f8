package pridaren.DKASimulation;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/*                       *
 *   class StringWindow  *
 *                       */

/**
 * The input of the simulation. MainFrame reads it before every step and writes back what is left.
 */
class StringWindow extends JDialog
{
	JLabel m_title;
	JTextField m_text;

	public StringWindow(MainFrame parent)
	{
		super(parent, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StringWindowTitle"), false);
		setSize(300, 90);
		m_title = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StringWindowText"));
		m_title.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		m_text = new JTextField();
		getContentPane().add(m_title, BorderLayout.PAGE_START);
		getContentPane().add(m_text, BorderLayout.CENTER);
	}

	public String GetString()
	{
		return m_text.getText();
	}

	public void SetString(String text)
	{
		m_text.setText(text);
	}

	/**
	 * The font reaches the input field too.
	 */
	@Override
	public void setFont(Font font)
	{
		super.setFont(font);
		m_text.setFont(font);
	}

	public void UpdateLabels()
	{
		setTitle(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StringWindowTitle"));
		m_title.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StringWindowText"));
	}

	@Override
	public void setVisible(boolean b)
	{
		// Below the parent, on its left edge.
		if(b)
		{
			Point pt = getParent().getLocation();
			setLocation(pt.x, pt.y+getParent().getHeight());
		}
		super.setVisible(b);
	}
}
