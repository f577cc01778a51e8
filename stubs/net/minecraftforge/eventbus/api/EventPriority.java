// Stand-in for Forge EventBus's EventPriority.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, NORMAL, LOWEST }
