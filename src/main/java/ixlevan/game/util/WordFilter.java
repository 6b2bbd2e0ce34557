/*
 * Keeps a list of words, each stored in regex-quoted form, and when enabled replaces every
 * case-insensitive match of each one with the censor text, in a single string or in each element
 * of an array. Words are added and removed through the same quoting, so lookups compare quoted
 * forms. A shared instance is available from getInstance.
 */
package ixlevan.game.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces filtered words in chat text with a censor string.
 */
public class WordFilter {
    private List<String> words;
    private String censor;
    /**
     * Starts false, so filter returns its input unchanged until setEnabled(true) is called.
     */
    private boolean isEnabled;

    public WordFilter() {
        this.words = new CopyOnWriteArrayList<String>();
    }


    public void clear() {
        this.words.clear();
    }

    public boolean addWord(String word) {
        word = normalize(word);
        if (this.words.contains(word))
            return false;

        this.words.add(word);
        return true;
    }

    public boolean removeWord(String word) {
        return this.words.remove(normalize(word));
    }

    public String filter(String string) {
        if (!this.isEnabled)
            return string;

        // The censor is quoted, so '$' and '\' in it (as in the default "$#!*@") are plain text;
        // no censor (null) removes the word.
        String replacement = Matcher.quoteReplacement(this.censor != null ? this.censor : "");
        // The copy-on-write list lets this loop walk a snapshot while words change; a quoted word
        // matches literally, so "a.b" matches "A.B" but not "axb".
        for (String word : this.words)
            string = string.replaceAll("(?i)" + word, replacement);
        return string;
    }

    public String[] filter(String[] strings) {
        if (!this.isEnabled)
            return strings;

        // Elements are replaced in place, so the returned array is the caller's own array.
        for (int i = 0; i < strings.length; i++)
            strings[i] = filter(strings[i]);
        return strings;
    }


    public String getCensor() {
        return this.censor;
    }

    public void setCensor(String censor) {
        if (censor.isEmpty())
            censor = null;
        this.censor = censor;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public int words() {
        return this.words.size();
    }


    private static String normalize(String word) {
        return Pattern.quote(word);
    }

    private static final WordFilter instance = new WordFilter();
    public static final WordFilter getInstance() {
        return instance;
    }
}
