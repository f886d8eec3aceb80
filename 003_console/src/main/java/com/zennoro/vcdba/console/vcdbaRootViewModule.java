/*
 * Subclasses TPDviewModule without adding or overriding any members, so it behaves exactly like
 * its superclass.
 */
package com.zennoro.vcdba.console;

import com.zennoro.vcdba.console.common.TPDviewModule;

public class vcdbaRootViewModule extends TPDviewModule {

}
