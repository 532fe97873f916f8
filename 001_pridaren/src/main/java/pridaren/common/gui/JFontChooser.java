package pridaren.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modalni vyber pisma: rodina, rez a velikost, s nahledem. Its texts come from the program's
 * bundle.
 */
public class JFontChooser {
	public static final int CANCEL_OPTION = JOptionPane.CANCEL_OPTION;

	private Component parent;
	/** The font shown in the preview; after OK, the chosen one. */
	private Font font;

	public JFontChooser(Component _parent) { parent = _parent; }

	/**
	 * Opens the choice on the given font and waits for it to close.
	 * @return JOptionPane.OK_OPTION when accepted, CANCEL_OPTION when cancelled or closed
	 */
	public int showDialog(Font initial)
	{
		ResourceBundle rb = ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation");
		font = initial;

		final JList<String> family = new JList<String>(
				GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		family.setSelectedValue(initial.getFamily(), true);
		// The index of each style is its Font constant: PLAIN 0, BOLD 1, ITALIC 2, both 3.
		final JComboBox<String> style = new JComboBox<String>(new String[] {
				rb.getString("FontChooserPlain"), rb.getString("FontChooserBold"),
				rb.getString("FontChooserItalic"), rb.getString("FontChooserBoldItalic") });
		style.setSelectedIndex(initial.getStyle());
		final JSpinner size = new JSpinner(new SpinnerNumberModel(initial.getSize(), 1, 200, 1));
		final JLabel preview = new JLabel("AaBbCc 0123", JLabel.CENTER);
		preview.setFont(initial);
		preview.setPreferredSize(new Dimension(300, 60));

		Runnable update = new Runnable() {
			public void run()
			{
				String name = family.getSelectedValue() != null ? family.getSelectedValue() : font.getFamily();
				font = new Font(name, style.getSelectedIndex(), (Integer) size.getValue());
				preview.setFont(font);
			}
		};
		family.addListSelectionListener(e -> update.run());
		style.addActionListener(e -> update.run());
		size.addChangeListener(e -> update.run());

		JPanel right = new JPanel(new GridLayout(4, 1));
		right.add(new JLabel(rb.getString("FontChooserStyle")));
		right.add(style);
		right.add(new JLabel(rb.getString("FontChooserSize")));
		right.add(size);
		JPanel left = new JPanel(new BorderLayout());
		left.add(new JLabel(rb.getString("FontChooserFamily")), BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(family);
		scroll.setPreferredSize(new Dimension(200, 150));
		left.add(scroll, BorderLayout.CENTER);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.add(left, BorderLayout.CENTER);
		panel.add(right, BorderLayout.EAST);
		panel.add(preview, BorderLayout.SOUTH);

		Object[] options = { rb.getString("OK"), rb.getString("Cancel") };
		int ret = JOptionPane.showOptionDialog(parent, panel, rb.getString("FontChooserTitle"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		return ret == 0 ? JOptionPane.OK_OPTION : CANCEL_OPTION;
	}

	/**
	 * The font chosen in the last showDialog.
	 */
	public Font getFont() { return font; }
}
