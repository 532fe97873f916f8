package pridaren.common.gui;

import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Obsah dialogu "O aplikaci": jmeno aplikace a jeji verze. The caller puts the panel into its own
 * dialog; the version's wording comes from the program's bundle.
 */
public class JAboutDialog extends JPanel {
	private JLabel appName = new JLabel(" ");
	private JLabel version = new JLabel(" ");

	public JAboutDialog()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		appName.setFont(appName.getFont().deriveFont(Font.BOLD, 18f));
		appName.setAlignmentX(Component.CENTER_ALIGNMENT);
		version.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(appName);
		add(version);
	}

	public void setLabelAppName(String name) { appName.setText(name); }

	public void setLabelVersion(String _version)
	{
		version.setText(String.format(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("AboutVersion"), _version));
	}
}
