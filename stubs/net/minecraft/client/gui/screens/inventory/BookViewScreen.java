// Stand-in for Minecraft 1.20.1's BookViewScreen: a written book's pages, described as text and click commands.
package net.minecraft.client.gui.screens.inventory;

import java.util.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.ItemStack;

public class BookViewScreen extends Screen {
    public interface BookAccess {
        int m_7310_();

        String m_7181_(int page);
    }

    public static class WrittenBookAccess implements BookAccess {
        private final List<String> pages = new ArrayList<>();
        final String title;

        public WrittenBookAccess(ItemStack stack) {
            CompoundTag tag = stack.m_41783_();
            title = tag == null ? "" : tag.m_128461_("title");
            ListTag list = tag == null ? new ListTag() : tag.m_128437_("pages", 8);
            for (int i = 0; i < list.size(); i++) pages.add(list.m_128778_(i));
            if (tag == null || !tag.m_128441_("title") || !tag.m_128441_("author")) { pages.clear(); pages.add("{\"translate\":\"book.invalid.tag\"}"); }
        }

        public int m_7310_() { return pages.size(); }

        public String m_7181_(int page) { return pages.get(page); }
    }

    private final BookAccess access;

    public BookViewScreen(BookAccess access) {
        // Titled "book" plus the written book's title here, while the game's book screen is built
        // with no title.
        super(Component.m_237113_("book" + (access instanceof WrittenBookAccess w && !w.title.isEmpty() ? " \"" + w.title + "\"" : "")));
        this.access = access;
    }

    public List<String> lines() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < access.m_7310_(); i++) {
            Component page;
            try { page = Component.Serializer.m_130701_(access.m_7181_(i)); } catch (RuntimeException e) { page = Component.m_237113_(access.m_7181_(i)); }
            for (String line : page.getString().split("\n")) if (!line.isBlank()) out.add("page " + (i + 1) + ": " + line);
            clicks(page, "page " + (i + 1) + " click ", out);
        }
        return out;
    }

    private static void clicks(Component c, String prefix, List<String> out) {
        ClickEvent click = c.m_7383_().clickEvent();
        if (click != null && click.action() == ClickEvent.Action.RUN_COMMAND) out.add(prefix + c.getString().trim() + " -> " + click.value());
        for (Component sibling : c.m_7360_()) clicks(sibling, prefix, out);
    }
}
