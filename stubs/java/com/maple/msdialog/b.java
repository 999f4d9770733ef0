// Stand-in for the action-sheet dialog library com.maple.msdialog (not served here; its classes are called by
// their obfuscated names, which the stand-in keeps):
// the item-click callback.
package com.maple.msdialog;

public interface b {
    void a(h_2 item, int position);
}
