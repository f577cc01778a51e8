// Stand-in for Minecraft 1.20.1's Options: the default key bindings and the HUD toggle.
package net.minecraft.client;

import java.util.List;

public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92085_ = new KeyMapping(false, 87), f_92086_ = new KeyMapping(false, 65),
            f_92087_ = new KeyMapping(false, 83), f_92088_ = new KeyMapping(false, 68),
            f_92089_ = new KeyMapping(false, 32), f_92090_ = new KeyMapping(false, 340),
            f_92091_ = new KeyMapping(false, 341), f_92095_ = new KeyMapping(true, 1),
            f_92096_ = new KeyMapping(true, 0);
    final List<KeyMapping> all = List.of(f_92085_, f_92086_, f_92087_, f_92088_, f_92089_, f_92090_, f_92091_, f_92095_, f_92096_);
}
