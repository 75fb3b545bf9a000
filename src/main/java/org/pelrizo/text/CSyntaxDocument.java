package org.pelrizo.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleContext;

/**
 * Documento con estilos que, despues de cada insercion y cada borrado, vuelve a colorear todo su
 * texto con el resaltador que le dio el editor, si tiene uno.
 */
public class CSyntaxDocument extends DefaultStyledDocument {

    private CJavaHighlighter highlighter = null;

    public CSyntaxDocument(StyleContext styles) {
        super(styles);
    }

    public void setSyntaxHighlighter(CJavaHighlighter highlighter) {
        this.highlighter = highlighter;
        highlight();
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        super.insertString(offs, str, a);
        highlight();
    }

    public void remove(int offs, int len) throws BadLocationException {
        super.remove(offs, len);
        highlight();
    }

    private void highlight() {
        if (highlighter != null)
            highlighter.highlight(this);
    }
}
