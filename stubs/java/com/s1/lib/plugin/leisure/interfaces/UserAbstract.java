/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product.
 */
package com.s1.lib.plugin.leisure.interfaces;

import com.s1.lib.plugin.Plugin;

public abstract class UserAbstract extends Plugin implements UserInterface {
}
