/*
 * Recolours a whole StyledDocument in one left-to-right scan. Every run is first reset to plain,
 * then line comments, block comments, quoted literals and reserved words get their colour laid
 * over it. Each branch of the scan sets fin to the first index after the token it recognised, and
 * the loop jumps there, so the coloured ranges follow one another without overlapping.
 */
package org.pelrizo.text;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Colorea codigo Java: palabras reservadas, comentarios y literales de texto o caracter, cada uno
 * con su color; el resto en negro.
 */
public class CJavaHighlighter {

    /**
     * Matched only against whole identifiers, so words such as "interfaces" or "int2" stay plain.
     */
    private static final HashSet KEYWORDS = new HashSet(Arrays.asList(new String[] {
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
        "const", "continue", "default", "do", "double", "else", "enum", "extends", "final",
        "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
        "interface", "long", "native", "new", "package", "private", "protected", "public",
        "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
        "throw", "throws", "transient", "try", "void", "volatile", "while" }));

    /**
     * Each instance builds its own four attribute sets through color(), each holding only a
     * foreground.
     */
    private final SimpleAttributeSet plain = color(Color.black);
    private final SimpleAttributeSet keyword = color(new Color(0, 0, 160));
    private final SimpleAttributeSet comment = color(new Color(0, 128, 0));
    private final SimpleAttributeSet literal = color(new Color(160, 0, 160));

    private static SimpleAttributeSet color(Color c) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setForeground(set, c);
        return set;
    }

    /**
     * Vuelve a colorear todo el texto del documento.
     */
    public void highlight(StyledDocument doc) {
        String s;
        try {
            // The full text is read once; on BadLocationException the document is left as it was.
            s = doc.getText(0, doc.getLength());
        } catch (BadLocationException ex) {
            return;
        }
        int n = s.length();
        // With replace set to true, earlier colours are cleared over the whole text, so a token
        // that was edited away loses its styling; the calls below pass false and only add a
        // foreground.
        doc.setCharacterAttributes(0, n, plain, true);
        int i = 0;
        while (i < n) {
            char c = s.charAt(i);
            // 0 stands for "no next character", so a '/' at the very end cannot start a comment.
            char next = (i + 1 < n) ? s.charAt(i + 1) : 0;
            int fin;
            if (c == '/' && next == '/') {
                fin = s.indexOf('\n', i);
                // A line comment stops before its '\n'; with no newline it runs to the end of the
                // text.
                fin = (fin == -1) ? n : fin;
                doc.setCharacterAttributes(i, fin - i, comment, false);
            } else if (c == '/' && next == '*') {
                fin = s.indexOf("*/", i + 2);
                fin = (fin == -1) ? n : fin + 2;
                doc.setCharacterAttributes(i, fin - i, comment, false);
            } else if (c == '"' || c == '\'') {
                fin = i + 1;
                // A backslash skips the next character, so "a\"b" is one literal; stopping at a
                // newline keeps an unclosed quote to its own line.
                while (fin < n && s.charAt(fin) != c && s.charAt(fin) != '\n')
                    fin += (s.charAt(fin) == '\\') ? 2 : 1;
                // Takes in the closing quote; Math.min caps fin when a trailing backslash pushed
                // it past n.
                fin = Math.min(fin + 1, n);
                doc.setCharacterAttributes(i, fin - i, literal, false);
            } else if (Character.isJavaIdentifierStart(c)) {
                fin = i + 1;
                while (fin < n && Character.isJavaIdentifierPart(s.charAt(fin)))
                    fin++;
                // Identifiers that are not keywords stay plain but are still skipped whole, so a
                // keyword inside one is never matched.
                if (KEYWORDS.contains(s.substring(i, fin)))
                    doc.setCharacterAttributes(i, fin - i, keyword, false);
            } else {
                // Any other character is skipped on its own.
                fin = i + 1;
            }
            i = fin;
        }
    }
}
