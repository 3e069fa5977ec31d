// Stand-in: only the type that the unused Browser* helpers take in their constructors; no browser is built.
package com.jaldazo.pc.NinePOIDesktop;

final class NineFXBrowser$3 { }
