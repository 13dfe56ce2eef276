// Stand-in for a Fabric API interface that the mod's server mixin adds.
package net.fabricmc.fabric.api.attachment.v1;

public interface GlobalAttachmentsProvider {}
