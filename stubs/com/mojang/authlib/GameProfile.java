// Stand-in for authlib's GameProfile: a player's UUID and name.
package com.mojang.authlib;

import java.util.*;

/**
 * This record takes a null id with a blank name, which authlib's constructor rejects.
 */
public record GameProfile(UUID getId, String getName) {
    @Override public int hashCode() { return Objects.hash(getId, getName); }
    @Override public String toString() { return "GameProfile[id=" + getId + ",name=" + getName + "]"; }
}
