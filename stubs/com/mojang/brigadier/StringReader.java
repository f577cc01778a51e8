// Stand-in for Brigadier's StringReader: cursor over a command string, with Brigadier's parse errors.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(StringReader other) { string = other.string; cursor = other.cursor; }
    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public CommandSyntaxException error(String message) { return new CommandSyntaxException(new LiteralMessage(message), string, cursor); }

    private String readWhile(boolean word) {
        int start = cursor;
        while (canRead() && (word ? isAllowedInUnquotedString(peek()) : "0123456789.-".indexOf(peek()) >= 0)) skip();
        return string.substring(start, cursor);
    }
    private static boolean isAllowedInUnquotedString(char c) { return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0; }
    private String readNumber(String kind) throws CommandSyntaxException {
        String number = readWhile(false);
        if (number.isEmpty()) throw error("Expected " + kind);
        return number;
    }
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String number = readNumber("integer");
        try { return Integer.parseInt(number); } catch (NumberFormatException e) { cursor = start; throw error("Invalid integer '" + number + "'"); }
    }
    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String number = readNumber("double");
        try { return Double.parseDouble(number); } catch (NumberFormatException e) { cursor = start; throw error("Invalid double '" + number + "'"); }
    }
    public String readUnquotedString() { return readWhile(true); }

    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"' && peek() != '\'') return readUnquotedString();
        char quote = read();
        StringBuilder result = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            if (escaped) {
                if (c != quote && c != '\\') { cursor--; throw error("Invalid escape sequence '" + c + "' in quoted string"); }
                result.append(c);
                escaped = false;
            } else if (c == '\\') escaped = true;
            else if (c == quote) return result.toString();
            else result.append(c);
        }
        throw error("Unclosed quoted string");
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readString();
        if (value.isEmpty()) throw error("Expected boolean");
        if (value.equals("true") || value.equals("false")) return value.equals("true");
        cursor = start;
        throw error("Invalid boolean, expected 'true' or 'false' but found '" + value + "'");
    }
}
