package pridaren.common.gui;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Filtr souboru s formalnimi modely, ktere XMLManager uklada.
 */
public class FMFileFilter {

	/**
	 * Shows folders and *.xml files; the pattern itself is the description.
	 */
	public static FileFilter getFileFilter()
	{
		return new FileNameExtensionFilter("*.xml", "xml");
	}
}
