/*
 * Shows a non-modal help dialog that loads help.html from the working directory into a read-only
 * HTML pane inside a scroll pane. If loading throws an IOException, a localized error page naming
 * the path that was tried is shown instead. The dialog handles clicks on links itself: links aimed
 * at a frame go to the HTML document, other links replace the page, and errors are printed.
 */
package pridaren.DKASimulation;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/*                       *
 *   class Help          *
 *                       */

class Help extends JDialog implements HyperlinkListener
{
	JEditorPane m_editor;
		
	public Help(MainFrame parent)
	{
		super(parent, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("HelpWindowTitle"), false);
		
		setSize(500, 400);
		String abspath = "help.html";
		try
		{
			m_editor = new JEditorPane();
			m_editor.setEditable(false);
			File f = new File("help.html");
			// abspath keeps the bare file name until the URL conversion succeeds, so the error
			// text names whichever of the two was reached.
			abspath = f.toURI().toURL().toString();
			m_editor.setPage(abspath);
			m_editor.addHyperlinkListener(this);
		} 
		catch(IOException x) 
		{
			// The fallback pane builds its page from the bundle's title and a format string, whose
			// placeholder receives abspath.
			m_editor = new JEditorPane(
					"text/html", 
					"<html><body><h1>" +
					ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ErrHelpMissingTitle")+
					"</h1><p>" + String.format(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ErrHelpMissingText"), abspath)+
				"</p></body></html>");
		}
		JScrollPane pane = new JScrollPane(m_editor);
		getContentPane().add(pane);
	}
	
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) 
	{
		if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
		{
			JEditorPane pane = (JEditorPane) e.getSource();
			// Frame-targeted links must go through the HTMLDocument so that only the target frame
			// changes; calling setPage would replace the whole page.
			if(e instanceof HTMLFrameHyperlinkEvent) 
			{
				HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
				HTMLDocument doc = (HTMLDocument)pane.getDocument();
				doc.processHTMLFrameHyperlinkEvent(evt);
			} 
			else 
			{
				try 
				{
					pane.setPage(e.getURL());
				} 
				catch(Throwable t) 
				{
					t.printStackTrace();
				}
			}
		}
	}
	
}
