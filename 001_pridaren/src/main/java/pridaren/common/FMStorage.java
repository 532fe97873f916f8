package pridaren.common;

/**
 * Rozhraní pro laudování a ukládání modelů ze souborů a do souborů.
 */
public interface FMStorage {

	/**
	 * Neither call takes a file name; the implementations here leave both empty.
	 */
	void Load(); 
	void Save(); 

}
