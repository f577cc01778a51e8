// Stand-in for Brigadier's StringReader: a cursor over a command.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

/**
 * Brigadier's reader also reads booleans, floats and longs and skips whitespace; this stub cannot.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(StringReader other) { string = other.string; cursor = other.cursor; }
    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    /**
     * Brigadier has no such method and throws typed built-in exceptions, whereas here every error
     * is a plain message with the input and cursor.
     */
    public CommandSyntaxException error(String message) { return new CommandSyntaxException(new LiteralMessage(message), string, cursor); }

    private String readWhile(boolean word) {
        int start = cursor;
        while (canRead() && (word ? unquoted(peek()) : "0123456789.-".indexOf(peek()) >= 0)) skip();
        return string.substring(start, cursor);
    }
    private static boolean unquoted(char c) { return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0; }
    private <T> T number(String kind, Function<String, T> parse) throws CommandSyntaxException {
        int start = cursor;
        String n = readWhile(false);
        if (n.isEmpty()) throw error("Expected " + kind);
        try { return parse.apply(n); } catch (NumberFormatException e) { cursor = start; throw error("Invalid " + kind + " '" + n + "'"); }
    }
    public int readInt() throws CommandSyntaxException { return number("integer", Integer::parseInt); }
    public double readDouble() throws CommandSyntaxException { return number("double", Double::parseDouble); }
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"' && peek() != '\'') return readWhile(true);
        char quote = read();
        StringBuilder sb = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            if (escaped) {
                if (c != quote && c != '\\') { cursor--; throw error("Invalid escape sequence '" + c + "' in quoted string"); }
                sb.append(c);
                escaped = false;
            } else if (c == '\\') escaped = true;
            else if (c == quote) return sb.toString();
            else sb.append(c);
        }
        throw error("Unclosed quoted string");
    }
}
