/*
 * Entry point NeoForge constructs for the mod id declared here; the constructor only logs, and
 * Bedkiller's subscriber reuses MODID.
 */
package it.elsanix.bedkiller;

import net.neoforged.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main mod class.
 */
@Mod(BedkillerMod.MODID)
public class BedkillerMod {
    public static final Logger LOGGER = LogManager.getLogger(BedkillerMod.class);
    public static final String MODID = "bedkiller";

    public BedkillerMod() {
        LOGGER.info("Bedkiller loaded");
    }
}
