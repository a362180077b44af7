// Stand-in for Forge's Event (Forge is served by no registry here).
package net.minecraftforge.eventbus.api;

public class Event {}
