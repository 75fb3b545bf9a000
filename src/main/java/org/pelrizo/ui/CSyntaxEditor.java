package org.pelrizo.ui;

import javax.swing.JTextPane;
import javax.swing.text.Document;

import org.pelrizo.text.CJavaHighlighter;
import org.pelrizo.text.CSyntaxDocument;

/**
 * Editor de texto que da su resaltador de sintaxis a cada CSyntaxDocument que se le pone.
 */
public class CSyntaxEditor extends JTextPane {

    private CJavaHighlighter highlighter = null;

    public void setSyntaxHighlighter(CJavaHighlighter highlighter) {
        this.highlighter = highlighter;
        if (getDocument() instanceof CSyntaxDocument)
            ((CSyntaxDocument) getDocument()).setSyntaxHighlighter(highlighter);
    }

    public void setDocument(Document doc) {
        if (doc instanceof CSyntaxDocument)
            ((CSyntaxDocument) doc).setSyntaxHighlighter(highlighter);
        super.setDocument(doc);
    }
}
