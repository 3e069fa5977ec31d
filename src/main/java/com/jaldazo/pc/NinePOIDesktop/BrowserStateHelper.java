/*
 * Holds no state; its constructor accepts a NineFXBrowser$3 and keeps nothing from it.
 */
package com.jaldazo.pc.NinePOIDesktop;

final class BrowserStateHelper{
    BrowserStateHelper(NineFXBrowser$3 aThis){
    }
}
