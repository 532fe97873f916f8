package pridaren.common;

/**
 * Třída starající se o laudování a ukládání konečných automatů ze souborů a do souborů.
 */
public class FAStorage implements FMStorage {

	/**
	 * Both methods do nothing; the class only satisfies FMStorage.
	 */
	public void Load() {}
	public void Save() {}
}
