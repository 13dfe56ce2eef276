// Stand-in for a Fabric API interface that the mod's server mixin adds.
package net.fabricmc.fabric.api.resource.v1;

public interface DataResourceStore {}
