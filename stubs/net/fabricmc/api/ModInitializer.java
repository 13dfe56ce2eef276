// Stand-in for Fabric API's mod entrypoint type.
package net.fabricmc.api;

public interface ModInitializer { void onInitialize(); }
