package com.braririx.rotp_d4c.render;

/**
 * Placeholder for the Blockbench export of the D4C harm layer model (art not held by the project):
 * the same blank humanoid parts as StandModelData.
 */
public class D4cHarmBlockbenchModel extends StandModelData {
}
