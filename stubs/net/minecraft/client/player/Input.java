// Stand-in for Minecraft 1.20.1's Input (with KeyboardInput's tick): this tick's movement input.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class Input {
    public float f_108566_, f_108567_;
    public boolean f_108568_, f_108569_, f_108570_, f_108571_, f_108572_, f_108573_;

    public void tick(Options o, boolean slow, float factor) {
        f_108568_ = o.f_92085_.m_90857_(); f_108569_ = o.f_92087_.m_90857_(); f_108570_ = o.f_92086_.m_90857_(); f_108571_ = o.f_92088_.m_90857_();
        f_108567_ = f_108568_ == f_108569_ ? 0 : f_108568_ ? 1 : -1;
        f_108566_ = f_108570_ == f_108571_ ? 0 : f_108570_ ? 1 : -1;
        f_108572_ = o.f_92089_.m_90857_();
        f_108573_ = o.f_92090_.m_90857_();
        if (slow) { f_108566_ *= factor; f_108567_ *= factor; }
    }
}
