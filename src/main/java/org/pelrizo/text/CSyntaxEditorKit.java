package org.pelrizo.text;

import javax.swing.text.StyledEditorKit;

/**
 * Kit de edicion para los documentos con sintaxis coloreada.
 */
public class CSyntaxEditorKit extends StyledEditorKit {
}
