/*
 * Non-modal dialog that edits one state of the drawing: its text and its first, final and active
 * flags. SetState loads a VisualState into the fields. The edits stay there until OK or a later
 * SetState writes them back through Store, and OK then has MainFrame redraw. Cancel forgets the
 * state without writing anything, so the edits in the fields are dropped. UpdateLabels reads all
 * texts again from the DKASimulation bundle.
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
 *   class StateWindow   *
 *                       */

class StateWindow extends JDialog implements ActionListener
{
	JLabel m_title;
	JTextField m_text;
	JCheckBox m_isFirst;
	JCheckBox m_isFinal;
	JCheckBox m_isActive;
	JButton  m_ok;
	JButton  m_storno;

	/**
	 * The state being edited. It is null when no state is set or after Cancel.
	 */
	VisualState m_pState = null;
	MainFrame m_parent;

	public StateWindow(MainFrame parent)
	{
		// The last argument, false, makes the dialog non-modal, so the drawing stays usable while
		// it is open.
		super(parent, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowTitle"), false);
		setSize(200, 180);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS ));

		m_title = new JLabel();
		m_title.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(m_title);
		m_text = new JTextField();
		m_text.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(m_text);
		panel.add(m_isFirst = new JCheckBox());
		panel.add(m_isFinal = new JCheckBox());
		panel.add(m_isActive = new JCheckBox());

		JPanel btnpanel = new JPanel();
		btnpanel.setLayout(new BoxLayout(btnpanel, BoxLayout.LINE_AXIS ));
		btnpanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		btnpanel.add(Box.createHorizontalGlue());
		m_ok = new JButton();
		m_ok.addActionListener(this);
		btnpanel.add(m_ok);
		btnpanel.add(Box.createRigidArea(new Dimension(10, 0)));
		m_storno = new JButton();
		m_storno.addActionListener(this);
		btnpanel.add(m_storno);

		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(btnpanel, BorderLayout.PAGE_END);
		// The checkboxes and buttons are created without text; this call gives them their labels.
		UpdateLabels();

		// Only actionPerformed uses the parent, so setting it after the components are built is
		// enough.
		m_parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// As in RuleWindow: OK writes the fields back, Cancel forgets the state.
		if(e.getSource() == m_ok)
		{
			// Store runs before RefreshView so the redraw shows the new values; the state stays
			// set, so reopening the dialog keeps editing it.
			Store();
			m_parent.RefreshView();
			setVisible(false);
		}
		else if (e.getSource() == m_storno)
		{
			// With no state set, a later SetState or OK stores nothing, so the unsaved edits in
			// the fields are lost.
			m_pState = null;
			setVisible(false);
		}
	}

	private void Store()
	{
		if(m_pState != null)
		{
			m_pState.SetText(m_text.getText());
			m_pState.SetFirst(m_isFirst.isSelected());
			m_pState.SetFinal(m_isFinal.isSelected());
			m_pState.SetActive(m_isActive.isSelected());
		}
	}

	/**
	 * Pending edits of the previous state are written back before switching.
	 */
	public void SetState(VisualState s)
	{
		// Store must come first, because the lines below overwrite the fields that still hold the
		// previous state's edits.
		Store();
		m_pState = s;
		// For null, the name is cleared and every box is unchecked.
		m_text.setText(s != null ? s.GetText() : "");
		m_isFirst.setSelected(s != null && s.IsFirst());
		m_isFinal.setSelected(s != null && s.IsFinal());
		m_isActive.setSelected(s != null && s.IsActive());
	}

	public void UpdateLabels()
	{
		setTitle(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowTitle"));
		m_title.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowName"));
		m_isFirst.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowFirst"));
		m_isFinal.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowFinal"));
		m_isActive.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowActive"));
		m_ok.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("OK"));
		m_storno.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("Cancel"));
	}

	@Override
	public void setVisible(boolean b)
	{
		// Right of the parent, just below the rule window, which has the same height and is
		// centred on the parent.
		if(b)
		{
			Point pt = getParent().getLocation();
			// For a parent at (100, 50) that is 600 by 400, with this dialog 180 high: x = 100 +
			// 600 = 700 and y = 50 + 200 + 90 = 340.
			setLocation(pt.x+getParent().getWidth(), pt.y+getParent().getHeight()/2 + getHeight()/2);
		}
		super.setVisible(b);
	}
}
