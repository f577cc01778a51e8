/*
 * Builds a five-page book of clickable buttons that run /tosochu commands and sends it to one
 * player inside an OpenSettingsBookPacket; open never puts the stack into an inventory. open
 * assembles the stack from the pages. Each page builder composes a text component from title and
 * button pieces, and page turns that component into a string tag for the pages list. Only the role
 * page reads server state: it lists the players online when the book is built, so the book must be
 * reopened to show players who joined later.
 */
package jp.soldemex.tosochu.game;

import jp.soldemex.tosochu.network.ModNetwork;
import jp.soldemex.tosochu.network.OpenSettingsBookPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EventSettingsBook {
    private EventSettingsBook() {
    }

    /**
     * No stack is kept between calls, so every open rebuilds all pages, including the current
     * player list, and sends the result only to the given player.
     */
    public static void open(ServerPlayer player, InteractionHand hand) {
        ItemStack book = new ItemStack(Items.f_42615_);

        book.m_41784_().m_128359_("title", "逃走中イベント設定");
        book.m_41784_().m_128359_("author", "Tosochu");
        book.m_41784_().m_128379_("resolved", true);

        // Pages are appended in display order: controls, balance, roles, tracking interval, help.
        // Reordering these calls changes which page number each section appears on.
        ListTag pages = new ListTag();
        pages.add(page(mainPage()));
        pages.add(page(balancePage()));
        pages.add(page(playerPage(player)));
        pages.add(page(trackingPage()));
        pages.add(page(helpPage()));

        book.m_41784_().m_128365_("pages", pages);

        ModNetwork.sendTo(player, new OpenSettingsBookPacket(book));
    }

    /**
     * Serializes the whole component, including each button's click and hover events, into a
     * string tag so that the styling survives inside the book's page list.
     */
    private static StringTag page(Component component) {
        return StringTag.m_129297_(Component.Serializer.m_130703_(component));
    }

    private static Component mainPage() {
        MutableComponent page = title("イベント操作");
        page.m_7220_(button("[ 開始 ]", "/tosochu start", ChatFormatting.GREEN));
        page.m_130946_("  ").m_7220_(button("[ 停止 ]", "/tosochu stop", ChatFormatting.RED));
        page.m_130946_("\n\n").m_7220_(button("[ 状態を表示 ]", "/tosochu info", ChatFormatting.AQUA));
        page.m_130946_("\n\n暗視設定\n");
        page.m_7220_(button("[ ON ]", "/tosochu nightvision on", ChatFormatting.GREEN));
        page.m_130946_("  ").m_7220_(button("[ OFF ]", "/tosochu nightvision off", ChatFormatting.RED));
        page.m_130946_("\n\n死亡強化\n");
        page.m_7220_(button("[ ON ]", "/tosochu deathpower on", ChatFormatting.GREEN));
        page.m_130946_("  ").m_7220_(button("[ OFF ]", "/tosochu deathpower off", ChatFormatting.RED));
        page.m_130946_("\n\nスカルク侵食\n");
        page.m_7220_(button("[ ON ]", "/tosochu corruption on", ChatFormatting.DARK_AQUA));
        page.m_130946_("  ").m_7220_(button("[ OFF ]", "/tosochu corruption off", ChatFormatting.RED));
        return page;
    }

    private static Component balancePage() {
        MutableComponent page = title("ゲームバランス");
        page.m_130946_("ハンター速度\n");
        page.m_7220_(button("0.9", "/tosochu speed 0.9", ChatFormatting.GRAY)).m_130946_("  ");
        page.m_7220_(button("1.0", "/tosochu speed 1.0", ChatFormatting.GREEN)).m_130946_("  ");
        page.m_7220_(button("1.2", "/tosochu speed 1.2", ChatFormatting.YELLOW)).m_130946_("  ");
        page.m_7220_(button("1.5", "/tosochu speed 1.5", ChatFormatting.RED));
        page.m_130946_("\n\n逃走者ライフ\n");
        page.m_7220_(button("1", "/tosochu lives 1", ChatFormatting.RED)).m_130946_("  ");
        page.m_7220_(button("3", "/tosochu lives 3", ChatFormatting.GREEN)).m_130946_("  ");
        page.m_7220_(button("5", "/tosochu lives 5", ChatFormatting.AQUA));
        page.m_130946_("\n\n").m_7220_(button("[ 鬼ボット召喚 ]", "/tosochu bot spawn 1", ChatFormatting.DARK_RED));
        page.m_130946_("\n\n").m_7220_(button("[ 鬼ボット全削除 ]", "/tosochu bot clear", ChatFormatting.GRAY));
        page.m_130946_("\n\nドローン初期支給\n");
        page.m_7220_(button("[ ON ]", "/tosochu dronekit on", ChatFormatting.GREEN));
        page.m_130946_("  ").m_7220_(button("[ OFF ]", "/tosochu dronekit off", ChatFormatting.RED));
        return page;
    }

    private static Component playerPage(ServerPlayer viewer) {
        MutableComponent page = title("役職設定");
        int shown = 0;
        // Only the first five online players fit on the page
        for (ServerPlayer target : viewer.f_8924_.m_6846_().m_11314_()) {
            // The count is taken before it is incremented. Players one to five render while shown
            // is 0 to 4. The sixth player finds shown at 5, adds the note and stops the loop. With
            // exactly five players online, no note appears.
            if (shown++ >= 5) {
                page.m_130946_("\nほかのプレイヤーはコマンドで設定");
                break;
            }

            String name = target.m_36316_().getName();
            page.m_7220_(Component.m_237113_(name).m_130940_(ChatFormatting.BOLD)).m_130946_("\n");
            // The profile name is pasted into each command string, so the role command receives
            // the name exactly as the profile reports it.
            page.m_7220_(button("[鬼]", "/tosochu role " + name + " hunter", ChatFormatting.RED));
            page.m_130946_(" ").m_7220_(button("[逃]", "/tosochu role " + name + " runner", ChatFormatting.GREEN));
            page.m_130946_(" ").m_7220_(button("[解除]", "/tosochu role " + name + " clear", ChatFormatting.GRAY));
            page.m_130946_("\n");
        }
        return page;
    }

    private static Component trackingPage() {
        MutableComponent page = title("位置公開の間隔");
        page.m_130946_("通常のコンパスと座標表示を、一定時間だけ公開します。\n\n");
        // Each button passes two numbers that match its label: the minutes converted to seconds,
        // then the seconds value. For example, 3分 / 10秒 sends 180 and 10.
        page.m_7220_(button("[ 1分 / 5秒 ]", "/tosochu tracking 60 5", ChatFormatting.YELLOW)).m_130946_("\n\n");
        page.m_7220_(button("[ 3分 / 5秒 ]", "/tosochu tracking 180 5", ChatFormatting.GREEN)).m_130946_("\n\n");
        page.m_7220_(button("[ 5分 / 5秒 ]", "/tosochu tracking 300 5", ChatFormatting.AQUA)).m_130946_("\n\n");
        page.m_7220_(button("[ 3分 / 10秒 ]", "/tosochu tracking 180 10", ChatFormatting.GOLD));
        return page;
    }

    private static Component helpPage() {
        MutableComponent page = title("かんたん手順");
        page.m_130946_("1. 役職設定で鬼と逃走者を選ぶ\n\n");
        page.m_130946_("2. バランスを調整する\n\n");
        page.m_130946_("3. イベント開始を押す\n\n");
        page.m_130946_("設定本はイベントツールを右クリックするといつでも開けます。\n\n");
        page.m_7220_(button("[ 管理アイテム支給 ]", "/tosochu adminitems", ChatFormatting.GOLD));
        return page;
    }

    /**
     * Every heading carries its own trailing blank line, so the page builders append body text
     * directly after title without adding a separator.
     */
    private static MutableComponent title(String text) {
        return Component.m_237113_(text + "\n\n")
                .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.BOLD);
    }

    /**
     * Colors the label and attaches a click event that runs the command as the clicking player. It
     * also adds a hover tooltip showing the same command text, so the player sees exactly what
     * will run before clicking.
     */
    private static MutableComponent button(String text, String command, ChatFormatting color) {
        return Component.m_237113_(text).m_130938_(style -> style
                .m_131140_(color)
                .m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("クリックして実行: " + command))));
    }
}
