/*
 * A string change listener whose constructor takes a NineFXBrowser$3 and keeps nothing from it,
 * and whose changed callback ignores the old and new values.
 */
package com.jaldazo.pc.NinePOIDesktop;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BrowserChangeListener implements ChangeListener<String>{
    BrowserChangeListener(NineFXBrowser$3 aThis){
    }
    
    @Override
    public void changed(final ObservableValue<? extends String> ov, final String oldValue, final String newValue) {
    }
}
