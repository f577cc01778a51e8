// Stand-in for Brigadier's DoubleArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Brigadier names the bounds getMinimum and getMaximum; this record offers min() and max()
 * instead.
 */
public record DoubleArgumentType(double min, double max) implements ArgumentType<Double> {
    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }
    public static double getDouble(CommandContext<?> c, String name) { return c.getArgument(name, Double.class); }
    @Override public Double parse(StringReader r) throws CommandSyntaxException {
        int start = r.getCursor();
        double v = r.readDouble();
        if (v >= min && v <= max) return v;
        r.setCursor(start);
        throw r.error("Double must not be " + (v < min ? "less than " + min : "more than " + max) + ", found " + v);
    }
}
