package com.braririx.rotp_d4c.entity;

/**
 * Marks an entity that the Love Train retaliation never picks as its victim.
 */
public interface ProtectedEntity {
}
