// Stand-in for Minecraft 1.20.1's Component: chat text and its JSON form.
package net.minecraft.network.chat;

import com.google.gson.*;
import com.mojang.brigadier.Message;
import java.util.*;
import net.minecraft.ChatFormatting;

public interface Component extends Message {
    Style m_7383_();
    List<Component> m_7360_();
    MutableComponent m_6881_();
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }

    class Serializer {
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
        private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

        public static String m_130703_(Component c) { return GSON.toJson(toTree(c)); }
        public static MutableComponent m_130701_(String json) { return json == null ? null : fromTree(JsonParser.parseString(json)); }

        private static JsonObject toTree(Component c) {
            JsonObject o = new JsonObject(), e;
            Style s = c.m_7383_();
            Boolean[] flags = {s.bold(), s.italic(), s.underlined(), s.strikethrough(), s.obfuscated()};
            for (int i = 0; i < flags.length; i++) if (flags[i] != null) o.addProperty(FLAGS[i], flags[i]);
            if (s.color() != null) o.addProperty("color", s.color().name().toLowerCase(Locale.ROOT));
            if (s.clickEvent() != null) {
                o.add("clickEvent", e = new JsonObject());
                e.addProperty("action", s.clickEvent().action().name().toLowerCase(Locale.ROOT));
                e.addProperty("value", s.clickEvent().value());
            }
            Component hover = s.hoverEvent() == null ? null : s.hoverEvent().getValue(HoverEvent.Action.f_130831_);
            if (hover != null) {
                o.add("hoverEvent", e = new JsonObject());
                e.addProperty("action", "show_text");
                e.add("contents", toTree(hover));
            }
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component x : c.m_7360_()) extra.add(toTree(x));
                o.add("extra", extra);
            }
            MutableComponent m = (MutableComponent) c;
            if (m.key == null) o.addProperty("text", m.text);
            else {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args) with.add(a instanceof Component x ? toTree(x) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            }
            return o;
        }

        private static MutableComponent fromTree(JsonElement json) {
            if (json.isJsonPrimitive()) return m_237113_(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent r = null;
                for (JsonElement e : json.getAsJsonArray()) if (r == null) r = fromTree(e); else r.m_7220_(fromTree(e));
                return r;
            }
            JsonObject o = json.getAsJsonObject();
            MutableComponent c;
            if (o.has("text")) c = m_237113_(o.get("text").getAsString());
            else if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    MutableComponent a = fromTree(with.get(i));
                    args[i] = a.key == null && a.m_7383_().equals(Style.EMPTY) && a.m_7360_().isEmpty() ? a.text : a;
                }
                c = m_237110_(o.get("translate").getAsString(), args);
            } else throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            if (o.has("extra")) for (JsonElement e : o.getAsJsonArray("extra")) c.m_7220_(fromTree(e));
            Boolean[] f = new Boolean[5];
            for (int i = 0; i < 5; i++) f[i] = o.has(FLAGS[i]) ? o.get(FLAGS[i]).getAsBoolean() : null;
            // The colour goes only through the named-format lookup, so a hex colour such as
            // #ff8800 does not come back as a colour, whereas Minecraft's serializer parses those
            // too.
            Style s = new Style(o.has("color") ? ChatFormatting.m_126657_(o.get("color").getAsString()) : null, f[0], f[1], f[2], f[3], f[4], null, null);
            if (o.has("clickEvent")) {
                JsonObject e = o.getAsJsonObject("clickEvent");
                // A click action other than run_command throws IllegalArgumentException here,
                // whereas Minecraft's serializer supports further actions and drops one it does
                // not know.
                s = s.m_131142_(new ClickEvent(ClickEvent.Action.valueOf(e.get("action").getAsString().toUpperCase(Locale.ROOT)), e.get("value").getAsString()));
            }
            // Only the contents form of a hover event is read here; Minecraft's serializer also
            // accepts the older value key.
            if (o.has("hoverEvent") && o.getAsJsonObject("hoverEvent").has("contents"))
                s = s.m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, fromTree(o.getAsJsonObject("hoverEvent").get("contents"))));
            return c.m_6270_(s);
        }
    }
}
