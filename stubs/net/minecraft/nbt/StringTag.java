// Stand-in for Minecraft 1.20.1's StringTag.
package net.minecraft.nbt;

import java.io.*;
import java.util.Objects;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = Objects.requireNonNull(data); }
    public static StringTag m_129297_(String data) { return new StringTag(data); }
    @Override public byte m_7060_() { return 8; }
    @Override public StringTag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public String m_7916_() { return data; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    @Override public String toString() { return quote(data); }
    static String quote(String s) {
        StringBuilder sb = new StringBuilder(" ");
        char q = 0;
        for (char c : s.toCharArray()) {
            if (c == '\\') sb.append('\\');
            else if (c == '"' || c == '\'') {
                if (q == 0) q = c == '"' ? '\'' : '"';
                if (q == c) sb.append('\\');
            }
            sb.append(c);
        }
        if (q == 0) q = '"';
        sb.setCharAt(0, q);
        return sb.append(q).toString();
    }
}
