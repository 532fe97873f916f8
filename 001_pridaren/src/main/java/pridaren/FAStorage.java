package pridaren;

/**
 * Třída starající se o laudování a ukládání konečných automatů ze souborů a do souborů.
 */
public class FAStorage extends FMStorage {

}
