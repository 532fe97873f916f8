package pridaren;

/**
 * Třída starající se o laudování a ukládání gramatik ze souborů a do souborů.
 */
public class GrammarStorage extends FMStorage{

}
