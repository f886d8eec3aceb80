/*
 * Contract for exchange objects whose name can be set and read back.
 */
package com.zennoro.vcdba.Exchange.objects;

public interface iVcdbaExObject {

    public void SetName(String name);
    public String GetName();

}
