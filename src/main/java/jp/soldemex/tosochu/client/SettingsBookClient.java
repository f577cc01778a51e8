/*
 * Opens the read-only written book screen for the given stack, replacing any screen open on the
 * client.
 */
package jp.soldemex.tosochu.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.world.item.ItemStack;

public final class SettingsBookClient {
    private SettingsBookClient() {}
    public static void open(ItemStack book) {
        Minecraft.m_91087_().m_91152_(new BookViewScreen(new BookViewScreen.WrittenBookAccess(book)));
    }
}
