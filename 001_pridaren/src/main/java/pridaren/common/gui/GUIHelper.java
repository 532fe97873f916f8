package pridaren.common.gui;

import javax.swing.UIManager;

/**
 * Pomocne funkce pro Swing.
 */
public class GUIHelper {

	/**
	 * Sets the look and feel of the system the program runs on. It must be called before any
	 * component is created; a failure is printed and the default look and feel stays.
	 */
	public static void SetSystemLookAndFeel()
	{
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
