// Stand-in for Minecraft's task loop, the server's superclass.
package net.minecraft.util.thread;

public class ReentrantBlockableEventLoop<R> {
    public ReentrantBlockableEventLoop(String name, boolean propagatesCrashes) {}
}
