/*
 * A non-modal editor for one VisualRule, with a text field in the character notation and
 * checkboxes for the epsilon and active flags. OK writes the fields to the rule and asks the main
 * frame to refresh; Cancel drops the reference without writing anything. SetRule first saves any
 * pending edits into the rule shown before, then loads the new one or blanks the fields for null.
 * UpdateLabels re-reads every text from the bundle, so that a change of the default locale takes
 * effect without rebuilding the dialog.
 */
package pridaren.DKASimulation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*                       *
 *   class RuleWindow          *
 *                       */

class RuleWindow extends JDialog implements ActionListener
{
	JLabel m_title;
	JTextField m_text;
	JCheckBox m_isEpsilon;
	JCheckBox m_isActive;
	JButton  m_ok;
	JButton  m_storno;
	JLabel m_activeLabel;
	JLabel m_epsilonLabel;
	
	/**
	 * The rule being edited; null means that OK and SetRule write nothing back.
	 */
	VisualRule m_pRule = null;
	MainFrame m_parent;

	public RuleWindow(MainFrame parent)
	{
		super(parent, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowTitle"), false);
		setSize(200, 180);
		
		// panely
		JPanel panel;

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS ));

		m_title = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowCharacters"));
		m_title.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(m_title);
		
		m_text = new JTextField();
		panel.add(m_text);

		panel.add(m_epsilonLabel = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowEpsilon")));
		m_isEpsilon = new JCheckBox();
		panel.add(m_isEpsilon);

		panel.add(m_activeLabel = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowActive")));
		m_isActive = new JCheckBox();
		panel.add(m_isActive);
		
		JPanel btnpanel = new JPanel();
		btnpanel.setLayout(new BoxLayout(btnpanel, BoxLayout.LINE_AXIS ));
		btnpanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		
		// tlacitka
		btnpanel.add(Box.createHorizontalGlue());
		m_ok = new JButton(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("OK"));
		m_ok.addActionListener(this);
		btnpanel.add(m_ok);
		btnpanel.add(Box.createRigidArea(new Dimension(10, 0)));
		m_storno = new JButton(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("Cancel"));
		m_storno.addActionListener(this);
		btnpanel.add(m_storno);
		
		// pridat kazdy z nich
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(btnpanel, BorderLayout.PAGE_END);
		
		m_parent = parent;
	}

	/**
	 * OK refreshes the parent and hides the dialog even when no rule is set. Cancel clears m_pRule
	 * so that a later SetRule does not copy the unconfirmed field contents into that rule.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == m_ok)
		{
			if (m_pRule != null)
			{
				m_pRule.SetString(m_text.getText());
				m_pRule.SetEpsilon(m_isEpsilon.isSelected());
				m_pRule.SetActive(m_isActive.isSelected());
			}
			m_parent.RefreshView();
			setVisible(false);
		}
		else if (e.getSource() == m_storno)
		{
			m_pRule = null;
			setVisible(false);
		}
	}
	
	/**
	 * Because the previous rule is written back first, switching to another rule keeps its edits
	 * without pressing OK. Passing null saves the current rule and clears the fields.
	 */
	public void SetRule(VisualRule r)
	{
		if(m_pRule != null)
		{
			m_pRule.SetString(m_text.getText());
			m_pRule.SetEpsilon(m_isEpsilon.isSelected());
			m_pRule.SetActive(m_isActive.isSelected());
		}
		m_pRule = r;
		if(r != null)
		{
			m_text.setText(r.GetString());
			m_isEpsilon.setSelected(r.IsEpsilon());
			m_isActive.setSelected(r.IsActive());
		}
		else
		{
			m_text.setText("");
			m_isEpsilon.setSelected(false);
			m_isActive.setSelected(false);
		}
	}
	
	public void UpdateLabels()
	{
		setTitle(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowTitle"));
		m_title.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowCharacters"));
		m_epsilonLabel.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowEpsilon"));
		m_activeLabel.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowActive"));
		m_ok.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("OK"));
		m_storno.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("Cancel"));
	}

	/**
	 * Showing the dialog places it against the parent's right edge, centered vertically. For
	 * example, a parent at y 50 and 400 high with the dialog 180 high gives y = 50 + 200 - 90 =
	 * 160.
	 */
	@Override
	public void setVisible(boolean b)
	{
		if(b)
		{
		// vpravo od rodice, svisle na stred
		Point pt = getParent().getLocation();
		setLocation(pt.x+getParent().getWidth(), pt.y+getParent().getHeight()/2 - getHeight()/2);
		}
		super.setVisible(b);
	}
	
}
