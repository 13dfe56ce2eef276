/*
 * Hour getter and setter that the status mixin adds to server status.
 */
package com.github.mitetra.showservertime.core;

public interface IServerMetadataAccessor {
    void aliveandwell$setTime(int time);

    int aliveandwell$getTime();
}
