/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: a data object that
 * results carry as JSON (PluginResult.getMessage).
 */
package com.s1.lib.internal;

public class Entity {
}
