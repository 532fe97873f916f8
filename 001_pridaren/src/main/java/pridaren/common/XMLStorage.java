/*
 * Extends FMStorage with two methods taking a W3C DOM Document, plus a getter and setter for an
 * XMLManager.
 */
package pridaren.common;

import org.w3c.dom.Document;

public interface XMLStorage extends FMStorage {

	public void Load(Document doc);

	public void Save(Document doc);

	public XMLManager getManager();

	public void setManager(XMLManager manager);

}
