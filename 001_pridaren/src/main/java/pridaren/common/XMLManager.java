package pridaren.common;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Spravce ukladani dat ve formatu XML.
 */
public class XMLManager {
    /** Jméno souboru. */
    private String             fileName;
    /** Továrna pro DocumentBuilder. */
    private DocumentBuilderFactory  dbf = DocumentBuilderFactory.newInstance();
    /** Builder pro vytvoreni organizovanych dat v XML. */
    private DocumentBuilder db;
    /** Obsah XML souboru. */
    private Document doc;
    /** Generator document */
    private DOMImplementation di;
    /** FM na ulozeni. */
    private FMStorage formalModel;
    
    public XMLManager()
    {
        // zakaz externich entit pri parsovani
        try {
            // Turning off external entities stops parsed files from pulling in other files or
            // URLs. A failure here is only printed, and the builder is still created.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
        }
        try {
            // If this fails, db stays null and every later parse or save throws
            // NullPointerException.
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Nacte soubor ve fileName. <br>
     * Necha si ho ve vnitrni reprezentaci.
     */
    public void parse()
    {
        // fileName must already be set, or new File throws on null.
        parse(getFileName());
    }
    /**
     * Nacte soubor ve fn. <br>
     * Necha si ho ve vnitrni reprezentaci.
     */
    public void parse(String fn)
    {
        setFileName(fn);
        // On I/O or parse errors the exception is printed, and doc stays null.
        doc = null;
        try {
            doc = db.parse(new File(getFileName()));
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (SAXException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nacte data ze ulozeniste.
     * @param fm Formalni model, do ktereho se budou nacitat data.
     * @return false if no document could be parsed; fm is then left as it was.
     */
    public boolean Load(XMLStorage fm)
    {
        fm.setManager(this);
        // An already loaded document is reused; call parse(fn) first to read a different file.
        if (doc == null) parse();
        if (doc == null) return false;

        fm.Load(doc);
        return true;
    }
    /**
     * Ulozi data do XML.
     * @param fm Formalni model, ktery ukladame.
     * @return false if the file could not be written.
     */
    public boolean Save(XMLStorage fm)
    {
        // inicializace
        fm.setManager(this);
        // Fetched once and reused; the new document replaces any parsed one, and fm fills it.
        if (di == null)
            di   = db.getDOMImplementation();
        
        // vytvori novy DOM document
        doc = di.createDocument(null, null, null);
        fm.Save(doc);
        
        // ulozeni dat z Document do souboru
        return SaveCreatedDocumentIntoFile();
    }

    /**
     * Pocatecni nastaveni uloziste, implementovano potomky.
     */
    protected void InitialStorage()
    {
        
    }
    
    /**
     * Zachyceni formalniho modelu, ve ktere se provede nahrani dat do sebe.
     * @param fm Formalni model.
     */
    protected void StoreFormalModel(FMStorage fm)
    {
        
    }

    /**
     * Zachyceni formalniho modelu, ve ktere se provede nahrani dat do sebe.
     * Zjednodusena verze, ktera pracuje s nastavenym fm.
     */
    protected void StoreFomalModel()
    {
        // Passes whatever model was set, which is null if setFormalModel was never called.
        StoreFormalModel(getFormalModel());
    }

    /**
     * Ulozi Document do souboru dle nastaveneho jmena. Pracuje s daty v Document.
     * @return false if the file could not be written.
     */
    protected boolean SaveCreatedDocumentIntoFile()
    {
        DOMSource ds = new DOMSource(doc);
        // Overwrites the file named by getFileName with default transformer settings; errors are
        // printed and give false.
        StreamResult sr = new StreamResult(new File(getFileName()));
        
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer trans;
        try {
            trans = tf.newTransformer();
            trans.transform(ds, sr);
        } catch (TransformerConfigurationException ex) {
            ex.printStackTrace();
            return false;
        } catch (TransformerException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Jmeno souboru.
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Document v ktere je soubor v parsovat.
     * @return the document
     */
    public Document getDocument() {
        return doc;
    }

    /**
     * @param document the document
     */
    public void setDocument(Document document) {
        this.doc = document;
    }

    /**
     * @return the formalModel
     */
    public FMStorage getFormalModel() {
        return formalModel;
    }

    /**
     * @param formalModel the formalModel to set
     */
    public void setFormalModel(FMStorage formalModel) {
        this.formalModel = formalModel;
    }
}
