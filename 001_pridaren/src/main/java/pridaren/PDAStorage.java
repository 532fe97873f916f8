package pridaren;

/**
 * Třída starající se o laudování a ukládání zásobníkových automatů ze souborů a do souborů.
 */
public class PDAStorage extends FMStorage {

}
