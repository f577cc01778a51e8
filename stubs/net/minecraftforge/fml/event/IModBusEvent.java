// Stand-in for Forge 47's IModBusEvent.
package net.minecraftforge.fml.event;

public interface IModBusEvent {}
