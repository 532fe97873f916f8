package pridaren;

import java.io.FileReader;
import java.io.FileWriter;

/**
 * Třída starající se o laudování a ukládání modelů ze souborů a do souborů.
 */
public class FMStorage {
	/** Jméno souboru. */
	private String fileName = "";
	/** Soubor pro nahrávání. */
	private FileReader fileReader = null;
	/** Soubor na save. */
	private FileWriter fileWriter = null;
	
	/** Formát, jaký jsou data ve výchozím souboru. */
	private StorageType storageType = StorageType.plaintext;
	
	/**
	 * Konstruktor pro defaultní nastaveni, které neekteré metody loadu nebo save využijí.
	 */
	public FMStorage(){}
	
	/**
	 * Spravce uloziste modelu.
	 * @param st format v jakem je model ulozeny
	 */
	public FMStorage(StorageType st) { storageType = st; }
	
	/**
	 * Nacteni modelu.
	 */
	public void Load()
	{
		// Uses the current format, so the no-argument Load and Save reuse whatever was last given.
		Load(storageType);
	}
	/**
	 * Nacteni modelu.
	 * @param st format v jakem je model ulozeny
	 */
	public void Load(StorageType st)
	{
		// Only records the format; it becomes the default for the no-argument Load and Save.
		storageType = st;
	}
	
	/**
	 * Ulozeni modelu.
	 */
	public void Save()
	{
		Save(storageType);
	}
	/**
	 * Ulozeni modelu.
	 * @param st format v jakem je model ulozeny
	 */
	public void Save(StorageType st)
	{
		// Like Load, the given format replaces the stored default.
		storageType = st;
	}
}
