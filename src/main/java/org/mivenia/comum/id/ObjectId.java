package org.mivenia.comum.id;

import java.io.Serializable;

/**
 * Classe base dos objetos identificáveis do sistema.
 */
public class ObjectId implements Serializable {
}
