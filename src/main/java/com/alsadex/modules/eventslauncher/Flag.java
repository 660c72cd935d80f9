/*
 * Mutable boolean holder that can be passed and changed by reference.
 */
package com.alsadex.modules.eventslauncher;

public class Flag {

    public boolean enabled;

    public Flag(boolean enabled){
        this.enabled  = enabled;
    }

}
