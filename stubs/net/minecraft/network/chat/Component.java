// Stand-in for Minecraft 1.20.1's Component: chat text (literal/translatable + siblings + style) and its JSON form.
package net.minecraft.network.chat;

import com.google.gson.*;
import com.mojang.brigadier.Message;
import java.util.List;
import java.util.Locale;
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

        public static String m_130703_(Component component) { return GSON.toJson(toTree(component)); }
        public static MutableComponent m_130701_(String json) { return json == null ? null : fromTree(JsonParser.parseString(json)); }

        private static JsonObject toTree(Component component) {
            JsonObject o = new JsonObject();
            Style s = component.m_7383_();
            String[] flags = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
            Boolean[] values = {s.bold(), s.italic(), s.underlined(), s.strikethrough(), s.obfuscated()};
            for (int i = 0; i < flags.length; i++) if (values[i] != null) o.addProperty(flags[i], values[i]);
            if (s.color() != null) o.addProperty("color", s.color().name().toLowerCase(Locale.ROOT));
            if (s.clickEvent() != null) {
                JsonObject e = new JsonObject();
                e.addProperty("action", s.clickEvent().action().name().toLowerCase(Locale.ROOT));
                e.addProperty("value", s.clickEvent().value());
                o.add("clickEvent", e);
            }
            Component hover = s.hoverEvent() == null ? null : s.hoverEvent().getValue(HoverEvent.Action.f_130831_);
            if (hover != null) {
                JsonObject e = new JsonObject();
                e.addProperty("action", "show_text");
                e.add("contents", toTree(hover));
                o.add("hoverEvent", e);
            }
            if (!component.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component c : component.m_7360_()) extra.add(toTree(c));
                o.add("extra", extra);
            }
            MutableComponent m = (MutableComponent) component;
            if (m.key == null) o.addProperty("text", m.text);
            else {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : m.args) with.add(arg instanceof Component c ? toTree(c) : new JsonPrimitive(String.valueOf(arg)));
                    o.add("with", with);
                }
            }
            return o;
        }

        private static MutableComponent fromTree(JsonElement json) {
            if (json.isJsonPrimitive()) return m_237113_(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent result = null;
                for (JsonElement e : json.getAsJsonArray()) if (result == null) result = fromTree(e); else result.m_7220_(fromTree(e));
                return result;
            }
            JsonObject o = json.getAsJsonObject();
            MutableComponent c;
            if (o.has("text")) c = m_237113_(o.get("text").getAsString());
            else if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    MutableComponent arg = fromTree(with.get(i));
                    args[i] = arg.key == null && arg.m_7383_().equals(Style.EMPTY) && arg.m_7360_().isEmpty() ? arg.text : arg;
                }
                c = m_237110_(o.get("translate").getAsString(), args);
            } else throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            if (o.has("extra")) for (JsonElement e : o.getAsJsonArray("extra")) c.m_7220_(fromTree(e));
            Style s = new Style(o.has("color") ? ChatFormatting.m_126657_(o.get("color").getAsString()) : null, bool(o, "bold"), bool(o, "italic"),
                    bool(o, "underlined"), bool(o, "strikethrough"), bool(o, "obfuscated"), null, null);
            if (o.has("clickEvent")) {
                JsonObject e = o.getAsJsonObject("clickEvent");
                s = s.m_131142_(new ClickEvent(ClickEvent.Action.valueOf(e.get("action").getAsString().toUpperCase(Locale.ROOT)), e.get("value").getAsString()));
            }
            if (o.has("hoverEvent") && o.getAsJsonObject("hoverEvent").has("contents"))
                s = s.m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, fromTree(o.getAsJsonObject("hoverEvent").get("contents"))));
            return c.m_6270_(s);
        }

        private static Boolean bool(JsonObject o, String name) { return o.has(name) ? o.get(name).getAsBoolean() : null; }
    }
}
