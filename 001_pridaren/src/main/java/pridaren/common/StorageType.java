package pridaren.common;

/**
 * Možný typy uložiště pro data
 */
enum StorageType {
	/** Extensible Markup Language */
	xml,
	/** Prostý textový formát. */
	plaintext,
	/** Soubor vytvořený pro yacc. */
	yacc
}
