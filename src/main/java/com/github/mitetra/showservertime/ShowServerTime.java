/*
 * Fabric entry point that only logs a greeting when the mod initializes; the logger is named after
 * the mod id.
 */
package com.github.mitetra.showservertime;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShowServerTime implements ModInitializer {
	public static final String MOD_ID = "showservertime";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Hello Fabric world!");
	}
}
